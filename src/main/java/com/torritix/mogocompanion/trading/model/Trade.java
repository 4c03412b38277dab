/*
 * Builds a plain trade object from a Firestore document, then answers questions from one viewer's
 * point of view. Missing fields fall back to empty strings, false, zero or empty lists. Each
 * viewer method compares the given uid with fromUid and returns the sender's or the recipient's
 * side, so callers never branch on their role themselves.
 */
package com.torritix.mogocompanion.trading.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/** One trade offer between two players. Mirror of the `trades` collection. */
public class Trade {

    /**
     * The status values are compared as the exact strings stored in the document's status field.
     */
    public static final String PENDING = "pending";
    public static final String ACCEPTED = "accepted";
    public static final String DECLINED = "declined";
    public static final String CANCELLED = "cancelled";
    public static final String COMPLETED = "completed";

    public String id = "";
    public String fromUid = "";
    public String fromUsername = "";
    public String toUid = "";
    public String toUsername = "";
    public String seasonId = "";
    /**
     * give holds the stickers the sender hands over and get holds the ones the recipient hands
     * over, as sends and receives show.
     */
    public final List<String> give = new ArrayList<>();
    public final List<String> get = new ArrayList<>();
    public String message = "";
    public String status = PENDING;
    public boolean fromSent;
    public boolean toSent;
    public boolean fromReceived;
    public boolean toReceived;
    public long createdAt;
    public long updatedAt;

    @SuppressWarnings("unchecked")
    public static Trade from(DocumentSnapshot d) {
        Trade t = new Trade();
        t.id = d.getId();
        t.fromUid = s(d, "fromUid");
        t.fromUsername = s(d, "fromUsername");
        t.toUid = s(d, "toUid");
        t.toUsername = s(d, "toUsername");
        t.seasonId = s(d, "seasonId");
        Object giveRaw = d.get("give");
        // A field that is not a list is ignored, and each element is stringified, so a stored
        // number 12 becomes "12".
        if (giveRaw instanceof List) for (Object o : (List<Object>) giveRaw) t.give.add(String.valueOf(o));
        Object getRaw = d.get("get");
        if (getRaw instanceof List) for (Object o : (List<Object>) getRaw) t.get.add(String.valueOf(o));
        t.message = s(d, "message");
        // A missing status becomes the empty string, which replaces the PENDING default set on the
        // field.
        t.status = s(d, "status");
        // Boolean.TRUE.equals treats a missing or null flag as false.
        t.fromSent = Boolean.TRUE.equals(d.getBoolean("fromSent"));
        t.toSent = Boolean.TRUE.equals(d.getBoolean("toSent"));
        t.fromReceived = Boolean.TRUE.equals(d.getBoolean("fromReceived"));
        t.toReceived = Boolean.TRUE.equals(d.getBoolean("toReceived"));
        t.createdAt = time(d.get("createdAt"));
        t.updatedAt = time(d.get("updatedAt"));
        return t;
    }

    /** True if I sent this offer. */
    public boolean isFrom(String myUid) {
        // Any uid other than fromUid counts as the recipient, including one that is in neither
        // slot.
        return fromUid.equals(myUid);
    }

    public String otherUid(String myUid) {
        return isFrom(myUid) ? toUid : fromUid;
    }

    public String otherName(String myUid) {
        return isFrom(myUid) ? toUsername : fromUsername;
    }

    /** Stickers I send. */
    public List<String> sends(String myUid) {
        return isFrom(myUid) ? give : get;
    }

    /** Stickers I receive. */
    public List<String> receives(String myUid) {
        return isFrom(myUid) ? get : give;
    }

    public boolean sent(String myUid) {
        return isFrom(myUid) ? fromSent : toSent;
    }

    public boolean otherSent(String myUid) {
        return isFrom(myUid) ? toSent : fromSent;
    }

    public boolean received(String myUid) {
        return isFrom(myUid) ? fromReceived : toReceived;
    }

    private static String s(DocumentSnapshot d, String k) {
        String v = d.getString(k);
        return v == null ? "" : v;
    }

    private static long time(Object o) {
        // A Timestamp becomes epoch milliseconds and a stored number is used as it is; anything
        // else, including a missing field, gives 0.
        if (o instanceof Timestamp) return ((Timestamp) o).toDate().getTime();
        if (o instanceof Number) return ((Number) o).longValue();
        return 0;
    }
}
