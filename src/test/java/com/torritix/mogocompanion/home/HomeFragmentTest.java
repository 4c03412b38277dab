/*
 * Covers the Home tab: the greeting header with its cached name, avatar ring and ad card, the
 * season album card and tool cards, and the bell's unread dot. Data is changed directly in
 * Firestore, and Home is made to reload by switching to Profile and back. The bell dot instead
 * follows writes live and needs only idle. Views captured before a reload are checked afterwards,
 * so the tests rely on Home keeping the same views across tab switches.
 */
package com.torritix.mogocompanion.home;

import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.giveaways.GiveawaysActivity;
import com.torritix.mogocompanion.rewards.DailyLinksActivity;
import com.torritix.mogocompanion.stickers.StickersFragment;
import com.torritix.mogocompanion.trading.TradingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentTest extends AppHost {

    /** Job 8: the loaded name replaces the cached one; avatar ring, ad card and tagline follow the plan. */
    @Test
    public void headerShowsNameAvatarAdCardAndTagline() {
        String uid = signUp("Hana");
        Context app = RuntimeEnvironment.getApplication();
        // Seeds a stale name in the preferences cache before Home opens.
        app.getSharedPreferences("tycoon_hub_prefs", Context.MODE_PRIVATE)
                .edit().putString("cached_username", "Old").commit();

        MainActivity main = openApp();
        assertEquals("Welcome back, Hana", text(main, R.id.textWelcome));
        // Loading the profile also overwrites the cached name.
        assertEquals("Hana", app.getSharedPreferences("tycoon_hub_prefs", Context.MODE_PRIVATE)
                .getString("cached_username", ""));
        assertFalse(text(main, R.id.textTagline).isEmpty());
        View avatar = main.findViewById(R.id.buttonProfile);
        // The avatar shows the first letter of the name.
        assertEquals("H", text(avatar, R.id.avatarInitial));
        // A free player gets the plain ring resource and sees the ad card.
        assertEquals(R.drawable.bg_ring_free, shadowOf(avatar.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardAd).getVisibility());

        // With Tycoon+, Home shown again drops the ad card and rings the avatar.
        await(users().document(uid).update("tycoonPlus", true));
        showTab(main, R.id.nav_profile);
        showTab(main, R.id.nav_home);
        assertEquals(View.GONE, main.findViewById(R.id.cardAd).getVisibility());
        assertEquals(R.drawable.bg_ring_vip, shadowOf(avatar.getBackground()).getCreatedFromResId());
    }

    /** Job 9: the album card shows the active season's progress; the tool cards open their screens. */
    @Test
    public void albumCardAndToolCards() {
        String uid = signUp("Alba");
        MainActivity main = openApp();
        assertEquals("Sticker Album", text(main, R.id.textAlbumTitle));
        // With no active season, the card falls back to a default title, "0 / 0" and an empty
        // percentage.
        assertEquals("0 / 0", text(main, R.id.textAlbumProgress));
        assertEquals("", text(main, R.id.textAlbumPercent));

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Map<String, Object> set = new HashMap<>();
        set.put("id", "s1");
        set.put("name", "Landmarks");
        set.put("number", 1);
        // One set of four stickers, a to d.
        set.put("stickers", Arrays.asList(sticker("a"), sticker("b"), sticker("c"), sticker("d")));
        Map<String, Object> season = new HashMap<>();
        season.put("name", "Season Nine");
        season.put("active", true);
        season.put("sets", List.of(set));
        await(db.collection("seasons").document("season9").set(season));
        Map<String, Object> counts = new HashMap<>();
        // Sticker a is owned twice and c once. Progress counts distinct stickers owned, so it
        // reads 2 of 4 and 50%, not 3 of 4.
        counts.put("a", 2);
        counts.put("c", 1);
        await(users().document(uid).collection("albums").document("season9").set(Map.of("counts", counts)));

        showTab(main, R.id.nav_profile);
        showTab(main, R.id.nav_home);
        assertEquals("Season Nine", text(main, R.id.textAlbumTitle));
        assertEquals("2 / 4", text(main, R.id.textAlbumProgress));
        assertEquals("50%", text(main, R.id.textAlbumPercent));
        assertEquals(50, ((LinearProgressIndicator) main.findViewById(R.id.progressAlbum)).getProgress());

        main.findViewById(R.id.buttonBestTrade).performClick();
        idle();
        // Best trade switches to the trading fragment and Sticker trading to the stickers
        // fragment; Home is shown again in between so the next card is on screen.
        assertTrue(shown(main.getSupportFragmentManager()) instanceof TradingFragment);
        showTab(main, R.id.nav_home);
        main.findViewById(R.id.cardStickerTrading).performClick();
        idle();
        assertTrue(shown(main.getSupportFragmentManager()) instanceof StickersFragment);
        showTab(main, R.id.nav_home);
        main.findViewById(R.id.cardRewards).performClick();
        // Rewards and giveaways open separate activities rather than tabs.
        assertEquals(DailyLinksActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.cardGiveaways).performClick();
        assertEquals(GiveawaysActivity.class.getName(), nextScreen(main));
    }

    /** Job 10: the bell's dot follows unread notifications as they arrive and are read. */
    @Test
    public void bellDotFollowsUnreadNotifications() {
        String uid = signUp("Bella");
        MainActivity main = openApp();
        View dot = main.findViewById(R.id.badgeUnread);
        assertEquals(View.GONE, dot.getVisibility());

        DocumentReference note = users().document(uid).collection("notifications").document("n1");
        Map<String, Object> fields = new HashMap<>();
        fields.put("type", "friend_request");
        fields.put("read", false);
        fields.put("createdAt", System.currentTimeMillis());
        // A single unread notification turns the dot on; marking it read turns it off again.
        await(note.set(fields));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        await(note.update("read", true));
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    /**
     * Clicks a bottom navigation item by its view id and idles, so the chosen fragment is showing
     * and has loaded.
     */
    private static void showTab(MainActivity main, int item) {
        main.findViewById(item).performClick();
        idle();
    }

    private static String nextScreen(MainActivity main) {
        // Pops the next started intent off the activity's shadow, so each call uses up one launch
        // and calls must follow the click order.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static Map<String, Object> sticker(String id) {
        Map<String, Object> sticker = new HashMap<>();
        sticker.put("id", id);
        sticker.put("name", "Sticker " + id);
        // Uses the character code as a distinct sticker number, for example 97 for "a".
        sticker.put("number", (int) id.charAt(0));
        sticker.put("stars", 1);
        return sticker;
    }

    /**
     * The top-level users collection in the shared Firestore instance.
     */
    private static CollectionReference users() {
        return FirebaseFirestore.getInstance().collection("users");
    }
}
