/*
 * Contract for starting monthly or yearly VIP purchases and restoring earlier ones.
 */
package com.torritix.mogocompanion.payments;

public interface PaymentGateway {
    void startMonthlyVipPurchase();
    void startYearlyVipPurchase();
    void restorePurchases();
}
