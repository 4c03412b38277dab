/*
 * Holds one order document as public fields, read by from() with ServiceListing's lenient helpers.
 * Orders are written by the repository's placeOrder, which copies the listing's title, seller,
 * price type and totals at request time. Their status then moves through the constants here via
 * moveOrder.
 */
package com.torritix.mogocompanion.services.model;

import com.google.firebase.firestore.DocumentSnapshot;

/** A request for a service (orders/{id}), created by a Buyer against a listing's Seller. */
public class ServiceOrder {

    /**
     * Status values. moveOrder treats ACCEPTED and IN_PROGRESS as holding listing slots, and
     * releases them on a move to CANCELLED or COMPLETED.
     */
    public static final String PENDING = "pending";
    public static final String ACCEPTED = "accepted";
    public static final String IN_PROGRESS = "in_progress";
    public static final String COMPLETED = "completed";
    public static final String CANCELLED = "cancelled";
    public static final String DISPUTED = "disputed";

    public String id = "";
    public String serviceId = "";
    public String serviceTitle = "";
    public String sellerUid = "";
    public String sellerUsername = "";
    public String buyerUid = "";
    public String buyerUsername = "";
    public int slots;
    public String priceType = "money";
    public long totalMoney;   // priceMoney * slots snapshot at order time
    /**
     * Sticker amount times slots. It is 0 for money-priced orders, just as totalMoney is 0 for
     * sticker-priced ones.
     */
    public int totalStickers;
    public int stickerStars;
    public String note = "";
    public String status = PENDING;
    /**
     * placeOrder sets this to coming_soon for money orders and not_required otherwise.
     */
    public String paymentStatus = "";
    public boolean reviewed;
    public long createdAt;
    public long updatedAt;

    public static ServiceOrder from(DocumentSnapshot d) {
        ServiceOrder o = new ServiceOrder();
        o.id = d.getId();
        o.serviceId = ServiceListing.str(d, "serviceId");
        o.serviceTitle = ServiceListing.str(d, "serviceTitle");
        o.sellerUid = ServiceListing.str(d, "sellerUid");
        o.sellerUsername = ServiceListing.str(d, "sellerUsername");
        o.buyerUid = ServiceListing.str(d, "buyerUid");
        o.buyerUsername = ServiceListing.str(d, "buyerUsername");
        o.slots = (int) ServiceListing.num(d.get("slots"));
        o.priceType = ServiceListing.str(d, "priceType");
        o.totalMoney = ServiceListing.num(d.get("totalMoney"));
        o.totalStickers = (int) ServiceListing.num(d.get("totalStickers"));
        o.stickerStars = (int) ServiceListing.num(d.get("stickerStars"));
        o.note = ServiceListing.str(d, "note");
        o.status = ServiceListing.str(d, "status");
        o.paymentStatus = ServiceListing.str(d, "paymentStatus");
        // getBoolean returns null for an absent field. Comparing with Boolean.TRUE turns that into
        // false instead of unboxing null.
        o.reviewed = Boolean.TRUE.equals(d.getBoolean("reviewed"));
        o.createdAt = ServiceListing.num(d.get("createdAt"));
        o.updatedAt = ServiceListing.num(d.get("updatedAt"));
        return o;
    }

    /**
     * Any other priceType, including "" from an absent field, counts as non-money.
     */
    public boolean isMoney() { return ServiceListing.PRICE_MONEY.equals(priceType); }
}
