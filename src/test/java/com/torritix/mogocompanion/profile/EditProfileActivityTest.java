/*
 * Checks the edit profile screen: saving a new username, bio and partner-search switch, choosing
 * and removing a photo, and deleting the account. Usernames are reserved as documents in the
 * usernames collection, keyed by the lowercased name and holding the owner's uid. A rename must
 * therefore release the old key and claim the new one, and the public profile mirrors the name.
 * Each test edits the player who signed up last, and Save finishes the screen only when it
 * succeeds.
 */
package com.torritix.mogocompanion.profile;

import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.tapSheetRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class EditProfileActivityTest extends AppHost {

    /**
     * The shared instance used to read back what the screen saved.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /** Job 32: a taken username is refused; a free one is saved, its old key released. */
    @Test
    public void editSavedAndTakenUsernameRefused() {
        String tess = signUp("Tess");
        String uid = signUp("Eddie");
        // Eddie signed up last, so the screen edits his profile.
        Activity screen = open();
        assertEquals("Eddie", ((EditText) screen.findViewById(R.id.inputUsername)).getText().toString());

        ((EditText) screen.findViewById(R.id.inputUsername)).setText("tess");
        screen.findViewById(R.id.buttonSaveProfile).performClick();
        idle();
        assertEquals("That username is already taken",
                ((TextInputLayout) screen.findViewById(R.id.layoutUsername)).getError().toString());
        // A refused name keeps the screen open.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.inputUsername)).setText("Ed_2");
        ((EditText) screen.findViewById(R.id.inputBio)).setText("Trades daily");
        // The switch starts on, so one click turns partner search off.
        screen.findViewById(R.id.switchPartnerSearch).performClick();
        screen.findViewById(R.id.buttonSaveProfile).performClick();
        idle();
        assertTrue(screen.isFinishing());
        DocumentSnapshot user = await(db.collection("users").document(uid).get());
        assertEquals("Ed_2", user.getString("username"));
        assertEquals("Trades daily", user.getString("bio"));
        assertEquals(Boolean.FALSE, user.getBoolean("partnerSearch"));
        // The old key is deleted, the new one points to Eddie, and Tess's key is left untouched.
        assertFalse(await(db.collection("usernames").document("eddie").get()).exists());
        assertEquals(uid, await(db.collection("usernames").document("ed_2").get()).getString("uid"));
        assertEquals(tess, await(db.collection("usernames").document("tess").get()).getString("uid"));
        assertEquals("Ed_2", await(db.collection("publicProfiles").document(uid).get()).getString("username"));
    }

    /** Job 32: a chosen photo is stored on Save; Remove photo deletes it. */
    @Test
    public void photoSavedThenRemoved() {
        String uid = signUp("Phil");
        Activity screen = open();
        screen.findViewById(R.id.buttonChangePhoto).performClick();
        // Row 0 of the photo sheet picks a picture through a get-content picker.
        tapSheetRow(0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves a 300 by 200 PNG for the picked content Uri through the shadow content resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        screen.findViewById(R.id.buttonSaveProfile).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // The photo is stored only on Save, as a non-empty image string in the player's avatars
        // document.
        assertFalse(await(db.collection("avatars").document(uid).get()).getString("image").isEmpty());

        screen = open();
        screen.findViewById(R.id.buttonCamera).performClick();
        // Row 1 of the sheet removes the photo, and Save then deletes the avatars document.
        tapSheetRow(1);
        screen.findViewById(R.id.buttonSaveProfile).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(await(db.collection("avatars").document(uid).get()).exists());
    }

    /** Job 32: deleting the account removes its documents and login, then shows the sign-in screen. */
    @Test
    public void deleteAccount() {
        String uid = signUp("Dora");
        Activity screen = open();
        screen.findViewById(R.id.buttonDeleteAccount).performClick();
        // Confirms the deletion in the sheet.
        tapSheetButton();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After deletion the player is signed out, and both the user document and the username key
        // are gone.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(await(db.collection("users").document(uid).get()).exists());
        assertFalse(await(db.collection("usernames").document("dora").get()).exists());
        assertFalse(FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email("Dora"), PASSWORD).isSuccessful());
    }

    private static Activity open() {
        // Builds and sets up the screen, then idles so the profile fields are loaded before the
        // tests read them.
        Activity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        idle();
        return screen;
    }
}
