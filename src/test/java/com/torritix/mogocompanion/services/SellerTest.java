/*
 * Tests the seller subscription screen and the owner's review of seller applications.
 * SellerApplyActivity picks its text and its buttons from the badge, sellerSource and sellerUntil
 * fields of the signed-in user. Each change to users/{uid} is followed by opening a fresh screen
 * so the new values are read. In the second test a staff account is turned away, while an owner
 * set up through admins/{uid} approves a pending application.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;

import org.junit.Test;

import java.util.Map;

public class SellerTest extends MarketHost {

    private static Intent browserAfterTap(SellerApplyActivity screen, String button) {
        tap(screen, button);
        // The tap must start a browser view intent; the caller then checks its URL.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next;
    }

    /** Job 41: the seller screen reads users/{uid}; subscribe and manage open the browser. */
    @Test
    public void subscriptionScreenShowsStatusAndOpensBrowser() {
        // This new account has no badge, so the screen shows the subscribe view and hides the
        // active section.
        signUp("Bob");
        SellerApplyActivity screen = open(SellerApplyActivity.class, null, null);
        assertEquals("Sell your services on Tycoon Hub", text(screen, R.id.textHeadline));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutActive).getVisibility());
        assertEquals("https://checkout.example/subscribe?plan=seller",
                browserAfterTap(screen, "Become a Seller · £5.99 / month").getDataString());

        String sam = signUp("Sam");
        giveBadge(sam, "verifiedSeller");
        // sellerUntil is a future time in epoch milliseconds; only the "Renews " prefix is
        // checked, not the formatted date.
        update("users", sam, "sellerSource", "paypal", "sellerUntil", 1_900_000_000_000L);
        screen = open(SellerApplyActivity.class, null, null);
        assertEquals("Your Seller subscription", text(screen, R.id.textHeadline));
        assertTrue(text(screen, R.id.textActiveSub).startsWith("£5.99 / month · Renews "));
        // With an active subscription the subscribe bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutSubscribeBar).getVisibility());
        assertEquals("https://www.paypal.com/myaccount/autopay/",
                browserAfterTap(screen, "Manage subscription").getDataString());

        // With the other payment source and no end time, the screen shows a billing line instead
        // of a renewal date.
        update("users", sam, "sellerSource", "play", "sellerUntil", null);
        screen = open(SellerApplyActivity.class, null, null);
        assertEquals("£5.99 / month · Billed through Google Play", text(screen, R.id.textActiveSub));
        assertTrue(browserAfterTap(screen, "Manage subscription").getDataString()
                .startsWith("https://play.google.com/store/account/subscriptions?sku=seller_monthly"));

        // With no sellerSource, the badge alone is described as granted, and there is nothing to
        // manage.
        update("users", sam, "sellerSource", null);
        screen = open(SellerApplyActivity.class, null, null);
        assertEquals("Granted by Tycoon Hub", text(screen, R.id.textActiveSub));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonManage).getVisibility());
    }

    /** Job 42: the owner approves an application, which gives the Seller badge; staff may not decide. */
    @Test
    public void ownerApprovesAnApplication() {
        String ann = signUp("Ann");
        put("sellerApplications", ann, "uid", ann, "username", nameOf(ann), "about", "Racer",
                "services", "Race carries", "contact", "", "status", "pending");
        makeStaff(signUp("Stan"));
        // Staff without an admins entry are turned away: the applications screen finishes as soon
        // as it opens.
        assertTrue(open(SellerApplicationsActivity.class, null, null).isFinishing());

        String olive = signUp("Olive");
        // makeOwner writes admins/{uid}; signUp has already left this account signed in.
        makeOwner(olive);
        MainActivity main = openApp(R.id.cardServices);
        tap(ServicesTest.servicesIn(main.getSupportFragmentManager()).requireView(), "Applications");
        // Only the started intent is recorded; the screen itself is opened below.
        assertEquals(SellerApplicationsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SellerApplicationsActivity screen = open(SellerApplicationsActivity.class, null, null);
        assertNotNull(find(screen, "About: Racer\n\nServices: Race carries"));
        tap(screen, "Approve");
        assertEquals("Approve " + nameOf(ann) + "?", sheetTitle());
        // The first Approve opens a confirmation sheet; this tap inside it does the approval.
        tapInSheet("Approve");
        assertEquals(Boolean.TRUE, ((Map<?, ?>) doc("users", ann).get("badges")).get("verifiedSeller"));
        assertEquals("approved", doc("sellerApplications", ann).getString("status"));
        assertEquals(olive, doc("sellerApplications", ann).getString("reviewedBy"));
        // Approving also writes one notification for the applicant.
        assertEquals(1, await(db().collection("users").document(ann).collection("notifications").get()).size());
        assertNotNull(find(screen, nameOf(ann) + " is now a Seller"));
        // The only application is now approved, so the waiting list is empty.
        assertNotNull(find(screen, "No applications waiting"));
    }
}
