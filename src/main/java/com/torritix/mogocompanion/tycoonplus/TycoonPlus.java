package com.torritix.mogocompanion.tycoonplus;

import android.content.Context;
import android.content.Intent;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.ui.AppSheet;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Tycoon+ entitlement flag and entry point.
 *
 * <p>This class only READS the {@code users/{uid}.tycoonPlus} flag and opens
 * the upsell/status screen.
 *
 * <p>The price shown in the UI can come from Google Play at runtime (see
 * {@link BillingManager}); {@link #PRICE_FALLBACK} is the value shown if the
 * Play price is unavailable.
 */
public final class TycoonPlus {

    /** Google Play subscription product id for Tycoon+. */
    public static final String PRODUCT_ID = "tycoon_plus_monthly";

    /** Shown in the upsell/status UI when the live Play price can't be loaded. */
    public static final String PRICE_FALLBACK = "£3.99";

    /**
     * Process-wide cache. It is false until refresh() or the status screen sets it, and it isn't
     * persisted across restarts.
     */
    private static boolean active = false;

    private TycoonPlus() {}

    /** Open the Tycoon+ upsell / membership screen. */
    public static void open(Context context) {
        context.startActivity(new Intent(context, TycoonPlusActivity.class));
    }

    /** Cached flag, kept current by {@link #refresh()} and the status screen. */
    public static boolean isActive() {
        return active;
    }

    /**
     * Called by the status screen after it reads the user document.
     */
    public static void setActive(boolean value) {
        active = value;
    }

    /** Re-read the entitlement from the user's Firestore doc. */
    public static void refresh() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Signing out clears the cache at once, without a read.
        if (user == null) {
            active = false;
            return;
        }
        // Asynchronous: isActive() keeps the old value until this read succeeds, and a failed read
        // leaves it unchanged. A missing or non-boolean field counts as false.
        FirebaseFirestore.getInstance()
                .collection("users").document(user.getUid()).get()
                .addOnSuccessListener(doc ->
                        active = Boolean.TRUE.equals(doc.getBoolean("tycoonPlus")));
    }

    /**
     * Show the shared "you've hit your free limit" upsell. Copy differs per
     * cap; the CTA opens the Tycoon+ screen.
     */
    public static void showLimit(Context context, String title, String message) {
        AppSheet.with(context)
                .icon(R.drawable.ic_crown, R.color.vip_text, R.color.tint_gold_bg)
                .title(title)
                .message(message)
                .confirm("See Tycoon+", () -> open(context))
                .secondary("Not now", null)
                .show();
    }
}
