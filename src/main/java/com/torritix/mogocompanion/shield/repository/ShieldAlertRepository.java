package com.torritix.mogocompanion.shield.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torritix.mogocompanion.friends.model.Friend;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access for the "No Shields" alert.
 *
 * <p>{@link #sendNoShieldsAlert} stamps {@code lastSentAt} with
 * {@code FieldValue.serverTimestamp()}. Every "time left" figure is computed by comparing that
 * server-written timestamp against {@code System.currentTimeMillis()}.
 */
public class ShieldAlertRepository {

    /** 60 minutes between alerts. */
    public static final long COOLDOWN_MILLIS = 60L * 60L * 1000L;

    /**
     * Receives the open friends sorted newest first, or a message when the combined read fails.
     */
    public interface OpenFriendsCallback {
        void onSuccess(List<OpenFriend> open);
        void onError(String message);
    }

    public interface StatusCallback {
        /**
         * @param tycoonPlus             whether the user currently qualifies to send alerts
         * @param canSend                whether the user is Tycoon+ and not on cooldown. False
         *                               with {@code tycoonPlus == false} is the free-user path;
         *                               false with {@code tycoonPlus == true} is the cooldown
         *                               path.
         * @param cooldownRemainingMillis how long until the next alert can be sent, or {@code 0}
         *                               if {@code canSend} or if the user isn't Tycoon+.
         */
        void onSuccess(boolean tycoonPlus, boolean canSend, long cooldownRemainingMillis);
        void onError(String message);
    }

    public interface SendCallback {
        void onSuccess();
        void onError(String message);
    }

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /** Loads the current user's Tycoon+ state and the cooldown remaining. */
    public void getStatus(@NonNull StatusCallback callback) {
        // When signed out, the error is reported before any Firestore read starts.
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("You are not signed in.");
            return;
        }
        String uid = user.getUid();

        firestore.collection("users").document(uid).get()
                .addOnSuccessListener(userSnap -> {
                    // A missing user doc, missing field or null value all count as not Tycoon+.
                    // Only an explicit true passes.
                    boolean tycoonPlus = Boolean.TRUE.equals(userSnap.getBoolean("tycoonPlus"));
                    if (!tycoonPlus) {
                        // Free-user path: cannot send, and the remaining time is always 0 rather
                        // than a cooldown figure.
                        callback.onSuccess(false, false, 0L);
                        return;
                    }

                    firestore.collection("shieldAlerts").document(uid).get()
                            .addOnSuccessListener(alertSnap -> {
                                // A missing alert doc and a doc without lastSentAt both mean no
                                // alert was ever sent, so sending is allowed now.
                                Timestamp lastSentAt = alertSnap.exists()
                                        ? alertSnap.getTimestamp("lastSentAt")
                                        : null;
                                if (lastSentAt == null) {
                                    callback.onSuccess(true, true, 0L);
                                } else {
                                    // Example: sent at 10:00:00, so readyAt is 11:00:00 (plus
                                    // 3,600,000 ms). At 10:45:00 the remaining time is 900,000 ms,
                                    // which is 15 minutes.
                                    long readyAt = lastSentAt.toDate().getTime() + COOLDOWN_MILLIS;
                                    long remaining = readyAt - System.currentTimeMillis();
                                    // A zero or negative value means the cooldown has passed.
                                    // Callers get 0, never a negative number.
                                    if (remaining <= 0L) {
                                        callback.onSuccess(true, true, 0L);
                                    } else {
                                        callback.onSuccess(true, false, remaining);
                                    }
                                }
                            })
                            .addOnFailureListener(e -> callback.onError(
                                    e.getMessage() != null ? e.getMessage() : "Could not load shield alert status."));
                })
                .addOnFailureListener(e -> callback.onError(
                        e.getMessage() != null ? e.getMessage() : "Could not check Tycoon+ status."));
    }

    /**
     * Writes the "No Shields" alert to the user's own {@code shieldAlerts/{uid}} doc, overwriting
     * any earlier one. The server stamps {@code lastSentAt}. Re-checks {@code tycoonPlus} on the
     * user doc first, so a stale UI can't bypass the paywall.
     */
    public void sendNoShieldsAlert(@NonNull SendCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("You are not signed in.");
            return;
        }
        String uid = user.getUid();

        firestore.collection("users").document(uid).get()
                .addOnSuccessListener(userSnap -> {
                    // The flag is read fresh from the user doc here, not taken from an earlier
                    // getStatus result.
                    boolean tycoonPlus = Boolean.TRUE.equals(userSnap.getBoolean("tycoonPlus"));
                    if (!tycoonPlus) {
                        callback.onError("Tycoon+ is required to send a no-shields alert.");
                        return;
                    }

                    // set() without merge options replaces the whole doc, so only these two fields
                    // remain afterwards.
                    Map<String, Object> alert = new HashMap<>();
                    alert.put("senderUid", uid);
                    // The server fills this in when the write commits. The device clock is not
                    // used for the stored value.
                    alert.put("lastSentAt", FieldValue.serverTimestamp());

                    firestore.collection("shieldAlerts").document(uid).set(alert)
                            .addOnSuccessListener(v -> callback.onSuccess())
                            // A rejected write is reported as the cooldown still running.
                            .addOnFailureListener(e -> callback.onError("Your shield alert is still on cooldown."));
                })
                .addOnFailureListener(e -> callback.onError(
                        e.getMessage() != null ? e.getMessage() : "Could not check Tycoon+ status."));
    }

    /**
     * One friend with an alert still inside {@link #COOLDOWN_MILLIS} at the time of the fetch.
     */
    public static class OpenFriend {
        public final String uid;
        public final String username;
        public final long lastSentMillis;

        public OpenFriend(String uid, String username, long lastSentMillis) {
            this.uid = uid;
            this.username = username;
            this.lastSentMillis = lastSentMillis;
        }
    }

    /**
     * Loads whichever of {@code friends} currently have a live shield alert, with one read per
     * friend against their {@code shieldAlerts/{uid}} doc, sorted most-recently-sent first.
     * Reads that fail or return nothing are treated as "no live alert".
     */
    public void getOpenFriends(@Nullable List<Friend> friends, @NonNull OpenFriendsCallback callback) {
        // A null or empty list succeeds with an empty result and issues no reads.
        if (friends == null || friends.isEmpty()) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        List<Friend> candidates = new ArrayList<>();
        List<Task<DocumentSnapshot>> reads = new ArrayList<>();
        for (Friend friend : friends) {
            // Friends without a uid are skipped. candidates and reads grow together, so index i in
            // reads always matches candidates.get(i).
            if (friend.getUid() == null) continue;
            candidates.add(friend);
            reads.add(firestore.collection("shieldAlerts")
                    .document(friend.getUid())
                    .get());
        }

        // Every friend lacked a uid, so there is nothing to wait on.
        if (reads.isEmpty()) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        // whenAllComplete succeeds even when some reads fail, so each task is checked on its own
        // below. One failed read never fails the whole load.
        Tasks.whenAllComplete(reads).addOnSuccessListener(ignored -> {
            // One shared "now" means every friend is judged against the same instant.
            long now = System.currentTimeMillis();
            List<OpenFriend> open = new ArrayList<>();
            for (int i = 0; i < reads.size(); i++) {
                Task<DocumentSnapshot> task = reads.get(i);
                if (!task.isSuccessful() || task.getResult() == null) {
                    continue;
                }
                DocumentSnapshot snap = task.getResult();

                Timestamp lastSentAt = snap.exists()
                        ? snap.getTimestamp("lastSentAt")
                        : null;
                if (lastSentAt == null) continue;

                long lastSentMillis = lastSentAt.toDate().getTime();
                // The test is strict, so an alert sent exactly 60 minutes ago is no longer open.
                // An alert sent 59 minutes ago gives 3,540,000 < 3,600,000 and is open.
                if (now - lastSentMillis < COOLDOWN_MILLIS) {
                    Friend f = candidates.get(i);
                    open.add(new OpenFriend(f.getUid(), f.getUsername(), lastSentMillis));
                }
            }

            // b is compared before a, which gives descending order: the most recent alert comes
            // first.
            Collections.sort(open, (a, b) -> Long.compare(b.lastSentMillis, a.lastSentMillis));
            callback.onSuccess(open);
        }).addOnFailureListener(e -> callback.onError("Could not load friends' shield status."));
    }
}
