package com.torritix.mogocompanion.profile;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies what other players may see of users/{me} to the documents they read:
 *
 *   publicProfiles/{uid} - username, Monopoly GO name, bio, Tycoon+, badges, partner search and
 *                          member since.
 *   friendInfo/{uid}     - friend code and link, only while showFriendInfo allows; switching it
 *                          off deletes the document.
 *
 * users/{uid} itself holds the email and settings, so it stays private to its owner.
 */
public final class PublicProfileSync {

    /**
     * The uid synced in this process. A second run(false) for the same user does nothing; another
     * signed-in user is synced afresh.
     */
    private static String syncedUid;

    private PublicProfileSync() {
    }

    /** force re-syncs even when this user was already synced, e.g. after editing the profile. */
    public static void run(boolean force) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        String uid = user.getUid();
        if (!force && uid.equals(syncedUid)) return;

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // A failed read leaves syncedUid unchanged, so the next run tries again.
        firestore.collection("users").document(uid).get().addOnSuccessListener(doc -> {
            if (!doc.exists()) return;

            Map<String, Object> profile = new HashMap<>();
            profile.put("uid", uid);
            profile.put("username", str(doc, "username"));
            profile.put("monopolyName", str(doc, "monopolyName"));
            profile.put("bio", str(doc, "bio"));
            // Only an explicit true counts, as everywhere tycoonPlus is read.
            profile.put("tycoonPlus", Boolean.TRUE.equals(doc.getBoolean("tycoonPlus")));
            Object badges = doc.get("badges");
            profile.put("badges", badges instanceof Map ? badges : new HashMap<>());
            // Whether the player shows up in the partner search; on when the field is missing.
            Boolean partnerSearch = doc.getBoolean("partnerSearch");
            profile.put("partnerSearch", partnerSearch == null || partnerSearch);
            // Copied as stored: epoch milliseconds from registration, or a Timestamp.
            profile.put("createdAt", doc.get("createdAt"));
            profile.put("updatedAt", FieldValue.serverTimestamp());
            firestore.collection("publicProfiles").document(uid).set(profile)
                    .addOnSuccessListener(unused -> syncedUid = uid);

            Boolean showFriendInfo = doc.getBoolean("showFriendInfo");
            // On when the field is missing, as in UserRepository.ProfileData.
            if (showFriendInfo == null || showFriendInfo) {
                Map<String, Object> info = new HashMap<>();
                info.put("uid", uid);
                info.put("friendCode", str(doc, "friendCode"));
                info.put("friendLink", str(doc, "friendLink"));
                info.put("updatedAt", FieldValue.serverTimestamp());
                firestore.collection("friendInfo").document(uid).set(info);
            } else {
                firestore.collection("friendInfo").document(uid).delete();
            }
        });
    }

    private static String str(DocumentSnapshot doc, String field) {
        String value = doc.getString(field);
        return value == null ? "" : value;
    }
}
