/*
 * Confirms and then performs a reset of the signed-in user's live album. confirm loads the season
 * data and the user's counts, then shows a danger sheet naming the season and how many stickers
 * are owned; only that sheet's danger button calls reset. reset replaces the counts field on the
 * album document with an empty map and stamps updatedAt. On success it clears the
 * StickerRepository cache, shows a toast and then runs onDone.
 */
package com.torritix.mogocompanion.stickers;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets YOUR current live album back to zero: every sticker count is cleared, so every sticker
 * flips to "missing" and every spare disappears. It can't be undone, so the user confirms it in
 * a sheet first. Only the owner's album doc is written.
 */
public final class AlbumReset {

    private AlbumReset() {}

    /**
     * @param context a visible Activity context (for the sheet and toasts).
     * @param onDone  optional, runs after the album was reset.
     */
    public static void confirm(Context context, @Nullable Runnable onDone) {
        // The sheet is built only inside onLoaded, so the season name and owned count in its
        // message come from the data this call just loaded.
        new StickerRepository().load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(@NonNull AlbumData data, @NonNull UserAlbum userAlbum) {
                String seasonName = data.getSeason().getName();
                // The owned count goes straight into the message; for example, 120 reads
                // "including your 120 collected".
                int have = userAlbum.ownedCount(data);

                // The danger action captures the season id as the album document id; cancel closes
                // the sheet without writing anything.
                AppSheet.with(context)
                        .icon(R.drawable.ic_undo, true)
                        .title("Reset your album?")
                        .message(
                                "This sets every sticker in "
                                        + (seasonName == null ? "your album" : seasonName)
                                        + " back to 0, including your " + have
                                        + " collected and all your spares. Handy after trading in your vault or "
                                        + "finishing the album. It can't be undone")
                        .danger("Reset to 0 stickers", () ->
                                reset(context, data.getSeason().getId(), onDone))
                        .cancel()
                        .show();
            }

            @Override
            public void onNoActiveAlbum() {
                AppToast.makeText(context, "There's no live album to reset", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(@NonNull String message) {
                AppToast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Without a signed-in user this returns without writing, showing a toast or calling onDone.
     */
    private static void reset(Context context, String albumId, @Nullable Runnable onDone) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        Map<String, Object> fresh = new HashMap<>();
        // mergeFields replaces each listed field as a whole, so this empty map drops every sticker
        // key from counts, while fields not listed on the document are left alone.
        fresh.put("counts", new HashMap<String, Object>());
        fresh.put("updatedAt", FieldValue.serverTimestamp());

        FirebaseFirestore.getInstance()
                .collection("users").document(user.getUid())
                .collection("albums").document(albumId)
                .set(fresh, SetOptions.mergeFields("counts", "updatedAt"))
                .addOnSuccessListener(v -> {
                    // The cache is cleared before onDone runs, so any reload that onDone starts
                    // happens after the clear; on failure only a toast is shown and onDone is
                    // skipped.
                    StickerRepository.clearCache();
                    AppToast.makeText(context, "Album reset, fresh start 🎉", Toast.LENGTH_SHORT).show();
                    if (onDone != null) onDone.run();
                })
                .addOnFailureListener(e -> AppToast.makeText(context,
                        "Couldn't reset your album, please try again", Toast.LENGTH_LONG).show());
    }
}
