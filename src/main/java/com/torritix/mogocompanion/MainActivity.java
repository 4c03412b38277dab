/*
 * Hosts the signed-in app shell: a bottom navigation bar switches among four tab fragments kept
 * alive by tag, while other screens are pushed over the current tab on the back stack. onCreate
 * sends signed-out users to login, then wires insets, notifications and the bar, and selecting a
 * bar item runs openBottomTab and then showBottomFragment. showFragment and openHubTab redirect
 * requests for tab-owned screens to the matching tab and sub-tab. currentFragment is shared by
 * these methods as the last fragment shown, and it is the fallback when a tab cannot yet be found
 * by its tag.
 */
package com.torritix.mogocompanion;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torritix.mogocompanion.admin.ModerationGate;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.chat.UnreadBadge;
import com.torritix.mogocompanion.community.CommunityHubFragment;
import com.torritix.mogocompanion.friends.FriendsFragment;
import com.torritix.mogocompanion.home.HomeFragment;
import com.torritix.mogocompanion.navigation.TabHubFragment;
import com.torritix.mogocompanion.partners.PartnersFragment;
import com.torritix.mogocompanion.profile.ProfileFragment;
import com.torritix.mogocompanion.services.ServicesFragment;
import com.torritix.mogocompanion.stickers.StickersFragment;
import com.torritix.mogocompanion.stickers.StickersHubFragment;
import com.torritix.mogocompanion.trading.TradingFragment;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigation;

    /**
     * Each tag names one tab fragment in the FragmentManager, so openBottomTab and openHubTab can
     * find an already-added tab instead of creating a duplicate.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_STICKERS = "stickers";
    private static final String TAG_COMMUNITY = "community";
    private static final String TAG_PROFILE = "profile";

    /**
     * Set when a fragment is shown or restored; openHubTab reads it when the tag lookup finds
     * nothing.
     */
    private Fragment currentFragment;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; the result is ignored, and the token fetch runs either way.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> {}
            );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return skips setContentView and the rest of setup, so no view field is assigned on
        // this path; the two flags clear the task, so Back cannot return here.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        ModerationGate.checkAndBlock(this);

        TycoonPlus.refresh();

        View root = findViewById(R.id.fragmentContainer);

        // Only the status bar height becomes top padding; the other three paddings keep their
        // current values.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top,
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );

            // The insets are returned as received rather than consumed.
            return insets;
        });

        setupNotifications();

        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnItemSelectedListener(item -> {
            openBottomTab(item.getItemId());
            return true;
        });
        // Reselecting the current tab also calls openBottomTab, which pops any pushed screens and
        // shows that tab again.
        bottomNavigation.setOnItemReselectedListener(item -> openBottomTab(item.getItemId()));
        UnreadBadge.watch(this, bottomNavigation, R.id.nav_community);

        // On first creation, selecting Home fires the listener, which adds HomeFragment; after
        // recreation the FragmentManager restores the fragments itself, so only currentFragment
        // needs recovering.
        if (savedInstanceState == null) {
            bottomNavigation.setSelectedItemId(R.id.nav_home);
        } else {
            restoreCurrentFragment();
        }
    }

    // =====================================================
    // NOTIFICATIONS
    // =====================================================

    private void setupNotifications() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Only success is handled; a failed token fetch leaves nothing stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this::saveCurrentFcmToken);
    }

    private void saveCurrentFcmToken(String token) {
        FirebaseAuth auth = FirebaseAuth.getInstance();

        // The token arrives asynchronously, so the user may have signed out meanwhile.
        if (auth.getCurrentUser() == null) return;

        // The document id is the token's SHA-256 in hex, so the same token always maps to the same
        // device document and set overwrites it rather than adding another.
        String deviceId = hashToken(token);
        if (deviceId == null) return;

        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("updatedAt", FieldValue.serverTimestamp());
        data.put("enabled", true);

        FirebaseFirestore.getInstance()
                .collection("users")
                .document(auth.getCurrentUser().getUid())
                .collection("devices")
                .document(deviceId)
                .set(data);
    }

    private String hashToken(String token) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256")
                    .digest(token.getBytes(StandardCharsets.UTF_8));

            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
                // characters; for example byte 10 gives "0a" and byte -1 gives "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // A null id makes saveCurrentFcmToken skip the write.
            return null;
        }
    }

    // =====================================================
    // BOTTOM NAVIGATION
    // =====================================================

    private void openBottomTab(int itemId) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = null;
        String tag = null;

        // An existing tab is reused by tag so its state survives switching; a new instance is made
        // only when none is found.
        if (itemId == R.id.nav_home) {
            tag = TAG_HOME;
            target = fm.findFragmentByTag(TAG_HOME);
            if (target == null) target = new HomeFragment();
        } else if (itemId == R.id.nav_stickers) {
            tag = TAG_STICKERS;
            target = fm.findFragmentByTag(TAG_STICKERS);
            if (target == null) target = new StickersHubFragment();
        } else if (itemId == R.id.nav_community) {
            tag = TAG_COMMUNITY;
            target = fm.findFragmentByTag(TAG_COMMUNITY);
            if (target == null) target = new CommunityHubFragment();
        } else if (itemId == R.id.nav_profile) {
            tag = TAG_PROFILE;
            target = fm.findFragmentByTag(TAG_PROFILE);
            if (target == null) target = new ProfileFragment();
        }

        // An id matching none of the four tabs leaves tag null, and nothing changes.
        if (target == null || tag == null) return;

        showBottomFragment(target, tag);
    }

    /**
     * Pops pushed screens, hides whatever is visible, then shows or adds the target in one
     * transaction.
     */
    private void showBottomFragment(Fragment target, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Screens pushed by showFragment are popped first, so Back later can't undo their hide
        // and show the tab they covered over this one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fm.beginTransaction();
        // Every visible fragment is hidden, not only currentFragment.
        transaction.setReorderingAllowed(true);

        // Esconde todas as telas visíveis antes de mostrar a aba escolhida.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }

        // A new tab is added with its tag so later lookups by tag find it.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fragmentContainer, target, tag);
        }

        // commit runs later, so currentFragment is updated before the transaction is applied.
        transaction.commit();
        currentFragment = target;
    }

    /**
     * Takes the first visible fragment in the manager's list; if none is visible, selecting Home
     * adds or shows the Home tab.
     */
    private void restoreCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                currentFragment = fragment;
                return;
            }
        }
        bottomNavigation.setSelectedItemId(R.id.nav_home);
    }

    /**
     * Selecting the bar item runs openBottomTab first; a tab whose add was just committed may not
     * be found by tag yet, so currentFragment, set by that call, is the fallback.
     */
    private void openHubTab(int bottomItemId, String tag, int subTab) {
        bottomNavigation.setSelectedItemId(bottomItemId);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) fragment = currentFragment;

        if (fragment instanceof TabHubFragment) {
            ((TabHubFragment) fragment).selectTab(subTab);
        }
    }

    // =====================================================
    // FRAGMENT NAVIGATION
    // =====================================================

    public void showFragment(Fragment fragment) {
        // Tab-owned screens are routed to their tab, and the passed instance is discarded;
        // Stickers and Trading go to sub-tabs of the stickers hub, Friends and Partners or
        // Services to sub-tabs of the community hub.
        if (fragment instanceof HomeFragment) {
            bottomNavigation.setSelectedItemId(R.id.nav_home);
            return;
        }

        if (fragment instanceof StickersFragment || fragment instanceof StickersHubFragment) {
            openHubTab(R.id.nav_stickers, TAG_STICKERS, StickersHubFragment.TAB_ALBUM);
            return;
        }

        if (fragment instanceof TradingFragment) {
            openHubTab(R.id.nav_stickers, TAG_STICKERS, StickersHubFragment.TAB_TRADE);
            return;
        }

        if (fragment instanceof FriendsFragment || fragment instanceof CommunityHubFragment) {
            openHubTab(R.id.nav_community, TAG_COMMUNITY, CommunityHubFragment.TAB_FRIENDS);
            return;
        }

        if (fragment instanceof PartnersFragment || fragment instanceof ServicesFragment) {
            openHubTab(R.id.nav_community, TAG_COMMUNITY, CommunityHubFragment.TAB_SERVICES);
            return;
        }

        if (fragment instanceof ProfileFragment) {
            bottomNavigation.setSelectedItemId(R.id.nav_profile);
            return;
        }

        // Any other screen is pushed over the current tab: visible fragments are hidden and the
        // add goes on the back stack, so Back undoes both until showBottomFragment pops the stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);

        for (Fragment visible : getSupportFragmentManager().getFragments()) {
            if (visible.isAdded() && !visible.isHidden()) transaction.hide(visible);
        }

        // The pushed fragment gets no tag, so openBottomTab and openHubTab never find it by tag.
        transaction
                .add(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();

        currentFragment = fragment;
    }
}
