package com.torritix.mogocompanion.stickers.model;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's progress for one season, read from a single document: sticker
 * quantities, and which stickers are on the wishlist.
 *
 * Stickers that aren't in either collection are simply un-collected:
 * "missing" and not wishlisted.
 */
public class UserAlbum {

    // Read from the document fields "counts" and "wishlist".
    private final Map<String, Integer> counts = new HashMap<>();
    /**
     * counts only ever holds positive values, because fromSnapshot and setQuantity both drop
     * anything at or below 0. An absent key therefore means quantity 0.
     */
    private final Set<String> wishlist = new HashSet<>();

    public UserAlbum() {
        // Starts empty.
    }

    /**
     * Builds a UserAlbum from the raw Firestore document. A missing document
     * gives an empty album.
     *
     * Non-positive counts are dropped rather than stored - they're
     * equivalent to "not collected" anyway.
     */
    @SuppressWarnings("unchecked")
    public static UserAlbum fromSnapshot(DocumentSnapshot doc) {
        UserAlbum userAlbum = new UserAlbum();
        if (doc == null || !doc.exists()) return userAlbum;

        Object countsRaw = doc.get("counts");
        if (countsRaw instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) countsRaw).entrySet()) {
                if (entry.getValue() instanceof Number) {
                    // intValue drops the fraction, so a count of 2.7 is stored as 2 and 0.5 is
                    // dropped entirely.
                    int count = ((Number) entry.getValue()).intValue();
                    if (count > 0) userAlbum.counts.put(entry.getKey(), count);
                }
            }
        }

        Object wishlistRaw = doc.get("wishlist");
        if (wishlistRaw instanceof List) {
            // Ids are converted to strings and collected into a set. Repeated ids count once, and
            // null entries are skipped.
            for (Object id : (List<Object>) wishlistRaw) {
                if (id != null) userAlbum.wishlist.add(id.toString());
            }
        }

        return userAlbum;
    }

    public int getQuantity(String stickerId) {
        Integer count = counts.get(stickerId);
        return count != null ? count : 0;
    }

    /** Sets the quantity directly. 0 or less removes the entry entirely. */
    public void setQuantity(String stickerId, int quantity) {
        if (quantity <= 0) counts.remove(stickerId);
        else counts.put(stickerId, quantity);
    }

    public boolean isWishlist(String stickerId) {
        return wishlist.contains(stickerId);
    }

    /** Marks or unmarks a sticker as on the wishlist. */
    public void setWishlist(String stickerId, boolean inWishlist) {
        if (inWishlist) wishlist.add(stickerId);
        else wishlist.remove(stickerId);
    }

    /** How many distinct stickers are currently on the wishlist. */
    public int wishlistCount() {
        return wishlist.size();
    }

    /** Snapshots one sticker's quantity + wishlist state. */
    public UserSticker toUserSticker(String stickerId) {
        return new UserSticker(stickerId, getQuantity(stickerId), isWishlist(stickerId));
    }

    // --- Derived progress, recalculated locally from `counts`. ---

    public int ownedCount(AlbumData album) {
        int total = 0;
        // Only stickers in the album's sets are counted. Quantities for ids that aren't in the
        // album are ignored.
        for (StickerSet set : album.getSets()) total += ownedInSet(album, set.getId());
        return total;
    }

    public int ownedInSet(AlbumData album, String setId) {
        int total = 0;
        for (Sticker sticker : album.getStickers(setId)) {
            if (getQuantity(sticker.getId()) > 0) total++;
        }
        return total;
    }

    public int sparesInSet(AlbumData album, String setId) {
        int total = 0;
        for (Sticker sticker : album.getStickers(setId)) {
            // Counts copies above the first: quantity 3 gives 2 spares, and quantity 1 gives none.
            total += Math.max(0, getQuantity(sticker.getId()) - 1);
        }
        return total;
    }

    public int spareCount(AlbumData album) {
        int total = 0;
        for (StickerSet set : album.getSets()) total += sparesInSet(album, set.getId());
        return total;
    }

    public int goldOwned(AlbumData album) {
        Iterator<StickerSet> sets = album.getSets().iterator();
        int total = 0;
        while (sets.hasNext()) {
            for (Sticker sticker : album.getStickers(sets.next().getId())) {
                if (sticker.isGold() && getQuantity(sticker.getId()) > 0) total++;
            }
        }
        return total;
    }

    /** Percent of the album's stickers owned, rounded to the nearest int. */
    public int percent(AlbumData album) {
        int total = album.getTotalStickers();
        // Returns 0 for an album with no stickers instead of dividing by zero. Example: 7 of 9
        // owned is 77.8, which rounds to 78.
        return total == 0 ? 0 : Math.round(ownedCount(album) * 100f / total);
    }
}
