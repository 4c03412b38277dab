/*
 * Builds the home screen: it inflates the layout, wires each card and button to open another
 * screen through MainActivity or to start an activity, and fills the greeting, avatar, album
 * progress card and unread badge from repositories. The greeting comes first from a username
 * cached in SharedPreferences, then from a fresh profile read that also sets the Tycoon Plus flag
 * and the ad card. The username, the avatar photo and that flag are kept in fields so that
 * bindAvatar can redraw the profile button whenever any one of them changes. onViewCreated creates
 * the repositories and finds the views that onResume and onHiddenChanged later rely on. The unread
 * listener is registered there and removed in onDestroyView.
 */
package com.torritix.mogocompanion.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.model.UserProfile;
import com.torritix.mogocompanion.giveaways.GiveawaysActivity;
import com.torritix.mogocompanion.notifications.NotificationsFragment;
import com.torritix.mogocompanion.notifications.repository.NotificationRepository;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.ProfileFragment;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.profile.repository.UserRepository;
import com.torritix.mogocompanion.rewards.DailyLinksActivity;
import com.torritix.mogocompanion.services.ServicesFragment;
import com.torritix.mogocompanion.shield.ShieldFragment;
import com.torritix.mogocompanion.stickers.StickersFragment;
import com.torritix.mogocompanion.stickers.WishlistFragment;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.TradingFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.firestore.ListenerRegistration;

public class HomeFragment extends Fragment {
    private TextView textWelcome;
    private View buttonProfile;
    private UserRepository userRepository;
    private View badgeUnread;
    /**
     * Kept so onDestroyView can stop the unread listener; null when no listener is active.
     */
    private ListenerRegistration unreadListener;
    private NotificationRepository notificationRepository;
    /**
     * The trimmed name last passed to setWelcome; it starts empty so bindAvatar never gets a null
     * name before the profile loads.
     */
    private String currentUsername = "";
    private AvatarRepository avatarRepository;
    private StickerRepository stickerRepository;
    /**
     * Last photo delivered by AvatarRepository.loadMine; null until that callback runs.
     */
    private Bitmap avatarPhoto;
    /**
     * Set from the loaded profile; it hides the ad card and is passed to AvatarHelper when the
     * profile button is drawn.
     */
    private boolean isTycoonPlus = false;
    private View cardAd;
    private TextView textAlbumTitle;
    private TextView textAlbumProgress;
    private TextView textAlbumPercent;
    private LinearProgressIndicator progressAlbum;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textWelcome = view.findViewById(R.id.textWelcome);
        buttonProfile = view.findViewById(R.id.buttonProfile);

        badgeUnread = view.findViewById(R.id.badgeUnread);
        View buttonNotifications = view.findViewById(R.id.buttonNotifications);
        buttonNotifications.setOnClickListener(v -> openNotificationsPage());

        // Each repository is created anew with each view, before onResume can call into any of
        // them.
        userRepository = new UserRepository();
        notificationRepository = new NotificationRepository();
        avatarRepository = new AvatarRepository();
        stickerRepository = new StickerRepository();

        cardAd = view.findViewById(R.id.cardAd);
        textAlbumTitle = view.findViewById(R.id.textAlbumTitle);
        textAlbumProgress = view.findViewById(R.id.textAlbumProgress);
        textAlbumPercent = view.findViewById(R.id.textAlbumPercent);
        progressAlbum = view.findViewById(R.id.progressAlbum);

        // Profile opens the profile page.
        buttonProfile.setContentDescription("Profile");
        buttonProfile.setOnClickListener(v -> openProfilePage());

        // These three targets open their screens through open(), so they are swapped in by
        // MainActivity rather than started as activities.
        view.findViewById(R.id.cardStickerTrading).setOnClickListener(v -> openStickersPage());
        view.findViewById(R.id.buttonWishlist).setOnClickListener(v -> openWishlistPage());
        view.findViewById(R.id.buttonBestTrade).setOnClickListener(v -> openTradesPage());

        // Each tool card shares one inner layout; bindTool fills in its icon, colours, texts and
        // click action.
        bindTool(view, R.id.cardRewards, R.drawable.ic_gift,
                R.color.tint_gold, R.color.tint_gold_bg,
                "Reward Links", "Daily dice + occasional other reward links",
                v -> startActivity(new Intent(requireContext(), DailyLinksActivity.class))
        );
        bindTool(view, R.id.cardShields, R.drawable.ic_shield,
                R.color.tint_teal, R.color.tint_teal_bg,
                "Shields", "Find unshielded Tycoons/Notify others you're open to attack",
                v -> openShieldPage());
        bindTool(view, R.id.cardGiveaways, R.drawable.ic_ticket,
                R.color.tint_purple, R.color.tint_purple_bg,
                "Giveaways", "Enter or Host Community Giveaway",
                v -> startActivity(new Intent(requireContext(), GiveawaysActivity.class)));
        bindTool(view, R.id.cardServices, R.drawable.ic_store,
                R.color.tint_blue, R.color.tint_blue_bg,
                "Services", "Book/Offer Carries for Partners, Races & more",
                v -> open(new ServicesFragment()));
        // getView() already returns the inflated view here, so a tagline is chosen each time the
        // view is created.
        showTagline();

        // Registered once per view and removed in onDestroyView, so it never outlives the badge
        // view it updates.
        startUnreadListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pick up the latest username, tier and avatar on every show: the username is
        // cached in SharedPreferences (read back synchronously), then a live UserProfile
        // read refreshes the cache and the ad card. The avatar is loaded fresh.
        refreshHeader();
        // Album progress is reloaded on every resume so counts changed on other screens show up on
        // return.
        loadAlbumProgress();
    }

    private void loadAlbumProgress() {
        // Results arrive through the callback; each branch checks that the fragment still has a
        // view, since the load can finish after the user has left.
        stickerRepository.load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(AlbumData albumData, UserAlbum userAlbum) {
                if (!isAdded() || getView() == null) return;
                // Owned and total come from the album data, and the percent comes from UserAlbum;
                // with 45 owned of 90 the progress text reads "45 / 90".
                int owned = userAlbum.ownedCount(albumData);
                int total = albumData.getTotalStickers();
                int percent = userAlbum.percent(albumData);
                textAlbumTitle.setText(albumData.getSeason().getName());
                textAlbumProgress.setText(owned + " / " + total);
                textAlbumPercent.setText(percent + "%");
                // The false argument sets the bar without animating it.
                progressAlbum.setProgressCompat(percent, false);
            }

            @Override
            public void onNoActiveAlbum() {
                if (!isAdded() || getView() == null) return;
                textAlbumTitle.setText("Sticker Album");
                textAlbumProgress.setText("0 / 0");
                textAlbumPercent.setText("");
                progressAlbum.setProgressCompat(0, false);
            }

            @Override
            public void onError(String message) {
                // Leave the placeholders as-is so the card degrades gracefully.
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only shown-again events refresh; hiding needs no work, and an unattached fragment has no
        // context for the SharedPreferences read.
        if (!hidden && isAdded()) {
            // The Home fragment is shown again (via show/hide), so onResume() doesn't
            // fire. Refresh the header and album progress explicitly.
            refreshHeader();
            loadAlbumProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unreadListener != null) {
            // Nulling after removal keeps a second onDestroyView from removing the same
            // registration twice.
            unreadListener.remove();
            unreadListener = null;
        }
    }

    /**
     * The username and the avatar load on their own; whichever finishes last redraws the button
     * with both current values.
     */
    private void refreshHeader() {
        loadUsername();
        avatarRepository.loadMine(photo -> {
            if (!isAdded() || getView() == null) return;
            // The photo is stored before redrawing so later setWelcome calls keep showing it.
            avatarPhoto = photo;
            bindAvatar();
        });
    }

    private void bindAvatar() {
        // Called from both setWelcome and the avatar callback, so the button always reflects the
        // latest name, photo and tier together.
        AvatarHelper.bind(buttonProfile, currentUsername, avatarPhoto, isTycoonPlus, 16f);
    }

    private void startUnreadListener() {
        // Only isAdded is checked here; the badge is shown when unread notifications exist and
        // removed from layout otherwise.
        unreadListener = notificationRepository.listenForUnread(hasUnread -> {
            if (isAdded()) {
                badgeUnread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showTagline() {
        View root = getView();
        // Returns quietly when no view exists, so a tagline is never set on a missing layout.
        if (root == null) return;
        ((TextView) root.findViewById(R.id.textTagline)).setText(HomeTaglines.next());
    }

    private void loadUsername() {
        // The cached username lives in the private file "tycoon_hub_prefs" under the key
        // "cached_username".
        SharedPreferences prefs = requireContext().getSharedPreferences("tycoon_hub_prefs",
                Context.MODE_PRIVATE);

        // Read synchronously so a returning user sees the greeting at once, before the network
        // profile arrives.
        String cached = prefs.getString("cached_username", "");
        setWelcome(cached);

        userRepository.getCurrentUserProfile(new UserRepository.ProfileCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
                if (!isAdded() || getView() == null) {
                    return;
                }

                // The tier is stored before setWelcome runs, so the bindAvatar call inside it
                // already uses the new value.
                isTycoonPlus = profile.isTycoonPlus();
                cardAd.setVisibility(isTycoonPlus ? View.GONE : View.VISIBLE);

                String username = profile.getUsername();
                // A blank or null username greets without a name and leaves the old cached value
                // in place.
                if (username != null && !username.trim().isEmpty()) {
                    prefs.edit().putString("cached_username", username).apply();
                    setWelcome(username);
                } else {
                    setWelcome("");
                }
            }

            @Override
            public void onError(String message) {
                if (!isAdded() || getView() == null) {
                    return;
                }

                // On failure a cached name stays on screen; only with no cache is the plain
                // greeting set again.
                if (cached.isEmpty()) {
                    setWelcome("");
                }
            }
        });
    }

    private void setWelcome(String username) {
        // Null becomes empty and spaces are trimmed, so "  Player1 " greets as "Welcome back,
        // Player1" and "   " as just "Welcome back".
        currentUsername = username == null ? "" : username.trim();
        if (currentUsername.isEmpty()) {
            textWelcome.setText("Welcome back");
        } else {
            textWelcome.setText("Welcome back, " + currentUsername);
        }
        // The avatar is redrawn so the button matches the new name.
        bindAvatar();
    }

    private void bindTool(View root, int cardId, int iconRes, int tintRes, int bgTintRes,
                          String title, String subtitle, View.OnClickListener action) {
        // The card id must exist in the home layout and contain the toolIcon, toolIconBg,
        // toolTitle and toolSubtitle views, or a null lookup throws here.
        View card = root.findViewById(cardId);
        ImageView icon = card.findViewById(R.id.toolIcon);
        icon.setImageResource(iconRes);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color(tintRes)));
        View iconBg = card.findViewById(R.id.toolIconBg);
        iconBg.setBackgroundTintList(ColorStateList.valueOf(color(bgTintRes)));
        ((TextView) card.findViewById(R.id.toolTitle)).setText(title);
        ((TextView) card.findViewById(R.id.toolSubtitle)).setText(subtitle);
        // Screen readers get the title and subtitle as one phrase, e.g. "Shields. Find unshielded
        // Tycoons/Notify others you're open to attack".
        card.setContentDescription(title + ". " + subtitle);
        card.setOnClickListener(action);
    }

    /**
     * The host activity must be MainActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private void open(Fragment fragment) {
        ((MainActivity) requireActivity()).showFragment(fragment);
    }

    /**
     * Resolves a colour resource against the current context, so it can only run while the
     * fragment is attached.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    private void openStickersPage() {
        open(new StickersFragment());
    }

    private void openWishlistPage() {
        open(new WishlistFragment());
    }

    private void openTradesPage() {
         open(new TradingFragment());
    }

    private void openProfilePage() {
        open(new ProfileFragment());
    }

    private void openNotificationsPage() {
        open(new NotificationsFragment());
    }

    private void openShieldPage() {
        open(new ShieldFragment());
    }

    private void showComingSoon(String featureName) {
        Toast.makeText(requireContext(), featureName + " is coming soon.", Toast.LENGTH_SHORT).show();
    }
}
