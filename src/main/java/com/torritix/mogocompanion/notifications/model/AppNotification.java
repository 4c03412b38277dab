/*
 * Immutable view of one inbox notification. It is built from a Firestore document by from() and
 * used by the repository's list and mark-read calls.
 */
package com.torritix.mogocompanion.notifications.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

/** One entry in the in-app notification inbox (users/{uid}/notifications). */
public class AppNotification {

    public final String id;
    public final String type;
    public final String fromUid;
    public final String fromUsername;
    public final String message;
    public final long createdAtMillis;
    public final boolean read;

    public AppNotification(String id, String type, String fromUid, String fromUsername,
                           String message, long createdAtMillis, boolean read) {
        this.id = id;
        this.type = type;
        this.fromUid = fromUid;
        this.fromUsername = fromUsername;
        this.message = message;
        this.createdAtMillis = createdAtMillis;
        this.read = read;
    }

    public static AppNotification from(DocumentSnapshot d) {
        // A null createdAt (which is how a pending server timestamp reads by default) falls back
        // to the device's current time, so the field is never zero.
        Timestamp ts = d.getTimestamp("createdAt");
        // Boolean.TRUE.equals turns a missing or null read field into false, so such items count
        // as unread.
        return new AppNotification(
                d.getId(),
                d.getString("type"),
                d.getString("fromUid"),
                d.getString("fromUsername"),
                d.getString("message"),
                ts != null ? ts.toDate().getTime() : System.currentTimeMillis(),
                Boolean.TRUE.equals(d.getBoolean("read")));
    }
}
