package com.torritix.mogocompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torritix.mogocompanion.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppHost {

    /** Job 1: a signed-out start goes to the sign-in screen. */
    @Test
    public void signedOutStartOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Job 1: a signed-in start shows Home. */
    @Test
    public void signedInStartShowsHome() {
        signUp("Alice");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        TextView welcome = main.findViewById(R.id.textWelcome);
        assertEquals("Welcome back, Alice", welcome.getText().toString());
    }
}
