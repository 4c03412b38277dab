package com.torritix.mogocompanion;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds what a user reads on a screen or an open sheet, by its text or its spoken label, and taps
 * it as a finger would; each tap then runs the main looper.
 */
public final class OnScreen {

    private OnScreen() {}

    /** The first shown view of this kind whose text or content description is the text, or null. */
    public static <T extends View> T find(View root, String text, Class<T> kind) {
        if (root == null || !root.isShown()) return null;
        CharSequence said = root.getContentDescription();
        if (kind.isInstance(root) && ((root instanceof TextView && text.contentEquals(((TextView) root).getText()))
                || (said != null && text.contentEquals(said)))) {
            return kind.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), text, kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View find(View root, String text) {
        return find(root, text, View.class);
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The child of container that shows the text. */
    public static View row(View container, String text) {
        View view = find(container, text);
        assertNotNull("nothing shows " + text, view);
        while (view.getParent() != container) view = (View) view.getParent();
        return view;
    }

    /** The text of the TextView with this id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the text as a finger would: the tap goes to the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppHost.idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view with this id. */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** The sheet or dialog shown last, while it is open, or null. */
    public static View sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The sheet or dialog shown last, which must be open. */
    public static View openSheet() {
        View sheet = sheet();
        assertNotNull("no sheet is open", sheet);
        return sheet;
    }

    public static String sheetTitle() {
        return text(openSheet(), R.id.sheetTitle);
    }

    public static void tapInSheet(String text) {
        tap(openSheet(), text);
    }

    /** Taps the sheet's row at this index. */
    public static void tapSheetRow(int index) {
        tap(((ViewGroup) openSheet().findViewById(R.id.sheetRows)).getChildAt(index), R.id.sheetRow);
    }

    /** Taps the sheet's main button. */
    public static void tapSheetButton() {
        tap(openSheet(), R.id.sheetPrimary);
    }
}
