/*
 * Reads player accounts for staff screens and writes staff changes to them through Firestore.
 * Lookups are prefix searches on the usernames collection, followed by one fetch per matching user
 * document, plus server-side count queries for the header figures. Each write is a WriteBatch that
 * updates the user document, stamped with who changed it, and adds a new moderationLog entry;
 * moderate also adds a notification for the player, so all of them land together or none do.
 * Results come back only through the callback interfaces.
 */
package com.torritix.mogocompanion.admin;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.torritix.mogocompanion.services.SellerAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads and mutates other users' accounts on behalf of staff.
 */
public class ModerationRepository {

    /**
     * Action codes are passed to moderate and stored as the log entry's action; LIFT, like any
     * other unmatched value, falls to the default branch.
     */
    public static final String WARN = "warn";
    public static final String MUTE = "mute";
    public static final String SUSPEND = "suspend";
    public static final String BAN = "ban";
    public static final String LIFT = "lift";

    /**
     * This is 86,400,000 ms. Because it is a long, multiplying an int day count by it stays in
     * long arithmetic.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    private CollectionReference users() {
        return firestore.collection("users");
    }

    /**
     * Finds users whose username starts with the query, via the usernames collection,
     * then loads each hit's full user document.
     */
    public void search(String query, ListCallback callback) {
        // Locale.ROOT keeps the lowercasing independent of device language; the range below is
        // case-sensitive, so it matches only lowercase document IDs.
        String lower = query.trim().toLowerCase(Locale.ROOT);
        if (lower.isEmpty()) {
            // A blank query answers synchronously with an empty list, without touching Firestore.
            callback.onLoaded(new ArrayList<>());
            return;
        }

        // The range from lower to lower plus a very high code point selects every ID that starts
        // with lower: "ab" matches "abc" and "abby" but not "ac", and at most 20 are returned.
        firestore.collection("usernames")
                .orderBy(FieldPath.documentId())
                .startAt(lower)
                .endAt(lower + "\uf8ff")
                .limit(20)
                .get()
                .addOnSuccessListener(usernames -> {
                    List<Task<DocumentSnapshot>> fetches = new ArrayList<>();
                    for (DocumentSnapshot doc : usernames.getDocuments()) {
                        String uid = doc.getString("uid");
                        // Username entries without a uid field are skipped.
                        if (uid != null) {
                            fetches.add(users().document(uid).get());
                        }
                    }

                    if (fetches.isEmpty()) {
                        callback.onLoaded(new ArrayList<>());
                        return;
                    }

                    // whenAllComplete succeeds even when some fetches fail; failed or missing
                    // users are left out, and the rest keep the ID order of the usernames query.
                    Tasks.whenAllComplete(fetches).addOnSuccessListener(done -> {
                        List<ManagedUser> results = new ArrayList<>();
                        for (Task<DocumentSnapshot> task : fetches) {
                            if (task.isSuccessful() && task.getResult() != null && task.getResult().exists()) {
                                results.add(ManagedUser.from(task.getResult()));
                            }
                        }
                        callback.onLoaded(results);
                    });
                })
                .addOnFailureListener(e -> callback.onError("Search failed. Check your connection."));
    }

    public void load(String uid, UserCallback callback) {
        users().document(uid).get()
                .addOnSuccessListener(doc -> {
                    if (!doc.exists()) {
                        // A deleted account and a failed fetch produce different messages.
                        callback.onError("This account no longer exists.");
                        return;
                    }
                    callback.onLoaded(ManagedUser.from(doc));
                })
                .addOnFailureListener(e -> callback.onError("Couldn't load this user."));
    }

    public void loadStats(StatsCallback callback) {
        List<Task<AggregateQuerySnapshot>> counts = new ArrayList<>();
        // Index 0 is staff, index 1 is Tycoon+, and index 2 onward holds one count per BADGE_KEYS
        // entry; the reads below depend on this order.
        counts.add(users().whereEqualTo("accountRole", "staff").count().get(AggregateSource.SERVER));
        counts.add(users().whereEqualTo("tycoonPlus", true).count().get(AggregateSource.SERVER));
        for (String badge : ManagedUser.BADGE_KEYS) {
            counts.add(users().whereEqualTo("badges." + badge, true).count().get(AggregateSource.SERVER));
        }

        // whenAllSuccess fails if any single count fails, so the stats arrive all together or not
        // at all.
        Tasks.whenAllSuccess(counts).addOnSuccessListener(done -> {
            long staff = counts.get(0).getResult().getCount();
            long tycoonPlus = counts.get(1).getResult().getCount();
            // The badge figure is a sum of per-badge counts, so a player holding two badges adds
            // 2; for example, counts 3, 1, 0, 2 give 6.
            long badges = 0;
            for (int i = 2; i < counts.size(); i++) {
                badges += counts.get(i).getResult().getCount();
            }
            callback.onLoaded(staff, tycoonPlus, badges);
        }).addOnFailureListener(e -> callback.onError("Couldn't load stats."));
    }

    /**
     * Applies role, Tycoon+ and badge changes to another account. Role and Tycoon+ changes are
     * only applied for the owner. Only fields that actually changed are written.
     */
    public void saveAccess(SellerAccess access, ManagedUser user, String accountRole,
                           boolean tycoonPlus, Map<String, Boolean> badges, SimpleCallback callback) {
        Map<String, Object> updates = new HashMap<>();
        List<String> changes = new ArrayList<>();

        // Role and Tycoon+ are compared only for the owner; for staff, the values passed in for
        // them are ignored.
        if (access.owner) {
            if (!accountRole.equals(user.accountRole)) {
                updates.put("accountRole", accountRole);
                // Any new role other than staff, including member, is logged as Removed Staff.
                changes.add("staff".equals(accountRole) ? "Made Staff" : "Removed Staff");
            }
            if (tycoonPlus != user.tycoonPlus) {
                updates.put("tycoonPlus", tycoonPlus);
                // The source is "manual" when Tycoon+ is granted here and an empty string when it
                // is removed.
                updates.put("tycoonPlusSource", tycoonPlus ? "manual" : "");
                changes.add(tycoonPlus ? "Gave Tycoon+" : "Removed Tycoon+");
            }
        }

        boolean badgesChanged = false;
        for (String badge : ManagedUser.BADGE_KEYS) {
            boolean value = Boolean.TRUE.equals(badges.get(badge));
            if (value != user.hasBadge(badge)) {
                badgesChanged = true;
                changes.add((value ? "Gave " : "Removed ") + ManageUi.badgeName(badge));
            }
        }
        // When any badge differs, the whole badges map is written with every key, so false values
        // are stored explicitly.
        if (badgesChanged) {
            Map<String, Boolean> badgeMap = new HashMap<>();
            for (String badge : ManagedUser.BADGE_KEYS) {
                badgeMap.put(badge, Boolean.TRUE.equals(badges.get(badge)));
            }
            updates.put("badges", badgeMap);
        }

        // With nothing changed, success is reported without any write or log entry.
        if (updates.isEmpty()) {
            callback.onSuccess();
            return;
        }

        // Audit fields are added only after the empty check, so they never turn a no-op save into
        // a write.
        stamp(updates, access);
        WriteBatch batch = firestore.batch();
        batch.update(users().document(user.uid), updates);
        // The log detail joins the change labels, for example "Made Staff, Removed Tycoon+".
        batch.set(
                firestore.collection("moderationLog").document(),
                logEntry(user, "access", TextUtils.join(", ", changes), "", access)
        );

        batch.commit()
                .addOnSuccessListener(done -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError("Couldn't save. You may not have permission."));
    }

    /**
     * Applies one moderation action, writes it to the moderation log, and sends the player
     * a notification. Any unrecognised action lifts the restriction.
     */
    public void moderate(SellerAccess access, ManagedUser user, String action, int days,
                         String reason, SimpleCallback callback) {
        Map<String, Object> updates = new HashMap<>();
        long now = System.currentTimeMillis();
        // For example, 1 gives "1 day" and 3 gives "3 days"; the text is built for every action
        // but used only by mute and suspend.
        String span = days + (days == 1 ? " day" : " days");
        String detail;
        String messageToPlayer;

        switch (action) {
            case WARN:
                // A warning only increments the counter on the server and leaves the moderation
                // map untouched.
                updates.put("warnings", FieldValue.increment(1));
                detail = "Warning";
                messageToPlayer = "You've received a warning from Tycoon Hub staff. Reason: " + reason;
                break;
            case MUTE:
                // The expiry is the client clock plus the day count: days 3 adds 259,200,000 ms.
                // ManagedUser.activeStatus later compares it with the reading device's clock.
                updates.put("moderation", moderation("muted", now + days * DAY_MS, reason, access, now));
                detail = "Muted for " + span;
                messageToPlayer = "You've been muted for " + span + ". You can't send friend requests until it ends. Reason: " + reason;
                break;
            case SUSPEND:
                updates.put("moderation", moderation("suspended", now + days * DAY_MS, reason, access, now));
                detail = "Suspended for " + span;
                messageToPlayer = "Your account has been suspended for " + span + ". Reason: " + reason;
                break;
            case BAN:
                // Bans store until 0, and activeStatus treats banned as in force regardless of
                // until.
                updates.put("moderation", moderation("banned", 0, reason, access, now));
                detail = "Banned";
                messageToPlayer = "Your account has been banned. Reason: " + reason;
                break;
            default:
                // Lifting writes status active with no expiry and clears the reason.
                updates.put("moderation", moderation("active", 0, "", access, now));
                detail = "Restriction lifted";
                messageToPlayer = "Your account restriction has been lifted.";
                break;
        }

        stamp(updates, access);

        // Cap the in-app message at 300 characters.
        if (messageToPlayer.length() > 300) {
            // The cut is by Java chars, so it can fall mid-word.
            messageToPlayer = messageToPlayer.substring(0, 300);
        }

        Map<String, Object> notification = new HashMap<>();
        notification.put("type", "moderation");
        notification.put("fromUid", access.uid);
        notification.put("fromUsername", access.username);
        notification.put("message", messageToPlayer);
        notification.put("createdAt", FieldValue.serverTimestamp());
        notification.put("read", false);

        WriteBatch batch = firestore.batch();
        // The user update, the log entry and the notification commit as one batch.
        batch.update(users().document(user.uid), updates);
        batch.set(
                firestore.collection("moderationLog").document(),
                logEntry(user, action, detail, reason, access)
        );
        batch.set(
                users().document(user.uid).collection("notifications").document(),
                notification
        );

        batch.commit()
                .addOnSuccessListener(done -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError("Couldn't apply that. You may not have permission."));
    }

    /**
     * Entries without an "at" timestamp get 0 and so sort last.
     */
    public void loadLog(String targetUid, LogCallback callback) {
        // Filter server-side and sort newest first in memory.
        firestore.collection("moderationLog")
                .whereEqualTo("targetUid", targetUid)
                .get()
                .addOnSuccessListener(snapshot -> {
                    List<LogEntry> entries = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        LogEntry entry = new LogEntry();
                        entry.detail = doc.getString("detail") == null ? "" : doc.getString("detail");
                        entry.reason = doc.getString("reason") == null ? "" : doc.getString("reason");
                        entry.byUsername = doc.getString("byUsername") == null ? "" : doc.getString("byUsername");
                        Timestamp at = doc.getTimestamp("at");
                        entry.atMillis = at == null ? 0 : at.toDate().getTime();
                        entries.add(entry);
                    }
                    // Comparing b with a sorts in descending time order.
                    Collections.sort(entries, (a, b) -> Long.compare(b.atMillis, a.atMillis));
                    callback.onLoaded(entries);
                })
                .addOnFailureListener(e -> callback.onError("Couldn't load the log."));
    }

    /**
     * This map is written as one field value, so an update replaces every moderation sub-field.
     * Its "at" is client milliseconds, unlike the server timestamp in lastChangedAt.
     */
    private Map<String, Object> moderation(String status, long until, String reason,
                                           SellerAccess access, long now) {
        Map<String, Object> mod = new HashMap<>();
        mod.put("status", status);
        mod.put("until", until);
        mod.put("reason", reason);
        mod.put("byName", access.username);
        mod.put("at", now);
        return mod;
    }

    /**
     * Called only for batches that really write, so lastChangedAt is set by the server at commit.
     */
    private void stamp(Map<String, Object> updates, SellerAccess access) {
        updates.put("lastChangedBy", access.uid);
        updates.put("lastChangedByName", access.username);
        updates.put("lastChangedAt", FieldValue.serverTimestamp());
    }

    private Map<String, Object> logEntry(ManagedUser user, String action, String detail,
                                         String reason, SellerAccess access) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("targetUid", user.uid);
        entry.put("targetUsername", user.username);
        entry.put("action", action);
        entry.put("detail", detail);
        entry.put("reason", reason);
        entry.put("byUid", access.uid);
        entry.put("byUsername", access.username);
        // This is a server timestamp, which loadLog reads back with getTimestamp.
        entry.put("at", FieldValue.serverTimestamp());
        return entry;
    }

    /**
     * Each callback's onError receives a short message meant to be shown to the user as is.
     */
    public interface ListCallback {
        void onLoaded(List<ManagedUser> users);
        void onError(String message);
    }

    public interface UserCallback {
        void onLoaded(ManagedUser user);
        void onError(String message);
    }

    public interface StatsCallback {
        void onLoaded(long staff, long tycoonPlus, long badges);
        void onError(String message);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface LogCallback {
        void onLoaded(List<LogEntry> entries);
        void onError(String message);
    }

    /**
     * Fields default to empty strings and 0, so callers can read them without null checks.
     */
    public static class LogEntry {
        public String detail = "";
        public String reason = "";
        public String byUsername = "";
        public long atMillis;
    }
}
