package com.torritix.mogocompanion.community;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.friends.model.Friend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the community tests share: the signed-in start, friendships, and finding text and sheet rows. */
public abstract class CommunityHost extends AppHost {

    /** Starts the app signed in and opens the Community tab (Friends). */
    protected static MainActivity community() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.nav_community).performClick();
        idle();
        return main;
    }

    /** Both friend mirrors, as an accepted request leaves them. */
    protected static void befriend(String uidA, String nameA, String uidB, String nameB) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        long now = System.currentTimeMillis();
        await(db.collection("users").document(uidA).collection("friends").document(uidB)
                .set(new Friend(uidB, nameB, now)));
        await(db.collection("users").document(uidB).collection("friends").document(uidA)
                .set(new Friend(uidA, nameA, now)));
    }

    /** The document at a slash path, read now. */
    protected static DocumentSnapshot doc(String path) {
        String[] parts = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        return await(ref.get());
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The child of container that shows text. */
    protected static View row(View container, String text) {
        View view = text(container, text);
        assertNotNull("nothing shows " + text, view);
        while (view.getParent() != container) view = (View) view.getParent();
        return view;
    }

    /** Taps the row labelled label in the sheet on screen. */
    protected static void tapSheetRow(String label) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView row = text(sheet.findViewById(R.id.sheetRows), label);
        assertNotNull("no sheet row " + label, row);
        View tap = row;
        while (tap.getId() != R.id.sheetRow) tap = (View) tap.getParent();
        tap.performClick();
        idle();
    }

    /** Taps the sheet's main button. */
    protected static void tapSheetButton() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sheetPrimary).performClick();
        idle();
    }
}
