package com.torritix.mogocompanion.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

/**
 * Shared low-level view helpers, built in code so every screen constructs
 * its pieces with the same rules.
 */
public final class Ui {
    private Ui() {}

    public static int dp(Context c, int v) {
        // Rounds to the nearest pixel; 6dp at density 1.5 is 9.
        return Math.round(v * c.getResources().getDisplayMetrics().density);
    }

    public static int color(Context c, int resId) {
        return ContextCompat.getColor(c, resId);
    }

    /** A compact rounded label for cards. */
    public static TextView tag(Context c, String text, int textColor, int bgColor) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        t.setTypeface(null, Typeface.BOLD);
        t.setTextColor(color(c, textColor));
        t.setBackgroundResource(R.drawable.bg_tag);
        // bg_tag supplies the shape and the tint supplies the colour, so one drawable serves every
        // colour pair.
        t.setBackgroundTintList(ColorStateList.valueOf(color(c, bgColor)));
        t.setPadding(dp(c, 8), dp(c, 3), dp(c, 8), dp(c, 3));
        return t;
    }

    /** Adds a pill into a tag row with consistent spacing. */
    public static void addTag(LinearLayout row, String text, int textColor, int bgColor) {
        Context c = row.getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(dp(c, 6));
        row.addView(tag(c, text, textColor, bgColor), lp);
    }

    /** Selected chips fill the brand colour; unselected are an outline. */
    public static void styleChip(MaterialButton b, boolean selected) {
        Context c = b.getContext();
        b.setBackgroundTintList(ColorStateList.valueOf(
                selected ? color(c, R.color.brand_teal) : Color.TRANSPARENT));
        b.setStrokeColor(ColorStateList.valueOf(
                color(c, selected ? R.color.brand_teal : R.color.app_border)));
        b.setTextColor(color(c, selected ? R.color.white : R.color.app_text));
        b.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Formats pence as pounds: "£12.50". */
    public static String money(long pence) {
        // Locale.UK keeps "." as the decimal separator; 1250 gives "£12.50" and -50 gives
        // "£-0.50".
        return String.format(Locale.UK, "£%.2f", pence / 100.0);
    }

    /** "2h ago", "5 days ago" — relative timestamps. */
    public static String timeAgo(long epochMs) {
        // Zero or negative is treated as no timestamp and yields an empty string.
        if (epochMs <= 0) return "";
        long diff = System.currentTimeMillis() - epochMs;
        // Integer division truncates: 59 seconds is "just now", 90 minutes is "1h ago" and 47
        // hours is "1 day ago". Future times give a negative diff and also read "just now".
        long min = diff / 60000;
        if (min < 1) return "just now";
        if (min < 60) return min + "m ago";
        long h = min / 60;
        if (h < 24) return h + "h ago";
        long d = h / 24;
        return d + (d == 1 ? " day ago" : " days ago");
    }

    // ---- Dialog input styling -------------------------------------------
    //
    // Gives an EditText placed in an AlertDialog padding from the dialog edge and a length cap.

    /** A padded container for placing an EditText inside an AlertDialog.setView(). */
    public static android.widget.FrameLayout dialogBox(Context c, EditText input) {
        android.widget.FrameLayout box = new android.widget.FrameLayout(c);
        box.setPadding(dp(c, 20), dp(c, 8), dp(c, 20), 0);
        // The input must not already have a parent, or addView throws.
        box.addView(input);
        return box;
    }

    /** An EditText with a hint, capped at maxLength characters -- for AlertDialog.setView(). */
    public static EditText dialogInput(Context c, String hint, int maxLength) {
        EditText input = new EditText(c);
        input.setHint(hint);
        input.setMaxLines(5);
        // Replaces any filters already set on the input; maxLines only limits the visible height,
        // while this caps the character count.
        input.setFilters(new android.text.InputFilter[] {
                new android.text.InputFilter.LengthFilter(maxLength) });
        return input;
    }
}
