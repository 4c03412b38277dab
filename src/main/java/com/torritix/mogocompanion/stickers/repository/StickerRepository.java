/*
 * Loads the active season's sticker album and the signed-in user's progress for it from Firestore,
 * and writes quantity and wishlist changes back to that user's album document. load first resolves
 * the album, either from a static cache valid for ten minutes or from a query for a season marked
 * active. It then resolves the progress document for that user and season, also cached statically
 * and shared by every instance. The write methods change the cached progress before merging into
 * Firestore, and a failed write drops that cache. clearCache resets both caches; the gift screens
 * call it after their own album writes.
 */
package com.torritix.mogocompanion.stickers.repository;

import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

public class StickerRepository {

    /**
     * onNoActiveAlbum fires when no season document has active set to true; onError receives a
     * message ready to show to the user.
     */
    public interface LoadCallback {
        void onLoaded(AlbumData album, UserAlbum progress);
        void onNoActiveAlbum();
        void onError(String message);
    }

    public interface SaveCallback {
        void onSaved();
        void onError(String message);
    }

    // The album structure is cached for ten minutes; user progress is cached per user and season.
    private static final long ALBUM_CACHE_MS = 10 * 60 * 1000L;
    /**
     * cachedAlbumAt is the time of the last successful album query; it stays 0 until then and
     * after clearCache.
     */
    private static AlbumData cachedAlbum;
    private static long cachedAlbumAt;
    /**
     * The key is "uid/seasonId", so progress is reused only for the same user and season.
     */
    private static UserAlbum cachedUserAlbum;
    private static String cachedUserAlbumKey;

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * The fields are static, so this clears the cache for every instance, and the next load
     * queries both the album and the progress again.
     */
    public static void clearCache() {
        cachedAlbum = null;
        cachedAlbumAt = 0;
        cachedUserAlbum = null;
        cachedUserAlbumKey = null;
    }

    public void load(boolean forceRefresh, LoadCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        // No Firestore call is made without a signed-in user.
        if (user == null) { callback.onError("You are not signed in"); return; }

        loadActiveAlbum(forceRefresh, new AlbumCallback() {
            @Override
            public void onLoaded(AlbumData album) {
                if (album == null) { callback.onNoActiveAlbum(); return; }

                // For example, uid "u1" and season "s2" give the key "u1/s2".
                String progressKey = user.getUid() + "/" + album.getSeason().getId();
                // forceRefresh skips this reuse even when the key matches.
                if (!forceRefresh && cachedUserAlbum != null && progressKey.equals(cachedUserAlbumKey)) {
                    callback.onLoaded(album, cachedUserAlbum);
                    return;
                }

                // A failed read leaves the earlier cache untouched; a successful one replaces it
                // and its key.
                userAlbumRef(user.getUid(), album.getSeason().getId()).get()
                        .addOnSuccessListener(doc -> {
                            cachedUserAlbum = UserAlbum.fromSnapshot(doc);
                            cachedUserAlbumKey = progressKey;
                            callback.onLoaded(album, cachedUserAlbum);
                        })
                        .addOnFailureListener(e -> callback.onError("Could not load your collection"));
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    private void loadActiveAlbum(boolean forceRefresh, AlbumCallback callback) {
        // Example: an album cached at time t is fresh at t+9 min and refetched at t+10 min. After
        // clearCache the difference from 0 is far above ten minutes, so the cache counts as stale.
        boolean cacheFresh = System.currentTimeMillis() - cachedAlbumAt < ALBUM_CACHE_MS;
        if (!forceRefresh && cachedAlbum != null && cacheFresh) {
            callback.onLoaded(cachedAlbum);
            return;
        }

        // limit(1) means that if several seasons are active, only the first document returned is
        // used.
        firestore.collection("seasons").whereEqualTo("active", true).limit(1).get()
                .addOnSuccessListener(snapshot -> {
                    // An empty result is reported as a null album, and cachedAlbumAt is not
                    // updated, so the next call queries again.
                    if (snapshot.isEmpty()) { cachedAlbum = null; callback.onLoaded(null); return; }
                    cachedAlbum = AlbumData.fromSnapshot(snapshot.getDocuments().get(0));
                    cachedAlbumAt = System.currentTimeMillis();
                    callback.onLoaded(cachedAlbum);
                })
                .addOnFailureListener(e -> callback.onError("Could not load the sticker album"));
    }

    public void setQuantity(String seasonId, String stickerId, int quantity, SaveCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) { if (callback != null) callback.onError("You are not signed in"); return; }

        // The quantity is clamped to 0..99, so 120 becomes 99 and -3 becomes 0.
        int safe = Math.max(0, Math.min(99, quantity));

        // Keep the cached progress in step with the write.
        if (cachedUserAlbum != null) cachedUserAlbum.setQuantity(stickerId, safe);

        Map<String, Object> counts = new HashMap<>();
        // A zero quantity deletes the sticker's entry from counts instead of storing 0.
        counts.put(stickerId, safe == 0 ? FieldValue.delete() : safe);

        Map<String, Object> data = new HashMap<>();
        data.put("counts", counts);
        data.put("updatedAt", FieldValue.serverTimestamp());

        save(user.getUid(), seasonId, data, callback);
    }

    /**
     * Applies several quantity changes in one write.
     */
    public void setQuantities(String seasonId, Map<String, Integer> quantities,
                              SaveCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) { if (callback != null) callback.onError("You are not signed in"); return; }

        Map<String, Object> counts = new HashMap<>();
        for (Map.Entry<String, Integer> entry : quantities.entrySet()) {
            String stickerId = entry.getKey();
            // Each entry gets the same 0..99 clamp and zero-as-delete rule as setQuantity, all
            // sent in a single merge.
            int safe = Math.max(0, Math.min(99, entry.getValue()));
            if (cachedUserAlbum != null) cachedUserAlbum.setQuantity(stickerId, safe);
            counts.put(stickerId, safe == 0 ? FieldValue.delete() : safe);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("counts", counts);
        data.put("updatedAt", FieldValue.serverTimestamp());

        save(user.getUid(), seasonId, data, callback);
    }

    public void setWishlist(String seasonId, String stickerId, boolean wanted, SaveCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) { if (callback != null) callback.onError("You are not signed in"); return; }

        // arrayUnion adds the id only if it is absent, and arrayRemove removes every copy of it,
        // so repeated calls leave the same result.
        if (cachedUserAlbum != null) cachedUserAlbum.setWishlist(stickerId, wanted);

        Map<String, Object> data = new HashMap<>();
        data.put("wishlist", wanted
                ? FieldValue.arrayUnion(stickerId) : FieldValue.arrayRemove(stickerId));
        data.put("updatedAt", FieldValue.serverTimestamp());

        save(user.getUid(), seasonId, data, callback);
    }

    /** Merges data into the user's album document; the three writes above share it. */
    private void save(String uid, String seasonId, Map<String, Object> data, SaveCallback callback) {
        // The merge keeps fields not in data and creates the document if it is missing.
        userAlbumRef(uid, seasonId).set(data, SetOptions.merge())
                .addOnSuccessListener(v -> { if (callback != null) callback.onSaved(); })
                .addOnFailureListener(e -> {
                    // The cache already holds the unsaved change, so it is read again next load.
                    cachedUserAlbum = null;
                    if (callback != null) callback.onError("Could not save! Check your connection");
                });
    }

    /**
     * The path is users/{uid}/albums/{seasonId}, the same document GiftsPanel writes to.
     */
    private DocumentReference userAlbumRef(String uid, String seasonId) {
        return firestore.collection("users").document(uid)
                .collection("albums").document(seasonId);
    }

    /**
     * A null album passed to onLoaded means no season is active.
     */
    private interface AlbumCallback {
        void onLoaded(AlbumData album);
        void onError(String message);
    }
}
