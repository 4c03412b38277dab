/*
 * Manages the signed-in user's friendships in Firestore: username lookup, sending, accepting,
 * declining and cancelling requests, listing friends and requests, working out the relationship
 * with another user, and removing a friend. Each public method first reads the current user from
 * FirebaseAuth and stops with an error, or STATUS_NONE, when nobody is signed in. Reads that
 * depend on earlier results are nested, so each step starts only inside the previous step's
 * success listener. Writes that touch two users go into one batch. Results reach callers only
 * through the callback interfaces, and failures pass through message() so Firestore's own text is
 * shown when it has one.
 */
package com.torritix.mogocompanion.friends.repository;

import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.model.FriendRequest;
import com.torritix.mogocompanion.notifications.repository.NotificationRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Firestore layer for the mutual-friends system.
 *
 *   usernames/{lowercase}                 — read to search
 *   users/{uid}/friends/{friendUid}       — friend mirrors, written for both sides
 *   users/{uid}/friendRequests/{fromUid}  — incoming requests
 *   users/{uid}/sentRequests/{toUid}      — outgoing requests
 *   users/{uid}/notifications/{id}        — notifications for the other user
 *
 * All multi-document writes go through a WriteBatch so a request can never
 * half-apply. Everything resolves async; callbacks fire on the main thread
 * (Firestore's default continuation executor).
 */
public class FriendRepository {

    /**
     * Only the instance is kept; getCurrentUser() is read again on every call, so each operation
     * acts for whoever is signed in at that moment.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Used by every write operation; each code path in those methods ends in exactly one of these
     * two calls.
     */
    public interface SimpleCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface FriendRequestsCallback {
        void onSuccess(List<FriendRequest> requests);
        void onError(String message);
    }

    public interface FriendsCallback {
        void onSuccess(List<Friend> friends);
        void onError(String message);
    }

    /**
     * onNotFound covers blank or slash-containing input, a missing document, or a document lacking
     * uid or username; onError covers being signed out, matching yourself, or a failed read.
     */
    public interface UserSearchCallback {
        void onSuccess(String uid, String username);
        void onNotFound();
        void onError(String message);
    }

    // ── Search ───────────────────────────────────────────────────────────────

    public void searchUsername(String username, UserSearchCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }

        // Lookups are case-insensitive because keys are lowercased, e.g. "  Mogo " becomes "mogo";
        // Locale.ROOT keeps the result from changing with the device language.
        String key = username.trim().toLowerCase(Locale.ROOT);
        // A blank name or one with a slash can't be a document id, so no user has it.
        if (key.isEmpty() || key.contains("/")) {
            callback.onNotFound();
            return;
        }
        firestore.collection("usernames").document(key)
                .get()
                .addOnSuccessListener(doc -> {
                    if (!doc.exists()) {
                        callback.onNotFound();
                        return;
                    }
                    // Both fields are needed later, so a document missing either one is reported
                    // as not found rather than as an error.
                    String uid = doc.getString("uid");
                    String foundName = doc.getString("username");
                    if (uid == null || foundName == null) {
                        callback.onNotFound();
                        return;
                    }
                    // The self check can only run after the lookup, because the stored uid is what
                    // identifies the name's owner.
                    if (uid.equals(currentUser.getUid())) {
                        callback.onError("You cannot add yourself");
                        return;
                    }
                    callback.onSuccess(uid, foundName);
                })
                .addOnFailureListener(e -> callback.onError(message(e, "Could not search username")));
    }

    // ── Send a friend request ────────────────────────────────────────────────

    public void sendFriendRequest(String targetUid, String targetUsername,
                                  SimpleCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        String myUid = currentUser.getUid();

        // The sender's own profile is read first because the request stored for the target must
        // carry the sender's username; the chain then checks the friends mirror, then the target's
        // inbox, and only then writes.
        firestore.collection("users").document(myUid).get()
                .addOnSuccessListener(myDoc -> {
                    String myUsername = myDoc.getString("username");
                    if (myUsername == null || myUsername.isEmpty()) {
                        callback.onError("Your profile does not have a username");
                        return;
                    }

                    firestore.collection("users").document(myUid)
                            .collection("friends").document(targetUid)
                            .get()
                            .addOnSuccessListener(friendDoc -> {
                                // Only the caller's own mirror is checked; the target's mirror is
                                // not read.
                                if (friendDoc.exists()) {
                                    callback.onError("You are already friends");
                                    return;
                                }

                                DocumentReference inbox = firestore.collection("users")
                                        .document(targetUid)
                                        .collection("friendRequests").document(myUid);
                                // The inbox document id is the sender's uid, so a repeat send
                                // would overwrite the same document; this read turns that case
                                // into an error instead.
                                inbox.get()
                                        .addOnSuccessListener(existing -> {
                                            if (existing.exists()) {
                                                callback.onError("Friend request already sent");
                                                return;
                                            }
                                            writeRequest(myUid, myUsername, targetUid,
                                                    targetUsername, inbox, callback);
                                        })
                                        .addOnFailureListener(e -> callback.onError(
                                                "Could not check existing requests"));
                            })
                            .addOnFailureListener(e -> callback.onError(
                                    "Could not check your friends list"));
                })
                .addOnFailureListener(e -> callback.onError("Could not load your profile"));
    }

    /**
     * Writes three documents in one batch, all stamped with the same time: the target's inbox
     * entry holding the sender's uid and name, the sender's outgoing entry holding the target's
     * uid and name, and a notification for the target.
     */
    private void writeRequest(String myUid, String myUsername,
                              String targetUid, String targetUsername,
                              DocumentReference inbox, SimpleCallback callback) {
        long now = System.currentTimeMillis();
        FriendRequest request = new FriendRequest(myUid, myUsername, now);

        WriteBatch batch = firestore.batch();
        batch.set(inbox, request);
        batch.set(sentRef(myUid, targetUid),
                new FriendRequest(targetUid, targetUsername, now));
        // document() with no id creates a new auto-id notification, so every request adds a
        // notification instead of replacing an earlier one.
        batch.set(firestore.collection("users").document(targetUid)
                        .collection("notifications").document(),
                NotificationRepository.build("friend_request", myUid, myUsername));

        batch.commit()
                .addOnSuccessListener(v -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not send friend request")));
    }

    // ── Incoming requests ────────────────────────────────────────────────────

    public void getFriendRequests(FriendRequestsCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        firestore.collection("users").document(currentUser.getUid())
                .collection("friendRequests")
                .get()
                .addOnSuccessListener(query -> {
                    // Documents that map to null are skipped; an empty collection gives an empty
                    // list through onSuccess, not an error.
                    List<FriendRequest> requests = new ArrayList<>();
                    query.getDocuments().forEach(doc -> {
                        FriendRequest r = doc.toObject(FriendRequest.class);
                        if (r != null) requests.add(r);
                    });
                    callback.onSuccess(requests);
                })
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not load friend requests")));
    }

    // ── Accept / decline ─────────────────────────────────────────────────────

    public void acceptFriendRequest(FriendRequest request, SimpleCallback callback) {
        // The accepter's username is needed both for the Friend entry written into the sender's
        // list and for the notification sent to them.
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        String myUid = currentUser.getUid();

        firestore.collection("users").document(myUid).get()
                .addOnSuccessListener(myDoc -> {
                    String myUsername = myDoc.getString("username");
                    if (myUsername == null || myUsername.isEmpty()) {
                        callback.onError("Could not load your username");
                        return;
                    }

                    // One timestamp is shared by both Friend entries, so both users see the same
                    // friendship time.
                    long now = System.currentTimeMillis();
                    WriteBatch batch = firestore.batch();

                    // Both mirrors in one atomic write.
                    batch.set(firestore.collection("users").document(myUid)
                                    .collection("friends").document(request.getFromUid()),
                            new Friend(request.getFromUid(), request.getFromUsername(), now));
                    // The sender's mirror stores the accepter's uid and name, so each side's list
                    // names the other person.
                    batch.set(firestore.collection("users").document(request.getFromUid())
                                    .collection("friends").document(myUid),
                            new Friend(myUid, myUsername, now));

                    // Clear the request from both inboxes/outboxes.
                    batch.delete(firestore.collection("users").document(myUid)
                            .collection("friendRequests").document(request.getFromUid()));
                    // sentRef takes sender first, so this is the sender's outgoing record of the
                    // request to the accepter.
                    batch.delete(sentRef(request.getFromUid(), myUid));

                    // The notification goes to the original sender, not to the accepter.
                    batch.set(firestore.collection("users").document(request.getFromUid())
                                    .collection("notifications").document(),
                            NotificationRepository.build("friend_accepted", myUid, myUsername));

                    batch.commit()
                            .addOnSuccessListener(v -> callback.onSuccess())
                            .addOnFailureListener(e -> callback.onError(
                                    message(e, "Could not accept friend request")));
                })
                .addOnFailureListener(e -> callback.onError("Could not load your profile"));
    }

    /**
     * Nothing here is written with the caller's name, so unlike accept there is no profile read
     * before the batch.
     */
    public void declineFriendRequest(String fromUid, SimpleCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        String myUid = currentUser.getUid();

        WriteBatch batch = firestore.batch();
        batch.delete(firestore.collection("users").document(myUid)
                .collection("friendRequests").document(fromUid));
        batch.delete(sentRef(fromUid, myUid));

        batch.commit()
                .addOnSuccessListener(v -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not decline friend request")));
    }

    // ── Friends list + outgoing requests ─────────────────────────────────────

    public void getFriends(FriendsCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        firestore.collection("users").document(currentUser.getUid())
                .collection("friends")
                .get()
                .addOnSuccessListener(query -> {
                    // Same mapping as getFriendRequests: null mappings are dropped and an empty
                    // collection gives an empty list.
                    List<Friend> friends = new ArrayList<>();
                    query.getDocuments().forEach(doc -> {
                        Friend f = doc.toObject(Friend.class);
                        if (f != null) friends.add(f);
                    });
                    callback.onSuccess(friends);
                })
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not load friends")));
    }

    /**
     * Entries here were written by writeRequest with the recipient's uid and username, so each
     * item's user fields name the person the request went to.
     */
    public void getSentRequests(FriendRequestsCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        firestore.collection("users").document(currentUser.getUid())
                .collection("sentRequests")
                .get()
                .addOnSuccessListener(query -> {
                    List<FriendRequest> requests = new ArrayList<>();
                    query.getDocuments().forEach(doc -> {
                        FriendRequest r = doc.toObject(FriendRequest.class);
                        if (r != null) requests.add(r);
                    });
                    callback.onSuccess(requests);
                })
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not load sent requests")));
    }

    /** Cancel an outgoing request (removes it from both sides). */
    public void cancelFriendRequest(String targetUid, SimpleCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        String myUid = currentUser.getUid();

        // The same two deletions as in decline, with sender and recipient swapped: the recipient's
        // inbox entry and the caller's outgoing entry.
        WriteBatch batch = firestore.batch();
        batch.delete(firestore.collection("users").document(targetUid)
                .collection("friendRequests").document(myUid));
        batch.delete(sentRef(myUid, targetUid));

        batch.commit()
                .addOnSuccessListener(v -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not cancel the request")));
    }

    // ── Relationship state ───────────────────────────────────────────────────

    public static final int STATUS_NONE = 0;
    public static final int STATUS_FRIENDS = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_RECEIVED = 3;

    /**
     * incoming is passed only with STATUS_RECEIVED; every other result passes null.
     */
    public interface RelationshipCallback {
        void onResult(int status, FriendRequest incoming);
    }

    /**
     * Runs up to three reads in turn and stops at the first hit: friends, then received, then
     * sent, else none. A friend entry plus a pending inbox request gives STATUS_FRIENDS. Being
     * signed out and every read failure also give STATUS_NONE, so the result cannot tell an error
     * from no relationship.
     */
    public void getRelationship(String otherUid, RelationshipCallback callback) {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onResult(STATUS_NONE, null);
            return;
        }
        String myUid = currentUser.getUid();

        firestore.collection("users").document(myUid)
                .collection("friends").document(otherUid)
                .get()
                .addOnSuccessListener(friendDoc -> {
                    if (friendDoc.exists()) {
                        callback.onResult(STATUS_FRIENDS, null);
                        return;
                    }
                    // They sent me a request?
                    firestore.collection("users").document(myUid)
                            .collection("friendRequests").document(otherUid)
                            .get()
                            .addOnSuccessListener(inbox -> {
                                if (inbox.exists()) {
                                    callback.onResult(STATUS_RECEIVED,
                                            inbox.toObject(FriendRequest.class));
                                    return;
                                }
                                // Did I send them a request?
                                firestore.collection("users").document(otherUid)
                                        .collection("friendRequests").document(myUid)
                                        .get()
                                        .addOnSuccessListener(sent -> callback.onResult(
                                                sent.exists() ? STATUS_SENT : STATUS_NONE,
                                                null))
                                        .addOnFailureListener(e -> callback.onResult(STATUS_NONE, null));
                            })
                            .addOnFailureListener(e -> callback.onResult(STATUS_NONE, null));
                })
                .addOnFailureListener(e -> callback.onResult(STATUS_NONE, null));
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private DocumentReference sentRef(String senderUid, String receiverUid) {
        // Argument order matters: the path is under the sender. Accept and decline pass (fromUid,
        // myUid); send and cancel pass (myUid, targetUid).
        return firestore.collection("users").document(senderUid)
                .collection("sentRequests").document(receiverUid);
    }

    /** Removes the friendship from BOTH users' mirrors. */
    public void removeFriend(String friendUid, SimpleCallback callback) {
        // Only deletions are made, so no profile read is needed; the batch removes both directions
        // together.
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            callback.onError("You are not signed in");
            return;
        }
        String myUid = currentUser.getUid();

        WriteBatch batch = firestore.batch();
        batch.delete(firestore.collection("users").document(myUid)
                .collection("friends").document(friendUid));
        batch.delete(firestore.collection("users").document(friendUid)
                .collection("friends").document(myUid));

        batch.commit()
                .addOnSuccessListener(v -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError(
                        message(e, "Could not remove friend")));
    }

    /**
     * Prefers the exception's own text and falls back only when the exception or its message is
     * null, e.g. an exception with a null message gives "Could not remove friend".
     */
    private static String message(Exception e, String fallback) {
        return e == null || e.getMessage() == null ? fallback : e.getMessage();
    }
}
