/*
 * Shows the seller subscription offer or, for an active seller, the subscription status. onCreate
 * wires the buttons, builds the perk rows, starts a BillingManager and paints the fallback price.
 * onResume and the refresh button read the signed-in user's Firestore document, and bind()
 * switches between the offer and the active layout. The price and source fields carry state
 * between callbacks: onPriceLoaded sets the price that bind prints, and bind records the source
 * that openManage uses to pick a management page. Subscribing goes through web checkout, not
 * through the billing manager.
 */
package com.torritix.mogocompanion.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.tycoonplus.BillingManager;
import com.torritix.mogocompanion.tycoonplus.WebCheckout;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * "Become a Seller" subscription screen.
 * Reads {@code badges.verifiedSeller} / {@code sellerUntil} / {@code sellerSource}
 * off the user's doc and shows either the subscribe offer or the active state
 * (price line + "Manage subscription").
 */
public class SellerApplyActivity extends AppCompatActivity implements BillingManager.Listener {

    /**
     * Shown until billing reports a store price, and painted straight away by the
     * onPriceLoaded(null) call in onCreate.
     */
    private static final String PRICE_FALLBACK = "£5.99";

    /**
     * Each row is {title, subtitle}, read as index 0 and 1 by buildPerks.
     */
    private static final String[][] PERKS = new String[][]{
            {"Seller badge", "Shown on your profile and listings"},
            {"List your services", "Partner events, races, stickers and more"},
            {"Orders & reviews", "Accept requests, chat with buyers and build your rating"},
            {"Get featured", "Join the featured queue to appear at the top of Services"},
            {"Seller dashboard", "Track orders, slots and earnings in one place"},
    };

    private BillingManager billing;
    private MaterialButton buttonSubscribe;
    /**
     * Read by bind for the active price line, so a bind that runs before the store price arrives
     * prints the fallback.
     */
    private String price = PRICE_FALLBACK;
    /**
     * Last sellerSource seen by bind, stored as "" rather than null so the equals checks in
     * openManage always have a value.
     */
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_apply);

        View root = findViewById(R.id.sellerRoot);
        // Pads the root by the system bar insets so the header and bottom bar sit clear of the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        findViewById(R.id.buttonBack).setOnClickListener(v -> finish());
        buttonSubscribe = findViewById(R.id.buttonSubscribe);
        buttonSubscribe.setOnClickListener(v -> WebCheckout.open(this, "seller"));
        // Refresh only re-reads the user document; it does not ask BillingManager to restore
        // purchases.
        findViewById(R.id.buttonRestore).setOnClickListener(v -> {
            AppToast.makeText(this, "Checking your subscription…", AppToast.LENGTH_SHORT).show();
            loadStatus();
        });
        // This button refreshes the account status from the server.
        ((MaterialButton) findViewById(R.id.buttonRestore)).setText("Already subscribed? Refresh");
        findViewById(R.id.buttonManage).setOnClickListener(v -> openManage());

        buildPerks();
        // This activity is the listener for billing callbacks; "seller_monthly" is the same
        // product id that openManage puts in the Play subscriptions link.
        billing = new BillingManager(this, this, "seller_monthly", "Seller");
        billing.start();
        onPriceLoaded(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a status change after the user comes back from
        // checkout or the manage page.
        loadStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billing != null) billing.end();
    }

    private void loadStatus() {
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is no document to read, so the screen closes.
        if (me == null) {
            finish();
            return;
        }
        FirebaseFirestore.getInstance().collection("users").document(me.getUid())
                .get()
                .addOnSuccessListener(snap -> {
                    if (isFinishing()) return;
                    boolean verified = false;
                    Object badges = snap.get("badges");
                    // Counts as verified only when badges is a map whose verifiedSeller is Boolean
                    // true; a missing map, missing key or any other value gives false.
                    if (badges instanceof Map) verified = Boolean.TRUE.equals(((Map<?, ?>) badges).get("verifiedSeller"));
                    bind(verified, snap.getString("sellerSource"), toMillis(snap.get("sellerUntil")));
                })
                .addOnFailureListener(e -> bind(false, "", 0L));
    }

    private void bind(boolean verified, String sellerSource, long sellerUntil) {
        this.source = sellerSource != null ? sellerSource : "";
        // Only "play" and "paypal" count as paid; any other source, including an empty one, is
        // shown as a grant.
        boolean paid = "play".equals(this.source) || "paypal".equals(this.source);

        findViewById(R.id.progressLoading).setVisibility(View.GONE);
        findViewById(R.id.scrollContent).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutActive).setVisibility(verified ? View.VISIBLE : View.GONE);
        // Already active → nothing left to buy, hide the subscribe bar.
        findViewById(R.id.layoutSubscribeBar).setVisibility(verified ? View.GONE : View.VISIBLE);
        // Manage appears only for a verified, paid seller, because only those have a store or
        // PayPal subscription to manage.
        findViewById(R.id.buttonManage).setVisibility(verified && paid ? View.VISIBLE : View.GONE);

        ((TextView) findViewById(R.id.textHeadline)).setText(verified
                ? "Your Seller subscription"
                : "Sell your services on Tycoon Hub");

        TextView active = findViewById(R.id.textActiveSub);
        // For a non-seller the active layout is hidden, so its text is left as it is.
        if (!verified) return;
        if (paid) {
            // A sellerUntil of 0 means toMillis found no usable date; any positive value is
            // printed in the default locale as "d MMM yyyy".
            if (sellerUntil > 0) {
                SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                active.setText(price + " / month · Renews " + fmt.format(new Date(sellerUntil)));
            } else {
                active.setText(price + " / month · Billed through "
                        + ("paypal".equals(source) ? "PayPal" : "Google Play"));
            }
        } else {
            active.setText("Granted by Tycoon Hub");
        }
    }

    private void buildPerks() {
        LinearLayout container = findViewById(R.id.containerPerks);
        container.removeAllViews();
        for (int i = 0; i < PERKS.length; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_plus_perk, container, false);
            ((TextView) row.findViewById(R.id.textPerkTitle)).setText(PERKS[i][0]);
            ((TextView) row.findViewById(R.id.textPerkSub)).setText(PERKS[i][1]);
            // The divider is hidden on the last row only: with five perks, rows 0 to 3 show it and
            // row 4 does not.
            row.findViewById(R.id.divider).setVisibility(i < PERKS.length - 1 ? View.VISIBLE : View.GONE);
            container.addView(row);
        }
    }

    @Override
    public void onPriceLoaded(String formattedPrice) {
        // A null price keeps the earlier value. The active line is not rewritten here and picks up
        // a new price on the next bind.
        if (formattedPrice != null) this.price = formattedPrice;
        ((TextView) findViewById(R.id.textPrice)).setText(price + " / month · cancel any time");
        buttonSubscribe.setText("Become a Seller · " + price + " / month");
    }

    @Override
    public void onPurchaseRecorded(boolean pending) {
        // The title and message depend on pending; the Done action runs no code of its own.
        AppSheet.with(this)
                .icon(R.drawable.ic_store, R.color.tint_blue, R.color.tint_blue_bg)
                .title(pending ? "Payment pending" : "Welcome, Seller!")
                .message(pending
                        ? "Google Play is still processing your payment. Your Seller badge switches on as soon as it's complete"
                        : "We're confirming your purchase with Google Play. Your Seller badge switches on in a minute or two")
                .confirm("Done", () -> { })
                .show();
    }

    @Override
    public void onNothingToRestore() {
        AppToast.makeText(this, "No Seller subscription found on this Google account", AppToast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingError(String message) {
        AppToast.makeText(this, message, AppToast.LENGTH_LONG).show();
    }

    private void openManage() {
        // PayPal subscribers go to web management. Any other source, in practice "play" because
        // Manage is hidden otherwise, opens the Play subscriptions page for this product and
        // package.
        if ("paypal".equals(source)) {
            WebCheckout.manage(this);
            return;
        }
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions"
                + "?sku=seller_monthly&package=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Turns a Firestore Timestamp or a number into epoch milliseconds. A number is taken as
     * milliseconds, with any fraction dropped. null or any other type gives 0, which bind treats
     * as no renewal date.
     */
    private static long toMillis(Object value) {
        if (value instanceof Timestamp) return ((Timestamp) value).toDate().getTime();
        if (value instanceof Number) return ((Number) value).longValue();
        return 0L;
    }
}
