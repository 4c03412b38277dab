/*
 * Tests ManageUsersActivity, the staff screen that shows player counts and searches by username.
 * setField edits a single field on a users document, and ManageUserTest reuses it. search types a
 * query and then advances the main looper before results are read. The account signed up last is
 * the one viewing the screen: staff in the first test and a plain player in the second.
 */
package com.torritix.mogocompanion.admin;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ManageUsersTest extends AppHost {

    /**
     * Updating through a one-entry map changes only that field and leaves the rest of the document
     * as it was.
     */
    static void setField(String uid, String field, Object value) {
        await(FirebaseFirestore.getInstance().collection("users").document(uid)
                .update(Collections.singletonMap(field, value)));
    }

    private static void search(ManageUsersActivity screen, String query) {
        ((EditText) screen.findViewById(R.id.inputSearch)).setText(query);
        // Advancing the main looper by 400 ms lets a search posted after typing run before any
        // assertion reads the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Job 45: staff see the stats and search players by username; a row opens the player. */
    @Test
    public void staffSearchesUsersAndSeesStats() {
        String bobbin = signUp("Bobbin");
        setField(bobbin, "tycoonPlus", true);
        Map<String, Object> badges = new HashMap<>();
        badges.put("trustedTrader", true);
        badges.put("giveawayHost", true);
        setField(bobbin, "badges", badges);
        signUp("Borage");
        signUp("Caraway");
        setField(signUp("Sorrel"), "accountRole", "staff");

        ManageUsersActivity screen = Robolectric.buildActivity(ManageUsersActivity.class).setup().get();
        idle();
        // Sorrel is the only staff member and Bobbin the only Tycoon+ player. The badge figure
        // reads "2" with only Bobbin holding badges, so it counts the badges set to true, not the
        // players who hold them.
        assertEquals("1", text(screen, R.id.textStatStaff));
        assertEquals("1", text(screen, R.id.textStatTycoonPlus));
        assertEquals("2", text(screen, R.id.textStatBadges));

        // A single letter gives a prompt instead of results, and the results card stays hidden.
        search(screen, "b");
        assertEquals("Type at least 2 letters to search", text(screen, R.id.textEmpty));
        assertEquals(View.GONE, screen.findViewById(R.id.cardResults).getVisibility());

        // The upper-case query still finds Bobbin and Borage, so matching ignores case. Caraway
        // and Sorrel are left out.
        search(screen, "BO");
        LinearLayout results = screen.findViewById(R.id.containerResults);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardResults).getVisibility());
        assertEquals(2, results.getChildCount());
        View row = find(results, "Bobbin");
        assertNotNull(find(row, "Bobbin MG"));
        assertNotNull(find(row, "Tycoon+"));
        assertNotNull(find(row, "Trusted Trader"));
        assertNotNull(find(results, "Borage"));

        // Tapping a row opens ManageUserActivity with that player's uid as its extra.
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bobbin, next.getStringExtra(ManageUserActivity.EXTRA_UID));

        search(screen, "zed");
        assertEquals("No players found", text(screen, R.id.textEmpty));
    }

    /** Job 45: a player who is not staff is turned away. */
    @Test
    public void nonStaffIsTurnedAway() {
        // Nettle signed up last and has no staff role, so the screen finishes and shows a toast.
        signUp("Nettle");
        ManageUsersActivity screen = Robolectric.buildActivity(ManageUsersActivity.class).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("Staff only.", ShadowToast.getTextOfLatestToast());
    }
}
