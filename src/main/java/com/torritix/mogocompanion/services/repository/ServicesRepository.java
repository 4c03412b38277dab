/*
 * Wraps the marketplace's Firestore reads and writes: listings in services, orders, reviews,
 * per-seller counters in sellerStats, and seller applications. Each public method starts an
 * asynchronous call and reports only through its callback, with a fixed user-facing message on
 * failure instead of the exception. Changes that touch several documents (order moves, reviews,
 * application decisions) go through one WriteBatch, so they commit or fail together. The stats
 * counters are changed with update() and FieldValue.increment, which need the document to exist.
 * For that reason saveService runs ensureStats before any listing write.
 */
package com.torritix.mogocompanion.services.repository;

import androidx.annotation.NonNull;

import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All Firestore access for the Services marketplace. */
public class ServicesRepository {

    /**
     * Role strings for moveOrder. Only ROLE_SELLER changes anything beyond the order document.
     */
    public static final String ROLE_SELLER = "seller";
    public static final String ROLE_BUYER = "buyer";
    public static final String ROLE_STAFF = "staff";

    public interface ListCallback<T> { void onLoaded(List<T> items); void onError(String message); }
    public interface ItemCallback<T> { void onLoaded(T item); void onError(String message); }
    public interface SimpleCallback { void onSuccess(); void onError(String message); }
    /**
     * StatsCallback has no error method: loadStats reports failed reads by leaving those uids out.
     */
    public interface StatsCallback { void onLoaded(Map<String, SellerStats> statsByUid); }

    /**
     * Counters from sellerStats/{uid}, bumped by moveOrder (completedCount) and submitReview
     * (ratingSum, ratingCount).
     */
    public static class SellerStats {
        public long ratingSum;
        public long ratingCount;
        public long completedCount;

        static SellerStats from(DocumentSnapshot d) {
            SellerStats s = new SellerStats();
            s.ratingSum = num(d.get("ratingSum"));
            s.ratingCount = num(d.get("ratingCount"));
            s.completedCount = num(d.get("completedCount"));
            return s;
        }

        /** Average rating; 0 when nothing has been rated yet. */
        public double average() {
            // The cast keeps the fraction that long division would drop. For example, ratingSum 14
            // over ratingCount 3 gives about 4.67, not 4.
            return ratingCount == 0 ? 0d : (double) ratingSum / ratingCount;
        }
    }

    /**
     * One reviews document. Only the fields needed for display are read, not orderId, serviceId or
     * buyerUid.
     */
    public static class Review {
        public int stars;
        public String text = "";
        public String buyerUsername = "";
        public long createdAt;

        static Review from(DocumentSnapshot d) {
            Review r = new Review();
            r.stars = (int) num(d.get("stars"));
            // An absent text or buyerUsername becomes "", never null.
            r.text = d.getString("text") == null ? "" : d.getString("text");
            r.buyerUsername = d.getString("buyerUsername") == null ? "" : d.getString("buyerUsername");
            r.createdAt = num(d.get("createdAt"));
            return r;
        }
    }

    private final FirebaseFirestore fs = FirebaseFirestore.getInstance();

    private CollectionReference services() { return fs.collection("services"); }
    private CollectionReference orders() { return fs.collection("orders"); }
    /**
     * Stats documents are keyed by the seller's uid, so each seller has at most one.
     */
    private DocumentReference stats(@NonNull String uid) { return fs.collection("sellerStats").document(uid); }

    // --- services -------------------------------------------------------------

    /** Active listings for the marketplace: featured first, then newest. */
    public void loadActive(@NonNull ListCallback<ServiceListing> cb) {
        // The query returns at most 200 documents in server order. Featured-first and newest-first
        // ordering is applied on the client afterwards.
        services().whereEqualTo("status", ServiceListing.ACTIVE).limit(200).get()
                .addOnSuccessListener(snap -> {
                    List<ServiceListing> list = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) list.add(ServiceListing.from(d));
                    // Featured listings go ahead of unfeatured ones, and the larger createdAt
                    // comes first within each group. So an unfeatured listing made today sorts
                    // after a featured one made last month.
                    Collections.sort(list, (a, b) -> {
                        if (a.isFeatured() != b.isFeatured()) return a.isFeatured() ? -1 : 1;
                        return Long.compare(b.createdAt, a.createdAt);
                    });
                    cb.onLoaded(list);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load services."));
    }

    /**
     * No limit is applied. Every listing except REMOVED ones is kept, so PAUSED and BLOCKED
     * listings are included.
     */
    public void loadBySeller(@NonNull String sellerUid, @NonNull ListCallback<ServiceListing> cb) {
        services().whereEqualTo("sellerUid", sellerUid).get()
                .addOnSuccessListener(snap -> {
                    List<ServiceListing> list = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) {
                        ServiceListing l = ServiceListing.from(d);
                        if (!ServiceListing.REMOVED.equals(l.status)) list.add(l);
                    }
                    Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
                    cb.onLoaded(list);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load your listings."));
    }

    /**
     * A document that does not exist is reported through onError, not as a null item.
     */
    public void loadService(@NonNull String serviceId, @NonNull ItemCallback<ServiceListing> cb) {
        services().document(serviceId).get()
                .addOnSuccessListener(d -> {
                    if (!d.exists()) cb.onError("This service no longer exists.");
                    else cb.onLoaded(ServiceListing.from(d));
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load this service."));
    }

    /** Creates or updates a listing, making sure the seller's stats doc exists first. */
    public void saveService(@NonNull SellerAccess seller, @NonNull ServiceListing listing, boolean isNew,
                            @NonNull SimpleCallback cb) {
        // The listing write starts only after the stats document is found or created. A failure
        // there is passed on with ensureStats' own message.
        ensureStats(seller.uid, new SimpleCallback() {
            @Override public void onSuccess() {
                Map<String, Object> data = listing.editableFields();
                data.put("updatedAt", FieldValue.serverTimestamp());
                final Task<Void> write;
                if (isNew) {
                    data.put("sellerUid", seller.uid);
                    data.put("sellerUsername", seller.username);
                    data.put("slotsTaken", 0);
                    data.put("featuredUntil", 0L);
                    data.put("createdAt", FieldValue.serverTimestamp());
                    write = services().document().set(data);
                } else {
                    // update() fails if the document no longer exists. It leaves fields outside
                    // data, such as slotsTaken and featuredUntil, as they are.
                    write = services().document(listing.id).update(data);
                }
                write.addOnSuccessListener(v -> cb.onSuccess())
                        .addOnFailureListener(e -> cb.onError("Couldn't save. Check every field and try again."));
            }
            @Override public void onError(@NonNull String message) { cb.onError(message); }
        });
    }

    /**
     * The status string is written as given, without checking it against the ServiceListing
     * constants.
     */
    public void setServiceStatus(@NonNull String serviceId, @NonNull String status, @NonNull SimpleCallback cb) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("updatedAt", FieldValue.serverTimestamp());
        services().document(serviceId).update(data)
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update this listing."));
    }

    /**
     * isFeatured compares this value with the device clock in epoch milliseconds, so passing 0
     * unfeatures the listing.
     */
    public void setFeatured(@NonNull String serviceId, long featuredUntil, @NonNull SimpleCallback cb) {
        Map<String, Object> data = new HashMap<>();
        data.put("featuredUntil", featuredUntil);
        data.put("updatedAt", FieldValue.serverTimestamp());
        services().document(serviceId).update(data)
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update featured placement."));
    }

    // --- seller stats ---------------------------------------------------------

    /** Seeds an empty stats doc so the later rating/completed increments have a doc to update. */
    public void ensureStats(@NonNull String uid, @NonNull SimpleCallback cb) {
        stats(uid).get()
                .addOnSuccessListener(d -> {
                    // An existing document is left untouched, so accumulated counts are never
                    // reset.
                    if (d.exists()) { cb.onSuccess(); return; }
                    Map<String, Object> data = new HashMap<>();
                    // Counters start at 0 and the last-id fields at "", matching the fields that
                    // moveOrder and submitReview later update.
                    data.put("ratingSum", 0); data.put("ratingCount", 0); data.put("completedCount", 0);
                    data.put("lastReviewId", ""); data.put("lastCompletedOrderId", "");
                    stats(uid).set(data)
                            .addOnSuccessListener(v -> cb.onSuccess())
                            .addOnFailureListener(e -> cb.onError("Couldn't set up your seller profile."));
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load your seller profile."));
    }

    /** Bulk-loads stats for a set of seller uids. Sellers without a stats doc are left out of the result. */
    public void loadStats(@NonNull Collection<String> uids, @NonNull StatsCallback cb) {
        // The uids are copied into a list so that index i of tasks matches index i of ids when the
        // results are paired.
        List<String> ids = new ArrayList<>(uids);
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        for (String uid : ids) tasks.add(stats(uid).get());
        // With no uids, the callback fires at once with an empty map, because there is nothing to
        // wait on.
        if (tasks.isEmpty()) { cb.onLoaded(new HashMap<>()); return; }
        // whenAllComplete completes even when some reads fail, so each task is checked on its own.
        // Failed reads and absent documents are simply omitted.
        Tasks.whenAllComplete(tasks).addOnCompleteListener(t -> {
            Map<String, SellerStats> map = new HashMap<>();
            for (int i = 0; i < tasks.size(); i++) {
                Task<DocumentSnapshot> task = tasks.get(i);
                if (task.isSuccessful() && task.getResult() != null && task.getResult().exists()) {
                    map.put(ids.get(i), SellerStats.from(task.getResult()));
                }
            }
            cb.onLoaded(map);
        });
    }

    // --- orders ---------------------------------------------------------------

    public void placeOrder(@NonNull SellerAccess buyer, @NonNull ServiceListing service, int slots,
                           @NonNull String note, @NonNull SimpleCallback cb) {
        // The order copies listing data at request time, so later edits to the listing do not
        // change it. slotsTaken is not touched here; moveOrder raises it when the seller accepts.
        Map<String, Object> data = new HashMap<>();
        data.put("serviceId", service.id);
        data.put("serviceTitle", service.title);
        data.put("sellerUid", service.sellerUid);
        data.put("sellerUsername", service.sellerUsername);
        data.put("buyerUid", buyer.uid);
        data.put("buyerUsername", buyer.username);
        data.put("slots", slots);
        data.put("priceType", service.priceType);
        // Only one total is filled. A money listing at 500 per slot ordered for 3 slots gives
        // totalMoney 1500 and totalStickers 0. A sticker listing with stickerAmount 2 gives
        // totalStickers 6 and totalMoney 0.
        data.put("totalMoney", service.isMoney() ? service.priceMoney * slots : 0L);
        data.put("totalStickers", service.isMoney() ? 0 : service.stickerAmount * slots);
        data.put("stickerStars", service.stickerStars);
        data.put("note", note);
        data.put("status", ServiceOrder.PENDING);
        data.put("paymentStatus", service.isMoney() ? "coming_soon" : "not_required");
        data.put("reviewed", false);
        data.put("createdAt", FieldValue.serverTimestamp());
        data.put("updatedAt", FieldValue.serverTimestamp());
        // Every failure gets the same message, whatever the exception.
        orders().document().set(data)
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't send your request. You may be muted, "
                        + "or the service is no longer available."));
    }

    /** Orders whose `field` equals `value`, newest first. */
    public void loadOrders(@NonNull String field, @NonNull String value, @NonNull ListCallback<ServiceOrder> cb) {
        // field is used as the Firestore field name, for example sellerUid or buyerUid. At most
        // 200 orders are fetched, then sorted newest first on the client.
        orders().whereEqualTo(field, value).limit(200).get()
                .addOnSuccessListener(snap -> {
                    List<ServiceOrder> list = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) list.add(ServiceOrder.from(d));
                    Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
                    cb.onLoaded(list);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load orders."));
    }

    /** Updates an order's status. For the seller, accepting takes the order's slots, cancelling or completing
     *  an accepted/in-progress order frees them, and completing bumps the seller's completed count, all in
     *  one batch. */
    public void moveOrder(@NonNull ServiceOrder order, @NonNull String newStatus, @NonNull String role,
                          @NonNull SimpleCallback cb) {
        // The order status and any slot or stats changes share one batch, so a failure on any
        // document leaves all of them unchanged.
        WriteBatch b = fs.batch();
        Map<String, Object> orderData = new HashMap<>();
        orderData.put("status", newStatus);
        orderData.put("updatedAt", FieldValue.serverTimestamp());
        b.update(orders().document(order.id), orderData);

        // Slot and completion bookkeeping runs only for the seller role. Buyer or staff moves
        // change just the order document.
        if (ROLE_SELLER.equals(role)) {
            DocumentReference service = services().document(order.serviceId);
            // slotsHeld is judged from order.status as loaded in memory, before the move. An
            // accepted 2-slot order moved to completed gives increment(-2), while a pending order
            // that is cancelled leaves slotsTaken alone.
            boolean slotsHeld = ServiceOrder.ACCEPTED.equals(order.status) || ServiceOrder.IN_PROGRESS.equals(order.status);
            if (ServiceOrder.ACCEPTED.equals(newStatus)) {
                // Accepting adds the order's slots whatever the previous status was.
                b.update(service, "slotsTaken", FieldValue.increment(order.slots), "updatedAt", FieldValue.serverTimestamp());
            } else if (slotsHeld && (ServiceOrder.CANCELLED.equals(newStatus) || ServiceOrder.COMPLETED.equals(newStatus))) {
                b.update(service, "slotsTaken", FieldValue.increment(-order.slots), "updatedAt", FieldValue.serverTimestamp());
            }
            if (ServiceOrder.COMPLETED.equals(newStatus)) {
                // update() needs the stats document, which saveService makes sure exists for the
                // seller. If it is missing, the whole batch fails.
                b.update(stats(order.sellerUid), "completedCount", FieldValue.increment(1),
                        "lastCompletedOrderId", order.id);
            }
        }
        b.commit().addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update this order."));
    }

    /** Posts a review (keyed by order id), flags the order as reviewed and bumps the seller's rating in one
     *  batch. */
    public void submitReview(@NonNull SellerAccess buyer, @NonNull ServiceOrder order, int stars,
                             @NonNull String text, @NonNull SimpleCallback cb) {
        // Keying the review by order id gives each order at most one reviews document.
        Map<String, Object> review = new HashMap<>();
        review.put("orderId", order.id);
        review.put("serviceId", order.serviceId);
        review.put("sellerUid", order.sellerUid);
        review.put("buyerUid", buyer.uid);
        review.put("buyerUsername", buyer.username);
        review.put("stars", stars);
        review.put("text", text);
        review.put("createdAt", FieldValue.serverTimestamp());

        Map<String, Object> orderFlag = new HashMap<>();
        orderFlag.put("reviewed", true);
        orderFlag.put("updatedAt", FieldValue.serverTimestamp());

        WriteBatch b = fs.batch();
        b.set(fs.collection("reviews").document(order.id), review);
        b.update(orders().document(order.id), orderFlag);
        // Stars are added to ratingSum and 1 to ratingCount, the two values that
        // SellerStats.average divides. A 4-star review on 10 over 3 makes 14 over 4, which is 3.5.
        b.update(stats(order.sellerUid), "ratingSum", FieldValue.increment(stars),
                "ratingCount", FieldValue.increment(1), "lastReviewId", order.id);
        b.commit().addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't post your review."));
    }

    public void loadReviews(@NonNull String sellerUid, @NonNull ListCallback<Review> cb) {
        // At most 50 reviews are fetched, then sorted newest first on the client.
        fs.collection("reviews").whereEqualTo("sellerUid", sellerUid).limit(50).get()
                .addOnSuccessListener(snap -> {
                    List<Review> list = new ArrayList<>();
                    for (DocumentSnapshot d : snap.getDocuments()) list.add(Review.from(d));
                    Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
                    cb.onLoaded(list);
                })
                .addOnFailureListener(e -> cb.onError("Couldn't load reviews."));
    }

    // --- seller applications --------------------------------------------------

    public void loadMyApplication(@NonNull String uid, @NonNull ItemCallback<DocumentSnapshot> cb) {
        // The snapshot is passed on even when no application exists; in that case its exists() is
        // false.
        fs.collection("sellerApplications").document(uid).get()
                .addOnSuccessListener(cb::onLoaded)
                .addOnFailureListener(e -> cb.onError("Couldn't load your application."));
    }

    public void submitApplication(@NonNull SellerAccess applicant, @NonNull String about,
                                  @NonNull String services, @NonNull String contact, @NonNull SimpleCallback cb) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", applicant.uid);
        data.put("username", applicant.username);
        data.put("about", about);
        data.put("services", services);
        data.put("contact", contact);
        data.put("status", "pending");
        data.put("createdAt", FieldValue.serverTimestamp());
        // Keyed by the applicant's uid, so each user has one application document. A new
        // submission replaces the earlier one and resets status to pending.
        fs.collection("sellerApplications").document(applicant.uid).set(data)
                .addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't send your application."));
    }

    public void loadPendingApplications(@NonNull ListCallback<DocumentSnapshot> cb) {
        // Returns raw snapshots, which decideApplication needs for the id, username and document
        // reference.
        fs.collection("sellerApplications").whereEqualTo("status", "pending").get()
                .addOnSuccessListener(snap -> cb.onLoaded(new ArrayList<>(snap.getDocuments())))
                .addOnFailureListener(e -> cb.onError("Couldn't load applications."));
    }

    /** Approving also grants badges.verifiedSeller and writes a moderation log entry; either way the
     *  applicant gets a notification. */
    public void decideApplication(@NonNull SellerAccess staff, @NonNull DocumentSnapshot application,
                                  boolean approve, @NonNull SimpleCallback cb) {
        // The application's document id is the applicant's uid, as set by submitApplication.
        String uid = application.getId();
        String username = application.getString("username") == null ? "" : application.getString("username");
        WriteBatch b = fs.batch();
        Map<String, Object> status = new HashMap<>();
        status.put("status", approve ? "approved" : "rejected");
        status.put("reviewedBy", staff.uid);
        status.put("reviewedAt", FieldValue.serverTimestamp());
        b.update(application.getReference(), status);
        if (approve) {
            Map<String, Object> badge = new HashMap<>();
            // The dotted key makes update() set only the verifiedSeller entry inside the badges
            // map, keeping any other badges.
            badge.put("badges.verifiedSeller", true);
            badge.put("lastChangedBy", staff.uid);
            badge.put("lastChangedByName", staff.username);
            badge.put("lastChangedAt", FieldValue.serverTimestamp());
            // update() needs users/{uid} to exist. Otherwise the batch fails and the application
            // status is not changed either.
            b.update(fs.collection("users").document(uid), badge);
            Map<String, Object> logEntry = new HashMap<>();
            logEntry.put("targetUid", uid);
            logEntry.put("targetUsername", username);
            logEntry.put("action", "access");
            logEntry.put("detail", "Approved Seller application");
            logEntry.put("reason", "");
            logEntry.put("byUid", staff.uid);
            logEntry.put("byUsername", staff.username);
            logEntry.put("at", FieldValue.serverTimestamp());
            b.set(fs.collection("moderationLog").document(), logEntry);
        }
        Map<String, Object> notification = new HashMap<>();
        notification.put("type", "moderation");
        notification.put("fromUid", staff.uid);
        notification.put("fromUsername", staff.username);
        notification.put("message", approve
                ? "Your Seller application was approved. You can now list services."
                : "Your Seller application wasn't approved this time. You can apply again later.");
        notification.put("createdAt", FieldValue.serverTimestamp());
        notification.put("read", false);
        // The notification is written for both outcomes, with a new auto id under the applicant's
        // notifications subcollection.
        b.set(fs.collection("users").document(uid).collection("notifications").document(), notification);
        b.commit().addOnSuccessListener(v -> cb.onSuccess())
                .addOnFailureListener(e -> cb.onError("Couldn't update this application."));
    }

    /**
     * Same conversion as ServiceListing.num: numbers become long, Timestamps become epoch
     * milliseconds, anything else 0.
     */
    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Timestamp) return ((Timestamp) o).toDate().getTime();
        return 0L;
    }
}
