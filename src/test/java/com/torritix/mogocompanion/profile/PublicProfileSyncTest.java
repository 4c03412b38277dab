/*
 * Checks what PublicProfileSync writes for one user. The public copy in publicProfiles carries
 * only fields others may see, and the friend code and link go to friendInfo instead. The Community
 * tab syncs only once, so a second visit leaves the public copy stale. Saving in
 * EditProfileActivity syncs again, and with friend info switched off it deletes friendInfo.
 */
package com.torritix.mogocompanion.profile;

import static com.torritix.mogocompanion.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class PublicProfileSyncTest extends AppHost {

    /**
     * Job 34: others' copies hold only what they may see; the Community tab syncs once, Save in
     * Edit profile syncs again, and switching friend info off deletes it.
     */
    @Test
    public void publicProfileAndFriendInfoWrittenBySync() {
        String uid = signUp("Sia");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference user = db.collection("users").document(uid);
        await(user.update("bio", "Gold hunter", "friendCode", "42 42",
                "badges", Map.of("trustedTrader", true)));

        openApp(R.id.nav_community);
        // Opening the Community tab triggers the sync, so the public copy exists by the time it is
        // read here.
        DocumentSnapshot open = await(db.collection("publicProfiles").document(uid).get());
        assertEquals("Sia", open.getString("username"));
        assertEquals("Sia MG", open.getString("monopolyName"));
        assertEquals("Gold hunter", open.getString("bio"));
        assertEquals(Boolean.FALSE, open.getBoolean("tycoonPlus"));
        // partnerSearch was never seeded, yet it is expected to be true in the public copy.
        assertEquals(Boolean.TRUE, open.getBoolean("partnerSearch"));
        assertEquals(Map.of("trustedTrader", true), open.get("badges"));
        assertEquals(await(user.get()).get("createdAt"), open.get("createdAt"));
        assertNull(open.get("email"));
        // email and friendCode must be absent here; the friend code is expected only in
        // friendInfo.
        assertNull(open.get("friendCode"));
        DocumentSnapshot info = await(db.collection("friendInfo").document(uid).get());
        assertEquals("42 42", info.getString("friendCode"));
        assertEquals("https://mply.io/sia", info.getString("friendLink"));

        await(user.update("bio", "Now trading"));
        openApp(R.id.nav_community);
        // The second visit does not sync again, so the public bio keeps the earlier value.
        assertEquals("Gold hunter", await(db.collection("publicProfiles").document(uid).get()).getString("bio"));

        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        idle();
        // Friend info starts switched on; this tap turns it off before saving.
        tap(edit, R.id.switchShowFriendInfo);
        tap(edit, R.id.buttonSaveProfile);
        assertEquals("Now trading", await(db.collection("publicProfiles").document(uid).get()).getString("bio"));
        // Saving with the switch off deletes the friendInfo document, while the public copy picks
        // up the new bio.
        assertFalse(await(db.collection("friendInfo").document(uid).get()).exists());
    }
}
