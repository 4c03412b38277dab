package com.torritix.mogocompanion;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Finds what a user reads on a screen or an open sheet, by its text or its spoken label. */
public final class OnScreen {

    private OnScreen() {}

    /** The first shown view of this kind whose text or content description is the text, or null. */
    public static <T extends View> T find(View root, String text, Class<T> kind) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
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

    /** Taps the text as a finger would: the tap goes to the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The sheet or dialog shown last, while it is open. */
    public static View sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    public static void tapInSheet(String text) {
        tap(sheet(), text);
    }
}
