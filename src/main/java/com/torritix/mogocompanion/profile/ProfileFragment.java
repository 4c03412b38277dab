/*
 * Shows the signed-in player's own profile and stats, and reloads them each time the tab comes
 * back into view. onViewCreated creates the repositories and wires the buttons. load(), run from
 * onResume or onHiddenChanged, then shows the cached name at once and starts the profile, avatar
 * and three stat reads in parallel. Each callback writes straight into the binding, but only while
 * alive() holds. The username, tycoonPlus and photo fields are shared by bind() and the avatar
 * callback, so bindAvatar() always draws with whatever has arrived so far; completed() is reused
 * by ProfileViewActivity for its trades stat.
 */
package com.torritix.mogocompanion.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.admin.ManageUsersActivity;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.databinding.FragmentProfileBinding;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.profile.repository.UserRepository;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.settings.SettingsActivity;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.trading.repository.TradeRepository;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Profile tab: the signed-in player's details, avatar and plan badge, album, friends and trades
 * stats, the friend code and link to copy, and the ways into editing, settings, staff tools,
 * Tycoon+ and signing out. As on Home, data is reloaded on every return via onResume or
 * onHiddenChanged.
 */
public class ProfileFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; every asynchronous callback checks it
     * through alive() before touching a view.
     */
    private FragmentProfileBinding binding;
    /**
     * Created in onViewCreated, which runs before the first onResume, so they exist before load()
     * uses them.
     */
    private UserRepository userRepository;
    private AvatarRepository avatarRepository;
    private StickerRepository stickerRepository;
    private FriendRepository friendRepository;
    private TradeRepository tradeRepository;

    /**
     * Kept so the avatar can be re-bound by whichever of the profile and photo loads finishes
     * last.
     */
    private String username = "";
    /**
     * Used by bindAvatar together with username; photo stays null until the avatar read answers.
     */
    private boolean tycoonPlus;
    private Bitmap photo;
    /**
     * Filled by bind(); the copy buttons read them when clicked, and an empty value hides its copy
     * button.
     */
    private String friendCode = "";
    private String friendLink = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned root itself.
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userRepository = new UserRepository();
        avatarRepository = new AvatarRepository();
        stickerRepository = new StickerRepository();
        friendRepository = new FriendRepository();
        tradeRepository = new TradeRepository();

        // The lambdas read friendCode and friendLink at click time, not now, so they copy whatever
        // the latest bind() stored.
        binding.buttonCopyCode.setOnClickListener(v -> copy("Friend code", friendCode));
        binding.buttonCopyLink.setOnClickListener(v -> copy("Friend link", friendLink));
        // Add link and Edit profile lead to the same editor screen.
        binding.buttonAddLink.setOnClickListener(v -> openEditProfile());
        binding.buttonEditProfile.setOnClickListener(v -> openEditProfile());
        binding.buttonSettings.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), SettingsActivity.class)));
        binding.buttonManageUsers.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ManageUsersActivity.class)));
        binding.cardUpgrade.setOnClickListener(v -> TycoonPlus.open(requireContext()));
        binding.buttonLogout.setOnClickListener(v -> confirmLogout());

        // Staff only: hidden until the check grants moderation.
        binding.buttonManageUsers.setVisibility(View.GONE);
        // The answer comes back asynchronously and the view may be gone by then, hence the alive()
        // guard before the visibility write.
        SellerAccess.check(access -> {
            if (!alive()) return;
            binding.buttonManageUsers.setVisibility(access.canModerate() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on the first show and on every return from another activity, such as the profile
        // editor, so edits made there appear here.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is shown again through show/hide, so onResume doesn't fire.
        if (!hidden && alive()) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes alive() false, so late callbacks skip their writes instead of
        // touching a destroyed view.
        binding = null;
    }

    /**
     * Callbacks may land after the view is gone; the binding is null then.
     */
    private boolean alive() {
        return isAdded() && binding != null;
    }

    private void load() {
        // Same cache as the Home header: the last loaded name shows while the profile loads.
        SharedPreferences prefs = requireContext().getSharedPreferences("tycoon_hub_prefs",
                Context.MODE_PRIVATE);
        // Only when no name is known yet; later loads keep the last bound name rather than
        // flashing the cached one, and the avatar is drawn with that name and no photo.
        if (username.isEmpty()) {
            username = prefs.getString("cached_username", "");
            binding.textUsername.setText(username);
            bindAvatar();
        }

        // Either profile callback hides the spinner again, whether the read succeeds or fails.
        binding.profileLoading.setVisibility(View.VISIBLE);
        userRepository.getProfileData(new UserRepository.ProfileDataCallback() {
            @Override
            public void onSuccess(@NonNull UserRepository.ProfileData profile) {
                if (!alive()) return;
                binding.profileLoading.setVisibility(View.GONE);
                // An empty name is not cached, so a blank result never wipes the stored one.
                if (!profile.username.isEmpty()) {
                    prefs.edit().putString("cached_username", profile.username).apply();
                }
                bind(profile);
            }

            @Override
            public void onError(String errorMessage) {
                if (!alive()) return;
                binding.profileLoading.setVisibility(View.GONE);
                AppToast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });

        // Runs alongside the profile read; whichever of the two answers last re-binds the avatar
        // with both the name and the photo.
        avatarRepository.loadMine(picture -> {
            if (!alive()) return;
            photo = picture;
            bindAvatar();
        });

        // The stats are independent of the profile read and are re-read on every load.
        loadStats();
    }

    private void bind(UserRepository.ProfileData profile) {
        // Stored before any view is set, so bindAvatar below and the copy buttons see the new
        // values.
        username = profile.username;
        tycoonPlus = profile.tycoonPlus;
        friendCode = profile.friendCode;
        friendLink = profile.friendLink;

        binding.textUsername.setText(profile.username);
        binding.textMonopolyName.setText(profile.monopolyName);
        binding.textEmail.setText(profile.email);
        binding.textBio.setText(profile.bio);
        // An empty bio is set to GONE rather than INVISIBLE, so the line takes no space in the
        // layout.
        binding.textBio.setVisibility(profile.bio.isEmpty() ? View.GONE : View.VISIBLE);
        // 0 means no creation time was found, so the line stays empty.
        binding.textMemberSince.setText(profile.createdAtMillis > 0
                ? "Member since " + new SimpleDateFormat("MMM yyyy", Locale.getDefault())
                .format(new Date(profile.createdAtMillis))
                : "");

        // Nothing to copy when a value is empty; a missing link offers Add link instead.
        binding.textFriendCode.setText(friendCode.isEmpty() ? "Not set" : friendCode);
        binding.buttonCopyCode.setVisibility(friendCode.isEmpty() ? View.GONE : View.VISIBLE);
        binding.textFriendLink.setText(friendLink.isEmpty() ? "Not set" : friendLink);
        binding.buttonCopyLink.setVisibility(friendLink.isEmpty() ? View.GONE : View.VISIBLE);
        binding.buttonAddLink.setVisibility(friendLink.isEmpty() ? View.VISIBLE : View.GONE);

        // The upgrade card only shows without Tycoon+.
        binding.badgeVip.setVisibility(tycoonPlus ? View.VISIBLE : View.GONE);
        binding.badgeFree.setVisibility(tycoonPlus ? View.GONE : View.VISIBLE);
        binding.cardUpgrade.setVisibility(tycoonPlus ? View.GONE : View.VISIBLE);
        // Re-bound here because tycoonPlus and the name may both have changed.
        bindAvatar();
    }

    private void bindAvatar() {
        // Called from load, bind and the avatar callback; it draws with whatever name, photo and
        // plan are known at that moment.
        AvatarHelper.bind(binding.avatarProfile.getRoot(), username, photo, tycoonPlus, 34f);
    }

    /**
     * Each stat loads on its own; one that fails keeps the value it showed.
     */
    private void loadStats() {
        stickerRepository.load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(AlbumData album, UserAlbum progress) {
                if (!alive()) return;
                // percent(album) works out the share from the album and the player's progress, and
                // the text adds a percent sign, so 42 shows as 42%.
                binding.textStatAlbum.setText(progress.percent(album) + "%");
            }

            @Override
            public void onNoActiveAlbum() {
                if (!alive()) return;
                // A dash replaces the percentage when no album is running.
                binding.textStatAlbum.setText("–");
            }

            @Override
            public void onError(String message) {
            }
        });

        friendRepository.getFriends(new FriendRepository.FriendsCallback() {
            @Override
            public void onSuccess(List<Friend> friends) {
                if (!alive()) return;
                // The stat is simply the number of friends returned.
                binding.textStatFriends.setText(String.valueOf(friends.size()));
            }

            @Override
            public void onError(String message) {
            }
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no uid to query, so the trades stat keeps its earlier
        // text; the album and friends reads above have already started.
        if (user == null) return;
        tradeRepository.loadMyTrades(user.getUid(), new TradeRepository.ListCallback<Trade>() {
            @Override
            public void onLoaded(List<Trade> trades) {
                if (!alive()) return;
                binding.textStatTrades.setText(String.valueOf(completed(trades)));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /** Only finished trades count towards the stat. */
    static int completed(List<Trade> trades) {
        // For trades with the statuses completed, pending and completed, the loop returns 2; an
        // empty list gives 0.
        int count = 0;
        for (Trade trade : trades) {
            if (Trade.COMPLETED.equals(trade.status)) count++;
        }
        return count;
    }

    private void copy(String label, String value) {
        ClipboardManager clipboard =
                (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label doubles as the clip description and the start of the toast, for example
        // "Friend code copied".
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        AppToast.makeText(requireContext(), label + " copied", Toast.LENGTH_SHORT).show();
    }

    private void openEditProfile() {
        // The editor is a separate activity; onResume reloads this tab when the user comes back
        // from it.
        startActivity(new Intent(requireContext(), EditProfileActivity.class));
    }

    private void confirmLogout() {
        // Nothing happens unless the danger action is chosen; cancel just closes the sheet.
        AppSheet.with(requireContext())
                .icon(R.drawable.ic_logout, true)
                .title("Sign out?")
                .message("You can sign back in any time")
                .danger("Sign out", () -> {
                    // Signs out first, then replaces the whole task with the login screen.
                    userRepository.logout();
                    Intent login = new Intent(requireContext(), LoginActivity.class);
                    // Clearing the task removes every signed-in screen, so Back cannot return to
                    // them after sign-out.
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                    // Also finishes the hosting activity, on top of the clear-task flag.
                    requireActivity().finish();
                })
                .cancel()
                .show();
    }
}
