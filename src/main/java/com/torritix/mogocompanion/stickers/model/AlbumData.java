/*
 * Parses one season document into a Season, its sets and their stickers, then answers lookups from
 * memory without further reads. fromSnapshot fills the private list, both maps and the two totals
 * in a single pass, and no method in the class changes them afterwards. Sets are kept in a list
 * sorted by number, each set's stickers in a list keyed by set id, and every sticker also in a map
 * keyed by its own id.
 */
package com.torritix.mogocompanion.stickers.model;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A full season plus all of its sets and stickers, built from one document
 * and then queried locally.
 */
public class AlbumData {

    private final Season season;
    private final List<StickerSet> sets = new ArrayList<>();
    /**
     * Keyed by set id; a second set with the same id replaces the first one's stickers here, while
     * both sets stay in the list.
     */
    private final Map<String, List<Sticker>> stickersBySet = new HashMap<>();
    /**
     * A repeated sticker id keeps the last sticker read, yet totalStickers still counts each copy.
     */
    private final Map<String, Sticker> stickerById = new HashMap<>();

    private int totalStickers;
    private int totalGold;

    private AlbumData(Season season) {
        this.season = season;
    }

    /**
     * Builds the album from a season document whose id is the season id. The
     * document holds the season header plus an embedded tree
     * `sets[].stickers[]`; sets and stickers are sorted by their `number`.
     */
    @SuppressWarnings("unchecked")
    public static AlbumData fromSnapshot(DocumentSnapshot doc) {
        // Missing text fields become empty strings through str, and missing or non-numeric numbers
        // become 0 through toLong. active is true only when the field holds a boolean true.
        String seasonId = doc.getId();
        Season season = new Season(
                seasonId,
                str(doc.getString("name")),
                Boolean.TRUE.equals(doc.getBoolean("active")),
                toLong(doc.get("startDate")),
                toLong(doc.get("endDate")));

        AlbumData album = new AlbumData(season);

        Object setsRaw = doc.get("sets");
        // A document without a sets list still yields a usable album with no sets and zero totals.
        if (!(setsRaw instanceof List)) return album;

        for (Object setObj : (List<Object>) setsRaw) {
            // Set entries that are not maps are skipped, as are sticker entries below.
            if (!(setObj instanceof Map)) continue;
            Map<String, Object> setMap = (Map<String, Object>) setObj;

            StickerSet set = new StickerSet(
                    str(setMap.get("id")),
                    seasonId,
                    str(setMap.get("name")),
                    (int) toLong(setMap.get("number")));

            List<Sticker> stickers = new ArrayList<>();
            Object stickersRaw = setMap.get("stickers");
            if (stickersRaw instanceof List) {
                for (Object stickerObj : (List<Object>) stickersRaw) {
                    if (!(stickerObj instanceof Map)) continue;
                    Map<String, Object> stickerMap = (Map<String, Object>) stickerObj;

                    Sticker sticker = new Sticker(
                            str(stickerMap.get("id")),
                            seasonId,
                            set.getId(),
                            str(stickerMap.get("name")),
                            (int) toLong(stickerMap.get("number")),
                            (int) toLong(stickerMap.get("stars")),
                            Boolean.TRUE.equals(stickerMap.get("gold")),
                            null); // imageUrl
                    stickers.add(sticker);

                    album.stickerById.put(sticker.getId(), sticker);
                    album.totalStickers++;
                    if (sticker.isGold()) album.totalGold++;
                }
            }

            // Collections.sort is stable, so stickers sharing a number keep their document order;
            // the same holds for the set sort below.
            Collections.sort(stickers, (a, b) -> Integer.compare(a.getNumber(), b.getNumber()));
            album.sets.add(set);
            album.stickersBySet.put(set.getId(), stickers);
        }

        Collections.sort(album.sets, (a, b) -> Integer.compare(a.getNumber(), b.getNumber()));
        return album;
    }

    public Season getSeason() {
        return season;
    }

    /**
     * Returns the sorted list held by the album itself, not a copy.
     */
    public List<StickerSet> getSets() {
        return sets;
    }

    public List<Sticker> getStickers(String setId) {
        List<Sticker> list = stickersBySet.get(setId);
        // An unknown set id gets a fresh empty list that is not stored, so callers can loop
        // without a null check.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Linear scan that returns the first set with that id, or null if none matches.
     */
    public StickerSet getSet(String setId) {
        for (StickerSet set : sets) {
            if (set.getId().equals(setId)) return set;
        }
        return null;
    }

    public Sticker getSticker(String stickerId) {
        return stickerById.get(stickerId);
    }

    public int getTotalStickers() {
        return totalStickers;
    }

    public int getTotalGold() {
        return totalGold;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long toLong(Object o) {
        // longValue truncates fractional numbers, so a stored 3.9 gives 3.
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }
}
