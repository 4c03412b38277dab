package com.torritix.mogocompanion.services;

/**
 * Payment settings for Services. Card payments are not enabled.
 */
public final class ServicePayments {

    public static final String COMING_SOON = "coming_soon";

    /** Card payments are switched off. */
    public static final boolean ENABLED = false;

    /** Payment status used when no payment is taken. */
    public static final String NOT_REQUIRED = "not_required";

    public static final String PAYMENT_NOTE =
            "Card payments are coming soon. For now your request goes to the seller, who will confirm the details with you.";

    /** Share of each sale kept by the platform. */
    public static final double PLATFORM_FEE = 0.1;

    public static final String PLATFORM_FEE_PERCENT_TEXT = "10%";

    private ServicePayments() {
    }

    /** What the seller keeps from a sale priced in pence. */
    public static long sellerTake(long pricePence) {
        // Rounded to the nearest penny. For example, 1250 pence leaves 1125, and 999 leaves
        // round(899.1) = 899.
        return Math.round(pricePence * (1.0 - PLATFORM_FEE));
    }
}
