/*
 * Reads and updates the signed-in user's notifications subcollection, and builds the payload that
 * other code writes into it. Each instance method first checks FirebaseAuth's current user and
 * stops when there is none. When signed out, listenForUnread returns null, getNotifications
 * reports an error and markAllRead does nothing. getNotifications returns at most the 50 newest
 * items. markAllRead takes such a list back and updates only the items still unread. The payload
 * from build sets read to false and a server createdAt, which the unread query and the ordering
 * depend on.
 */
package com.torritix.mogocompanion.notifications.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torritix.mogocompanion.notifications.model.AppNotification;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification inbox data layer: builds notification payloads and reads the
 * current user's own feed under users/{uid}/notifications.
 */
public class NotificationRepository {

    /**
     * Values for the stored type field; AppNotification keeps type as a plain string, so these are
     * compared by text.
     */
    public static final String TYPE_FRIEND_REQUEST = "friend_request";
    public static final String TYPE_FRIEND_ACCEPTED = "friend_accepted";
    public static final String TYPE_MODERATION = "moderation";
    public static final String TYPE_STICKER_SENT = "sticker_sent";
    public static final String TYPE_SHIELD_ALERT = "shield_alert";

    /**
     * Builds the persisted doc payload for a notification (server timestamp +
     * unread flag).
     */
    public static Map<String, Object> build(String type, String fromUid, String fromUsername) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("fromUid", fromUid);
        data.put("fromUsername", fromUsername);
        // The server assigns the time, so createdAt ordering follows the server clock rather than
        // the sender's device clock.
        data.put("createdAt", FieldValue.serverTimestamp());
        // New items start unread, so listenForUnread matches them until markAllRead flips the
        // flag.
        data.put("read", false);
        return data;
    }

    /**
     * Receives true while at least one unread document exists, and false once none does.
     */
    public interface UnreadListener { void onChanged(boolean hasUnread); }

    public interface NotificationsCallback {
        void onSuccess(@NonNull List<AppNotification> items);
        void onError(@NonNull String message);
    }

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Every query and write here is scoped to this per-user path.
     */
    private CollectionReference myNotifications(@NonNull String uid) {
        return firestore.collection("users").document(uid).collection("notifications");
    }

    /** Live "is there anything unread" signal for the bell badge; null if signed out. */
    @Nullable
    public ListenerRegistration listenForUnread(@NonNull UnreadListener listener) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) return null;
        // Only existence matters, so one matching document is enough; the listener stays active
        // until the caller removes the returned registration.
        return myNotifications(user.getUid())
                .whereEqualTo("read", false)
                .limit(1)
                .addSnapshotListener((snapshot, error) -> {
                    // Errors and null snapshots are dropped without a call, so the badge keeps its
                    // last reported state.
                    if (error != null || snapshot == null) return;
                    listener.onChanged(!snapshot.isEmpty());
                });
    }

    public void getNotifications(@NonNull NotificationsCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("You are not signed in.");
            return;
        }
        // Newest first, capped at 50; Firestore's orderBy leaves out documents that lack a
        // createdAt field.
        myNotifications(user.getUid())
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(50)
                .get()
                .addOnSuccessListener(snapshot -> {
                    List<AppNotification> items = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        items.add(AppNotification.from(doc));
                    }
                    // An empty inbox still reaches onSuccess, with an empty list.
                    callback.onSuccess(items);
                })
                .addOnFailureListener(e -> callback.onError(
                        e.getMessage() != null ? e.getMessage() : "Could not load notifications."));
    }

    /** Marks the given unread items as read in one batch. */
    public void markAllRead(@Nullable List<AppNotification> items) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null || items == null) return;
        // One batch, so the updates are committed together rather than one request per item.
        com.google.firebase.firestore.WriteBatch batch = firestore.batch();
        int writes = 0;
        for (AppNotification item : items) {
            // Already-read items are skipped; for example, three items with one read yield two
            // updates.
            if (item.read) continue;
            batch.update(myNotifications(user.getUid()).document(item.id), "read", true);
            writes++;
        }
        // Commits only when there is something to write, and no result is reported back to the
        // caller.
        if (writes > 0) batch.commit();
    }
}
