/*
 * Handles the request side of featuring: a slot and queue summary for the Services tab, the choice
 * between the free owner queue and the paid flow, writing a queued request, and a label showing
 * days left or queue position. It reads the "services" and "featuredQueue" collections and writes
 * only to "featuredQueue". Requests count as taken when their status is "queued" or "active".
 * requestFeatured first rejects a service that already has one of those, then either hands
 * non-owners to FeaturePayment or shows a sheet whose confirm button calls enqueue. The class
 * holds no state, and every call queries Firestore afresh.
 */
package com.torritix.mogocompanion.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Featuring: 7 days at the top of Services.
 *
 * <p>Only three services can be featured at once. Owners join the queue for
 * free; everyone else goes through {@link FeaturePayment}.</p>
 *
 * <p>This class only ever writes a <b>request</b> to {@code featuredQueue};
 * it never sets {@code featuredUntil} itself.</p>
 */
public final class FeaturedQueue {

    /**
     * Used here only for counts and wording; nothing in this class checks it before writing a
     * request.
     */
    public static final int MAX_SLOTS = 3;

    /**
     * Stored on each request as "days" and used in the owner sheet's text.
     */
    public static final int DAYS = 7;

    private FeaturedQueue() {
    }

    // ---------------------------------------------------------------------
    // Rendering the section
    // ---------------------------------------------------------------------

    /**
     * Draws the create button and the slot count under it.
     */
    public static void bindServicesTab(View root, SellerAccess access) {
        View add = root.findViewById(R.id.cardCreateService);
        if (add != null) {
            // Only verified sellers see the button to create a service.
            add.setVisibility(access.verifiedSeller ? View.VISIBLE : View.GONE);
            // The click listener is set even when the button is hidden for non-sellers.
            add.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(v.getContext(), ServiceEditorActivity.class)));
        }

        TextView slots = root.findViewById(R.id.textFeaturedSlots);
        if (slots == null) {
            return;
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The two queries run in sequence, and the text and header change only if both succeed; a
        // failure leaves the views as they were.
        db.collection("services")
                .whereGreaterThan("featuredUntil", System.currentTimeMillis()).get()
                .addOnSuccessListener(active ->
                        db.collection("featuredQueue")
                                .whereEqualTo("status", "queued").get()
                                .addOnSuccessListener(queue -> {
                                    // In use is capped at MAX_SLOTS. Example: 4 services with a
                                    // future featuredUntil and 2 queued give "3 of 3 featured
                                    // slots in use · 2 in queue"; with 0 queued the queue part is
                                    // left off.
                                    int used = Math.min(MAX_SLOTS, active.size());
                                    int waiting = queue.size();
                                    slots.setText(used + " of " + MAX_SLOTS
                                            + " featured slots in use"
                                            + (waiting > 0 ? " · " + waiting + " in queue" : ""));
                                    root.findViewById(R.id.layoutFeaturedHeader)
                                            .setVisibility(View.VISIBLE);
                                }));
    }

    // ---------------------------------------------------------------------
    // Asking
    // ---------------------------------------------------------------------

    /**
     * Entry point for featuring a service. Owners get the free queue; anyone
     * else is sent to {@link FeaturePayment#start}.
     */
    public static void requestFeatured(Context context, ServiceListing service,
                                       SellerAccess access, Runnable done) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Looks at every request for this service, but only "queued" or "active" ones block; other
        // statuses let a new request through.
        db.collection("featuredQueue")
                .whereEqualTo("serviceId", service.id).get()
                .addOnSuccessListener(existing -> {
                    for (DocumentSnapshot request : existing.getDocuments()) {
                        String status = request.getString("status");
                        if ("queued".equals(status) || "active".equals(status)) {
                            AppToast.makeText(context, "active".equals(status)
                                            ? "This service is already featured"
                                            : "This service is already in the featured queue",
                                    AppToast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // A non-owner whose context is not an Activity gets nothing: no toast and no
                    // payment flow.
                    if (!access.owner) {
                        // Not the owner, so featuring goes through the paid flow.
                        if (context instanceof Activity) {
                            FeaturePayment.start((Activity) context, service, done);
                        }
                        return;
                    }
                    db.collection("featuredQueue")
                            .whereEqualTo("status", "queued").get()
                            .addOnSuccessListener(queue -> {
                                // The count only affects the message. For example, 0 adds no
                                // clause, 1 gives "behind 1 other", and 3 gives "behind 3 others".
                                int waiting = queue.size();
                                AppSheet.with(context)
                                        .icon(R.drawable.ic_sparkle, R.color.vip_text, R.color.tint_gold_bg)
                                        .title("Feature this service for free?")
                                        .message("It shows at the top of Services for " + DAYS + " days. "
                                                + "Only " + MAX_SLOTS + " services can be featured at once, so you'll join the queue"
                                                + (waiting > 0 ? " behind " + waiting + (waiting == 1 ? " other" : " others") : "")
                                                + " and it starts as soon as a slot is free")
                                        .confirm("Join queue", () -> enqueue(context, service, access, done))
                                        .cancel()
                                        .show();
                            });
                });
    }

    /**
     * The document gets an automatic id; the duplicate check happens in requestFeatured, not here.
     */
    private static void enqueue(Context context, ServiceListing service,
                                SellerAccess access, Runnable done) {
        Map<String, Object> request = new HashMap<>();
        request.put("serviceId", service.id);
        request.put("serviceTitle", service.title);
        request.put("sellerUid", service.sellerUid);
        request.put("sellerUsername", service.sellerUsername);
        // requestedBy is the signed-in user from access, while sellerUid comes from the listing.
        request.put("requestedBy", access.uid);
        request.put("days", DAYS);
        request.put("status", "queued");
        request.put("createdAt", FieldValue.serverTimestamp());

        FirebaseFirestore.getInstance()
                .collection("featuredQueue")
                .document()
                .set(request)
                .addOnSuccessListener(v -> {
                    AppToast.makeText(context,
                            "Added to the featured queue", AppToast.LENGTH_SHORT).show();
                    if (done != null) {
                        done.run();
                    }
                })
                .addOnFailureListener(e -> AppToast.makeText(context,
                        "Couldn't join the queue", AppToast.LENGTH_LONG).show());
    }

    /**
     * Labels a service with its featured days left, or its position in the queue.
     */
    public static void describe(ServiceListing service, TextView label) {
        if (service.isFeatured()) {
            // Days left are rounded down by integer division, with a minimum of 1. For example, 60
            // hours left gives 2, and 36 hours gives 1. A featuredUntil already in the past also
            // shows 1.
            long days = Math.max(1, (service.featuredUntil - System.currentTimeMillis())
                    / (24L * 60 * 60 * 1000));
            label.setText("Featured · " + days + (days == 1 ? " day left" : " days left"));
            label.setVisibility(View.VISIBLE);
            return;
        }
        FirebaseFirestore.getInstance()
                .collection("featuredQueue")
                .whereEqualTo("status", "queued").get()
                .addOnSuccessListener(queue -> {
                    // Copied into a new list so it can be sorted.
                    List<DocumentSnapshot> ordered = new ArrayList<>(queue.getDocuments());
                    // Position by request time; requests without a timestamp sort first.
                    Collections.sort(ordered, (a, b) -> Long.compare(
                            a.getTimestamp("createdAt") != null ? a.getTimestamp("createdAt").toDate().getTime() : 0,
                            b.getTimestamp("createdAt") != null ? b.getTimestamp("createdAt").toDate().getTime() : 0));
                    // Position counts from 1 in the sorted order, so the earliest request is
                    // position 1.
                    for (int i = 0; i < ordered.size(); i++) {
                        if (service.id.equals(ordered.get(i).getString("serviceId"))) {
                            label.setText("In featured queue · position " + (i + 1));
                            label.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Hidden when the service is not in the queue.
                    label.setVisibility(View.GONE);
                });
    }
}
