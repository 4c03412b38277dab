/*
 * Robolectric tests for ProfileViewActivity: one player opens another's profile, and the buttons
 * change as a friend request is sent and accepted. A report is also filed through the more-options
 * sheet. Switching between signUp and signIn changes which account Firestore writes come from, so
 * the order of those calls decides who sends and who answers. view opens the screen the way the
 * app does and idles until its loads finish.
 */
package com.torritix.mogocompanion.profile;

import static com.torritix.mogocompanion.OnScreen.openSheet;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.tapSheetRow;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ProfileViewActivityTest extends AppHost {

    /**
     * Job 33: a request sent from a player's profile is accepted on the sender's profile; friends
     * then see each other's friend code and can message.
     */
    @Test
    public void friendRequestFromAProfile() {
        String olga = signUp("Olga");
        await(FirebaseFirestore.getInstance().collection("users").document(olga)
                .update("friendCode", "111 222 333", "bio", "Hi there", "tycoonPlus", true));
        // Copies the signed-in account's profile into the shared collections; it must run while
        // the first account is still signed in, before signUp switches to the second. idle waits
        // for those writes.
        PublicProfileSync.run(true);
        idle();
        String mira = signUp("Mira");

        Activity screen = view(olga, "Olga");
        assertEquals("Olga", text(screen, R.id.textUsername));
        assertEquals("Olga MG", text(screen, R.id.textMonopolyName));
        assertEquals("Hi there", text(screen, R.id.textBio));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.containerBadges)).getChildCount());
        // The two are not friends yet, so the friends-only note shows and the friend info stays
        // hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noteFriendsOnly).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutFriendInfo).getVisibility());
        assertEquals("Add friend", text(screen, R.id.buttonPrimary));
        screen.findViewById(R.id.buttonPrimary).performClick();
        // idle lets the request write finish, so the button label reflects the stored request.
        idle();
        assertEquals("Cancel request", text(screen, R.id.buttonPrimary));

        signIn("Olga");
        // Signed in as the receiver, the sender's profile offers Accept and Decline because an
        // incoming request exists.
        screen = view(mira, "Mira");
        assertEquals("Accept", text(screen, R.id.buttonPrimary));
        assertEquals("Decline", text(screen, R.id.buttonSecondary));
        screen.findViewById(R.id.buttonPrimary).performClick();
        // After the accept write, both buttons switch to friend actions.
        idle();
        assertEquals("Message", text(screen, R.id.buttonPrimary));
        assertEquals("Remove friend", text(screen, R.id.buttonSecondary));

        signIn("Mira");
        screen = view(olga, "Olga");
        assertEquals("Message", text(screen, R.id.buttonPrimary));
        assertEquals(View.GONE, screen.findViewById(R.id.noteFriendsOnly).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutFriendInfo).getVisibility());
        // The friend code was never written to publicProfiles; it comes from friendInfo, which the
        // earlier sync wrote.
        assertEquals("111 222 333", text(screen, R.id.textFriendCode));
    }

    /** Job 33: a report needs a reason, then reaches staff as an open report. */
    @Test
    public void reportAPlayer() {
        String rudy = signUp("Rudy");
        String me = signUp("Nora");
        Activity screen = view(rudy, "Rudy");
        screen.findViewById(R.id.buttonMore).performClick();
        // Row 0 of the more-options sheet is the report entry, as this test uses it.
        tapSheetRow(0);

        View report = openSheet();
        // With the reason left empty, tapping the button sets an error on the input layout and
        // sends nothing; the single report counted below confirms this.
        tapSheetButton();
        assertEquals("Tell us what happened",
                ((TextInputLayout) report.findViewById(R.id.sheetInputLayout)).getError().toString());
        ((EditText) report.findViewById(R.id.sheetInput)).setText("Rude in chat");
        tapSheetButton();

        // Reads the whole reports collection, so exactly one document proves that the empty first
        // tap stored nothing.
        List<DocumentSnapshot> reports = await(FirebaseFirestore.getInstance()
                .collection("reports").get()).getDocuments();
        assertEquals(1, reports.size());
        DocumentSnapshot sent = reports.get(0);
        assertEquals(rudy, sent.getString("targetUid"));
        assertEquals(me, sent.getString("reporterUid"));
        assertEquals("Nora", sent.getString("reporterUsername"));
        assertEquals("Rude in chat", sent.getString("reason"));
        assertEquals("open", sent.getString("status"));
        assertTrue(sent.get("createdAt") != null);
    }

    /** Opens the profile as the app's screens do, through ProfileViewActivity.open. */
    private static Activity view(String uid, String username) {
        // A throwaway caller activity receives the intent built by open; the screen is then built
        // from that same intent, so its extras match what the app sends.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileViewActivity.open(caller, uid, username);
        Activity screen = Robolectric.buildActivity(ProfileViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits for the screen's Firestore reads, so callers see the loaded labels.
        idle();
        return screen;
    }
}
