/*
 * Exercises giveaways: a host with the giveawayHost badge starts one, players enter under each
 * requirement, and the host cancels. Giveaways are seeded directly into Firestore with the helper
 * below, while entering and cancelling go through the card buttons on the list screen. Results are
 * read back as entryCount, the entries subcollection and the status field. Players are switched
 * with signUp and signInAs, and the list is reopened after data changes so its cards are rebuilt.
 */
package com.torritix.mogocompanion.giveaways;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.row;
import static com.torritix.mogocompanion.OnScreen.sheetTitle;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.MarketHost;

import org.junit.Test;

import java.util.Date;

public class GiveawaysTest extends MarketHost {

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR = 60L * 60 * 1000;

    /** Job 44: a host starts a giveaway with the chosen prize type and length; others are turned away. */
    @Test
    public void hostCreatesAGiveaway() {
        signUp("Pat");
        // Pat has no host badge, so the create screen finishes at once.
        assertTrue(open(GiveawayCreateActivity.class, null, null).isFinishing());

        String hana = signUp("Hana");
        giveBadge(hana, "giveawayHost");
        GiveawayCreateActivity create = open(GiveawayCreateActivity.class, null, null);
        ((TextView) create.findViewById(R.id.inputPrize)).setText("Carry on the next race");
        tap(create, "Carry");
        tap(create, "3d");
        // Taken just before Start, so the stored end time can be compared with now plus the chosen
        // length.
        long now = System.currentTimeMillis();
        tap(create, "Start giveaway");
        assertTrue(create.isFinishing());
        // Takes the first giveaway document as the one just started.
        DocumentSnapshot made = await(db().collection("giveaways").get()).getDocuments().get(0);
        assertEquals(hana, made.getString("hostUid"));
        assertEquals("carry", made.getString("prizeType"));
        assertEquals("none", made.getString("requirement"));
        assertEquals("active", made.getString("status"));
        long ends = made.getTimestamp("endsAt").toDate().getTime();
        // 3d is 72 hours, or 259,200,000 ms; a minute of slack covers the time between taking now
        // and the write.
        assertTrue(Math.abs(ends - now - 72 * HOUR) < 60_000);
    }

    /**
     * Seeds an active giveaway for the given host, prize and requirement. It ends five hours from
     * now so it stays open during the test, and it starts with zero entries and no winner. Returns
     * the new document's id, which the tests pass to doc as its key.
     */
    private static String giveaway(String host, String prize, String requirement) {
        return put("giveaways", null, "hostUid", host, "hostUsername", nameOf(host),
                "prize", prize, "description", "", "prizeType", "other",
                "requirement", requirement, "endsAt", new Timestamp(new Date(System.currentTimeMillis() + 5 * HOUR)),
                "entryCount", 0L, "status", "active", "winnerUid", "", "winnerUsername", "");
    }

    /** Job 43: a player enters an open giveaway, a Tycoon+-only one refuses a free player, the host cancels. */
    @Test
    public void enterAndCancel() {
        String hana = signUp("Hana");
        giveBadge(hana, "giveawayHost");
        String open = giveaway(hana, "Sticker pack", "none");
        giveaway(hana, "Golden sticker", "tycoonplus");
        String pat = signUp("Pat");

        GiveawaysActivity list = open(GiveawaysActivity.class, null, null);
        LinearLayout cards = list.findViewById(R.id.containerGiveaways);
        assertEquals(2, cards.getChildCount());
        // Pat has no host badge, so the host button is absent.
        assertNull(find(list, "Host a giveaway"));
        tap(row(cards, "Golden sticker"), "Enter giveaway");
        // Pat is not a member, so the Tycoon+ card opens a refusal sheet instead of entering.
        assertEquals("Tycoon+ only", sheetTitle());
        tap(row(cards, "Sticker pack"), "Enter giveaway");
        assertEquals(1L, (long) doc("giveaways", open).getLong("entryCount"));
        // An entry is a document under the giveaway keyed by the entrant's uid, and entryCount
        // rises by one.
        assertTrue(doc("giveaways/" + open + "/entries", pat).exists());
        assertNotNull(find(row(cards, "Sticker pack"), "✓ Entered"));
        // The refused giveaway's card keeps its Enter button.
        assertNotNull(find(row(cards, "Golden sticker"), "Enter giveaway"));

        signInAs(hana);
        list = open(GiveawaysActivity.class, null, null);
        cards = list.findViewById(R.id.containerGiveaways);
        assertNotNull(find(list, "Host a giveaway"));
        tap(row(cards, "Sticker pack"), "Cancel giveaway");
        tapInSheet("Cancel giveaway");
        assertEquals("cancelled", doc("giveaways", open).getString("status"));
        // The cancelled card leaves the list, so one of the two remains.
        assertEquals(1, cards.getChildCount());
    }

    /** Job 43: friends-only lets in the host's friends, Tycoon+ only lets in members. */
    @Test
    public void requirementsLetFriendsAndMembersIn() {
        String hana = signUp("Hana");
        String friends = giveaway(hana, "Sticker pack", "friends");
        String members = giveaway(hana, "Golden sticker", "tycoonplus");
        String pat = signUp("Pat");
        GiveawaysActivity list = open(GiveawaysActivity.class, null, null);
        tap(row(list.findViewById(R.id.containerGiveaways), "Sticker pack"), "Enter giveaway");
        // Pat is not yet Hana's friend, so the refusal names the host and no entry is counted.
        assertNotNull(find(list, "Only " + nameOf(hana) + "'s friends can enter this one"));
        assertEquals(0L, (long) doc("giveaways", friends).getLong("entryCount"));

        // Friendship is checked from the entrant's side: a document keyed by the host's uid in
        // Pat's friends.
        put("users/" + pat + "/friends", hana, "uid", hana);
        update("users", pat, "tycoonPlus", true);
        // Reopened so the cards read the new friend and membership data.
        list = open(GiveawaysActivity.class, null, null);
        LinearLayout cards = list.findViewById(R.id.containerGiveaways);
        tap(row(cards, "Sticker pack"), "Enter giveaway");
        tap(row(cards, "Golden sticker"), "Enter giveaway");
        assertEquals(1L, (long) doc("giveaways", friends).getLong("entryCount"));
        assertEquals(1L, (long) doc("giveaways", members).getLong("entryCount"));
    }
}
