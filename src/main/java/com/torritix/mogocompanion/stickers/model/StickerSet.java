package com.torritix.mogocompanion.stickers.model;

/**
 * One set of a season. Its stickers are held by AlbumData, keyed by the set id.
 */
public class StickerSet {

    private final String id;
    private final String seasonId;
    private final String name;
    private final int number; // ordering within the season

    public StickerSet(String id, String seasonId, String name, int number) {
        this.id = id;
        this.seasonId = seasonId;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
