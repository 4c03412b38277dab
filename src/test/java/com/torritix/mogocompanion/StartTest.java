package com.torritix.mogocompanion;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.friends.FriendsFragment;
import com.torritix.mogocompanion.home.HomeFragment;
import com.torritix.mogocompanion.partners.PartnersFragment;
import com.torritix.mogocompanion.payments.PaymentsFragment;
import com.torritix.mogocompanion.profile.ProfileFragment;
import com.torritix.mogocompanion.stickers.StickersFragment;
import com.torritix.mogocompanion.stickers.WishlistFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHost {

    /** Job 1: a signed-out start goes to the sign-in screen. */
    @Test
    public void signedOutStartOpensSignIn() {
        // No signUp runs here, and startHost has signed out, so Main finds no current user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Main finishes itself rather than staying beneath the sign-in screen.
        assertTrue(main.isFinishing());
    }

    /** Job 1: each bottom tab opens its screen; reselecting a tab brings its root back. */
    @Test
    public void bottomTabsOpenTheirScreens() {
        signUp("Tabby");
        MainActivity main = openApp();
        tap(main, R.id.nav_stickers);
        assertTrue(shown(main.getSupportFragmentManager()) instanceof StickersFragment);
        tap(main, R.id.nav_community);
        assertTrue(shown(main.getSupportFragmentManager()) instanceof FriendsFragment);
        tap(main, R.id.nav_profile);
        assertTrue(shown(main.getSupportFragmentManager()) instanceof ProfileFragment);

        tap(main, R.id.nav_home);
        // buttonWishlist sits on Home, so Home is opened first and the Wishlist opens over it.
        tap(main, R.id.buttonWishlist);
        assertTrue(shown(main.getSupportFragmentManager()) instanceof WishlistFragment);
        // Selecting Home again must drop the Wishlist and show Home's root.
        tap(main, R.id.nav_home);
        assertTrue(shown(main.getSupportFragmentManager()) instanceof HomeFragment);

        // Back on another tab does not bring Home back over it.
        tap(main, R.id.buttonWishlist);
        tap(main, R.id.nav_profile);
        // onBackPressed is called directly rather than through tap, so the next line runs the
        // looper itself.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(shown(main.getSupportFragmentManager()) instanceof ProfileFragment);
    }

    /** The Partners and Payments screens open in Main with their titles. */
    @Test
    public void partnersAndPaymentsScreensShowTheirTitles() {
        signUp("Pam");
        MainActivity main = openApp();
        // commitNow applies the transaction at once, so find can search right after it.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, new PartnersFragment()).commitNow();
        assertNotNull(find(main, "Partners"));
        main.showFragment(new PaymentsFragment());
        // Runs any work showFragment posted before find searches the window.
        idle();
        assertNotNull(find(main, "Payments"));
    }
}
