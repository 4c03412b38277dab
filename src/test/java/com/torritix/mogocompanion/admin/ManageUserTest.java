/*
 * Tests ManageUserActivity, the screen where staff and the owner edit one player, opened with the
 * target uid as an extra. Roles come from accountRole on the users document or from an enabled
 * "admins" entry. The acting account is the last one signed up, which the saved lastChangedByName
 * name confirms. Outcomes are checked in three places: the users document, the "moderationLog"
 * entries whose targetUid matches, and the player's notifications subcollection. Access,
 * moderation sheets and the rules on who may be managed are each covered.
 */
package com.torritix.mogocompanion.admin;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.sheet;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageUserTest extends AppHost {

    /**
     * One Firestore instance is shared by all the helpers and tests in this class.
     */
    private static final FirebaseFirestore DB = FirebaseFirestore.getInstance();

    /**
     * Builds the screen for the given uid and runs idle() before returning, so the loaded state is
     * in place for the caller.
     */
    private static ManageUserActivity open(String uid) {
        Intent intent = new Intent().putExtra(ManageUserActivity.EXTRA_UID, uid);
        ManageUserActivity screen = Robolectric.buildActivity(ManageUserActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    private static DocumentSnapshot user(String uid) {
        return await(DB.collection("users").document(uid).get());
    }

    /**
     * Reads every log entry that targets the uid, and only those, so entries about other players
     * do not affect the count.
     */
    private static List<DocumentSnapshot> log(String uid) {
        return await(DB.collection("moderationLog").whereEqualTo("targetUid", uid).get()).getDocuments();
    }

    /** Job 46: the owner makes a player staff, gives Tycoon+ and a badge, and it is logged. */
    @Test
    public void ownerSavesAccessAndBadges() {
        // Oakley signs up last and so becomes the actor, and the admins document with enabled true
        // and role admin gives Oakley the owner controls.
        String barley = signUp("Barley");
        String oakley = signUp("Oakley");
        Map<String, Object> admin = new HashMap<>();
        admin.put("enabled", true);
        admin.put("role", "admin");
        await(DB.collection("admins").document(oakley).set(admin));

        ManageUserActivity screen = open(barley);
        assertEquals("Barley", text(screen, R.id.textUsername));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutOwnerControls).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cardStaffLocked).getVisibility());

        screen.findViewById(R.id.buttonRoleStaff).performClick();
        screen.findViewById(R.id.switchTycoonPlus).performClick();
        find(screen.findViewById(R.id.containerBadges), "Trusted Trader", SwitchMaterial.class).performClick();
        screen.findViewById(R.id.buttonSave).performClick();
        idle();

        DocumentSnapshot saved = user(barley);
        assertEquals("staff", saved.getString("accountRole"));
        assertEquals(true, saved.getBoolean("tycoonPlus"));
        // A grant made on this screen is stored with the source "manual".
        assertEquals("manual", saved.getString("tycoonPlusSource"));
        assertEquals(true, saved.get("badges.trustedTrader"));
        // A badge left untouched is still written, and is stored as false.
        assertEquals(false, saved.get("badges.verifiedSeller"));
        assertEquals("Oakley", saved.getString("lastChangedByName"));
        List<DocumentSnapshot> entries = log(barley);
        assertEquals(1, entries.size());
        // A single save writes one log entry, whose detail joins every change with ", " in the
        // order role, Tycoon+, badge.
        assertEquals("Made Staff, Gave Tycoon+, Gave Trusted Trader", entries.get(0).getString("detail"));
        assertTrue(screen.isFinishing());
    }

    /** Job 46: a moderator suspends a player with a reason, lifts it, and reads the log. */
    @Test
    public void moderatorSuspendsThenLifts() {
        String bramble = signUp("Bramble");
        String saffron = signUp("Saffron");
        // Saffron signed up last and is the acting moderator. The staff role hides the owner
        // controls and shows the locked card.
        ManageUsersTest.setField(saffron, "accountRole", "staff");

        ManageUserActivity screen = open(bramble);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutOwnerControls).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardStaffLocked).getVisibility());
        assertEquals("Status: Active", text(screen, R.id.textModStatus));

        screen.findViewById(R.id.buttonSuspend).performClick();
        tapInSheet("3 days");
        assertNotNull(find(sheet(), "Suspend Bramble for 3 days"));
        tapInSheet("Suspend");
        // Tapping Suspend with an empty reason leaves the sheet open with an error on its input
        // layout, so the same sheet is filled in and tapped again.
        assertEquals("Add a reason", ((TextInputLayout) sheet().findViewById(R.id.sheetInputLayout))
                .getError().toString());
        ((EditText) sheet().findViewById(R.id.sheetInput)).setText("Spamming trades");
        tapInSheet("Suspend");

        DocumentSnapshot suspended = user(bramble);
        assertEquals("suspended", suspended.get("moderation.status"));
        long until = ((Number) suspended.get("moderation.until")).longValue();
        // The end time must lie within one minute of now plus 3 days, that is 3 × 86,400,000 =
        // 259,200,000 ms ahead, which allows for the time the test takes.
        assertTrue(Math.abs(until - System.currentTimeMillis() - 3 * 86_400_000L) < 60_000L);
        List<DocumentSnapshot> told = await(DB.collection("users").document(bramble)
                .collection("notifications").get()).getDocuments();
        // The player receives a notification that combines the duration and the reason.
        assertEquals("Your account has been suspended for 3 days. Reason: Spamming trades",
                told.get(0).getString("message"));
        assertEquals("Status: Suspended", text(screen, R.id.textModStatus));

        // Lifting sets the status back to active and hides the lift button again.
        screen.findViewById(R.id.buttonLift).performClick();
        tapInSheet("Lift restriction");
        assertEquals("active", user(bramble).get("moderation.status"));
        assertEquals("Status: Active", text(screen, R.id.textModStatus));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonLift).getVisibility());

        screen.findViewById(R.id.buttonViewLog).performClick();
        idle();
        // The log sheet lists both actions in their own wording, titled with the player's name.
        View sheet = sheet();
        assertNotNull(find(sheet, "Log for Bramble"));
        assertNotNull(find(sheet, "Suspended for 3 days · Spamming trades"));
        assertNotNull(find(sheet, "Restriction lifted"));
    }

    /** Job 46: who may be managed: not oneself, not the owner, not other staff by staff; staff only. */
    @Test
    public void managingIsLimited() {
        String owner = signUp("Olwen");
        ManageUsersTest.setField(owner, "accountRole", "admin");
        String sage = signUp("Sage");
        ManageUsersTest.setField(sage, "accountRole", "staff");
        String senna = signUp("Senna");
        ManageUsersTest.setField(senna, "accountRole", "staff");

        // Senna, the last to sign up, is the staff actor. Each case pairs a target uid with the
        // notice shown, and every case must hide the editable layout.
        String[][] cases = {
                {senna, "You can't manage your own account here"},
                {owner, "This is the owner account"},
                {sage, "Staff can't manage other staff"}};
        for (String[] c : cases) {
            ManageUserActivity screen = open(c[0]);
            assertEquals(c[1], text(screen, R.id.textNotice));
            assertEquals(View.GONE, screen.findViewById(R.id.layoutEditable).getVisibility());
        }

        // Nutmeg, signed up last, now acts without a staff role, so the screen closes itself.
        signUp("Nutmeg");
        assertTrue(open(sage).isFinishing());
    }
}
