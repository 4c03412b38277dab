/*
 * Runs a four-mode trading screen (matches with friends, open market, the user's own trades,
 * gifts), switched by chip buttons that set the shared mode field. Each resume or unhide runs
 * load, which resolves the seller access, loads the album and the user's copy, shows spare and
 * needed counts, syncs the trade profile, and only then calls loadMode. loadMode reads me, album
 * and mine, so it must not run before load has filled them. The modeLoads counter lets each
 * asynchronous result check that it still belongs to the latest loadMode call. Trade rows offer
 * status actions whose callbacks call loadMode again so the list is redrawn.
 */
package com.torritix.mogocompanion.trading;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.chat.ChatLauncher;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.trading.model.TradeProfile;
import com.torritix.mogocompanion.trading.repository.TradeRepository;
import com.torritix.mogocompanion.tycoonplus.Entitlements;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One trading screen with Matches | Market | My trades | Gifts.
 */
public class TradingFragment extends Fragment {

    /**
     * Mode ids, compared against mode by the chip styling and by loadMode's branches; GIFTS is
     * checked first, then MINE, and MARKET versus the fallthrough picks the profile source.
     */
    private static final int MATCHES = 0;
    private static final int MARKET = 1;
    private static final int MINE = 2;
    private static final int GIFTS = 3;

    /**
     * Each repository is owned by this fragment instance and created with it, so callbacks from
     * them can outlive the view, hence the alive checks.
     */
    private final StickerRepository stickerRepository = new StickerRepository();
    private final TradeRepository tradeRepository = new TradeRepository();
    private final FriendRepository friendRepository = new FriendRepository();
    private final AvatarRepository avatars = new AvatarRepository();

    // Trade ids whose receipt is being recorded, so it never fires twice
    private final Set<String> receiving = new HashSet<>();

    /**
     * View references are null until onViewCreated binds them, so load, which touches
     * progressLoading, must not run before that.
     */
    private MaterialButton chipMatches;
    private MaterialButton chipMarket;
    private MaterialButton chipMine;
    private MaterialButton chipGifts;
    private TextView textStatSpares;
    private TextView textStatNeeded;
    private TextView textStatMatches;
    private LinearLayout containerContent;
    private TextView textEmpty;
    private View progressLoading;

    /**
     * Filled by the SellerAccess callback inside load; its uid and tycoonPlus fields are read
     * throughout rendering and trade actions.
     */
    private SellerAccess me;
    /**
     * Both stay null until the sticker load succeeds, which is why setMode only triggers loadMode
     * once album is set.
     */
    private AlbumData album;
    private UserAlbum mine;
    /**
     * Starts on Matches, and survives reloads because load never resets it.
     */
    private int mode = MATCHES;
    /** Counts loadMode calls, so a result from any call but the latest is dropped. */
    private int modeLoads;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_trading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chipMatches = view.findViewById(R.id.chipMatches);
        chipMarket = view.findViewById(R.id.chipMarket);
        chipMine = view.findViewById(R.id.chipMine);
        chipGifts = view.findViewById(R.id.chipGifts);
        textStatSpares = view.findViewById(R.id.textStatSpares);
        textStatNeeded = view.findViewById(R.id.textStatNeeded);
        textStatMatches = view.findViewById(R.id.textStatMatches);
        textEmpty = view.findViewById(R.id.textEmpty);
        progressLoading = view.findViewById(R.id.progressLoading);
        containerContent = view.findViewById(R.id.containerContent);

        // Every chip funnels into setMode, so styling and reload logic live in one place.
        chipMatches.setOnClickListener(v -> setMode(MATCHES));
        chipMarket.setOnClickListener(v -> setMode(MARKET));
        chipMine.setOnClickListener(v -> setMode(MINE));
        chipGifts.setOnClickListener(v -> setMode(GIFTS));

        // Runs once here so the default Matches chip is highlighted before any load finishes.
        styleChips();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on other screens, such as an offer sent
        // from TradeOfferActivity or album edits, and refreshes the counts.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden with show/hide rather than
        // replaced, in which case onResume does not run again; isAdded skips the reload when the
        // fragment has already been detached.
        if (!hidden && isAdded()) {
            load();
        }
    }

    private void setMode(int newMode) {
        mode = newMode;
        styleChips();
        // Before the first sticker load completes, a chip tap only restyles; the pending load
        // later calls loadMode, which reads the already-updated mode and so still opens the chosen
        // tab.
        if (album != null) {
            loadMode();
        }
    }

    private void styleChips() {
        // Exactly one chip is styled selected, since mode always equals one of the four constants.
        Ui.styleChip(chipMatches, mode == MATCHES);
        Ui.styleChip(chipMarket, mode == MARKET);
        Ui.styleChip(chipMine, mode == MINE);
        Ui.styleChip(chipGifts, mode == GIFTS);
    }

    /** Guards every callback against fragments torn down during load. */
    private boolean alive() {
        // getView is checked as well as isAdded because a fragment can still be added after its
        // view has been destroyed, and every callback below writes to views.
        return isAdded() && getView() != null;
    }

    private void load() {
        // The spinner is hidden later by showEmpty, renderMatches, renderTrades or the gifts
        // branch of loadMode.
        progressLoading.setVisibility(View.VISIBLE);
        SellerAccess.check(access -> {
            if (!alive()) {
                return;
            }
            // me is set before the sticker load so every later step in the chain can rely on it.
            me = access;

            stickerRepository.load(false, new StickerRepository.LoadCallback() {
                @Override
                public void onLoaded(AlbumData loadedAlbum, UserAlbum loadedMine) {
                    if (!alive()) {
                        return;
                    }
                    album = loadedAlbum;
                    mine = loadedMine;

                    // Show counts right away, then sync the trade profile before loading the mode
                    textStatSpares.setText(String.valueOf(mine.spareCount(album)));
                    // Needed is the album total minus owned stickers; with 200 stickers and 150
                    // owned it shows 50.
                    int needed = album.getTotalStickers() - mine.ownedCount(album);
                    textStatNeeded.setText(String.valueOf(needed));
                    // Both outcomes of the profile sync continue into loadMode, so a failed sync
                    // still shows the current tab, only with whatever profile the server already
                    // holds.
                    tradeRepository.syncProfile(me, album, mine,
                            new TradeRepository.SimpleCallback() {
                                @Override
                                public void onSuccess() {
                                    if (alive()) {
                                        loadMode();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    if (alive()) {
                                        loadMode();
                                    }
                                }
                            });
                }

                @Override
                public void onNoActiveAlbum() {
                    if (!alive()) {
                        return;
                    }
                    // No live album means no season id for loadMode, so the chain stops here with
                    // a message.
                    showEmpty("Trading opens when an album is live");
                }

                @Override
                public void onError(String error) {
                    if (!alive()) {
                        return;
                    }
                    // A sticker load failure shows the error text in place of any content and
                    // leaves stats as they were.
                    showEmpty(error);
                }
            });
        });
    }

    private void loadMode() {
        // Each call takes a new ticket; if a Market load gets ticket 3 and the user then opens My
        // trades (ticket 4), the Market reply compares 3 against 4 and is ignored.
        int load = ++modeLoads;
        // Old rows and any empty message are cleared first so no leftovers from the previous tab
        // show while the new one loads.
        containerContent.removeAllViews();
        textEmpty.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);

        if (mode == GIFTS) {
            progressLoading.setVisibility(View.GONE);
            // Gifts render synchronously with no fetch here, so the spinner is hidden first.
            // load is passed in so the panel's redraw after a gift reads the counts afresh.
            GiftsPanel.render(this, containerContent, me, album, mine, this::load);
            return;
        }

        if (mode == MINE) {
            // My trades are fetched by the user's uid only, independent of the album season.
            tradeRepository.loadMyTrades(me.uid, new TradeRepository.ListCallback<Trade>() {
                @Override
                public void onLoaded(List<Trade> list) {
                    // A late result is dropped once the user has switched away or the mode has
                    // loaded again.
                    if (alive() && load == modeLoads) {
                        renderTrades(list);
                    }
                }

                @Override
                public void onError(String error) {
                    if (alive() && load == modeLoads) {
                        showEmpty(error);
                    }
                }
            });
            // Returning here keeps the My trades path out of the profile-based code below.
            return;
        }

        // Matches (friends) and Market (everyone) share the same render
        TradeRepository.ListCallback<TradeProfile> onProfiles =
                new TradeRepository.ListCallback<TradeProfile>() {
                    @Override
                    public void onLoaded(List<TradeProfile> profiles) {
                        // Both Matches and Market use this callback, so results are dropped once
                        // another mode, or this one again, has been loaded.
                        if (!alive() || load != modeLoads) {
                            return;
                        }
                        // Matching is computed locally from the loaded album, the user's own copy
                        // and the fetched profiles.
                        List<TradeMatcher.Match> matches =
                                TradeMatcher.compute(album, mine, profiles);
                        // The stat counts every match, including those later hidden by the plan
                        // limit.
                        textStatMatches.setText(String.valueOf(matches.size()));
                        renderMatches(matches);
                    }

                    @Override
                    public void onError(String error) {
                        if (alive() && load == modeLoads) {
                            showEmpty(error);
                        }
                    }
                };

        // Market asks the repository for the whole season's profiles, passing the user's uid,
        // while Matches first resolves the friend list and then loads only those friends'
        // profiles; both end in the same onProfiles callback.
        if (mode == MARKET) {
            tradeRepository.loadMarket(album.getSeason().getId(), me.uid, onProfiles);
        } else {
            friendRepository.getFriends(new FriendRepository.FriendsCallback() {
                @Override
                public void onSuccess(List<Friend> friends) {
                    // The ticket check happens later in onProfiles, so this step only forwards the
                    // friend list with the season id.
                    tradeRepository.loadProfiles(
                            friends, album.getSeason().getId(), onProfiles);
                }

                @Override
                public void onError(String error) {
                    if (alive() && load == modeLoads) {
                        showEmpty(error);
                    }
                }
            });
        }
    }

    /**
     * Used for every failure and empty result; it also hides the spinner and clears rows so the
     * message stands alone.
     */
    private void showEmpty(String message) {
        progressLoading.setVisibility(View.GONE);
        containerContent.removeAllViews();
        textEmpty.setText(message);
        textEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Receives matches in the order TradeMatcher returned them; the row rank shown is that
     * position.
     */
    private void renderMatches(List<TradeMatcher.Match> matches) {
        progressLoading.setVisibility(View.GONE);
        if (matches.isEmpty()) {
            showEmpty(mode == MARKET
                    ? "No trades available in the marketplace right now"
                    : "No matches with your friends yet. Add more friends, or try the Marketplace");
            return;
        }

        // Show only as many matches as the plan allows; the rest are behind Tycoon+
        int visible = Math.min(matches.size(), Entitlements.matches(me.tycoonPlus));
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < visible; i++) {
            TradeMatcher.Match match = matches.get(i);
            View row = inflater.inflate(
                    R.layout.item_trade_match, containerContent, false);

            ((TextView) row.findViewById(R.id.textTrader)).setText(match.other.username);
            ((TextView) row.findViewById(R.id.textRank)).setText("#" + (i + 1) + " match");
            row.findViewById(R.id.iconTrusted)
                    .setVisibility(match.other.trustedTrader ? View.VISIBLE : View.GONE);

            // Paint the colour first so there's never a blank circle, then
            // swap in the trader's photo once it arrives
            View avatar = row.findViewById(R.id.avatarTrader);
            AvatarHelper.bind(avatar, match.other.username, null, match.other.tycoonPlus, 15f);
            avatars.load(match.other.uid, photo -> AvatarHelper.bind(
                    avatar, match.other.username, photo, match.other.tycoonPlus, 15f));

            LinearLayout giveRow = row.findViewById(R.id.containerGive);
            LinearLayout getRow = row.findViewById(R.id.containerGet);
            // give holds stickers the user hands over and get those received, each drawn as a tile
            // in its own strip.
            for (Sticker sticker : match.give) {
                TradeUi.addTile(giveRow, album, sticker, null);
            }
            for (Sticker sticker : match.get) {
                TradeUi.addTile(getRow, album, sticker, null);
            }

            // Tags explaining the match
            LinearLayout tags = row.findViewById(R.id.containerTags);
            // One tag per set name in completesSets; the Mutual tag is added to every row after
            // them.
            for (String set : match.completesSets) {
                Ui.addTag(tags, "Completes " + set, R.color.app_success, R.color.tint_teal_bg);
            }
            Ui.addTag(tags, "Mutual", R.color.teal_text, R.color.tint_teal_bg);
            if (match.equalStars) {
                Ui.addTag(tags, "Equal stars",
                        R.color.app_text_secondary, R.color.app_surface_secondary);
            } else {
                // Uneven trades show the star totals, received first, for example "4★ for 3★".
                Ui.addTag(tags, match.starsGet() + "★ for " + match.starsGive() + "★",
                        R.color.vip_text, R.color.tint_gold_bg);
            }

            // Open the offer screen with the proposed stickers
            row.findViewById(R.id.buttonPropose).setOnClickListener(v -> {
                // Sticker ids are collected at tap time from the match captured by this row, so
                // each button proposes its own match.
                ArrayList<String> give = new ArrayList<>();
                ArrayList<String> wants = new ArrayList<>();
                for (Sticker sticker : match.give) {
                    give.add(sticker.getId());
                }
                for (Sticker sticker : match.get) {
                    wants.add(sticker.getId());
                }
                // TradeOfferActivity receives the other trader's uid and the two id lists under
                // the keys otherUid, give and get.
                startActivity(new Intent(requireContext(), TradeOfferActivity.class)
                        .putExtra("otherUid", match.other.uid)
                        .putStringArrayListExtra("give", give)
                        .putStringArrayListExtra("get", wants));
            });

            containerContent.addView(row);
        }

        // Offer the hidden matches via Tycoon+
        if (matches.size() > visible) {
            MaterialButton more = new MaterialButton(requireContext(), null,
                    com.google.android.material.R.attr.materialButtonOutlinedStyle);
            // The label is singular only for exactly one hidden match, for example "See 1 more
            // match with Tycoon+".
            int hidden = matches.size() - visible;
            more.setText("See " + hidden + " more " + (hidden == 1 ? "match" : "matches")
                    + " with Tycoon+");
            more.setAllCaps(false);
            more.setTextColor(Ui.color(requireContext(), R.color.vip_text));
            more.setStrokeColor(android.content.res.ColorStateList.valueOf(
                    Ui.color(requireContext(), R.color.vip_border)));
            more.setCornerRadius(Ui.dp(requireContext(), 14));
            more.setIconResource(R.drawable.ic_crown);
            more.setIconTint(android.content.res.ColorStateList.valueOf(
                    Ui.color(requireContext(), R.color.vip_text)));
            more.setIconGravity(com.google.android.material.button.MaterialButton.ICON_GRAVITY_TEXT_START);
            // Tapping opens the Tycoon+ screen; nothing here reloads afterwards, but a later
            // resume runs load again.
            more.setOnClickListener(v -> TycoonPlus.open(requireContext()));
            containerContent.addView(more, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Ui.dp(requireContext(), 52)));
        }
    }

    /**
     * Sorts trades into three buckets by status and by which side the user is on, and credits
     * completed trades as a side effect of the same pass.
     */
    private void renderTrades(List<Trade> trades) {
        progressLoading.setVisibility(View.GONE);

        List<Trade> incoming = new ArrayList<>();
        List<Trade> inProgress = new ArrayList<>();
        List<Trade> finished = new ArrayList<>();
        for (Trade trade : trades) {
            boolean isFrom = trade.isFrom(me.uid);
            // A pending trade waits on the receiver: the sender's copy goes under Waiting on
            // others, the receiver's under Needs you.
            if ("pending".equals(trade.status)) {
                (isFrom ? inProgress : incoming).add(trade);
            } else if ("accepted".equals(trade.status)) {
                (trade.sent(me.uid) ? inProgress : incoming).add(trade);
            } else {
                // Only the first 20 finished trades are shown, but the completed-receipt check
                // below still runs for every finished trade, shown or not.
                if (finished.size() < 20) {
                    finished.add(trade);
                }
                // Credit completed trades whose receipt isn't recorded yet
                if ("completed".equals(trade.status)
                        && !trade.received(me.uid)) {
                    // This runs during rendering, so every redraw of My trades retries any receipt
                    // not yet recorded, with applyReceived preventing overlap.
                    applyReceived(trade);
                }
            }
        }

        // In this tab the matches stat is reused to show how many trades need the user.
        textStatMatches.setText(String.valueOf(incoming.size()));

        // Checked after the loop so receipts are still applied; when the list is not empty at
        // least one section gets a row, since every trade lands in a bucket.
        if (trades.isEmpty()) {
            showEmpty("No trades yet. Propose one from Best matches or the Marketplace");
            return;
        }

        // Sections appear in this fixed order, and addSection skips any that are empty.
        addSection("Needs you · " + incoming.size(), incoming);
        addSection("Waiting on others", inProgress);
        addSection("History", finished);
    }

    /** Once per trade: record what we received. */
    private void applyReceived(Trade trade) {
        // Set.add returns false when the id is already present, so a second render during an
        // in-flight call does nothing.
        if (!receiving.add(trade.id)) {
            return;
        }
        tradeRepository.markReceived(me.uid, trade, mine,
                new TradeRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String error) {
                        // Removing the id on failure lets the next render retry; on success the id
                        // stays so later renders skip it even before the trade reports the
                        // receipt.
                        receiving.remove(trade.id);
                    }
                });
    }

    /**
     * Builds a heading plus one bordered card holding all rows of the section, appended to
     * containerContent.
     */
    private void addSection(String title, List<Trade> list) {
        if (list.isEmpty()) {
            return;
        }
        TextView heading = new TextView(requireContext());
        heading.setText(title.toUpperCase());
        heading.setLetterSpacing(0.08f);
        heading.setTextSize(12);
        heading.setTypeface(null, Typeface.BOLD);
        heading.setTextColor(Ui.color(requireContext(), R.color.app_text_secondary));
        int pad = Ui.dp(requireContext(), 4);
        int top = Ui.dp(requireContext(), 12);
        heading.setPadding(pad, top, pad, Ui.dp(requireContext(), 8));
        containerContent.addView(heading);

        MaterialCardView card = new MaterialCardView(requireContext());
        card.setCardBackgroundColor(Ui.color(requireContext(), R.color.app_surface));
        card.setStrokeColor(Ui.color(requireContext(), R.color.app_border));
        card.setStrokeWidth(Ui.dp(requireContext(), 1));
        card.setRadius(Ui.dp(requireContext(), 20));
        card.setCardElevation(0f);
        LinearLayout tradeList = new LinearLayout(requireContext());
        tradeList.setOrientation(LinearLayout.VERTICAL);
        card.addView(tradeList);

        // Every row but the last gets a divider; with three trades, rows one and two show it.
        for (int i = 0; i < list.size(); i++) {
            View row = tradeRow(list.get(i), tradeList, i < list.size() - 1);
            tradeList.addView(row);
        }
        containerContent.addView(card);
    }

    private View tradeRow(Trade trade, ViewGroup parent, boolean divider) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View row = inflater.inflate(R.layout.item_trade_row, parent, false);

        // otherName and isFrom are worked out relative to the user's uid, so the same Trade reads
        // correctly for either side.
        String otherName = trade.otherName(me.uid);
        boolean isFrom = trade.isFrom(me.uid);
        ((TextView) row.findViewById(R.id.textTrader)).setText(otherName);

        TextView sub = row.findViewById(R.id.textTradeSub);
        TextView status;
        // The lines of what the user gives and gets are built from the user's side of the trade.
        String summary = "You give: " + TradeUi.names(album, trade.sends(me.uid))
                + "\nYou get: " + TradeUi.names(album, trade.receives(me.uid));
        ((TextView) row.findViewById(R.id.textTradeItems)).setText(summary);

        // Same bind-then-load so the real photo replaces the colour circle
        View avatar = row.findViewById(R.id.avatarTrader);
        // Trade rows always pass false for the Tycoon+ flag, unlike match rows, which pass the
        // trader's own.
        AvatarHelper.bind(avatar, otherName, null, false, 14f);
        avatars.load(trade.otherUid(me.uid),
                photo -> AvatarHelper.bind(avatar, otherName, photo, false, 14f));

        // Any status other than the four named ones falls to the default and is shown as
        // Cancelled.
        switch (trade.status) {
            case "pending":
                sub.setText((isFrom ? "Waiting for " + otherName + " · "
                        : "Sent you an offer · ") + Ui.timeAgo(trade.createdAt));
                status = isFrom
                        ? Ui.tag(requireContext(), "Sent", R.color.app_text_secondary, R.color.app_surface_secondary)
                        : Ui.tag(requireContext(), "Incoming", R.color.vip_text, R.color.tint_gold_bg);
                break;
            case "accepted":
                // The ball is in one court at a time: yours, or theirs
                sub.setText(trade.sent(me.uid)
                        ? "Waiting for " + otherName + " to send"
                        : "Send your sticker in Monopoly GO");
                // Accepted trades show a single tag whichever side is waiting; the subtitle above
                // tells who must send.
                status = Ui.tag(requireContext(), "Accepted", R.color.tint_blue, R.color.tint_blue_bg);
                break;
            case "completed":
                sub.setText(Ui.timeAgo(trade.updatedAt) + " · album updated");
                status = Ui.tag(requireContext(), "Completed", R.color.app_success, R.color.tint_teal_bg);
                break;
            case "declined":
                sub.setText(Ui.timeAgo(trade.updatedAt));
                status = Ui.tag(requireContext(), "Declined",
                        R.color.app_text_secondary, R.color.app_surface_secondary);
                break;
            default:
                sub.setText(Ui.timeAgo(trade.updatedAt));
                status = Ui.tag(requireContext(), "Cancelled",
                        R.color.app_text_secondary, R.color.app_surface_secondary);
                break;
        }
        // Show the sender's note on incoming pending offers
        if (!trade.message.isEmpty() && "pending".equals(trade.status) && !isFrom) {
            sub.setText(sub.getText() + "\n\"" + trade.message + "\"");
        }

        ((android.widget.FrameLayout) row.findViewById(R.id.containerStatus)).addView(status);

        // Actions depend on the status and on who has to act next
        LinearLayout actions = row.findViewById(R.id.containerActions);
        // Receiver of a pending offer may decline or accept; sender of a pending offer may only
        // cancel; in an accepted trade, a side that has not yet sent may cancel or mark as sent;
        // in every other case no buttons are added.
        if ("pending".equals(trade.status) && !isFrom) {
            addAction(actions, "Decline", false, () -> confirmStatus(trade, "declined",
                    "Decline " + otherName + "'s offer?", "They'll see it was declined",
                    "Decline offer"));
            // Accepting skips the confirmation sheet, while declining and cancelling go through
            // confirmStatus first.
            addAction(actions, "Accept", true, () -> changeStatus(trade, "accepted"));
        } else if ("pending".equals(trade.status)) {
            addAction(actions, "Cancel offer", false, () -> confirmStatus(trade, "cancelled",
                    "Cancel this offer?", otherName + " won't be able to accept it anymore",
                    "Cancel offer"));
        } else if ("accepted".equals(trade.status) && !trade.sent(me.uid)) {
            addAction(actions, "Cancel", false, () -> confirmStatus(trade, "cancelled",
                    "Cancel this trade?", "Only cancel if nothing has been sent in Monopoly GO yet",
                    "Cancel trade"));
            addAction(actions, "Mark as sent", true, () -> confirmSent(trade));
        }

        // Tapping the row opens this trade's chat
        row.setOnClickListener(v -> ChatLauncher.openTrade(requireContext(),
                trade.id, trade.otherUid(me.uid), trade.otherName(me.uid)));

        // The divider flag comes from addSection, so the last row in each card has none.
        row.findViewById(R.id.divider).setVisibility(divider ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * Buttons share the row equally through width 0 and weight 1; primary ones are filled teal,
     * others outlined.
     */
    private void addAction(LinearLayout row, String label, boolean primary, Runnable onClick) {
        MaterialButton button = primary
                ? new MaterialButton(requireContext())
                : new MaterialButton(requireContext(), null,
                com.google.android.material.R.attr.materialButtonOutlinedStyle);
        button.setText(label);
        button.setAllCaps(false);
        button.setCornerRadius(Ui.dp(requireContext(), 12));
        if (primary) {
            button.setBackgroundTintList(android.content.res.ColorStateList
                    .valueOf(Ui.color(requireContext(), R.color.brand_teal)));
            button.setTextColor(Ui.color(requireContext(), R.color.white));
        } else {
            button.setTextColor(Ui.color(requireContext(), R.color.app_text));
            button.setStrokeColor(android.content.res.ColorStateList
                    .valueOf(Ui.color(requireContext(), R.color.app_border)));
        }
        button.setOnClickListener(v -> onClick.run());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, Ui.dp(requireContext(), 48), 1f);
        // Only buttons after the first get a start margin, so the row begins flush.
        if (row.getChildCount() > 0) {
            params.setMarginStart(Ui.dp(requireContext(), 8));
        }
        row.addView(button, params);
        // The actions container is made visible only once a button has been added; rows with no
        // actions never reach this call.
        row.setVisibility(View.VISIBLE);
    }

    /** Updates the trade status and reloads the list. */
    private void changeStatus(Trade trade, String status) {
        // On success only loadMode runs, so the current tab redraws but the spare and needed
        // counts from load are not refreshed; errors show a long toast.
        tradeRepository.setStatus(trade, status, new TradeRepository.SimpleCallback() {
            @Override
            public void onSuccess() {
                if (alive()) {
                    loadMode();
                }
            }

            @Override
            public void onError(String error) {
                if (alive()) {
                    AppToast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void confirmStatus(Trade trade, String status, String title,
                               String message, String action) {
        // The danger button runs changeStatus with the given status; the Keep it button is given
        // no action of its own.
        AppSheet.with(requireContext())
                .icon(R.drawable.ic_swap, true)
                .title(title)
                .message(message)
                .danger(action, () -> changeStatus(trade, status))
                .secondary("Keep it", null)
                .show();
    }

    /**
     * Asks the user to confirm they sent the stickers in the game before calling markSent with the
     * user's uid, the trade and the album copy, then reloads the tab on success or shows a toast
     * on failure.
     */
    private void confirmSent(Trade trade) {
        AppSheet.with(requireContext())
                .icon(R.drawable.ic_send, false)
                .title("Sent in Monopoly GO?")
                .message("Only confirm once you've sent "
                        + TradeUi.names(album, trade.sends(me.uid)) + " to "
                        + trade.otherName(me.uid) + " in the game."
                        + " It will be taken out of your album")
                .confirm("I've sent it", () ->
                        tradeRepository.markSent(me.uid, trade, mine,
                                new TradeRepository.SimpleCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (alive()) {
                                            loadMode();
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (alive()) {
                                            AppToast.makeText(requireContext(),
                                                    error, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }))
                .secondary("Not yet", null)
                .show();
    }
}
