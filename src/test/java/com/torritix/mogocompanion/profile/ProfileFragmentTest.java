/*
 * Robolectric tests for the Profile tab inside MainActivity, run against the Firestore instance
 * that AppHost sets up. Each test signs up a user with signUp and seeds documents through await,
 * so every write has finished before openApp shows the tab. The test then reads views and the
 * intents that clicks start. nextScreen pops intents in the order they were started, so each click
 * that opens a screen must be checked before the next such click.
 */
package com.torritix.mogocompanion.profile;

import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.admin.ManageUsersActivity;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.settings.SettingsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ProfileFragmentTest extends AppHost {

    /** Job 31: the tab shows the player's data and stats, copies the code, and opens settings and editing. */
    @Test
    public void profileTabShowsThePlayer() {
        String uid = signUp("Pia");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Firestore update changes only the named fields and fails if users/{uid} does not exist,
        // so this depends on signUp having created the document.
        await(db.collection("users").document(uid).update("friendCode", "123 456 789", "bio", "Collector"));
        await(db.collection("users").document(uid).collection("friends").document("f1")
                .set(Map.of("uid", "f1", "username", "Fay", "since", 1L)));
        // Two trades share the same participants, one completed and one pending; the trades stat
        // below expects 1, so the count must leave one of them out.
        await(db.collection("trades").document("t1")
                .set(Map.of("participants", List.of(uid, "f1"), "status", "completed")));
        await(db.collection("trades").document("t2")
                .set(Map.of("participants", List.of(uid, "f1"), "status", "pending")));

        MainActivity main = openApp(R.id.nav_profile);
        assertEquals("Pia", text(main, R.id.textUsername));
        assertEquals("Pia MG", text(main, R.id.textMonopolyName));
        assertEquals(email("Pia"), text(main, R.id.textEmail));
        assertEquals("Collector", text(main, R.id.textBio));
        assertTrue(text(main, R.id.textMemberSince).startsWith("Member since "));
        // No link was seeded, yet the tab shows one ending in the lower-cased username ("Pia"
        // gives "pia"); once a link is shown, the add-link button is expected to be hidden.
        assertEquals("https://mply.io/pia", text(main, R.id.textFriendLink));
        assertEquals(View.GONE, main.findViewById(R.id.buttonAddLink).getVisibility());
        // tycoonPlus was never set on this account, so the free badge and the upgrade card are
        // both expected to show.
        assertEquals(View.VISIBLE, main.findViewById(R.id.badgeFree).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardUpgrade).getVisibility());
        // The loading indicator being gone shows that the profile load finished before the text
        // checks ran.
        assertEquals(View.GONE, main.findViewById(R.id.profileLoading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buttonManageUsers).getVisibility());
        assertEquals("1", text(main, R.id.textStatFriends));
        assertEquals("1", text(main, R.id.textStatTrades));
        // Nothing album-related was seeded for this user, and the album stat shows a dash.
        assertEquals("–", text(main, R.id.textStatAlbum));

        // The clipboard must hold friendCode exactly as stored, spaces included.
        main.findViewById(R.id.buttonCopyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123 456 789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.buttonSettings).performClick();
        // The settings intent is popped here, before the edit click, so the next pop returns the
        // edit screen's intent.
        assertEquals(SettingsActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.buttonEditProfile).performClick();
        assertEquals(EditProfileActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /** Job 31: only staff get Manage users. */
    @Test
    public void staffGetManageUsers() {
        String uid = signUp("Stef");
        // The role is written before openApp, so the tab reads it when it loads.
        await(FirebaseFirestore.getInstance().collection("users").document(uid).update("accountRole", "staff"));
        MainActivity main = openApp(R.id.nav_profile);
        // performClick runs the listener whatever the view's visibility, so this check proves
        // where the button leads; hiding it for non-staff is covered by the first test.
        main.findViewById(R.id.buttonManageUsers).performClick();
        assertEquals(ManageUsersActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /** Job 6: signing out from the Profile tab ends the session and leaves for the sign-in screen. */
    @Test
    public void signOutFromProfile() {
        signUp("Otto");
        MainActivity main = openApp(R.id.nav_profile);
        main.findViewById(R.id.buttonLogout).performClick();
        // Logout first asks for confirmation in a sheet; the session ends only after its button is
        // tapped.
        tapSheetButton();

        // A null current user proves the sign-out happened and did not just navigate away.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = nextScreen(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The bitwise AND is nonzero only when CLEAR_TASK is set, which stops Back from returning
        // to the signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    private static Intent nextScreen(MainActivity main) {
        // getNextStartedActivity returns null when nothing further was started, so the callers'
        // getComponent would then throw.
        return shadowOf(main).getNextStartedActivity();
    }
}
