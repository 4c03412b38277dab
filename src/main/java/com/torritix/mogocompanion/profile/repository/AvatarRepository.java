/*
 * Turns a bitmap into a 256-pixel square JPEG, stores it Base64-encoded in the "image" field of
 * the avatars document named by the user's uid, and reads it back into a Bitmap. The static CACHE
 * map is shared by every instance: load checks it first and fills it after each successful read,
 * while save and remove update it only after their Firestore write succeeds. Every result goes
 * back through a callback rather than a return value.
 */
package com.torritix.mogocompanion.profile.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores a player's profile photo as a small downscaled bitmap and loads it
 * back, keeping loaded photos in an in-memory cache.
 */
public class AvatarRepository {

    /**
     * Receives null for no signed-in user, no stored document, an empty or undecodable image, or a
     * failed read.
     */
    public interface AvatarCallback {
        void onLoaded(@Nullable Bitmap avatar);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * Edge length in pixels of every stored avatar; cropAndScale always returns a SIZE_PX by
     * SIZE_PX bitmap.
     */
    private static final int SIZE_PX = 256;
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    private static final int QUALITY = 80;
    /**
     * Keyed by uid and shared across instances; a null value is a real entry meaning "no photo",
     * which is why load tests containsKey instead of get() != null.
     */
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public void loadMine(@NonNull AvatarCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onLoaded(null);
            return;
        }
        load(user.getUid(), callback);
    }

    public void load(@NonNull String uid, @NonNull AvatarCallback callback) {
        // A cached null also answers here, so a user known to have no photo is not fetched again.
        if (CACHE.containsKey(uid)) {
            callback.onLoaded(CACHE.get(uid));
            return;
        }
        firestore.collection("avatars").document(uid).get()
                .addOnSuccessListener(document -> {
                    // A missing document or a missing "image" field both reach decode as null and
                    // yield a null avatar.
                    Bitmap avatar = decode(document.exists() ? document.getString("image") : null);
                    // Both photos and nulls are cached after a successful read, but the failure
                    // listener caches nothing, so a failed load is retried on the next call.
                    CACHE.put(uid, avatar);
                    callback.onLoaded(avatar);
                })
                .addOnFailureListener(e -> callback.onLoaded(null));
    }

    public void save(@NonNull Bitmap original, @NonNull SimpleCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("You are not signed in.");
            return;
        }

        Bitmap avatar = cropAndScale(original);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // NO_WRAP keeps the encoded string on one line with no inserted line breaks.
        String encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

        Map<String, Object> data = new HashMap<>();
        data.put("image", encoded);
        data.put("updatedAt", FieldValue.serverTimestamp());

        firestore.collection("avatars").document(user.getUid()).set(data)
                .addOnSuccessListener(unused -> {
                    // The cropped 256-pixel bitmap is cached, not the original, so later loads
                    // return the same image that was uploaded.
                    CACHE.put(user.getUid(), avatar);
                    callback.onSuccess();
                })
                .addOnFailureListener(e -> callback.onError("Could not upload photo."));
    }

    public void remove(@NonNull SimpleCallback callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("You are not signed in.");
            return;
        }
        firestore.collection("avatars").document(user.getUid()).delete()
                .addOnSuccessListener(unused -> {
                    // Storing null instead of removing the key makes later loads report "no photo"
                    // without a Firestore read.
                    CACHE.put(user.getUid(), null);
                    callback.onSuccess();
                })
                .addOnFailureListener(e -> callback.onError("Could not remove photo."));
    }

    /**
     * Centre-crops to a square on the shorter side, then scales with filtering; for 1200x800
     * input, side is 800, x is 200 and y is 0, and the 800x800 square becomes 256x256.
     */
    public static Bitmap cropAndScale(@NonNull Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
        return Bitmap.createScaledBitmap(square, SIZE_PX, SIZE_PX, true);
    }

    @Nullable
    private static Bitmap decode(@Nullable String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try {
            // DEFAULT decoding also accepts NO_WRAP output; malformed Base64 throws
            // IllegalArgumentException, caught below, and bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
