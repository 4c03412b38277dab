package com.torritix.mogocompanion.tycoonplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torritix.mogocompanion.ui.AppToast;

/**
 * Opens the web subscription checkout, or PayPal's automatic payments page
 * for managing an existing subscription, in the browser.
 */
public final class WebCheckout {

    /**
     * Whether the web checkout is offered.
     */
    public static final boolean ENABLED = true;

    public static final String SITE = "https://checkout.example";
    public static final String PAYPAL_MANAGE =
            "https://www.paypal.com/myaccount/autopay/";

    private WebCheckout() {
    }

    public static void open(Context context, String tier) {
        // The tier string is appended to the query exactly as given, so the caller supplies a
        // value that is already usable in a URL.
        open(context, Uri.parse(SITE + "/subscribe?plan=" + tier));
    }

    public static void manage(Context context) {
        open(context, Uri.parse(PAYPAL_MANAGE));
    }

    private static void open(Context context, Uri url) {
        try {
            // ACTION_VIEW lets the system pick a handler. If nothing can open the URL,
            // startActivity throws and the user gets a notice instead of a crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, url));
        } catch (Exception e) {
            AppToast.makeText(context, "Couldn't open your browser", AppToast.LENGTH_SHORT).show();
        }
    }
}
