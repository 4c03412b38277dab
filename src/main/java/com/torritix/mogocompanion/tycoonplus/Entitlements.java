/*
 * Turns one flag, whether the user has Tycoon+, into each feature's cap or on/off switch. Every
 * method either picks between a free and a paid constant or returns the flag itself. The constants
 * are public, and the comparison screen reads several of them directly to fill its table, so
 * changing a value here also changes what that table shows.
 */
package com.torritix.mogocompanion.tycoonplus;

/**
 * Per-feature caps for Free vs Tycoon+.
 */
public final class Entitlements {

    // ── Recommended matches ───────────────────────────────────────────────────
    public static final int MATCHES_FREE = 5;
    public static final int MATCHES_PLUS = 25;

    public static int matches(boolean plus) {
        return plus ? MATCHES_PLUS : MATCHES_FREE;
    }

    /** Match filters. */
    public static boolean matchFilters(boolean plus) {
        // Returns the flag unchanged, so this feature is off on the free tier and on with Tycoon+.
        return plus;
    }

    // ── Wishlist ──────────────────────────────────────────────────────────────
    public static final int WISHLIST_FREE = 25;
    /**
     * Used as the "no cap" value by wishlist() and scansPerDay(); a caller that adds anything to
     * this cap overflows to a negative number.
     */
    public static final int UNLIMITED = Integer.MAX_VALUE;

    /**
     * Free users stop at 25 entries, while Tycoon+ gets UNLIMITED.
     */
    public static int wishlist(boolean plus) {
        return plus ? UNLIMITED : WISHLIST_FREE;
    }

    // ── Active trade offers ───────────────────────────────────────────────────
    public static final int ACTIVE_TRADES_FREE = 5;
    public static final int ACTIVE_TRADES_PLUS = 20;

    public static int activeTrades(boolean plus) {
        return plus ? ACTIVE_TRADES_PLUS : ACTIVE_TRADES_FREE;
    }

    // ── Screenshot imports ────────────────────────────────────────────────────
    /** How many album screenshots each tier may import, per day. */
    public static final int SCANS_PER_DAY_FREE = 3;

    /**
     * The paid tier has no separate constant and falls back to UNLIMITED, unlike the capped free
     * tier.
     */
    public static int scansPerDay(boolean plus) {
        return plus ? UNLIMITED : SCANS_PER_DAY_FREE;
    }

    // ── Friends ───────────────────────────────────────────────────────────────
    public static final int FRIENDS_FREE = 50;
    public static final int FRIENDS_PLUS = 250;

    public static int friends(boolean plus) {
        return plus ? FRIENDS_PLUS : FRIENDS_FREE;
    }

    /**
     * Like matchFilters(), a plain on/off switch that follows the flag.
     */
    public static boolean shieldAlerts(boolean plus) {
        return plus;
    }

    // ── Advertising ───────────────────────────────────────────────────────────
    public static boolean noAds(boolean plus) {
        // Returns true when ads should be hidden, which is only for Tycoon+.
        return plus;
    }

    // ── Sellers ───────────────────────────────────────────────────────────────
    /** Live service listings per seller. */
    public static final int LISTINGS_FREE = 2;
    public static final int LISTINGS_PLUS = 6;

    public static int listings(boolean plus) {
        return plus ? LISTINGS_PLUS : LISTINGS_FREE;
    }

    /**
     * Holds only static members, so the constructor is private and no instance can be made.
     */
    private Entitlements() { }
}
