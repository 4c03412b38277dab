/*
 * Tests RegisterActivity: how a taken username is refused, how an account is created, and the
 * order of the field checks. fill sets the six inputs in form order and error reads back a
 * layout's message. The validation test runs every case on a single screen and checks each time
 * that only the expected layout has an error. A clash on a username must leave no signed-in
 * account behind.
 */
package com.torritix.mogocompanion.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppHost {

    /** Job 2: a taken username is refused and nothing is kept; a free one creates the account. */
    @Test
    public void registerRefusesTakenUsernameThenCreatesTheAccount() {
        signUp("Regina");
        FirebaseAuth.getInstance().signOut();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // "REGINA" clashes with the existing "Regina", so usernames are compared without regard to
        // case.
        fill(screen, "REGINA", "Rex MG", "", "rex@example.com", "secret1", "secret1");
        screen.findViewById(R.id.buttonCreateAccount).performClick();
        idle();
        // The refusal appears on the username layout, and no user is left signed in.
        assertEquals("That username is already taken", error(screen, R.id.layoutUsername));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The half-made account was deleted, so the same e-mail can register again.
        fill(screen, "Rex_1", "Rex MG", "", "rex@example.com", "secret1", "secret1");
        screen.findViewById(R.id.buttonCreateAccount).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentSnapshot user = await(db.collection("users").document(uid).get());
        assertEquals("Rex_1", user.getString("username"));
        // A new account starts with tycoonPlus stored as false, not left missing.
        assertEquals(Boolean.FALSE, user.getBoolean("tycoonPlus"));
        // The usernames entry is keyed by the lower-cased name, "rex_1", and holds the owner's
        // uid.
        assertEquals(uid, await(db.collection("usernames").document("rex_1").get()).getString("uid"));
    }

    /** Job 2, the checks: in field order, only the first failing field shows its message. */
    @Test
    public void fieldChecksStopAtTheFirstFailingField() {
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds six inputs in form order, then the name of the layout expected to fail
        // and its message. Every earlier field in a row is valid, so only one check can fail. "
        // 12345 " is seven characters yet still fails, so the password is trimmed to five before
        // its length is checked.
        String[][] cases = {
                {"ab", "", "", "", "", "", "layoutUsername", "Username needs 3 to 20 characters"},
                {"Abe", "", "", "", "", "", "layoutMonopolyName", "Enter your Monopoly GO name"},
                {"Abe", "A", "not a link", "", "", "", "layoutFriendLink", "Paste a valid link, or leave it empty"},
                {"Abe", "A", "", "abe@", "", "", "layoutEmail", "Enter a valid email address"},
                {"Abe", "A", "", "abe@example.com", " 12345 ", "", "layoutPassword",
                        "Password needs to be at least 6 characters"},
                {"Abe", "A", "", "abe@example.com", "123456", "123457", "layoutConfirmPassword",
                        "Passwords don't match"},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3], c[4], c[5]);
            screen.findViewById(R.id.buttonCreateAccount).performClick();
            // getIdentifier turns the layout name in the row into its id for comparison with each
            // field.
            int failing = screen.getResources().getIdentifier(c[6], "id", screen.getPackageName());
            for (int id : new int[]{R.id.layoutUsername, R.id.layoutMonopolyName, R.id.layoutFriendLink,
                    R.id.layoutEmail, R.id.layoutPassword, R.id.layoutConfirmPassword}) {
                // The row's layout name is used as the assertion message, so a failure names the
                // case that broke.
                assertEquals(c[6], id == failing ? c[7] : null, error(screen, id));
            }
        }
        // No case reaches account creation, and the button is left enabled.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(screen.findViewById(R.id.buttonCreateAccount).isEnabled());
    }

    /**
     * Needs at least six values, and values beyond the sixth are ignored.
     */
    private static void fill(Activity screen, String... values) {
        int[] ids = {R.id.inputUsername, R.id.inputMonopolyName, R.id.inputFriendLink,
                R.id.inputEmail, R.id.inputPassword, R.id.inputConfirmPassword};
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(values[i]);
    }

    /**
     * Returns null when the layout has no error, so a cleared field compares equal to null.
     */
    private static String error(Activity screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
