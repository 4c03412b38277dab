/*
 * Checks the settings screen under Robolectric: push switches reflect and write the signed-in
 * user's preferences document, the theme choice is stored and applied, and the link rows, support
 * mail and sign-out flow start the right intents. Each test signs up a user first, because the
 * screen reads and writes under that user's id.
 */
package com.torritix.mogocompanion.settings;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.tycoonplus.TycoonPlusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

public class SettingsTest extends AppHost {

    /**
     * Path of the per-user settings document, users/{uid}/prefs/settings, read back here to check
     * what the screen wrote.
     */
    private static DocumentReference settings(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("prefs").document("settings");
    }

    /**
     * Builds the activity through its create, start and resume steps, then idles so queued work,
     * such as Firestore answers, runs before the test looks at the screen.
     */
    private static SettingsActivity open() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return screen;
    }

    /** Job 48: push toggles show what is saved (unset is on), write their preference; a theme is chosen. */
    @Test
    public void togglesAndThemeAreSaved() {
        // Only pushTrades is stored, as false, so the trades switch must show off and the unset
        // daily-links switch must show on.
        String uid = signUp("Thyme");
        await(settings(uid).set(Collections.singletonMap("pushTrades", false)));
        SettingsActivity screen = open();

        assertFalse(find(screen.getWindow().getDecorView(), "Trades & gifts", SwitchMaterial.class).isChecked());
        SwitchMaterial links = find(screen.getWindow().getDecorView(), "Daily dice links", SwitchMaterial.class);
        assertTrue(links.isChecked());

        // Turning daily links off writes pushDailyLinks false while the stored pushTrades false
        // remains, showing the screen does not overwrite fields it was not changing.
        tap(screen, "Daily dice links");
        assertFalse(links.isChecked());
        DocumentSnapshot saved = await(settings(uid).get());
        assertEquals(false, saved.getBoolean("pushDailyLinks"));
        assertEquals(false, saved.getBoolean("pushTrades"));

        // Picking Light both stores the choice and sets the app-wide night mode to off.
        tap(screen, "Light");
        assertEquals(ThemePrefs.LIGHT, ThemePrefs.get(screen));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** Job 48 and 6: the links open their screens, support is an e-mail, and sign-out leads to sign-in. */
    @Test
    public void linksSupportMailAndSignOut() {
        signUp("Tarragon");
        SettingsActivity screen = open();
        ShadowActivity shadow = shadowOf(screen);

        tap(screen, "Tycoon+");
        assertEquals(TycoonPlusActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tap(screen, "Contact support");
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + SettingsActivity.SUPPORT_EMAIL, mail.getDataString());
        assertEquals("Tycoon Hub support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(screen, "Privacy Policy");
        assertEquals("https://app.example/privacy", shadow.getNextStartedActivity().getDataString());

        // Sign-out asks for confirmation in a sheet. Once confirmed, no user is signed in, and
        // sign-in starts with a cleared task so Back cannot return to the signed-in screens.
        tap(screen, "Sign out");
        tapInSheet("Sign out");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}
