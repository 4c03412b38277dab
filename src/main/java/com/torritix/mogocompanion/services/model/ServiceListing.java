/*
 * Holds one marketplace listing as public fields. from() builds it from a Firestore document and
 * editableFields() gives the part that is written back. Reading is lenient: an absent string field
 * becomes "" and any value that is not a Number or Timestamp becomes 0. ServiceOrder reuses str(),
 * num() and PRICE_MONEY.
 */
package com.torritix.mogocompanion.services.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

/** A marketplace listing (services/{id}) created by a Seller. */
public class ServiceListing {

    /**
     * Values of the type field. TYPE_STICKERS has the same text as PRICE_STICKERS, so each must be
     * compared against its own field.
     */
    public static final String TYPE_PARTNERS = "partners";
    public static final String TYPE_STICKERS = "stickers";
    public static final String TYPE_RACES = "races";
    public static final String TYPE_OTHER = "other";

    public static final String PRICE_MONEY = "money";
    public static final String PRICE_STICKERS = "stickers";

    /**
     * Values of status. The repository's loadActive fetches only ACTIVE listings, and loadBySeller
     * hides REMOVED ones.
     */
    public static final String ACTIVE = "active";
    public static final String PAUSED = "paused";
    public static final String REMOVED = "removed";
    public static final String BLOCKED = "blocked";

    public String id = "";
    public String sellerUid = "";
    public String sellerUsername = "";
    public String title = "";
    public String description = "";
    public String type = TYPE_PARTNERS;
    public String priceType = PRICE_MONEY;
    public long priceMoney;
    public int stickerAmount = 1;
    public int stickerStars = 5;     // star level of the stickers
    /**
     * slotsTaken is raised and lowered by the repository's moveOrder. It is not in editableFields,
     * so saving an edit never overwrites it.
     */
    public int slotsTotal = 1;
    public int slotsTaken;
    public String timezone = "";
    public String availability = "";
    public int completionHours = 24;
    public long featuredUntil;       // epoch millis; 0 = not featured
    public String status = ACTIVE;
    public long createdAt;

    /**
     * The field initializers are overwritten here, so a document without type or status yields
     * empty strings, not TYPE_PARTNERS or ACTIVE.
     */
    public static ServiceListing from(DocumentSnapshot d) {
        ServiceListing l = new ServiceListing();
        l.id = d.getId();
        l.sellerUid = str(d, "sellerUid");
        l.sellerUsername = str(d, "sellerUsername");
        l.title = str(d, "title");
        l.description = str(d, "description");
        l.type = str(d, "type");
        l.priceType = str(d, "priceType");
        l.priceMoney = num(d.get("priceMoney"));
        l.stickerAmount = (int) num(d.get("stickerAmount"));
        l.stickerStars = (int) num(d.get("stickerStars"));
        l.slotsTotal = (int) num(d.get("slotsTotal"));
        l.slotsTaken = (int) num(d.get("slotsTaken"));
        l.timezone = str(d, "timezone");
        l.availability = str(d, "availability");
        l.completionHours = (int) num(d.get("completionHours"));
        l.featuredUntil = num(d.get("featuredUntil"));
        l.status = str(d, "status");
        l.createdAt = num(d.get("createdAt"));
        return l;
    }

    /** Editable subset written back to Firestore. */
    public Map<String, Object> editableFields() {
        // Leaves out id, seller identity, slotsTaken, featuredUntil and createdAt. saveService
        // adds these only for a new listing.
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("description", description);
        m.put("type", type);
        m.put("priceType", priceType);
        m.put("priceMoney", priceMoney);
        m.put("stickerAmount", stickerAmount);
        m.put("stickerStars", stickerStars);
        m.put("slotsTotal", slotsTotal);
        m.put("timezone", timezone);
        m.put("availability", availability);
        m.put("completionHours", completionHours);
        m.put("status", status);
        return m;
    }

    /**
     * Clamped at 0, so 3 total with 5 taken gives 0, not -2.
     */
    public int slotsLeft() { return Math.max(0, slotsTotal - slotsTaken); }
    public boolean isFeatured() { return featuredUntil > System.currentTimeMillis(); }
    public boolean isMoney() { return PRICE_MONEY.equals(priceType); }

    static String str(DocumentSnapshot d, String key) {
        String v = d.getString(key);
        return v == null ? "" : v;
    }

    /**
     * A Timestamp becomes epoch milliseconds; null and any other type give 0.
     */
    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Timestamp) return ((Timestamp) o).toDate().getTime();
        return 0L;
    }
}
