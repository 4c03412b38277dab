/*
 * Holds a player's account as staff tools see it, and builds it from a Firestore user document.
 * from gives each field a default when the document lacks it or holds the wrong type, so string
 * fields are never null. activeStatus turns the stored moderation status and its expiry into the
 * status in force right now.
 */
package com.torritix.mogocompanion.admin;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

/** A player as staff see them: roles, flags, and current status. */
public class ManagedUser {

    /** Badge keys. */
    public static final String[] BADGE_KEYS = {
            "verifiedSeller", "giveawayHost", "trustedTrader", "betaTester"
    };

    public String uid = "";
    public String username = "";
    public String monopolyName = "";
    public String accountRole = "member";
    public boolean tycoonPlus;
    /**
     * After from, this holds exactly the BADGE_KEYS entries, each true or false; any other badge
     * keys in the document are dropped.
     */
    public final Map<String, Boolean> badges = new HashMap<>();

    public String modStatus = "active";
    /**
     * Expiry in epoch milliseconds; 0 when unset, and never consulted for bans.
     */
    public long modUntil;
    public String modReason = "";
    public int warnings;

    public long createdAt;
    public String lastChangedByName = "";
    public long lastChangedAt;

    public boolean isOwner() { return "admin".equals(accountRole); }
    public boolean isStaff() { return "staff".equals(accountRole); }
    public boolean hasBadge(String key) { return Boolean.TRUE.equals(badges.get(key)); }

    /** The status actually in effect right now, accounting for expiry. */
    public String activeStatus() {
        // Example: status "muted" with modUntil one hour ago returns "active". "banned" wins
        // whatever modUntil holds, and any unrecognised status reads as active.
        if ("banned".equals(modStatus)) return "banned";
        if (("muted".equals(modStatus) || "suspended".equals(modStatus))
                && modUntil > System.currentTimeMillis()) {
            return modStatus;
        }
        return "active";
    }

    @SuppressWarnings("unchecked")
    public static ManagedUser from(DocumentSnapshot doc) {
        ManagedUser user = new ManagedUser();
        user.uid = doc.getId();
        user.username = str(doc.getString("username"));
        user.monopolyName = str(doc.getString("monopolyName"));

        String role = doc.getString("accountRole");
        // A missing or empty role falls back to member, so isOwner and isStaff are both false for
        // it.
        user.accountRole = role == null || role.isEmpty() ? "member" : role;
        user.tycoonPlus = Boolean.TRUE.equals(doc.getBoolean("tycoonPlus"));

        Object badges = doc.get("badges");
        for (String key : BADGE_KEYS) {
            boolean value = badges instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) badges).get(key));
            user.badges.put(key, value);
        }

        Object mod = doc.get("moderation");
        // With no moderation map, the defaults stay: active, no expiry, empty reason.
        if (mod instanceof Map) {
            Map<?, ?> modMap = (Map<?, ?>) mod;
            Object status = modMap.get("status");
            user.modStatus = status == null ? "active" : status.toString();
            user.modUntil = toLong(modMap.get("until"));
            Object reason = modMap.get("reason");
            user.modReason = reason == null ? "" : reason.toString();
        }

        user.warnings = (int) toLong(doc.get("warnings"));
        user.createdAt = toLong(doc.get("createdAt"));
        user.lastChangedByName = str(doc.getString("lastChangedByName"));
        user.lastChangedAt = toLong(doc.get("lastChangedAt"));
        return user;
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    /**
     * Numbers and Timestamps both become long milliseconds; anything else, including a missing
     * field, gives 0.
     */
    private static long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Timestamp) return ((Timestamp) value).toDate().getTime();
        return 0L;
    }
}
