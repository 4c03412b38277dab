package com.torritix.mogocompanion.tycoonplus;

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
import com.android.billingclient.api.QueryPurchasesParams;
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
 * Google Play Billing for a subscription product (Tycoon+ by default).
 *
 * <p>The flow:
 *
 * <ol>
 *   <li>Connect to Play and look up the product. That gives the localised
 *       price and the offer token needed to buy. If Play can't find it the
 *       listener gets a null price.
 *   <li>{@link #subscribe()} opens Play's purchase sheet, pinned to a hash of
 *       the Firebase uid via
 *       {@link BillingFlowParams.Builder#setObfuscatedAccountId}.
 *   <li>{@link #onPurchasesUpdated} fires. Nothing is unlocked here. The
 *       purchase token and order id are written to
 *       {@code users/{uid}/purchases/{hash(token)}} with the status
 *       {@code awaiting_verification}.
 * </ol>
 *
 * <p>Restore is {@code queryPurchasesAsync}: it re-reads whatever the device
 * user already owns and re-records it.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** The seller subscription product id. */
    public static final String SELLER_PRODUCT_ID = "seller_monthly";

    /**
     * Results from Play and Firestore reach these callbacks through post(), so they run on the UI
     * thread and are skipped once the activity is finishing.
     */
    public interface Listener {
        /** @param localisedPrice e.g. "£3.99", or null if it couldn't be loaded. */
        void onPriceLoaded(String localisedPrice);
        /** The purchase was recorded and is awaiting verification. */
        void onPurchaseRecorded(boolean pending);
        /** A restore found nothing to give back. */
        void onNothingToRestore();
        void onBillingError(String message);
    }

    private final Activity activity;
    private final Listener listener;
    private final BillingClient client;

    // Resolved from Play. Null until loadProduct() completes.
    private ProductDetails product;
    /**
     * Token of the first subscription offer. subscribe() won't launch until both this and product
     * are set.
     */
    private String offerToken;

    // What this instance actually buys. Defaults to Tycoon+.
    private final String productId;
    private final String productName;

    /**
     * Buys Tycoon+. Pass SELLER_PRODUCT_ID to the other constructor for the seller plan.
     */
    public BillingManager(Activity activity, Listener listener) {
        this(activity, listener, TycoonPlus.PRODUCT_ID, "Tycoon+");
    }

    /**
     * productId decides which purchases get recorded. productName only appears in user-facing
     * error text.
     */
    public BillingManager(Activity activity, Listener listener,
                          String productId, String productName) {
        this.activity  = activity;
        this.listener  = listener;
        this.productId = productId;
        this.productName = productName;
        this.client = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .build();
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /**
     * Connect to Play and discover the product. If setup fails the listener
     * gets a null price and {@link #product} stays null.
     */
    public void start() {
        client.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProduct();
                    return;
                }
                // Setup failed. The null price lets the screen keep its fallback price.
                post(() -> listener.onPriceLoaded(null));
            }

            @Override public void onBillingServiceDisconnected() {
            }
        });
    }

    public void end() {
        client.endConnection();
    }

    // ── Product ───────────────────────────────────────────────────────────────

    private void loadProduct() {
        QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))
                .build();

        // Listener calls go through post() so they reach the UI thread.
        client.queryProductDetailsAsync(query, (result, productDetailsResult) -> {
            List<ProductDetails> details = productDetailsResult.getProductDetailsList();
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || details == null || details.isEmpty()) {
                // Product not found.
                post(() -> listener.onPriceLoaded(null));
                return;
            }
            // Only the first result is used. The query names a single product id.
            product = details.get(0);

            String price = null;
            List<ProductDetails.SubscriptionOfferDetails> offers =
                    product.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                // Only the first offer is used, both for the price and for buying.
                ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
                offerToken = offer.getOfferToken();
                // The last pricing phase is the recurring price ("then £3.99/month").
                List<ProductDetails.PricingPhase> phases =
                        offer.getPricingPhases().getPricingPhaseList();
                if (!phases.isEmpty()) {
                    // Example: phases [free for 1 week, £3.99 monthly] give "£3.99". With no
                    // phases the price stays null.
                    price = phases.get(phases.size() - 1).getFormattedPrice();
                }
            }
            String finalPrice = price;
            post(() -> listener.onPriceLoaded(finalPrice));
        });
    }

    // ── Purchase ──────────────────────────────────────────────────────────────

    /**
     * Open Play's purchase sheet. Reports an error if the product, its offer
     * or the signed-in user isn't available yet.
     */
    public void subscribe() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // product and offerToken stay null until loadProduct() succeeds. The account id needs a
        // signed-in uid.
        if (product == null || offerToken == null || user == null) {
            // This call goes to the listener directly, not through post(), so it runs on the
            // caller's thread.
            listener.onBillingError(productName + " isn't available to buy yet, please try again later");
            return;
        }

        BillingFlowParams.ProductDetailsParams line =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(offerToken)
                        .build();

        // The account id is the 64-character SHA-256 hex of the uid, so the raw uid isn't sent to
        // Play.
        BillingFlowParams flow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(line))
                // Bind the purchase to the signed-in account.
                .setObfuscatedAccountId(hash(user.getUid()))
                .build();

        BillingResult launch = client.launchBillingFlow(activity, flow);
        // Only a failure to open the sheet is reported here. The outcome arrives later in
        // onPurchasesUpdated.
        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError("Couldn't open Google Play, please try again");
        }
    }

    /** Re-read everything the device user already owns. The restore button. */
    public void restore() {
        QueryPurchasesParams query = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        client.queryPurchasesAsync(query, (result, purchases) -> {
            boolean found = false;
            // A failed query counts as nothing found, so the user sees "nothing to restore" rather
            // than an error.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    // Other products owned by the same Google account are ignored.
                    if (purchase.getProducts().contains(productId)) {
                        record(purchase);
                        found = true;
                    }
                }
            }
            // Fires at most once per restore. Each matching purchase reports separately through
            // record().
            if (!found) post(listener::onNothingToRestore);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // An OK result with a null list falls through to the generic error below.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(productId)) record(purchase);
            }
            return;
        }
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // They already have it. Re-reading ownership records it again.
            restore();
            return;
        }
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Not an error.
            return;
        }
        post(() -> listener.onBillingError("The purchase didn't go through, you haven't been charged"));
    }

    // ── Recording ─────────────────────────────────────────────────────────────

    private void record(Purchase purchase) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // When signed out, nothing is written and no callback fires. restore() can record the
        // purchase later.
        if (user == null) return;

        // Pending purchases are recorded too, marked as such.
        boolean pending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;

        Map<String, Object> data = new HashMap<>();
        data.put("productId",     productId);
        data.put("purchaseToken", purchase.getPurchaseToken());
        // A null order id is stored as an empty string so the field is always present.
        data.put("orderId",       purchase.getOrderId() != null ? purchase.getOrderId() : "");
        data.put("purchaseState", pending ? "pending" : "purchased");
        data.put("purchaseTime",  purchase.getPurchaseTime());
        data.put("status",        "awaiting_verification");
        // set() replaces the whole document, so re-recording the same token also resets createdAt.
        data.put("createdAt",     FieldValue.serverTimestamp());

        // Keyed by a hash of the token so recording the same receipt twice
        // overwrites rather than duplicating.
        FirebaseFirestore.getInstance()
                .collection("users").document(user.getUid())
                .collection("purchases").document(hash(purchase.getPurchaseToken()))
                .set(data)
                .addOnSuccessListener(v -> post(() -> listener.onPurchaseRecorded(pending)))
                .addOnFailureListener(e -> post(() -> listener.onBillingError(
                        "Your payment went through but we couldn't save it, "
                                + "tap Restore purchase to try again")));
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void post(Runnable action) {
        // Callbacks for a finishing activity are dropped, not queued.
        if (!activity.isFinishing()) activity.runOnUiThread(action);
    }

    /** SHA-256 hex of the value, used as an obfuscated id. */
    private static String hash(String value) {
        // If SHA-256 can't be used, the fallback is String.hashCode() in decimal, a different
        // format from the hex id.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            // SHA-256 always yields 32 bytes, which gives 64 lowercase hex characters.
            for (int i = 0; i < 32; i++) out.append(String.format("%02x", digest[i]));
            return out.toString();
        } catch (Exception e) {
            // Only used as an obfuscated id, never as a secret.
            return String.valueOf(value.hashCode());
        }
    }
}
