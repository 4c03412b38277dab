/*
 * Reads and deletes the signed-in user's data under the Firestore users collection.
 * getCurrentUserProfile maps the user document straight onto UserProfile, while getProfileData
 * fills a ProfileData field by field with defaults for anything missing. deleteAccount first
 * requires a sign-in within the last four minutes, then reads the profile and six subcollections
 * in parallel, deletes this user's entry in each friend's friends subcollection, and gathers every
 * reference to remove, including the username claim if it still points at this uid.
 * deleteInBatches then commits those deletes in groups of 400, deletes the root user document and
 * finally deletes the FirebaseAuth user. All outcomes reach the caller through callbacks.
 */
package com.torritix.mogocompanion.profile.repository;

import androidx.annotation.NonNull;

import com.torritix.mogocompanion.auth.model.UserProfile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserRepository {

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public interface ProfileCallback {
        void onSuccess(UserProfile profile);
        void onError(String errorMessage);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    public void getCurrentUserProfile(@NonNull ProfileCallback callback) {
        FirebaseUser firebaseUser = auth.getCurrentUser();

        // Without a signed-in user there is no uid to build the document path from, so the call
        // fails before any read.
        if (firebaseUser == null) {
            callback.onError("No user is currently logged in.");
            return;
        }

        firestore.collection("users")
                .document(firebaseUser.getUid())
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    // A missing document and a document that cannot be mapped are reported with
                    // different messages.
                    if (!documentSnapshot.exists()) {
                        callback.onError("User profile was not found.");
                        return;
                    }

                    UserProfile profile = documentSnapshot.toObject(UserProfile.class);

                    if (profile == null) {
                        callback.onError("Unable to load user profile.");
                        return;
                    }

                    callback.onSuccess(profile);
                })
                .addOnFailureListener(error -> {
                    // Some exceptions carry no message, so a fixed text is used to keep the
                    // callback argument non-null.
                    String message = error.getMessage() != null
                            ? error.getMessage()
                            : "Unable to load profile.";

                    callback.onError(message);
                });
    }

    public interface ProfileDataCallback {
        void onSuccess(@NonNull ProfileData profile);
        void onError(String errorMessage);
    }

    /**
     * Plain holder filled by getProfileData; text fields start as "" so callers never have to
     * check them for null.
     */
    public static class ProfileData {
        public String uid = "";
        public String username = "";
        public String email = "";
        public String monopolyName = "";
        public String friendCode = "";
        public String friendLink = "";
        public String bio = "";

        /**
         * False whenever the stored field is missing, null or false.
         */
        public boolean tycoonPlus;

        /**
         * Whether the player shows their friend info. On when the field is missing.
         */
        public boolean showFriendInfo = true;

        /**
         * Whether the player takes part in the partner search. On when the field
         * is missing.
         */
        public boolean partnerSearch = true;
        /**
         * Milliseconds since the epoch; stays 0 only if the document has no usable createdAt and
         * the auth user has no metadata.
         */
        public long createdAtMillis;
    }

    /**
     * Loads the profile details of the signed-in user. Missing text fields fall
     * back to an empty string.
     */
    public void getProfileData(@NonNull ProfileDataCallback callback) {
        FirebaseUser firebaseUser = auth.getCurrentUser();

        if (firebaseUser == null) {
            callback.onError("No user is currently logged in.");
            return;
        }

        firestore.collection("users")
                .document(firebaseUser.getUid())
                .get()
                .addOnSuccessListener(snapshot -> {
                    if (!snapshot.exists()) {
                        callback.onError("User profile was not found.");
                        return;
                    }

                    ProfileData data = new ProfileData();
                    // The uid comes from the auth user, not from the document contents.
                    data.uid = firebaseUser.getUid();
                    data.username = str(snapshot, "username");
                    // The sign-in email wins over the stored "email" field, which is used only
                    // when auth reports none.
                    data.email = firebaseUser.getEmail() != null
                            ? firebaseUser.getEmail()
                            : str(snapshot, "email");
                    data.monopolyName = str(snapshot, "monopolyName");
                    data.friendCode = str(snapshot, "friendCode");
                    data.friendLink = str(snapshot, "friendLink");
                    data.bio = str(snapshot, "bio");
                    // Boolean.TRUE.equals turns a missing or null field into false without
                    // unboxing a null.
                    data.tycoonPlus = Boolean.TRUE.equals(snapshot.getBoolean("tycoonPlus"));
                    Boolean showFriendInfo = snapshot.getBoolean("showFriendInfo");
                    // Only an explicit false turns this off; null, meaning absent, gives true, and
                    // the same rule applies to partnerSearch below.
                    data.showFriendInfo = showFriendInfo == null || showFriendInfo;
                    Boolean partnerSearch = snapshot.getBoolean("partnerSearch");
                    data.partnerSearch = partnerSearch == null || partnerSearch;

                    // createdAt may be stored either as a Firestore Timestamp or as a plain number
                    // of milliseconds, so both forms are tried before falling back to the auth
                    // account's creation time.
                    Object createdAt = snapshot.get("createdAt");

                    if (createdAt instanceof com.google.firebase.Timestamp) {
                        data.createdAtMillis =
                                ((com.google.firebase.Timestamp) createdAt).toDate().getTime();
                    } else if (createdAt instanceof Number) {
                        data.createdAtMillis = ((Number) createdAt).longValue();
                    } else if (firebaseUser.getMetadata() != null) {
                        data.createdAtMillis = firebaseUser.getMetadata().getCreationTimestamp();
                    }

                    callback.onSuccess(data);
                })
                .addOnFailureListener(error -> callback.onError(
                        error.getMessage() != null ? error.getMessage() : "Unable to load profile."));
    }

    /**
     * Turns a missing field, for which getString gives null, into "".
     */
    private static String str(@NonNull com.google.firebase.firestore.DocumentSnapshot snapshot,
                              @NonNull String field) {
        String value = snapshot.getString(field);
        return value == null ? "" : value;
    }

    /**
     * Shown both when the local sign-in check fails and when deleting the auth user is refused for
     * needing a recent login.
     */
    public static final String RECENT_LOGIN_MESSAGE =
            "For your security, log out and log back in, then delete your account straight away.";

    /**
     * 4 * 60 * 1000 = 240,000 ms, four minutes.
     */
    private static final long RECENT_LOGIN_WINDOW_MS = 4 * 60 * 1000;

    /**
     * Deletes the player's documents, removes them from their friends' lists and
     * then deletes the login itself. Requires a recent sign-in.
     */
    public void deleteAccount(@NonNull SimpleCallback callback) {
        FirebaseUser firebaseUser = auth.getCurrentUser();

        if (firebaseUser == null) {
            callback.onError("You are not signed in.");
            return;
        }

        com.google.firebase.auth.FirebaseUserMetadata metadata = firebaseUser.getMetadata();
        // With no metadata lastSignIn is 0, so the difference equals the current epoch time, far
        // above the window, and deletion is refused.
        long lastSignIn = metadata != null ? metadata.getLastSignInTimestamp() : 0;
        // A sign-in three minutes ago gives 180,000 ms, which is within 240,000 and passes; five
        // minutes gives 300,000 and is rejected.
        boolean recentlySignedIn = System.currentTimeMillis() - lastSignIn <= RECENT_LOGIN_WINDOW_MS;

        if (!recentlySignedIn) {
            callback.onError(RECENT_LOGIN_MESSAGE);
            return;
        }

        String uid = firebaseUser.getUid();
        com.google.firebase.firestore.DocumentReference root =
                firestore.collection("users").document(uid);

        // All seven reads start at once, and whenAllSuccess fails as a whole if any one of them
        // fails, in which case nothing is deleted.
        Task<com.google.firebase.firestore.DocumentSnapshot> profileTask = root.get();
        Task<com.google.firebase.firestore.QuerySnapshot> friendsTask =
                root.collection("friends").get();
        Task<com.google.firebase.firestore.QuerySnapshot> collectionTask =
                root.collection("collection").get();
        Task<com.google.firebase.firestore.QuerySnapshot> albumsTask =
                root.collection("albums").get();
        Task<com.google.firebase.firestore.QuerySnapshot> devicesTask =
                root.collection("devices").get();
        Task<com.google.firebase.firestore.QuerySnapshot> notificationsTask =
                root.collection("notifications").get();
        Task<com.google.firebase.firestore.QuerySnapshot> requestsTask =
                root.collection("friendRequests").get();

        Tasks.whenAllSuccess(profileTask, friendsTask, collectionTask, albumsTask, devicesTask,
                notificationsTask, requestsTask)
                .addOnSuccessListener(results -> {
                    // pending holds every reference for the batched delete; friendMirrors holds
                    // the deletes already started in other users' friends subcollections.
                    List<com.google.firebase.firestore.DocumentReference> pending = new ArrayList<>();
                    List<Task<Void>> friendMirrors = new ArrayList<>();

                    // Remove this player from each friend's own friends list as well.
                    for (com.google.firebase.firestore.DocumentSnapshot friend
                            : friendsTask.getResult()) {
                        // The friend entry under this user is deleted later by the batch, while
                        // the mirrored entry under the friend is deleted right away.
                        pending.add(friend.getReference());
                        friendMirrors.add(
                                firestore.collection("users")
                                        .document(friend.getId())
                                        .collection("friends")
                                        .document(uid)
                                        .delete()
                        );
                    }

                    // Every document in the remaining five subcollections is queued; Firestore
                    // does not remove subcollections when their parent document is deleted.
                    addAll(pending, collectionTask.getResult());
                    addAll(pending, albumsTask.getResult());
                    addAll(pending, devicesTask.getResult());
                    addAll(pending, notificationsTask.getResult());
                    addAll(pending, requestsTask.getResult());

                    // Top-level documents keyed by this uid are queued whether or not they exist,
                    // since a batch delete of a missing document does not fail.
                    pending.add(firestore.collection("avatars").document(uid));
                    pending.add(firestore.collection("shieldAlerts").document(uid));
                    pending.add(firestore.collection("shieldAlerts").document(uid));
                    pending.add(firestore.collection("tradeProfiles").document(uid));
                    pending.add(firestore.collection("tradeProfiles").document(uid));
                    pending.add(firestore.collection("publicProfiles").document(uid));
                    pending.add(firestore.collection("friendInfo").document(uid));
                    pending.add(firestore.collection("sellerApplications").document(uid));

                    // Read now, while the profile snapshot is at hand; an empty key means no
                    // username to release.
                    String usernameKey = usernameKey(profileTask.getResult());

                    // whenAllComplete waits for every mirror delete but ignores their failures, so
                    // one friend's entry that cannot be removed does not stop the account
                    // deletion.
                    Tasks.whenAllComplete(friendMirrors).addOnCompleteListener(unused -> {
                        if (usernameKey.isEmpty()) {
                            deleteInBatches(pending, 0, root, firebaseUser, callback);
                            return;
                        }

                        com.google.firebase.firestore.DocumentReference usernameDoc =
                                firestore.collection("usernames").document(usernameKey);

                        // Only release the username if it is still claimed by this account.
                        usernameDoc.get().addOnCompleteListener(usernameTask -> {
                            // A failed read or a claim held by another uid leaves the usernames
                            // document alone, and deletion continues in either case.
                            if (usernameTask.isSuccessful()
                                    && usernameTask.getResult() != null
                                    && uid.equals(usernameTask.getResult().getString("uid"))) {
                                pending.add(usernameDoc);
                            }

                            deleteInBatches(pending, 0, root, firebaseUser, callback);
                        });
                    });
                })
                .addOnFailureListener(error -> callback.onError(
                        "Could not delete your account. Please try again."));
    }

    /**
     * Adds the references of every document in the snapshot, in order, to the shared pending list.
     */
    private void addAll(@NonNull List<com.google.firebase.firestore.DocumentReference> pending,
                        @NonNull com.google.firebase.firestore.QuerySnapshot snapshot) {
        for (com.google.firebase.firestore.DocumentSnapshot document : snapshot.getDocuments()) {
            pending.add(document.getReference());
        }
    }

    @NonNull
    private String usernameKey(@NonNull com.google.firebase.firestore.DocumentSnapshot profile) {
        // A blank usernameLower falls through to username; for example "  " with username "Alice"
        // gives "alice", and Locale.ROOT keeps that lowercasing the same on every device locale.
        String lower = profile.getString("usernameLower");

        if (lower != null && !lower.trim().isEmpty()) {
            return lower;
        }

        String username = profile.getString("username");
        return username == null ? "" : username.toLowerCase(Locale.ROOT);
    }

    /**
     * Each call deletes references[start, start + 400) in one batch and, once it commits, calls
     * itself with the next start, so batches run one after another.
     */
    private void deleteInBatches(
            @NonNull List<com.google.firebase.firestore.DocumentReference> references,
            int start,
            @NonNull com.google.firebase.firestore.DocumentReference root,
            @NonNull FirebaseUser firebaseUser,
            @NonNull SimpleCallback callback) {

        // Reached only after every queued batch has committed; the root document goes next and the
        // auth user last, so if any earlier step fails the login still exists and the user can try
        // again.
        if (start >= references.size()) {

            root.delete()
                    .addOnSuccessListener(unused ->
                            firebaseUser.delete()
                                    .addOnSuccessListener(done -> callback.onSuccess())
                                    .addOnFailureListener(error -> callback.onError(
                                            error instanceof com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
                                                    ? RECENT_LOGIN_MESSAGE
                                                    : "Your data was removed, but the login could not be closed. Please try again."))
                    )
                    .addOnFailureListener(error -> callback.onError(
                            "Could not delete your profile. Please try again."));

            return;
        }

        // For 950 references the batches cover 0–400, 400–800 and 800–950, and the fourth call,
        // with start 950, goes on to the final deletes.
        int end = Math.min(start + 400, references.size());
        com.google.firebase.firestore.WriteBatch batch = firestore.batch();

        for (int index = start; index < end; index++) {
            batch.delete(references.get(index));
        }

        // A failed commit stops the chain; batches that already committed stay deleted.
        batch.commit()
                .addOnSuccessListener(unused ->
                        deleteInBatches(references, end, root, firebaseUser, callback))
                .addOnFailureListener(error -> callback.onError(
                        "Could not delete your data. Please try again."));
    }

    /**
     * Signs out of FirebaseAuth only; nothing in Firestore or the avatar cache is touched.
     */
    public void logout() {
        auth.signOut();
    }
}
