package com.torritix.mogocompanion.stickers.model;

/**
 * The user's own state for a single sticker: how many copies they own and
 * whether it's on their wishlist. Identified by the sticker's id.
 */
public class UserSticker {

    private String stickerId;
    private int quantity; // 0 = not collected yet
    private boolean wishlist; // on the wishlist

    public UserSticker() {
    }

    public UserSticker(String stickerId, int quantity, boolean wishlist) {
        this.stickerId = stickerId;
        this.quantity = quantity;
        this.wishlist = wishlist;
    }

    public String getStickerId() {
        return stickerId;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isWishlist() {
        return wishlist;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    /** Extra copies - quantity above the first one. */
    public int getDuplicates() {
        // Example: quantity 3 gives 2, and 0 or 1 gives 0.
        return Math.max(0, quantity - 1);
    }

    public boolean isOwned() {
        return quantity > 0;
    }

    /**
     * Checks for exactly 0, so a negative quantity counts as neither owned nor missing.
     */
    public boolean isMissing() {
        return quantity == 0;
    }
}
