/*
 * Shared setup for the sticker tests: it builds the album JSON, imports it as an admin through the
 * file picker, and writes or reads a player's album document for season s1. Tests call importAlbum
 * first, which leaves nobody signed in, then sign up a player so that later writes and screens
 * belong to that player. Screen helpers reach the Stickers tab, one hub tab, or the fragment most
 * recently put on top.
 */
package com.torritix.mogocompanion.stickers;

import static com.torritix.mogocompanion.OnScreen.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.admin.AdminAlbumsActivity;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests on the album an admin imports through AdminAlbumsActivity: season s1, live, ten days left;
 * set 1 "Pets" holds p1..p9 (p9 gold, p(n) has (n+1)/2 stars), set 2 "Food" holds f1..f3.
 */
public abstract class AlbumHost extends AppHost {

    /**
     * Season id used both in the imported album and in the users/{uid}/albums path.
     */
    protected static final String SEASON = "s1";

    /**
     * A signed-up account's id kept with the name it signed up under.
     */
    protected static final class Player {
        public final String uid;
        public final String name;

        Player(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    /** Signs up (and in) a new player. */
    protected static Player player(String name) {
        return new Player(signUp(name), name);
    }

    /**
     * A fresh folder for picked files in each test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Stars follow (n+1)/2, so p1 and p2 have 1, p3 and p4 have 2, up to p9 with 5, and only p9 is
     * gold, giving twelve stickers in all. The season started a day ago and ends an hour short of
     * ten days ahead, so it is in progress.
     */
    protected static String albumFile(String id, String name, boolean active) {
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        StringBuilder pets = new StringBuilder();
        for (int n = 1; n <= 9; n++) {
            pets.append(n > 1 ? "," : "").append("{\"id\":\"p").append(n).append("\",\"name\":\"Pet ")
                    .append(n).append("\",\"number\":").append(n).append(",\"stars\":").append((n + 1) / 2)
                    .append(n == 9 ? ",\"gold\":true}" : "}");
        }
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"active\":" + active
                + ",\"startDate\":" + (now - day) + ",\"endDate\":" + (now + 10 * day - 3600000)
                + ",\"sets\":[{\"id\":\"pets\",\"name\":\"Pets\",\"number\":1,\"stickers\":[" + pets
                + "]},{\"id\":\"food\",\"name\":\"Food\",\"number\":2,\"stickers\":["
                + "{\"id\":\"f1\",\"name\":\"Fries\",\"number\":1,\"stars\":1},"
                + "{\"id\":\"f2\",\"name\":\"Pie\",\"number\":2,\"stars\":2},"
                + "{\"id\":\"f3\",\"name\":\"Tea\",\"number\":3,\"stars\":3}]}]}";
    }

    /** An admin imports the live album s1 through the admin screen; ends signed out. */
    protected void importAlbum() throws IOException {
        // Imports through the admin screen's picker, then signs the admin out so the next sign-up
        // starts from no session.
        Activity admin = openAdminAlbums();
        pick(admin, admin.findViewById(R.id.buttonImportAlbum),
                file("album.json", albumFile(SEASON, "Spring Album", true).getBytes(StandardCharsets.UTF_8)));
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs up an admin (admins/{uid} enabled, role admin) and opens the admin albums screen. */
    protected static Activity openAdminAlbums() {
        // Signs up an admin account and writes its admins document before the screen is built, so
        // the screen starts with an enabled admin signed in.
        String uid = player("Admin").uid;
        Map<String, Object> admin = new HashMap<>();
        admin.put("enabled", true);
        admin.put("role", "admin");
        await(db().collection("admins").document(uid).set(admin));
        Activity activity = Robolectric.buildActivity(AdminAlbumsActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the view that opens the system picker, and picks the given file. */
    protected static void pick(Activity activity, View trigger, Uri picked) {
        trigger.performClick();
        // The click must have started an activity for a result. That result is then delivered as
        // OK with the picked Uri, and idling lets the screen handle it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /**
     * Writes the bytes to a new file of that name in the temporary folder and returns its file
     * Uri. Reusing a name within one test makes newFile throw.
     */
    protected Uri file(String name, byte[] bytes) throws IOException {
        File file = files.newFile(name);
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    /** Sets users/{uid}/albums/s1 to these counts (id, count, id, count...) and wishlist. */
    protected static void album(String uid, List<String> wishlist, Object... counts) {
        // Counts come as alternating id and value pairs, so an odd-length list throws on the
        // missing value and a non-String id fails its cast. set replaces the whole document,
        // counts and wishlist together.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < counts.length; i += 2) map.put((String) counts[i], counts[i + 1]);
        Map<String, Object> doc = new HashMap<>();
        doc.put("counts", map);
        doc.put("wishlist", wishlist);
        await(albumRef(uid).set(doc));
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> counts(String uid) {
        // Reads the counts map of the player's season album, which is null when the document or
        // the field is absent.
        return (Map<String, Object>) await(albumRef(uid).get()).get("counts");
    }

    private static com.google.firebase.firestore.DocumentReference albumRef(String uid) {
        return db().collection("users").document(uid).collection("albums").document(SEASON);
    }

    protected static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /** The signed-in player's app on the Stickers tab. */
    protected static MainActivity openStickers() {
        // Opens the app and switches the bottom navigation to Stickers, idling so the tab's
        // fragment is shown.
        MainActivity main = openApp();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_stickers);
        idle();
        return main;
    }

    /** The view of the Stickers hub's tab (0 Album, 1 Trade), selecting it first. */
    protected static View tab(MainActivity main, int index) {
        // The Stickers hub is found by tag "stickers" and its tab fragments by "hub_tab_0" or
        // "hub_tab_1". The tab button is tapped first so the selected tab's fragment is in place
        // when it is looked up.
        Fragment hub = main.getSupportFragmentManager().findFragmentByTag("stickers");
        tap(hub.requireView(), index == 0 ? R.id.buttonTabOne : R.id.buttonTabTwo);
        return hub.getChildFragmentManager().findFragmentByTag("hub_tab_" + index).requireView();
    }

    /** The view of the screen showFragment put on top. */
    protected static View top(MainActivity main) {
        // Takes the last fragment in the activity's manager as the screen showFragment put on top.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).requireView();
    }
}
