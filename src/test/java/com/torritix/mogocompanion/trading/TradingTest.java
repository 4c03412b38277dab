/*
 * Robolectric tests of the sticker Trade tab: profile publishing and friend matching, the
 * marketplace, trade offers, accepting and sending trades, and gifts. Each test starts from the
 * state built by twoFriends and drives real screens through the OnScreen helpers and the host's
 * signIn, openStickers and tab. It then checks both the views and the Firestore documents those
 * screens write. The private helpers write trade profiles, friendships and pending offers straight
 * into Firestore, and read back statuses and sticker counts, so a test can set up the other side
 * of a trade without opening its screens.
 */
package com.torritix.mogocompanion.trading;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.openSheet;
import static com.torritix.mogocompanion.OnScreen.sheetTitle;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.stickers.AlbumHost;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AlbumHost for its album import, players, sign-in, screen-opening and Firestore await
 * helpers; every test here relies on the two-player setup below.
 */
public class TradingTest extends AlbumHost {

    /**
     * Rebuilt before each test by twoFriends, so no test sees another's players.
     */
    private Player ann;
    private Player ben;

    /** Ann and Ben are friends; Ann has spare Pet 1 and Pet 3, Ben has spare Pet 2 and Pet 4. */
    @Before
    public void twoFriends() throws Exception {
        importAlbum();
        ann = player("Ann");
        ben = player("Ben");
        // Friendship is written in both directions so each player finds the other among their
        // friends.
        friends(ann.uid, ben.uid, ben.name);
        friends(ben.uid, ann.uid, ann.name);
        // A count of 2 is one owned copy plus one spare, so Ann's spare count starts at 2 and
        // giving p1 away later leaves count(ann, "p1") at 1.
        album(ann.uid, Collections.emptyList(), "p1", 2, "p3", 2);
        album(ben.uid, Collections.emptyList(), "p2", 2, "p4", 2);
    }

    /**
     * Job 18: the Trade tab publishes the player's profile and matches it with friends'; a free
     * player sees 5 matches and is offered the rest with Tycoon+.
     */
    @Test
    public void profilesPublishedAndFriendsMatched() {
        View bens = tab(openStickers(), 1);
        // Read straight from Firestore: opening Ben's Trade tab must already have written his
        // profile under his uid.
        DocumentSnapshot profile = await(db().collection("tradeProfiles").document(ben.uid).get());
        assertEquals(ben.name, profile.getString("username"));
        assertEquals(SEASON, profile.getString("seasonId"));
        assertEquals(Arrays.asList("p2", "p4"), profile.get("spares"));
        // Ben lacks Pet 1, which Ann spares, so it must be among his needs, and p9 must not be.
        assertTrue(((List<?>) profile.get("needs")).contains("p1"));
        assertFalse(((List<?>) profile.get("needs")).contains("p9"));
        assertEquals("2", text(bens, R.id.textStatSpares));
        assertEquals("10", text(bens, R.id.textStatNeeded));

        // Five extra friends each spare p2 and need p1, which Ann can supply, so Ann has Ben plus
        // five matches: 6 in total.
        for (int i = 1; i <= 5; i++) {
            friends(ann.uid, "other" + i, "Other" + i);
            tradeProfile("other" + i, "Other" + i, SEASON, "p2", "p1");
        }
        signIn(ann.name);
        View anns = tab(openStickers(), 1);
        // With 6 matches and a free limit of 5, the list holds five match rows plus one upsell
        // line at index 5, which gives the child count of 6 and the text "See 1 more match".
        assertEquals("6", text(anns, R.id.textStatMatches));
        LinearLayout content = anns.findViewById(R.id.containerContent);
        assertEquals(6, content.getChildCount());
        View best = content.getChildAt(0);
        // Ben ranks first because he trades two stickers each way, while each extra friend trades
        // one.
        assertEquals(ben.name, text(best, R.id.textTrader));
        assertEquals("#1 match", text(best, R.id.textRank));
        // tiles keeps view order, so these assertions also check the order of the tiles.
        assertEquals(Arrays.asList("Pet 3", "Pet 1"), tiles(best.findViewById(R.id.containerGive)));
        assertEquals(Arrays.asList("Pet 4", "Pet 2"), tiles(best.findViewById(R.id.containerGet)));
        assertNotNull(find(best, "Equal stars"));
        assertEquals("See 1 more match with Tycoon+", ((TextView) content.getChildAt(5)).getText().toString());
    }

    /** Job 19: the marketplace lists other players' matching profiles of this season only. */
    @Test
    public void marketplaceShowsThisSeasonsOtherPlayers() {
        tradeProfile("carol", "Carol", SEASON, "p2", "p1");
        // Dave's profile carries another season id, so only Carol should reach the marketplace.
        tradeProfile("dave", "Dave", "s0", "p2", "p1");
        signIn(ann.name);
        View trade = tab(openStickers(), 1);

        // Matches, chosen again and left before its rows arrive, adds none of them to Market's.
        trade.findViewById(R.id.chipMatches).performClick();
        tap(trade, R.id.chipMarket);
        LinearLayout content = trade.findViewById(R.id.containerContent);
        List<String> traders = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) traders.add(text(content.getChildAt(i), R.id.textTrader));
        assertEquals(Collections.singletonList("Carol"), traders);
    }

    /** Job 20: a match's offer is sent; with 5 open offers the next one is refused. */
    @Test
    public void offerSentUntilTheOpenOfferCap() {
        // A one-for-one profile for Ben, so the offer holds exactly Pet 1 for Pet 2.
        tradeProfile(ben.uid, ben.name, SEASON, "p2", "p1");
        signIn(ann.name);
        MainActivity main = openStickers();
        View trade = tab(main, 1);
        ((LinearLayout) trade.findViewById(R.id.containerContent)).getChildAt(0)
                .findViewById(R.id.buttonPropose).performClick();
        // The Propose click starts TradeOfferActivity; its intent is kept to open the later fifth
        // offer for the same match.
        Intent propose = shadowOf(main).getNextStartedActivity();

        // Only create() runs here, so the taps below land before anything has loaded; the rest of
        // the lifecycle follows afterwards.
        ActivityController<TradeOfferActivity> opening =
                Robolectric.buildActivity(TradeOfferActivity.class, propose).create();
        TradeOfferActivity offer = opening.get();
        // Taps before the album and Ben's profile have loaded do nothing.
        offer.findViewById(R.id.buttonAddGet).performClick();
        offer.findViewById(R.id.buttonSend).performClick();
        opening.start().resume().visible();
        idle();
        assertEquals("with " + ben.name, text(offer, R.id.textWith));
        assertEquals(Collections.singletonList("Pet 1"), tiles(offer.findViewById(R.id.containerGive)));
        assertEquals(Collections.singletonList("Pet 2"), tiles(offer.findViewById(R.id.containerGet)));
        assertEquals("Stars: 1★ for 1★ · Fair", text(offer, R.id.textBalance));
        ((TextView) offer.findViewById(R.id.inputMessage)).setText("Deal?");
        offer.findViewById(R.id.buttonSend).performClick();
        idle();
        assertTrue(offer.isFinishing());
        // No trade existed before this send, so the first document is the one just written.
        DocumentSnapshot sent = await(db().collection("trades").get()).getDocuments().get(0);
        assertEquals(ann.uid, sent.getString("fromUid"));
        assertEquals(ben.uid, sent.getString("toUid"));
        assertEquals(Collections.singletonList("p1"), sent.get("give"));
        assertEquals(Collections.singletonList("p2"), sent.get("get"));
        assertEquals("pending", sent.getString("status"));
        assertEquals("Deal?", sent.getString("message"));

        // One sent offer plus four written by the helper makes five open offers, the cap the next
        // send must hit.
        for (int i = 0; i < 4; i++) offer(ann, ben);
        // setup() runs the whole lifecycle at once, unlike the staged build above.
        TradeOfferActivity fifth = Robolectric.buildActivity(TradeOfferActivity.class, propose).setup().get();
        idle();
        fifth.findViewById(R.id.buttonSend).performClick();
        idle();
        assertEquals("Too many open offers", sheetTitle());
        assertFalse(fifth.isFinishing());
        // The refused send leaves the count at 5.
        assertEquals(5, await(db().collection("trades").get()).size());
    }

    /**
     * Job 21: Ben accepts Ann's offer and marks his side sent, Ann marks hers sent, and each
     * album loses the sticker sent and gains the one received.
     */
    @Test
    public void acceptSendAndReceiveMoveBothAlbums() {
        // The helper's offer has Ann giving p1 for Ben's p2, which fixes the counts checked below.
        String id = offer(ann, ben);
        signIn(ben.name);
        View trade = tab(openStickers(), 1);
        tap(trade, R.id.chipMine);
        tap(trade, "Accept");
        assertEquals("accepted", status(id));
        // Ann's list is loaded before Ben marks his side sent, and is not loaded again.
        signIn(ann.name);
        // This view is kept and used again after Ben's step, without reopening Ann's tab.
        View anns = tab(openStickers(), 1);
        tap(anns, R.id.chipMine);
        signIn(ben.name);
        trade = tab(openStickers(), 1);
        tap(trade, R.id.chipMine);
        tap(trade, "Mark as sent");
        tapSheetButton();
        // Ben's p2 went from 2 to 1 when he marked his side sent.
        assertEquals(1L, count(ben, "p2"));

        // Ben's phone keeps its own album cache.
        StickerRepository.clearCache();
        signIn(ann.name);
        tap(anns, "Mark as sent");
        tapSheetButton();
        assertEquals("completed", status(id));
        // Ann gave her spare p1 (2 to 1) and received p2 (0 to 1).
        assertEquals(1L, count(ann, "p1"));
        assertEquals(1L, count(ann, "p2"));

        signIn(ben.name);
        tap(tab(openStickers(), 1), R.id.chipMine);
        // Ben's gain of p1 is checked only after he reopens his Mine list.
        assertEquals(1L, count(ben, "p1"));
        DocumentSnapshot done = await(db().collection("trades").document(id).get());
        assertTrue(done.getBoolean("fromReceived") && done.getBoolean("toReceived"));
    }

    /**
     * Job 22: Ann gifts a spare to Ben, after which it is no longer hers to give, and Ben adds it
     * to an album he has not started.
     */
    @Test
    public void giftSentAndAdded() {
        signIn(ann.name);
        View trade = tab(openStickers(), 1);
        tap(trade, R.id.chipGifts);
        tap(trade, "Send a gift");
        tapInSheet(ben.name);
        // A gift row shows name, set, number, stars and the spare count.
        tapInSheet("Pet 1 (Set 1 · #1 · 1★) · x1 spare");
        tapSheetButton();
        ((TextView) openSheet().findViewById(R.id.sheetInput)).setText("Enjoy");
        tapSheetButton();
        // The gifted spare is taken from Ann's count at once, 2 to 1, and her spares stat drops
        // from 2 to 1.
        assertEquals(1L, count(ann, "p1"));
        DocumentSnapshot gift = await(db().collection("gifts").get()).getDocuments().get(0);
        assertEquals(Collections.singletonList("p1"), gift.get("stickers"));
        assertEquals("sent", gift.getString("status"));
        assertEquals("1", text(trade, R.id.textStatSpares));
        tap(trade, "Send a gift");
        tapInSheet(ben.name);
        assertNotNull(find(openSheet(), "Pet 3 (Set 1 · #3 · 2★) · x1 spare"));
        // With no spare left, Pet 1 is no longer offered as a gift.
        assertNull(find(openSheet(), "Pet 1 (Set 1 · #1 · 1★) · x1 spare"));

        // Ben has no album document for the season yet.
        await(db().collection("users").document(ben.uid).collection("albums").document(SEASON).delete());
        signIn(ben.name);
        trade = tab(openStickers(), 1);
        // Gifts chosen twice in a row is listed once: button, hint, header and the one gift.
        trade.findViewById(R.id.chipGifts).performClick();
        tap(trade, R.id.chipGifts);
        assertEquals(4, ((LinearLayout) trade.findViewById(R.id.containerContent)).getChildCount());
        assertNotNull(find(trade, "GIFTS FOR YOU · 1"));
        // A quick second tap adds it no more.
        find(trade, "Add to my album").performClick();
        tap(trade, "Add to my album");
        // A single copy is added despite the two taps.
        assertEquals(1L, count(ben, "p1"));
        assertEquals("received", await(gift.getReference().get()).getString("status"));
    }

    /**
     * Writes a Friend entry under users/{uid}/friends/{friendUid}, stamped with the current time.
     */
    private static void friends(String uid, String friendUid, String friendName) {
        await(db().collection("users").document(uid).collection("friends").document(friendUid)
                .set(new Friend(friendUid, friendName, System.currentTimeMillis())));
    }

    /**
     * The document id is the uid, so a later call for the same uid replaces the profile. Each
     * profile holds one spare and one need.
     */
    private static void tradeProfile(String uid, String name, String season, String spare, String need) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("uid", uid);
        doc.put("username", name);
        doc.put("seasonId", season);
        doc.put("spares", Collections.singletonList(spare));
        doc.put("needs", Collections.singletonList(need));
        await(db().collection("tradeProfiles").document(uid).set(doc));
    }

    /** A pending offer in the shape TradeRepository.sendOffer writes: from gives p1 for p2. */
    private static String offer(Player from, Player to) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("fromUid", from.uid);
        doc.put("fromUsername", from.name);
        doc.put("toUid", to.uid);
        doc.put("toUsername", to.name);
        doc.put("participants", Arrays.asList(from.uid, to.uid));
        doc.put("seasonId", SEASON);
        doc.put("give", Collections.singletonList("p1"));
        doc.put("get", Collections.singletonList("p2"));
        doc.put("message", "");
        doc.put("status", "pending");
        doc.put("createdAt", System.currentTimeMillis());
        doc.put("updatedAt", System.currentTimeMillis());
        // document() with no path gives a new auto id, which is returned so tests can read that
        // trade's status.
        com.google.firebase.firestore.DocumentReference ref = db().collection("trades").document();
        await(ref.set(doc));
        return ref.getId();
    }

    private static String status(String tradeId) {
        return await(db().collection("trades").document(tradeId).get()).getString("status");
    }

    /**
     * Casts through Number so any stored numeric type works. A sticker missing from the counts map
     * would throw on longValue.
     */
    private static long count(Player player, String stickerId) {
        return ((Number) counts(player.uid).get(stickerId)).longValue();
    }

    /**
     * Collects each tile's sticker name in child order.
     */
    private static List<String> tiles(LinearLayout container) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(text(container.getChildAt(i), R.id.textStickerName));
        }
        return names;
    }
}
