/*
 * Plain data holder for one sticker, filled either through the full constructor, as AlbumData does
 * when parsing a season, or field by field through the no-argument constructor and setters.
 */
package com.torritix.mogocompanion.stickers.model;

/**
 * A single collectible sticker. `seasonId` and `setId` are carried as fields
 * so a sticker is self-describing once it's been flattened into a model
 * object.
 */
public class Sticker {

    /**
     * Key for lookups in AlbumData's map and for the quantity and wishlist entries in UserAlbum.
     */
    private String id;
    private String seasonId;
    /**
     * Filled from the parent set's id, which WishlistFragment uses to find the set's name and
     * number.
     */
    private String setId;
    private String name;
    /**
     * AlbumData sorts each set's stickers by this value, and wishlist rows show it as "#n".
     */
    private int number; // ordering within its set
    /**
     * Shown on wishlist rows as the count followed by a star.
     */
    private int stars;
    /**
     * Gold stickers get the gold tile regardless of ownership and add to AlbumData's gold total.
     */
    private boolean gold;

    /**
     * AlbumData always passes null here; the setter is the only other way to fill it.
     */
    private String imageUrl;

    /**
     * Leaves every field at its default (null, 0 or false) until the setters fill it.
     */
    public Sticker() {
    }

    public Sticker(
            String id,
            String seasonId,
            String setId,
            String name,
            int number,
            int stars,
            boolean gold,
            String imageUrl) {
        this.id = id;
        this.seasonId = seasonId;
        this.setId = setId;
        this.name = name;
        this.number = number;
        this.stars = stars;
        this.gold = gold;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSetId() {
        return setId;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getStars() {
        return stars;
    }

    public boolean isGold() {
        return gold;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setGold(boolean gold) {
        this.gold = gold;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
