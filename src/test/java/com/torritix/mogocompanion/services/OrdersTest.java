/*
 * Tests how orders move between statuses, driven by the seller, the buyer and staff, and what the
 * seller dashboard shows. Orders and seller stats are seeded through MarketHost. act then opens a
 * list row, picks an action from its sheet and confirms it when asked. Lists show newer orders
 * first, so the createdAt values given to order decide which row index each test taps. The
 * signed-in account decides which screen and actions are available.
 */
package com.torritix.mogocompanion.services;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.sheetTitle;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.torritix.mogocompanion.R;

import org.junit.Test;

public class OrdersTest extends MarketHost {

    /**
     * createdAt sets the list order; a larger value is newer and sits higher.
     */
    private static String order(String buyer, String seller, String serviceId, String status,
                                long createdAt) {
        return put("orders", null, "serviceId", serviceId, "serviceTitle", "Race help",
                "sellerUid", seller, "sellerUsername", nameOf(seller),
                "buyerUid", buyer, "buyerUsername", nameOf(buyer), "slots", 1,
                "priceType", "stickers", "totalMoney", 0L, "totalStickers", 10, "stickerStars", 4,
                "note", "", "status", status, "paymentStatus", "not_required", "reviewed", false,
                "createdAt", createdAt);
    }

    /**
     * Seeds the sellerStats document that the dashboard and the review and complete steps read.
     */
    private static void stats(String seller, long sum, long count, long completed) {
        put("sellerStats", seller, "ratingSum", sum, "ratingCount", count,
                "completedCount", completed, "lastReviewId", "", "lastCompletedOrderId", "");
    }

    /** Opens row i of the screen's list and picks an action, then confirms it when asked. */
    private static void act(Activity screen, int i, String action, boolean confirm) {
        ((LinearLayout) screen.findViewById(R.id.containerList)).getChildAt(i)
                .findViewById(R.id.rowOrder).performClick();
        // idle lets the row's sheet open before the action label is looked up.
        idle();
        tapInSheet(action);
        // Only actions that ask for confirmation pass true; the review sheet takes no confirm.
        if (confirm) tapInSheet("Confirm");
    }

    private static String status(String order) {
        return doc("orders", order).getString("status");
    }

    /** Job 39: the seller accepts, starts and completes; the buyer reviews, disputes and cancels; staff resolve. */
    @Test
    public void ordersMoveByBuyerSellerAndStaff() {
        String sam = signUp("Sam");
        giveBadge(sam, "verifiedSeller");
        String service = listing(sam, "Sam", "Race help", "races", 0);
        stats(sam, 0, 0, 0);
        String bob = signUp("Bob");
        String first = order(bob, sam, service, "pending", 2000);
        // first (createdAt 2000) is newer than second (1000), so first is row 0 in both lists.
        String second = order(bob, sam, service, "pending", 1000);

        signInAs(sam);
        SellerDashboardActivity dashboard = open(SellerDashboardActivity.class, null, null);
        act(dashboard, 0, "Accept", true);
        assertEquals("accepted", status(first));
        // Accepting takes one slot, so slotsTaken goes from 0 to 1.
        assertEquals(1L, (long) doc("services", service).getLong("slotsTaken"));
        act(dashboard, 0, "Start working", true);
        assertEquals("in_progress", status(first));
        act(dashboard, 0, "Mark as completed", true);
        assertEquals("completed", status(first));
        // Completing frees the slot again, back to 0, and completedCount rises from 0 to 1.
        assertEquals(0L, (long) doc("services", service).getLong("slotsTaken"));
        assertEquals(1L, (long) doc("sellerStats", sam).getLong("completedCount"));

        signInAs(bob);
        OrdersActivity orders = open(OrdersActivity.class, "mode", 0);
        act(orders, 0, "Leave a review", false);
        assertEquals("Review " + nameOf(sam), sheetTitle());
        tapInSheet("Post review");
        // The review document's id is the order id; posting without changing the stars stores 5.
        assertEquals(5L, (long) doc("reviews", first).getLong("stars"));
        assertEquals(Boolean.TRUE, doc("orders", first).getBoolean("reviewed"));
        assertEquals(1L, (long) doc("sellerStats", sam).getLong("ratingCount"));
        // The reviewed order is still row 0, now disputed; row 1 is the second order, still
        // pending.
        act(orders, 0, "Report a problem", true);
        assertEquals("disputed", status(first));
        act(orders, 1, "Cancel request", true);
        assertEquals("cancelled", status(second));

        // signUp leaves the new staff account signed in, so the disputes list opens as staff.
        makeStaff(signUp("Stan"));
        OrdersActivity disputes = open(OrdersActivity.class, "mode", 1);
        assertEquals("Disputes", text(disputes, R.id.textListTitle));
        act(disputes, 0, "Resolve: cancel order", true);
        assertEquals("cancelled", status(first));
    }

    /** Job 40: the dashboard shows the seller's stats, incoming orders and own listings; non-sellers are sent back. */
    @Test
    public void dashboardShowsStatsOrdersAndListings() {
        String sam = signUp("Sam");
        giveBadge(sam, "verifiedSeller");
        String service = listing(sam, "Sam", "Race help", "races", 0);
        update("services", service, "status", "paused");
        // ratingSum 9 over ratingCount 2 gives 4.5, shown as "4.5★"; completedCount 3 is shown as
        // it is, not counted from orders.
        stats(sam, 9, 2, 3);
        String bob = signUp("Bob");
        order(bob, sam, service, "pending", 2000);
        order(bob, sam, service, "completed", 1000);

        signInAs(sam);
        SellerDashboardActivity dashboard = open(SellerDashboardActivity.class, null, null);
        // The listing is paused and, of the two orders, only one is pending; the active stat
        // expects 1.
        assertEquals("1", text(dashboard, R.id.textStatActive));
        assertEquals("3", text(dashboard, R.id.textStatCompleted));
        assertEquals("4.5★", text(dashboard, R.id.textStatRating));
        LinearLayout list = dashboard.findViewById(R.id.containerList);
        assertEquals(2, list.getChildCount());

        tap(dashboard, "Listings");
        // The Listings tab reuses containerList, so the same view now holds the single paused
        // listing.
        assertEquals(1, list.getChildCount());
        assertNotNull(find(list, "Paused"));

        signInAs(bob);
        // Without the verifiedSeller badge the dashboard finishes as soon as it opens.
        assertTrue(open(SellerDashboardActivity.class, null, null).isFinishing());
    }
}
