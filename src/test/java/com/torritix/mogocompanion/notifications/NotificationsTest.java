/*
 * Checks the notifications screen opened from the bell. A player's list shows unread marks that
 * are then stored as read, and tapping a row opens the matching tab. A staff tab lists open
 * reports, which can be resolved. Notifications are seeded with NotificationRepository.build so
 * each row carries the text the screen renders, while reports are written as plain maps. The tab
 * row shows for the staff player and stays hidden for the regular one.
 */
package com.torritix.mogocompanion.notifications;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.openSheet;
import static com.torritix.mogocompanion.OnScreen.row;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.community.CommunityHost;
import com.torritix.mogocompanion.notifications.repository.NotificationRepository;
import com.torritix.mogocompanion.shield.ShieldFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NotificationsTest extends CommunityHost {

    /**
     * The shared instance the tests seed and read.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /** Job 28: the bell lists notifications unread, marks them read, and a tap opens their screen. */
    @Test
    public void listMarkReadAndOpen() {
        String max = signUp("Max");
        String lea = signUp("Lea");
        await(db.collection("users").document(lea).collection("notifications").document("n1")
                .set(NotificationRepository.build("friend_request", max, "Max")));
        await(db.collection("users").document(lea).collection("notifications").document("n2")
                .set(NotificationRepository.build("shield_alert", max, "Max")));

        MainActivity main = openApp(R.id.buttonNotifications);
        View list = main.findViewById(R.id.containerNotifications);
        View request = row(list, "Max sent you a friend request");
        View alert = row(list, "Max is out of shields");
        // The rows still render as unread, while the stored flags below show that opening the list
        // has already marked both as read.
        assertEquals(View.VISIBLE, request.findViewById(R.id.unreadDot).getVisibility());
        // A regular player gets no tab row.
        assertEquals(View.GONE, main.findViewById(R.id.layoutTabs).getVisibility());
        assertEquals(true, doc("users/" + lea + "/notifications/n1").getBoolean("read"));
        assertEquals(true, doc("users/" + lea + "/notifications/n2").getBoolean("read"));

        alert.performClick();
        idle();
        Fragment shown = null;
        // Keeps the last visible fragment; the shield alert should have switched the main screen
        // to the Shield tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown = f;
        }
        assertTrue(shown instanceof ShieldFragment);
    }

    /** Job 29: staff see open reports on their own tab and resolve one with an outcome and a note. */
    @Test
    public void staffResolvesReport() {
        String ned = signUp("Ned");
        // The staff role is set before the screen opens, so the staff tab shows.
        await(db.collection("users").document(ned).update("accountRole", "staff"));
        Map<String, Object> report = new HashMap<>();
        report.put("status", "open");
        // Target and reporter uids need not belong to real players; the row shows only the
        // usernames and the reason.
        report.put("targetUid", "ola-uid");
        report.put("targetUsername", "Ola");
        report.put("reporterUid", "pia-uid");
        report.put("reporterUsername", "Pia");
        report.put("reason", "Scam trade");
        report.put("createdAt", Timestamp.now());
        await(db.collection("reports").document("r1").set(report));

        MainActivity main = openApp(R.id.buttonNotifications);
        TextView staffTab = main.findViewById(R.id.tabStaff);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTabs).getVisibility());
        // The tab label carries the count of open reports.
        assertEquals("Staff · 1", staffTab.getText().toString());
        staffTab.performClick();
        idle();
        row(main.findViewById(R.id.containerNotifications), "Ola reported by Pia\nScam trade").performClick();
        idle();
        tapInSheet("Mark resolved");
        View sheet = openSheet();
        // The resolve sheet takes an outcome choice and a note before its confirm button.
        find(sheet, "Warned").performClick();
        ((EditText) sheet.findViewById(R.id.sheetInput)).setText("Warned in chat");
        tapSheetButton();

        assertEquals("resolved", doc("reports/r1").getString("status"));
        assertEquals("Warned", doc("reports/r1").getString("outcome"));
        assertEquals("Warned in chat", doc("reports/r1").getString("note"));
        assertEquals("Ned", doc("reports/r1").getString("resolvedByName"));
        // With nothing open, the count drops from the label and the empty message shows.
        assertEquals("Staff", staffTab.getText().toString());
        assertNotNull(find(main.findViewById(R.id.textEmpty), "No open reports, all clear"));
    }
}
