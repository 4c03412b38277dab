package com.torritix.mogocompanion.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torritix.mogocompanion.ui.AppToast;

/**
 * The Terms of Service and Privacy Policy: a sentence linking both under the sign-in and sign-up
 * buttons, and opening either page in the browser.
 */
public final class LegalLinks {

    private static final String TERMS = "https://app.example/terms";
    private static final String PRIVACY = "https://app.example/privacy";

    private LegalLinks() {
    }

    /** Shows "{leadIn} Terms of Service and Privacy Policy." with both names tappable. */
    public static void bind(TextView view, String leadIn) {
        SpannableStringBuilder text = new SpannableStringBuilder(leadIn).append(' ');
        link(text, "Terms of Service", TERMS);
        text.append(" and ");
        link(text, "Privacy Policy", PRIVACY);
        text.append('.');
        view.setText(text);
        // Without a movement method the spans look like links but ignore taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableStringBuilder text, String label, String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                open(widget.getContext(), url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void open(Context context, String url) {
        try {
            // If nothing can open the URL, startActivity throws and the user gets a notice instead
            // of a crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppToast.makeText(context, "Couldn't open your browser", AppToast.LENGTH_SHORT).show();
        }
    }
}
