/*
 * A friends screen: it finds a player by username, lists received and sent friend requests in a
 * section that can be expanded and collapsed, and shows the friend list with a status line for
 * each friend. onViewCreated binds the views and creates the repositories, and then
 * loadFriendsData runs loadRequests and loadFriends side by side. loadFriends draws the list at
 * once with join-date text, then starts loadFriendStatuses, which merges shield and sticker
 * results and redraws once both are done. The statusLoadGeneration counter makes sure only the
 * newest status load is applied. Callbacks check isAdded() before touching views, and every action
 * (send, accept, decline, cancel, remove) ends by reloading the lists it changed.
 */
package com.torritix.mogocompanion.friends;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.chat.ChatLauncher;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.model.FriendRequest;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.ProfileViewActivity;
import com.torritix.mogocompanion.profile.PublicProfileSync;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.shield.repository.ShieldAlertRepository;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.model.TradeProfile;
import com.torritix.mogocompanion.trading.repository.TradeRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the view references and the shared state that the asynchronous loads write into. The view
 * fields are only valid after onViewCreated has run.
 */
public class FriendsFragment extends Fragment {

    /**
     * Created with the fragment and shared by request rows and friend rows to load avatar bitmaps
     * by uid.
     */
    private final AvatarRepository avatars = new AvatarRepository();

    private EditText inputSearchUsername;
    private MaterialButton buttonSearch;
    private MaterialButton buttonViewRequests;
    private MaterialCardView cardRequestsBanner;
    private MaterialCardView cardFriends;
    private LinearLayout containerRequests;
    private LinearLayout containerFriends;
    private TextView textRequestCount;
    private TextView textNoRequests;
    private TextView textNoFriends;
    private TextView textFriendsLabel;
    private ProgressBar progressLoading;

    private FriendRepository friendRepository;
    private ShieldAlertRepository shieldAlertRepository;
    private TradeRepository tradeRepository;
    private StickerRepository stickerRepository;
    /**
     * The friend list from the last successful getFriends call. loadFriends replaces it as a
     * whole, and renderFriends draws from it.
     */
    private final List<Friend> currentFriends = new ArrayList<>();
    /**
     * Maps a uid to a status line that replaces the join-date text. It is filled only when both
     * status branches finish, and a shield entry overwrites a sticker entry for the same uid.
     */
    private final Map<String, String> friendStatuses = new HashMap<>();
    /**
     * The uids that had a shield entry in the last applied status load; their status line is drawn
     * in the error colour.
     */
    private final Set<String> openToAttack = new HashSet<>();
    /**
     * Unlike the status map, loadFriends does not clear this set, so tycoonPlus badges from the
     * previous load stay until a newer status load is applied.
     */
    private final Set<String> tycoonPlusFriends = new HashSet<>();
    /**
     * Whether the request rows are shown. It survives redraws, so the user's choice is kept, and
     * renderRequests resets it to false when both request lists are empty.
     */
    private boolean requestsExpanded = false;
    /**
     * Goes up by one for each successful friends load, and each status load carries the value it
     * started with. If load 3 is still running when a remove triggers load 4, the results of load
     * 3 are dropped in finishLoad.
     */
    private int statusLoadGeneration = 0;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.fragment_friends,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must run before any load starts, because every callback below draws into
        // these fields.
        inputSearchUsername = view.findViewById(R.id.inputSearchUsername);
        buttonSearch = view.findViewById(R.id.buttonSearch);
        buttonViewRequests = view.findViewById(R.id.buttonViewRequests);
        cardRequestsBanner = view.findViewById(R.id.cardRequestsBanner);
        cardFriends = view.findViewById(R.id.cardFriends);
        containerRequests = view.findViewById(R.id.containerRequests);
        containerFriends = view.findViewById(R.id.containerFriends);
        textRequestCount = view.findViewById(R.id.textRequestCount);
        textNoRequests = view.findViewById(R.id.textNoRequests);
        textNoFriends = view.findViewById(R.id.textNoFriends);
        textFriendsLabel = view.findViewById(R.id.textFriendsLabel);
        progressLoading = view.findViewById(R.id.progressLoading);

        // onResume uses a non-null friendRepository as its sign that this setup has already run.
        friendRepository = new FriendRepository();
        shieldAlertRepository = new ShieldAlertRepository();
        tradeRepository = new TradeRepository();
        stickerRepository = new StickerRepository();

        buttonSearch.setOnClickListener(v -> searchUser());

        // The keyboard's search action does the same as the button; returning true consumes it,
        // and any other action falls through to the default handling.
        inputSearchUsername.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchUser();
                        return true;
                    }

                    return false;
                }
        );

        // The button and the banner card both flip the same expanded state.
        buttonViewRequests.setOnClickListener(v -> toggleRequests());
        cardRequestsBanner.setOnClickListener(v -> toggleRequests());

        // Keep my own public profile document present and current
        PublicProfileSync.run(false);

        // On first display onResume also runs after this, so two loads overlap. The removeAllViews
        // calls and the generation check keep the rows from doubling and keep stale statuses from
        // being applied.
        loadFriendsData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh on return
        if (friendRepository != null) {
            // Reloads every time the fragment comes back into view, so changes made on other
            // screens, such as a profile page, show up here.
            loadFriendsData();
        }
    }

    /**
     * Dims and disables the search button while a lookup is running so repeated taps cannot start
     * parallel searches; each search callback path turns it back on.
     */
    private void setSearching(boolean searching) {
        buttonSearch.setEnabled(!searching);
        buttonSearch.setAlpha(searching ? 0.5f : 1f);
    }

    private void searchUser() {
        // A null text counts as empty, and trimming makes input that is only whitespace fail the
        // check below.
        String username = inputSearchUsername
                .getText() == null
                ? ""
                : inputSearchUsername
                .getText()
                .toString()
                .trim();

        // Empty input only sets an inline error; no search starts and the button stays enabled.
        if (TextUtils.isEmpty(username)) {
            inputSearchUsername.setError("Enter a username");
            return;
        }

        setSearching(true);

        friendRepository.searchUsername(
                username,
                new FriendRepository.UserSearchCallback() {
                    @Override
                    public void onSuccess(
                            @NonNull String uid,
                            @NonNull String foundUsername
                    ) {
                        // After detaching, requireContext() would throw, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }

                        setSearching(false);

                        // The sheet offers two actions for the found uid: send a request or open
                        // the profile.
                        AppSheet
                                .with(requireContext())
                                .person(uid, foundUsername, "Player found")
                                .row(
                                        R.drawable.ic_user_plus,
                                        "Send friend request",
                                        null,
                                        false,
                                        () -> sendRequest(uid, foundUsername)
                                )
                                .row(
                                        R.drawable.ic_staff,
                                        "View profile",
                                        null,
                                        false,
                                        () -> ProfileViewActivity.open(
                                                requireContext(),
                                                uid,
                                                foundUsername
                                        )
                                )
                                .show();
                    }

                    @Override
                    public void onNotFound() {
                        if (!isAdded()) {
                            return;
                        }

                        setSearching(false);

                        AppToast
                                .makeText(
                                        requireContext(),
                                        "No user found with that username",
                                        Toast.LENGTH_SHORT
                                )
                                .show();
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        if (!isAdded()) {
                            return;
                        }

                        setSearching(false);

                        AppToast
                                .makeText(
                                        requireContext(),
                                        message,
                                        Toast.LENGTH_LONG
                                )
                                .show();
                    }
                }
        );
    }

    /**
     * Sends a request to the uid found by the search. On success it clears the search box and
     * reloads only the request lists, so the new request shows under Sent; the friend list is left
     * as it is.
     */
    private void sendRequest(
            @NonNull String uid,
            @NonNull String username
    ) {
        friendRepository.sendFriendRequest(
                uid,
                username,
                new FriendRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }

                        AppToast
                                .makeText(
                                        requireContext(),
                                        "Friend request sent to " + username,
                                        Toast.LENGTH_SHORT
                                )
                                .show();

                        inputSearchUsername.setText("");
                        loadRequests();
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        if (!isAdded()) {
                            return;
                        }

                        AppToast
                                .makeText(
                                        requireContext(),
                                        message,
                                        Toast.LENGTH_LONG
                                )
                                .show();
                    }
                }
        );
    }

    /**
     * Shows the spinner and starts both loads at once, and either may finish first. Only
     * loadFriends hides the spinner, on success and on error alike.
     */
    private void loadFriendsData() {
        progressLoading.setVisibility(View.VISIBLE);

        loadRequests();
        loadFriends();
    }

    /**
     * Fetches received requests first and sent ones second, so renderRequests gets both lists in
     * one call. If received requests fail, a toast is shown and the rows already drawn stay on
     * screen.
     */
    private void loadRequests() {
        friendRepository.getFriendRequests(
                new FriendRepository.FriendRequestsCallback() {
                    @Override
                    public void onSuccess(@NonNull List<FriendRequest> received) {
                        if (!isAdded()) {
                            return;
                        }

                        // Nested inside the first success so both lists exist before anything is
                        // drawn.
                        friendRepository.getSentRequests(
                                new FriendRepository.FriendRequestsCallback() {
                                    @Override
                                    public void onSuccess(@NonNull List<FriendRequest> sent) {
                                        if (!isAdded()) {
                                            return;
                                        }

                                        renderRequests(received, sent);
                                    }

                                    @Override
                                    public void onError(@NonNull String message) {
                                        if (!isAdded()) {
                                            return;
                                        }

                                        // If sent requests fail, received ones are still drawn and
                                        // Sent is treated as empty.
                                        renderRequests(received, new ArrayList<>());
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        if (!isAdded()) {
                            return;
                        }

                        AppToast
                                .makeText(
                                        requireContext(),
                                        message,
                                        Toast.LENGTH_LONG
                                )
                                .show();
                    }
                }
        );
    }

    private void renderRequests(
            @NonNull List<FriendRequest> received,
            @NonNull List<FriendRequest> sent
    ) {
        // Cleared before rows are added back, because this runs again after each request action
        // and after each reload.
        containerRequests.removeAllViews();

        // With nothing on either side, the whole section hides and collapses, so requests that
        // come in later start collapsed.
        if (received.isEmpty() && sent.isEmpty()) {
            cardRequestsBanner.setVisibility(View.GONE);
            containerRequests.setVisibility(View.GONE);
            textNoRequests.setVisibility(View.GONE);
            requestsExpanded = false;
            return;
        }

        // Banner summary of received and pending sent requests
        String summary = (!received.isEmpty() && !sent.isEmpty())
                ? received.size() + (received.size() == 1
                ? " friend request" : " friend requests")
                + " · " + sent.size() + " sent"
                : !received.isEmpty()
                ? received.size() + (received.size() == 1
                ? " friend request" : " friend requests")
                : sent.size() + (sent.size() == 1
                ? " sent request" : " sent requests");

        cardRequestsBanner.setVisibility(View.VISIBLE);
        textRequestCount.setText(summary);

        // Received rows come before sent rows, and a heading is added only for a group that has
        // rows.
        if (!received.isEmpty()) {
            addRequestLabel("Received");

            for (FriendRequest request : received) {
                addRequestRow(request, false);
            }
        }

        if (!sent.isEmpty()) {
            addRequestLabel("Sent");

            for (FriendRequest request : sent) {
                addRequestRow(request, true);
            }
        }

        // Visibility is taken from requestsExpanded so a redraw does not undo the user's expand or
        // collapse.
        containerRequests.setVisibility(
                requestsExpanded
                        ? View.VISIBLE
                        : View.GONE
        );

        buttonViewRequests.setText(
                requestsExpanded
                        ? "Hide"
                        : "View"
        );
    }

    /**
     * Adds an upper-case section heading to the request container; setTextSize with no unit is in
     * sp.
     */
    private void addRequestLabel(@NonNull String text) {
        TextView label = new TextView(requireContext());
        label.setText(text.toUpperCase(Locale.ROOT));
        label.setLetterSpacing(0.08f);
        label.setTextSize(11);
        label.setTypeface(null, Typeface.BOLD);
        label.setTextColor(color(R.color.app_text_secondary));
        // Turns 4dp into pixels. At density 2.75 this is round(11.0) = 11 px of side padding and
        // 33 px of top padding.
        int hPad = Math.round(4 * getResources().getDisplayMetrics().density);
        int topPad = hPad * 3;
        label.setPadding(hPad, topPad, hPad, 0);
        containerRequests.addView(label);
    }

    /**
     * Reloads the friend list and then starts the status load for it.
     */
    private void loadFriends() {
        friendRepository.getFriends(
                new FriendRepository.FriendsCallback() {
                    @Override
                    public void onSuccess(@NonNull List<Friend> friends) {
                        if (!isAdded()) {
                            return;
                        }

                        progressLoading.setVisibility(View.GONE);
                        // Replaces the list, clears statuses and the red set, and draws at once,
                        // so rows show join dates until the status load finishes. Bumping the
                        // generation here also drops any status load still running.
                        currentFriends.clear();
                        currentFriends.addAll(friends);
                        friendStatuses.clear();
                        openToAttack.clear();
                        statusLoadGeneration++;
                        renderFriends();
                        // No status load starts for an empty list. The repositories get a copy, so
                        // later changes to currentFriends cannot change the list they work on.
                        if (!friends.isEmpty()) {
                            loadFriendStatuses(
                                    new ArrayList<>(friends),
                                    statusLoadGeneration
                            );
                        }
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        if (!isAdded()) {
                            return;
                        }

                        progressLoading.setVisibility(View.GONE);

                        AppToast
                                .makeText(
                                        requireContext(),
                                        message,
                                        Toast.LENGTH_LONG
                                )
                                .show();
                    }
                }
        );
    }

    /**
     * Also called from finishLoad after the async work, hence the isAdded guard. It rebuilds every
     * row from currentFriends and the status fields.
     */
    private void renderFriends() {
        if (!isAdded()) {
            return;
        }
        containerFriends.removeAllViews();
        // The count heading is set even when there are no friends, before the empty state is
        // chosen.
        textFriendsLabel.setText("FRIENDS · " + currentFriends.size());

        if (currentFriends.isEmpty()) {
            cardFriends.setVisibility(View.GONE);
            textNoFriends.setVisibility(View.VISIBLE);
            return;
        }

        cardFriends.setVisibility(View.VISIBLE);
        textNoFriends.setVisibility(View.GONE);

        // Every row except the last gets a divider. With 3 friends, rows 0 and 1 show one and row
        // 2 does not.
        for (int i = 0; i < currentFriends.size(); i++) {
            Friend friend = currentFriends.get(i);
            addFriendRow(friend, i < currentFriends.size() - 1);
        }
    }

    /**
     * Runs two independent branches: shield alerts, and a sticker album load chained into trade
     * profiles. Each branch writes only to local collections and calls finishLoad exactly once on
     * every success, error or no-album path, so the counter reaches zero once. The fields change
     * only then, and only for the current generation.
     */
    private void loadFriendStatuses(
            @NonNull List<Friend> friends,
            int generation
    ) {
        Map<String, String> shieldStatuses = new HashMap<>();
        Map<String, String> stickerStatuses = new HashMap<>();
        Set<String> tycoonPlusUids = new HashSet<>();
        // A one-element array so the lambda can change a captured count; it starts at 2, one per
        // branch.
        int[] remainingLoads = new int[]{2};
        Runnable finishLoad = () -> {
            remainingLoads[0]--;
            // The first branch to finish only counts down. The second applies the results, unless
            // the fragment was detached or a newer friends load has started.
            if (remainingLoads[0] != 0 || !isAdded()
                    || generation != statusLoadGeneration) {
                return;
            }

            // Sticker texts go in first, so a shield text for the same uid replaces them. Every
            // shield uid also goes into the red set.
            friendStatuses.clear();
            friendStatuses.putAll(stickerStatuses);
            friendStatuses.putAll(shieldStatuses);
            openToAttack.clear();
            openToAttack.addAll(shieldStatuses.keySet());
            tycoonPlusFriends.clear();
            tycoonPlusFriends.addAll(tycoonPlusUids);
            renderFriends();
        };

        shieldAlertRepository.getOpenFriends(
                friends,
                new ShieldAlertRepository.OpenFriendsCallback() {
                    @Override
                    public void onSuccess(@NonNull List<ShieldAlertRepository.OpenFriend> open) {
                        // Each open friend gets a line such as "No shields · 5m ago", built from
                        // the time of their last alert.
                        for (ShieldAlertRepository.OpenFriend friend : open) {
                            shieldStatuses.put(
                                    friend.uid,
                                    "No shields · "
                                            + relativeTime(friend.lastSentMillis)
                            );
                        }
                        finishLoad.run();
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        finishLoad.run();
                    }
                }
        );

        // The second branch needs the album first, because its season id picks the trade profiles
        // to load.
        stickerRepository.load(
                false,
                new StickerRepository.LoadCallback() {
                    @Override
                    public void onLoaded(
                            @NonNull AlbumData albumData,
                            @NonNull UserAlbum myAlbum
                    ) {
                        tradeRepository.loadProfiles(
                                friends,
                                albumData.getSeason().getId(),
                                new TradeRepository.ListCallback<TradeProfile>() {
                                    @Override
                                    public void onLoaded(
                                            @NonNull List<TradeProfile> profiles
                                    ) {
                                        // For each friend's profile, it records the tycoonPlus
                                        // flag and keeps the first sticker-help text, if one is
                                        // found.
                                        for (TradeProfile profile : profiles) {
                                            if (profile.tycoonPlus) {
                                                tycoonPlusUids.add(profile.uid);
                                            }
                                            String status = findStickerHelpStatus(
                                                    profile,
                                                    albumData,
                                                    myAlbum
                                            );
                                            if (status != null) {
                                                stickerStatuses.put(
                                                        profile.uid,
                                                        status
                                                );
                                            }
                                        }
                                        finishLoad.run();
                                    }

                                    @Override
                                    public void onError(@NonNull String message) {
                                        finishLoad.run();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onNoActiveAlbum() {
                        finishLoad.run();
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        finishLoad.run();
                    }
                }
        );
    }

    @Nullable
    private String findStickerHelpStatus(
            TradeProfile profile,
            AlbumData albumData,
            UserAlbum myAlbum
    ) {
        if (profile == null || profile.needs.isEmpty()) {
            return null;
        }
        for (StickerSet set : albumData.getSets()) {
            for (Sticker sticker : albumData.getStickers(set.getId())) {
                String code = sticker.getId();
                if (profile.needs.contains(code)
                        && myAlbum.getQuantity(code) >= 2) {
                    return "Needs sticker " + sticker.getNumber()
                            + " from " + set.getName();
                }
            }
        }
        return null;
    }

    /**
     * Only flips visibility and the button label; nothing is reloaded.
     */
    private void toggleRequests() {
        requestsExpanded = !requestsExpanded;
        containerRequests.setVisibility(
                requestsExpanded
                        ? View.VISIBLE
                        : View.GONE
        );
        buttonViewRequests.setText(requestsExpanded ? "Hide" : "View");
    }

    /**
     * Builds one request row. The name and the uid used for the avatar, profile and cancel are
     * taken from the from-fields for both received and sent rows.
     */
    private void addRequestRow(
            @NonNull FriendRequest request,
            boolean isSent
    ) {
        View row = LayoutInflater
                .from(requireContext())
                .inflate(
                        R.layout.item_friend_request,
                        containerRequests,
                        false
                );
        String name = request.getFromUsername();
        ((TextView) row.findViewById(R.id.textRequestName)).setText(name);
        View avatarView = row.findViewById(R.id.avatarRequest);
        // One-element holders shared by the avatar callback and the Firestore callback. Whichever
        // finishes second binds with both the bitmap and the badge, in either order.
        boolean[] tycoonPlus = {false};
        Bitmap[] avatarBitmap = {null};
        // Binds a placeholder at once so the row has an avatar before either async result arrives.
        AvatarHelper.bind(avatarView, name, null, false, 16f);
        avatars.load(
                request.getFromUid(),
                bitmap -> {
                    avatarBitmap[0] = bitmap;
                    if (isAdded()) {
                        AvatarHelper.bind(avatarView, name, bitmap, tycoonPlus[0], 16f);
                    }
                }
        );
        // Reads the sender's publicProfiles document only to get the tycoonPlus badge. Only
        // success is handled, so on failure the badge stays off.
        FirebaseFirestore.getInstance()
                .collection("publicProfiles")
                .document(request.getFromUid())
                .get()
                .addOnSuccessListener(snapshot -> {
                    // Boolean.TRUE.equals turns a missing or null field into false.
                    tycoonPlus[0] = Boolean.TRUE.equals(snapshot.getBoolean("tycoonPlus"));
                    if (isAdded()) {
                        AvatarHelper.bind(avatarView, name, avatarBitmap[0], tycoonPlus[0], 16f);
                    }
                });

        // Sent rows reuse the decline button as Cancel and hide Accept. A successful cancel
        // reloads only requests, and the early return keeps the received-row handlers from being
        // attached.
        if (isSent) {
            MaterialButton buttonCancel =
                    row.findViewById(R.id.buttonDecline);
            buttonCancel.setText("Cancel");
            row.findViewById(R.id.buttonAccept).setVisibility(View.GONE);

            buttonCancel.setOnClickListener(
                    v -> friendRepository.cancelFriendRequest(
                            request.getFromUid(),
                            new FriendRepository.SimpleCallback() {
                                @Override
                                public void onSuccess() {
                                    if (!isAdded()) return;
                                    AppToast.makeText(
                                            requireContext(),
                                            "Request to " + name + " cancelled",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    loadRequests();
                                }

                                @Override
                                public void onError(@NonNull String message) {
                                    if (!isAdded()) return;
                                    AppToast.makeText(
                                            requireContext(),
                                            message,
                                            Toast.LENGTH_LONG
                                    ).show();
                                }
                            }
                    )
            );

            row.findViewById(R.id.requestPerson).setOnClickListener(v ->
                    ProfileViewActivity.open(
                            requireContext(),
                            request.getFromUid(),
                            name
                    )
            );
            containerRequests.addView(row);
            return;
        }

        row.findViewById(R.id.requestPerson).setOnClickListener(v ->
                ProfileViewActivity.open(requireContext(), request.getFromUid(), name));

        // Accepting changes both the request list and the friend list, so everything is reloaded.
        row.findViewById(R.id.buttonAccept).setOnClickListener(
                v -> friendRepository.acceptFriendRequest(
                        request,
                        new FriendRepository.SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                if (!isAdded()) {
                                    return;
                                }

                                AppToast
                                        .makeText(
                                                requireContext(),
                                                "Friend added",
                                                Toast.LENGTH_SHORT
                                        )
                                        .show();

                                loadFriendsData();
                            }

                            @Override
                            public void onError(@NonNull String message) {
                                if (!isAdded()) {
                                    return;
                                }

                                AppToast
                                        .makeText(
                                                requireContext(),
                                                message,
                                                Toast.LENGTH_LONG
                                        )
                                        .show();
                            }
                        }
                )
        );

        // Declining shows no toast on success; the reload removes the row.
        row.findViewById(R.id.buttonDecline).setOnClickListener(
                v -> friendRepository.declineFriendRequest(
                        request.getFromUid(),
                        new FriendRepository.SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                if (!isAdded()) {
                                    return;
                                }

                                loadFriendsData();
                            }

                            @Override
                            public void onError(@NonNull String message) {
                                if (!isAdded()) {
                                    return;
                                }

                                AppToast
                                        .makeText(
                                                requireContext(),
                                                message,
                                                Toast.LENGTH_LONG
                                        )
                                        .show();
                            }
                        }
                )
        );

        containerRequests.addView(row);
    }

    /**
     * Builds one friend row from the current status fields. The tycoonPlus value is read once here
     * and captured for the later avatar bind.
     */
    private void addFriendRow(
            @NonNull Friend friend,
            boolean showDivider
    ) {
        View row = LayoutInflater
                .from(requireContext())
                .inflate(
                        R.layout.item_friend_row,
                        containerFriends,
                        false
                );
        String name = friend.getUsername();
        String status = statusForFriend(friend);
        boolean tycoonPlus = tycoonPlusFriends.contains(friend.getUid());

        ((TextView) row.findViewById(R.id.textFriendName)).setText(name);
        TextView statusView = row.findViewById(R.id.textFriendStatus);
        statusView.setText(status);
        // Friends in the open-to-attack set get the error colour; everyone else gets the secondary
        // text colour.
        statusView.setTextColor(color(
                openToAttack.contains(friend.getUid())
                        ? R.color.app_error
                        : R.color.app_text_secondary
        ));
        View avatarView = row.findViewById(R.id.avatarFriend);
        AvatarHelper.bind(
                avatarView,
                name,
                null,
                tycoonPlus,
                18f
        );
        avatars.load(friend.getUid(), bitmap -> {
            if (isAdded()) {
                AvatarHelper.bind(avatarView, name, bitmap, tycoonPlus, 18f);
            }
        });
        row.findViewById(R.id.divider).setVisibility(
                showDivider ? View.VISIBLE : View.GONE
        );

        View rowFriend = row.findViewById(R.id.rowFriend);
        // The accessibility description reads the name together with whatever status text is
        // shown.
        rowFriend.setContentDescription(
                name + ", " + status
        );
        rowFriend.setOnClickListener(v -> ProfileViewActivity.open(
                requireContext(),
                friend.getUid(),
                name
        ));
        // Returning true consumes the long press, so the tap handler that opens the profile does
        // not fire as well.
        rowFriend.setOnLongClickListener(v -> {
            showFriendMenu(friend);
            return true;
        });

        containerFriends.addView(row);
    }

    /**
     * Uses the loaded status if there is one and it is not blank, and otherwise falls back to the
     * join-date text.
     */
    @NonNull
    private String statusForFriend(@NonNull Friend friend) {
        String status = friendStatuses.get(friend.getUid());
        if (status != null && !status.trim().isEmpty()) {
            return status;
        }
        return friendSince(friend.getSince());
    }

    /**
     * The sheet header always shows the join date, never the loaded status, and offers profile,
     * message and remove actions.
     */
    private void showFriendMenu(@NonNull Friend friend) {
        AppSheet
                .with(requireContext())
                .person(friend.getUid(), friend.getUsername(),
                        friendSince(friend.getSince()))
                .row(R.drawable.ic_staff, "View profile", null, false,
                        () -> ProfileViewActivity.open(
                                requireContext(),
                                friend.getUid(),
                                friend.getUsername()))
                .row(R.drawable.ic_message, "Message", null, false,
                        () -> ChatLauncher.openFriend(
                                requireContext(),
                                friend.getUid(),
                                friend.getUsername()))
                .row(R.drawable.ic_user_minus, "Remove friend", null,
                        true,
                        () -> confirmRemoveFriend(friend))
                .show();
    }

    /**
     * Removal happens only through the danger action of this confirmation sheet.
     */
    private void confirmRemoveFriend(@NonNull Friend friend) {
        AppSheet
                .with(requireContext())
                .icon(R.drawable.ic_user_minus, true)
                .title("Remove " + friend.getUsername()
                        + " as a friend?")
                .message("You'll stop seeing their shield alerts and "
                        + "Monopoly GO details. You can add them again "
                        + "any time")
                .danger("Remove friend", () -> removeFriend(friend))
                .cancel()
                .show();
    }

    /**
     * On success only the friend list is reloaded, which also bumps the generation and starts a
     * new status load.
     */
    private void removeFriend(@NonNull Friend friend) {
        friendRepository.removeFriend(
                friend.getUid(),
                new FriendRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        AppToast
                                .makeText(
                                        requireContext(),
                                        friend.getUsername()
                                                + " removed from friends",
                                        Toast.LENGTH_SHORT
                                )
                                .show();
                        loadFriends();
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        if (!isAdded()) {
                            return;
                        }
                        AppToast
                                .makeText(
                                        requireContext(),
                                        message,
                                        Toast.LENGTH_LONG
                                )
                                .show();
                    }
                }
        );
    }

    /**
     * Turns an epoch-millisecond time into a short "ago" text, using integer division at each
     * scale. A future time is clamped to 0 and gives "just now". 90 minutes (5,400,000 ms) gives
     * "1h ago", 59 seconds gives "just now", and 3 days 5 hours gives "3d ago".
     */
    @NonNull
    private String relativeTime(long millis) {
        long delta = Math.max(
                0L,
                System.currentTimeMillis() - millis
        );
        if (delta < 60_000L) {
            return "just now";
        }
        if (delta < 3_600_000L) {
            return Math.max(1L, delta / 60_000L) + "m ago";
        }
        if (delta < 86_400_000L) {
            return Math.max(1L, delta / 3_600_000L) + "h ago";
        }
        return Math.max(1L, delta / 86_400_000L) + "d ago";
    }

    /**
     * Zero or negative millis means no join time, so the plain "Friend" is shown. Otherwise the
     * abbreviated month and the four-digit year are formatted in the device locale.
     */
    @NonNull
    private String friendSince(long millis) {
        if (millis <= 0L) {
            return "Friend";
        }
        return "Friends since " + new SimpleDateFormat(
                "MMM yyyy",
                Locale.getDefault()
        ).format(new Date(millis));
    }

    /**
     * Looks up a colour resource, so it needs an attached fragment; callers only use it while
     * drawing rows.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

}
