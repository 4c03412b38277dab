package com.torritix.mogocompanion.tycoonplus;

import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torritix.mogocompanion.AppHost;
import com.torritix.mogocompanion.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class TycoonPlusTest extends AppHost {

    private static TycoonPlusActivity open() {
        TycoonPlusActivity screen = Robolectric.buildActivity(TycoonPlusActivity.class).setup().get();
        idle();
        return screen;
    }

    private static int shown(TycoonPlusActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The test itself makes the player paid: the users/{uid} fields the app reads. */
    private static void makePaid(String uid, String source) {
        Map<String, Object> paid = new HashMap<>();
        paid.put("tycoonPlus", true);
        paid.put("tycoonPlusSource", source);
        await(FirebaseFirestore.getInstance().collection("users").document(uid).update(paid));
    }

    /** Job 47: a free player sees the upgrade view at the fallback price and subscribes in the browser. */
    @Test
    public void freePlayerSeesUpgradeAndSubscribesInBrowser() {
        signUp("Fennel");
        TycoonPlusActivity screen = open();

        assertEquals(View.VISIBLE, shown(screen, R.id.layoutUpgrade));
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutSubscribeBar));
        assertEquals(View.GONE, shown(screen, R.id.layoutMember));
        // Play Billing answers unavailable here, so the price Play would give falls back.
        assertEquals(TycoonPlus.PRICE_FALLBACK, text(screen, R.id.textPrice));
        assertEquals("Subscribe · £3.99 / month", text(screen, R.id.buttonSubscribe));
        assertFalse(TycoonPlus.isActive());

        screen.findViewById(R.id.buttonSubscribe).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://checkout.example/subscribe?plan=tycoonplus", browser.getDataString());
    }

    /**
     * Job 47: restore re-reads the account; a PayPal member sees their plan and manages it in the
     * browser, and a membership granted by staff has nothing to manage.
     */
    @Test
    public void restoreShowsMemberWhoManagesInBrowser() {
        String uid = signUp("Mallow");
        TycoonPlusActivity screen = open();
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutUpgrade));

        makePaid(uid, "paypal");
        screen.findViewById(R.id.buttonRestore).performClick();
        idle();
        assertEquals(View.VISIBLE, shown(screen, R.id.layoutMember));
        assertEquals(View.GONE, shown(screen, R.id.layoutUpgrade));
        assertEquals(View.GONE, shown(screen, R.id.layoutSubscribeBar));
        assertEquals("£3.99 / month · Billed through PayPal", text(screen, R.id.textMemberSub));
        assertTrue(TycoonPlus.isActive());

        screen.findViewById(R.id.buttonManage).performClick();
        assertEquals(WebCheckout.PAYPAL_MANAGE, shadowOf(screen).getNextStartedActivity().getDataString());

        makePaid(uid, "manual");
        screen = open();
        assertEquals("Granted by Tycoon Hub", text(screen, R.id.textMemberSub));
        assertEquals(View.GONE, shown(screen, R.id.buttonManage));
    }
}
