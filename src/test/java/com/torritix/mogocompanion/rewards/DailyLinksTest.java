/*
 * Tests DailyLinksActivity: which links are listed, claiming one, and turning alerts on. post
 * writes dailyLinks documents with times relative to now, so a link counts as active or expired by
 * its offsets. Collected state lives in users/{uid}/prefs/dailyLinks, and the screen both reads
 * and writes it. The alert switch writes to that document and to prefs/settings.
 */
package com.torritix.mogocompanion.rewards;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DailyLinksTest extends AppHost {

    /**
     * One minute in milliseconds; post offsets are multiples of it.
     */
    private static final long MINUTE = 60_000L;
    /**
     * Taken once when the class loads and shared by every helper and test here.
     */
    private static final FirebaseFirestore DB = FirebaseFirestore.getInstance();

    /**
     * postedAgo and expiresIn are milliseconds from now; a negative expiresIn makes a link that
     * has already expired.
     */
    private static void post(String id, String type, String title, long postedAgo, long expiresIn) {
        long now = System.currentTimeMillis();
        Map<String, Object> link = new HashMap<>();
        link.put("url", "https://links.example/" + id);
        link.put("rewardType", type);
        link.put("title", title);
        link.put("amount", 25);
        link.put("postedAt", new Timestamp(new Date(now - postedAgo)));
        link.put("expiresAt", new Timestamp(new Date(now + expiresIn)));
        await(DB.collection("dailyLinks").document(id).set(link));
    }

    /** Job 49: active links are listed, a claim opens the link and marks it collected, alerts switch on. */
    @Test
    public void linksListedClaimedAndNotifySwitched() {
        String uid = signUp("Dill");
        DocumentReference prefs = DB.collection("users").document(uid).collection("prefs").document("dailyLinks");
        // cash1 is stored as collected before the screen opens, so its card starts with the
        // collected button.
        await(prefs.set(Collections.singletonMap("collected", Collections.singletonMap("cash1", true))));
        // dice1 was posted 30 min ago with 600 min left; cash1 was posted 120 min ago with 120 min
        // left; gone1 ran out a minute ago, so 2 links are active.
        post("dice1", "dice", null, 30 * MINUTE, 600 * MINUTE);
        post("cash1", "cash", "Weekend cash", 120 * MINUTE, 120 * MINUTE);
        post("gone1", "dice", null, 900 * MINUTE, -MINUTE);

        DailyLinksActivity screen = Robolectric.buildActivity(DailyLinksActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.progressLoading).getVisibility());
        // The count is 2 because gone1 is left out; "30 min ago" comes from dice1's postedAt, the
        // newest of the active links.
        assertEquals("2 active links · newest 30 min ago", text(screen, R.id.textSummary));
        ViewGroup cards = screen.findViewById(R.id.containerLinks);
        assertEquals(2, cards.getChildCount());
        // dice1 is the first card and the newest link; with a null title it is labelled by its
        // reward type.
        View dice = cards.getChildAt(0);
        assertNotNull(find(dice, "Free Dice"));
        assertNotNull(find(dice, "25 ×"));
        assertNotNull(find(dice, "NEW"));
        View cash = cards.getChildAt(1);
        assertNotNull(find(cash, "Weekend cash"));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.buttonCollected).getVisibility());

        dice.findViewById(R.id.buttonClaim).performClick();
        idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://links.example/dice1", opened.getDataString());
        // The dotted key reads the nested collected map, so the claim must have added dice1 to
        // that map.
        assertEquals(true, await(prefs.get()).get("collected.dice1"));
        // The card is looked up again because the list may be rebuilt after the claim.
        dice = cards.getChildAt(0);
        assertEquals(View.GONE, dice.findViewById(R.id.buttonClaim).getVisibility());
        assertEquals(View.VISIBLE, dice.findViewById(R.id.buttonCollected).getVisibility());

        // One tap on the notify row sets notify in the dailyLinks prefs and pushDailyLinks in the
        // settings prefs.
        screen.findViewById(R.id.rowNotify).performClick();
        idle();
        assertEquals(true, await(prefs.get()).getBoolean("notify"));
        DocumentSnapshot settings = await(DB.collection("users").document(uid)
                .collection("prefs").document("settings").get());
        assertEquals(true, settings.getBoolean("pushDailyLinks"));
        assertNotNull(find(screen, "We'll let you know when new links drop"));
    }
}
