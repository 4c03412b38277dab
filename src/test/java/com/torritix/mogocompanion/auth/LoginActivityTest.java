/*
 * Tests LoginActivity's email sign-in, its password reset and its Google sign-in flow. Each test
 * ends with any account signed out, so the screen starts with no current user. The type helper
 * fills the email and password fields before a button is clicked. Results are read from field
 * errors, the error banner, text shown in the window, or the class of the next started activity.
 */
package com.torritix.mogocompanion.auth;

import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;

public class LoginActivityTest extends AppHost {

    /** Job 3: an empty password and a wrong one are reported; the right one opens the app. */
    @Test
    public void emailSignInReportsWrongPassword() {
        signUp("Lena");
        FirebaseAuth.getInstance().signOut();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With an empty password the check fails on the field itself and no sign-in is tried.
        type(screen, email("Lena"), "");
        screen.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Enter your password",
                ((TextInputLayout) screen.findViewById(R.id.layoutPassword)).getError().toString());

        // A wrong password shows the error banner, and the account stays signed out.
        type(screen, email("Lena"), "wrong12");
        screen.findViewById(R.id.buttonLogin).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutError).getVisibility());
        assertEquals("Incorrect email or password", text(screen, R.id.textError));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // PASSWORD is the password signUp used, so this attempt succeeds and opens MainActivity.
        type(screen, email("Lena"), PASSWORD);
        screen.findViewById(R.id.buttonLogin).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(screen));
    }

    /** Job 4: the reset goes to the typed address; an unknown one is reported. */
    @Test
    public void passwordResetFromTheSignInScreen() {
        signUp("Rosa");
        FirebaseAuth.getInstance().signOut();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With the email field still blank, the reset link asks for an address on the email
        // layout.
        screen.findViewById(R.id.textForgotPassword).performClick();
        assertEquals("Enter your email address to reset your password",
                ((TextInputLayout) screen.findViewById(R.id.layoutEmail)).getError().toString());

        // Only the email matters for a reset, so the password is left empty.
        type(screen, email("Rosa"), "");
        screen.findViewById(R.id.textForgotPassword).performClick();
        idle();
        // The sent-notice is found by its text anywhere in the window, together with the address
        // it was sent to.
        assertFalse(shown(screen, "Password reset email sent to " + email("Rosa")).isEmpty());

        type(screen, "nobody@example.com", "");
        screen.findViewById(R.id.textForgotPassword).performClick();
        idle();
        assertEquals("No account found with that email", text(screen, R.id.textError));
    }

    /** Job 5: a first Google sign-in finishes its profile, then enters the app; the next goes straight in. */
    @Test
    public void googleSignInOfANewAccountFinishesItsProfile() {
        // No account was signed up before, so the first Google sign-in counts as new and leads to
        // FinishProfileActivity.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.buttonGoogle).performClick();
        idle();
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishProfileActivity.class.getName(), finish.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(FinishProfileActivity.class, finish).setup().get();
        ((EditText) profile.findViewById(R.id.inputUsername)).setText("Gus_G");
        ((EditText) profile.findViewById(R.id.inputMonopolyName)).setText("Gus MG");
        profile.findViewById(R.id.buttonFinishProfile).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(profile));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DocumentSnapshot user = await(FirebaseFirestore.getInstance().collection("users").document(uid).get());
        assertEquals("Gus_G", user.getString("username"));
        // The profile stores the signed-in user's own email.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(), user.getString("email"));

        // Signing out and in again with Google skips the profile step, because the users document
        // now exists.
        FirebaseAuth.getInstance().signOut();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.buttonGoogle).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(screen));
    }

    /**
     * Sets both fields at once, so each step replaces whatever the previous one typed.
     */
    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.inputEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.inputPassword)).setText(password);
    }

    /**
     * Expects that an activity was started, and returns its class name for comparison.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The views on screen showing the text, AppToast notices included. */
    private static ArrayList<View> shown(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
