/*
 * Checks the gate that sends restricted accounts from the main screen to BlockedActivity. moderate
 * writes a moderation map onto the user's Firestore document. startMain then opens the app and
 * reports whether a blocked-screen intent was started. The first test follows a running suspension
 * through to signing out. The second test shows that a ban blocks, while a mute and an expired
 * suspension let the main screen stay.
 */
package com.torritix.mogocompanion.admin;

import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class BlockedActivityTest extends AppHost {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /** Job 7: a suspended player starting the app sees the blocked screen, whose button signs out. */
    @Test
    public void suspendedAccountIsSentToTheBlockedScreen() {
        String uid = signUp("Sven");
        // The end time is an hour ahead, so the suspension is still running when the app starts.
        moderate(uid, "suspended", System.currentTimeMillis() + HOUR, "Spam in chat");

        Intent blocked = startMain();
        assertEquals(BlockedActivity.class.getName(), blocked.getComponent().getClassName());
        // The blocked screen is built from the very intent the main screen started, so it reads
        // whatever extras that intent carries.
        Activity screen = Robolectric.buildActivity(BlockedActivity.class, blocked).setup().get();
        assertEquals("Your account is suspended", text(screen, R.id.textBlockedTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textBlockedUntil).getVisibility());
        assertTrue(text(screen, R.id.textBlockedUntil).startsWith("Until "));
        assertEquals("Spam in chat", text(screen, R.id.textBlockedReason));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardReason).getVisibility());

        // Logging out must clear the Firebase user, start LoginActivity and finish this screen.
        screen.findViewById(R.id.buttonBlockedLogout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Job 7, the gate's rule: a ban blocks with no end; a mute or an ended suspension does not. */
    @Test
    public void onlyBansAndRunningSuspensionsBlock() {
        String uid = signUp("Bruno");
        // A ban with until 0 and an empty reason hides both the until line and the reason card.
        moderate(uid, "banned", 0, "");
        Intent blocked = startMain();
        Activity screen = Robolectric.buildActivity(BlockedActivity.class, blocked).setup().get();
        assertEquals("Your account has been banned", text(screen, R.id.textBlockedTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.textBlockedUntil).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cardReason).getVisibility());

        // Each moderate call replaces the whole map, so this mute overwrites the ban. A mute that
        // is still running does not block.
        moderate(uid, "muted", System.currentTimeMillis() + HOUR, "");
        assertNull(startMain());
        // This suspension ended an hour ago, so the gate lets the app through.
        moderate(uid, "suspended", System.currentTimeMillis() - HOUR, "");
        assertNull(startMain());
    }

    /**
     * update sets the "moderation" field to a new map holding status, until in epoch milliseconds,
     * and reason. No old keys are kept, and await waits for the write to finish.
     */
    private static void moderate(String uid, String status, long until, String reason) {
        Map<String, Object> moderation = new HashMap<>();
        moderation.put("status", status);
        moderation.put("until", until);
        moderation.put("reason", reason);
        await(FirebaseFirestore.getInstance().collection("users").document(uid)
                .update("moderation", moderation));
    }

    /** Starts the app signed in; returns the blocked screen's intent, or null when it stays. */
    private static Intent startMain() {
        // Notifications allowed, so the only screen the start may open is the blocked one.
        MainActivity main = openApp();
        // A started intent must go with the main screen finishing, and no intent with it staying
        // open. Any mismatch fails here.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) assertTrue(main.isFinishing());
        else assertFalse(main.isFinishing());
        return next;
    }
}
