/*
 * Sells one Google Play in-app product that features a service, then writes a purchase record to
 * Firestore under the signed-in user with status awaiting_verification. start builds an instance
 * whose BillingClient reports purchases back to that same instance, then connects and looks up the
 * product's localised price. It then shows a confirm sheet. Confirming launches Play's checkout.
 * Play's result arrives in onPurchasesUpdated, which passes each matching purchase to record. The
 * looked-up ProductDetails is the one piece of mutable state, set by the lookup and read by buy.
 * UI work goes through post, which drops it once the activity is finishing.
 */
package com.torritix.mogocompanion.services;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paid path to featuring: Google Play's checkout, then a purchase record
 * in Firestore marked as awaiting verification.
 *
 * <ul>
 *   <li>The price shown is the localised price Google Play returned. The
 *       fallback string only appears if the product lookup fails.</li>
 *   <li>Nothing is granted on the client. The object written to Firestore is a
 *       record of the purchase with status {@code awaiting_verification}.</li>
 * </ul>
 *
 * The purchase token identifies the purchase; its hash is the record's id.
 */
public final class FeaturePayment implements PurchasesUpdatedListener {

    /** The Google Play product sold for featuring. */
    public static final String PRODUCT_ID = "featured_7_days";

    /**
     * Display text only, also used when billing setup fails; in that case product stays null, so
     * confirming ends at the not-available toast in buy rather than at checkout.
     */
    public static final String PRICE_FALLBACK = "£4.99";

    private final Activity activity;
    private final ServiceListing service;
    /**
     * Optional; run only after the purchase record is saved, and skipped when null.
     */
    private final Runnable done;
    private final BillingClient client;

    /**
     * Null until the lookup callback runs, and stays null if setup fails or Play returns no
     * product.
     */
    private ProductDetails product;

    /**
     * Each call makes a new instance and BillingClient, so nothing carries over between attempts.
     */
    public static void start(Activity activity, ServiceListing service, Runnable done) {
        new FeaturePayment(activity, service, done).connect();
    }

    private FeaturePayment(Activity activity, ServiceListing service, Runnable done) {
        this.activity = activity;
        this.service = service;
        this.done = done;
        // Pending purchases are enabled for one-time products, so a purchase still being processed
        // can arrive with state PENDING, which record stores as "pending".
        this.client = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    private void connect() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Billing unavailable: offer with the fallback price.
                    post(() -> showOffer(null));
                    return;
                }
                // Asks for exactly one INAPP product, PRODUCT_ID.
                QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(PRODUCT_ID)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                        .build();
                // Whatever the lookup finds, the offer is still shown; only the price text
                // changes.
                client.queryProductDetailsAsync(query, (queryResult, list) -> {
                    List<ProductDetails> found = list.getProductDetailsList();
                    // Only the first returned entry is used; a null or empty list leaves product
                    // null.
                    product = found == null || found.isEmpty() ? null : found.get(0);

                    String price = null;
                    if (product != null && product.getOneTimePurchaseOfferDetails() != null) {
                        price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                    // Copied into a final local so the lambda below can capture it.
                    final String resolved = price;
                    post(() -> showOffer(resolved));
                });
            }

            // Nothing is done on disconnect; no reconnect is attempted here.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * A null price means setup or lookup failed, and PRICE_FALLBACK is shown instead. Confirming
     * calls buy. "Not now" only closes the billing connection.
     */
    private void showOffer(String formattedPrice) {
        String offered = formattedPrice != null ? formattedPrice : PRICE_FALLBACK;

        AppSheet.with(activity)
                .icon(R.drawable.ic_sparkle, R.color.vip_text, R.color.tint_gold_bg)
                .title("Feature " + service.title)
                .message("Show it at the top of Services for 7 days. "
                        + "Only 3 services can be featured at once, so it joins the queue "
                        + "and starts as soon as a slot is free")
                .confirm("Pay " + offered, this::buy)
                .secondary("Not now", client::endConnection)
                .show();
    }

    private void buy() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Both a product and a signed-in user are needed; failing either closes the connection, so
        // a new start is needed to try again.
        if (product == null || user == null) {
            AppToast.makeText(activity, "Featuring isn't available to buy yet, please try again later",
                    AppToast.LENGTH_LONG).show();
            client.endConnection();
            return;
        }

        // The account id is the SHA-256 hex of the uid, so the raw Firebase uid is not passed to
        // Play.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build()))
                .setObfuscatedAccountId(hash(user.getUid()))
                .build();

        // An OK code only means checkout opened; the payment outcome arrives later in
        // onPurchasesUpdated.
        BillingResult launch = client.launchBillingFlow(activity, params);
        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            AppToast.makeText(activity, "Couldn't open Google Play, please try again",
                    AppToast.LENGTH_LONG).show();
            client.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(PRODUCT_ID)) {
                    record(purchase);
                }
            }
            return;
        }
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Chose not to pay. Nothing to report.
            client.endConnection();
            return;
        }
        post(() -> AppToast.makeText(activity,
                "The payment didn't go through, you haven't been charged",
                AppToast.LENGTH_LONG).show());
        client.endConnection();
    }

    /**
     * Writes the purchase record, marked as awaiting verification.
     */
    private void record(Purchase purchase) {
        // The user may have signed out since buy; then nothing is written and the method returns
        // early.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // Any state other than PENDING is stored and shown as purchased.
        boolean pending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;

        Map<String, Object> claim = new HashMap<>();
        claim.put("productId", PRODUCT_ID);
        claim.put("serviceId", service.id);
        claim.put("purchaseToken", purchase.getPurchaseToken());
        // A missing order id is stored as an empty string, so the field is always a string.
        claim.put("orderId", purchase.getOrderId() != null ? purchase.getOrderId() : "");
        claim.put("purchaseState", pending ? "pending" : "purchased");
        claim.put("purchaseTime", purchase.getPurchaseTime());
        claim.put("status", "awaiting_verification");
        claim.put("createdAt", FieldValue.serverTimestamp());

        // The document id is the hash of the purchase token. set replaces the document, so a
        // repeated callback for the same token overwrites one record instead of adding another.
        FirebaseFirestore.getInstance()
                .collection("users").document(user.getUid())
                .collection("purchases").document(hash(purchase.getPurchaseToken()))
                .set(claim)
                .addOnSuccessListener(v -> post(() -> {
                    AppSheet.with(activity)
                            .icon(R.drawable.ic_sparkle, R.color.vip_text, R.color.tint_gold_bg)
                            .title(pending ? "Payment pending" : "Payment received")
                            .message(pending
                                    ? "Google Play is still processing your payment. "
                                    + "Your service joins the featured queue as soon as it's complete"
                                    : "Your service joins the featured queue in a minute or two. "
                                    + "You'll get a notification when it goes live")
                            .confirm("Done", () -> {})
                            .show();
                    if (done != null) {
                        done.run();
                    }
                    client.endConnection();
                }))
                .addOnFailureListener(e -> post(() -> {
                    // The payment may already have gone through, so point to
                    // support rather than a retry.
                    AppToast.makeText(activity,
                            "Your payment went through but we couldn't save it, please contact support",
                            AppToast.LENGTH_LONG).show();
                    client.endConnection();
                }));
    }

    /**
     * Drops the action when the activity is finishing; otherwise runs it on the UI thread.
     */
    private void post(Runnable action) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Returns SHA-256 of the UTF-8 bytes as 64 lowercase hex characters, two per byte; a byte of
     * -1 formats as "ff". If the digest throws, it returns String.hashCode in decimal, which gives
     * a different id for the same input.
     */
    private static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : bytes) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            return String.valueOf(value.hashCode());
        }
    }
}
