/*
 * Follows the no-shields alert across two accounts: a Tycoon+ sender who may alert once per hour,
 * and a free friend who sees the sender listed and is offered Tycoon+. The send time stored in
 * shieldAlerts under the sender's id is what this test compares to prove that a second attempt
 * sends nothing.
 */
package com.torritix.mogocompanion.shield;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.community.CommunityHost;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.tycoonplus.TycoonPlusActivity;

import org.junit.Test;

public class ShieldTest extends CommunityHost {

    /**
     * Job 27: a Tycoon+ player alerts their friends once, then waits out the hour; the friend
     * sees them among friends with no shields, and a free player is offered Tycoon+.
     */
    @Test
    public void alertOncePerHourForTycoonPlus() {
        String kim = signUp("Kim");
        String jo = signUp("Jo");
        // Both accounts are made friends, then tycoonPlus is set on the second, which is signed in
        // because it signed up last. The refresh follows the write so the screen opened next
        // reflects it.
        befriend(jo, "Jo", kim, "Kim");
        await(FirebaseFirestore.getInstance().collection("users").document(jo).update("tycoonPlus", true));
        TycoonPlus.refresh();

        MainActivity main = openApp(R.id.cardShields);
        TextView button = main.findViewById(R.id.buttonNoShields);
        assertEquals("Send No-Shields Alert", button.getText().toString());
        assertEquals("Sends to your 1 friend · 1 per hour", text(main, R.id.textAlertMeta));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pillVip).getVisibility());
        // Sending hides the button and records lastSentAt, which is kept to compare against the
        // second attempt.
        button.performClick();
        idle();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("Alert sent to 1 friend", text(main, R.id.textSentTitle));
        Timestamp sent = doc("shieldAlerts/" + jo).getTimestamp("lastSentAt");
        assertNotNull(sent);

        // The second alert within the hour: the screen shows the cooldown and sends nothing.
        main = openApp(R.id.cardShields);
        button = main.findViewById(R.id.buttonNoShields);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutCooldown).getVisibility());
        assertTrue(text(main, R.id.textCooldown).startsWith("Next alert in "));
        // performClick still calls the listener on a hidden view, so the unchanged timestamp shows
        // the cooldown holds in the click path as well as in the layout.
        button.performClick();
        idle();
        assertEquals(sent, doc("shieldAlerts/" + jo).getTimestamp("lastSentAt"));

        // The friend, without Tycoon+, sees one friend open and gets the upgrade button, which
        // starts the Tycoon+ screen.
        signIn("Kim");
        main = openApp(R.id.cardShields);
        assertEquals("1", text(main, R.id.textOpenCount));
        assertNotNull(find(main.findViewById(R.id.containerOpenFriends), "Jo"));
        button = main.findViewById(R.id.buttonNoShields);
        assertEquals("Unlock with Tycoon+", button.getText().toString());
        button.performClick();
        assertEquals(TycoonPlusActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
