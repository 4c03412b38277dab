/*
 * Plain data holder for one giveaway, filled from a Firestore snapshot by from(). Missing string
 * fields become empty strings, and a missing end time or entry count becomes 0. isOpen and
 * isDrawing split active giveaways by comparing endsAt with the current clock.
 */
package com.torritix.mogocompanion.giveaways;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

/** A community giveaway, read from a Firestore document. */
public class Giveaway {

    public static final String REQ_NONE = "none";
    public static final String REQ_FRIENDS = "friends";
    public static final String REQ_TYCOON_PLUS = "tycoonplus";

    public static final String ACTIVE = "active";
    public static final String ENDED = "ended";
    public static final String CANCELLED = "cancelled";

    public String id = "";
    public String hostUid = "";
    public String hostUsername = "";
    public String prize = "";
    public String description = "";
    /**
     * The defaults here apply only to instances made with new; from() overwrites every field, and
     * a missing field becomes "" rather than the default.
     */
    public String prizeType = "other";   // tycoonplus | carry | stickers | other
    public String requirement = REQ_NONE;
    public long endsAt;
    public long entryCount;
    public String status = ACTIVE;
    public String winnerUid = "";
    public String winnerUsername = "";

    public static Giveaway from(DocumentSnapshot doc) {
        Giveaway g = new Giveaway();
        g.id = doc.getId();
        g.hostUid = str(doc, "hostUid");
        g.hostUsername = str(doc, "hostUsername");
        g.prize = str(doc, "prize");
        g.description = str(doc, "description");
        g.prizeType = str(doc, "prizeType");
        g.requirement = str(doc, "requirement");
        Timestamp ends = doc.getTimestamp("endsAt");
        // endsAt is epoch milliseconds; a missing timestamp gives 0, which isDrawing treats as
        // already past for an active giveaway.
        g.endsAt = ends != null ? ends.toDate().getTime() : 0L;
        Long count = doc.getLong("entryCount");
        g.entryCount = count != null ? count : 0L;
        g.status = str(doc, "status");
        g.winnerUid = str(doc, "winnerUid");
        g.winnerUsername = str(doc, "winnerUsername");
        return g;
    }

    public boolean isOpen() {
        // isOpen and isDrawing never both return true. At endsAt == now only isDrawing holds, and
        // any status other than active makes both false.
        return ACTIVE.equals(status) && endsAt > System.currentTimeMillis();
    }

    public boolean isDrawing() {
        // Past its end time but still marked active.
        return ACTIVE.equals(status) && endsAt <= System.currentTimeMillis();
    }

    private static String str(DocumentSnapshot doc, String key) {
        String v = doc.getString(key);
        return v == null ? "" : v;
    }
}
