/*
 * Shows another player's profile, opened through open() with their uid and a fallback name.
 * onCreate checks the uid and shows a spinner. It then starts independent reads for the public
 * profile, the avatar, the trade profile, the services with their rating, and the completed
 * trades. For anyone but the signed-in user it also reads the friendship, which decides the
 * buttons and whether the friends-only code, link and shield banner are read at all. Every
 * callback first checks isFinishing() and then writes straight into the binding. The shared
 * username, tycoonPlus and photo fields let the avatar and button texts use the best values known
 * when they run, and each friendship action reloads the relationship through after().
 */
package com.torritix.mogocompanion.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.chat.ChatLauncher;
import com.torritix.mogocompanion.databinding.ActivityProfileViewBinding;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.model.FriendRequest;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.services.ServiceDetailActivity;
import com.torritix.mogocompanion.services.ServiceUi;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.shield.repository.ShieldAlertRepository;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.TradeOfferActivity;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.trading.model.TradeProfile;
import com.torritix.mogocompanion.trading.repository.TradeRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Another player's profile, read from what they share: publicProfiles/{uid} for everyone, and
 * friendInfo/{uid} plus their shield alert for friends only. Below that, their trade profile for
 * the active season and their active services. The two buttons follow the friendship:
 *
 *   none      - Add friend
 *   sent      - Cancel request
 *   received  - Accept / Decline
 *   friends   - Message / Remove friend
 *
 * The more button reports the player to staff (reports/{id}).
 */
public class ProfileViewActivity extends AppCompatActivity {

    /**
     * Keys written by open() and read back in onCreate.
     */
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_USERNAME = "username";

    /** Badge keys of the badges map with the label shown for each, in display order. */
    private static final String[][] BADGES = {
            {"verifiedSeller", "Seller"},
            {"giveawayHost", "Giveaway Host"},
            {"trustedTrader", "Trusted Trader"},
            {"betaTester", "Beta Tester"}
    };

    /**
     * One instance of each is shared by all the reads and actions of this screen.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final FriendRepository friendRepository = new FriendRepository();
    private final AvatarRepository avatarRepository = new AvatarRepository();
    private final ShieldAlertRepository shieldAlertRepository = new ShieldAlertRepository();
    private final StickerRepository stickerRepository = new StickerRepository();
    private final TradeRepository tradeRepository = new TradeRepository();
    private final ServicesRepository servicesRepository = new ServicesRepository();

    private ActivityProfileViewBinding binding;
    /**
     * Set from the intent before any read starts; every query, every friendship action and the
     * report target this player.
     */
    private String uid;
    /**
     * Starts as the name the caller passed and is replaced by the public profile's.
     */
    private String username;
    /**
     * Set by the public profile read; it drives the Tycoon+ tag and is passed to the avatar.
     */
    private boolean tycoonPlus;
    private Bitmap photo;
    /**
     * Filled only for friends whose friendInfo document exists; the copy and open buttons read
     * these fields when clicked.
     */
    private String friendCode = "";
    private String friendLink = "";

    /**
     * A null or empty uid makes the new screen finish at once, and a null name becomes empty.
     */
    public static void open(Context context, String uid, String username) {
        context.startActivity(new Intent(context, ProfileViewActivity.class)
                .putExtra(EXTRA_UID, uid)
                .putExtra(EXTRA_USERNAME, username));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Pads the root by the system bar heights at top and bottom; left and right padding stay
        // 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.profileViewRoot, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        uid = getIntent().getStringExtra(EXTRA_UID);
        // Without a uid there is nobody to show, so close at once.
        if (uid == null || uid.isEmpty()) { finish(); return; }
        // Read after the uid check, so it is only used when there is someone to show.
        username = getIntent().getStringExtra(EXTRA_USERNAME);
        if (username == null) username = "";

        // Shows the passed name and an avatar without a photo straight away, before any read
        // answers.
        binding.textUsername.setText(username);
        bindAvatar();

        binding.buttonCopyCode.setOnClickListener(v -> copy("Friend code", friendCode));
        binding.buttonCopyLink.setOnClickListener(v -> copy("Friend link", friendLink));
        binding.buttonOpenLink.setOnClickListener(v -> openLink());
        binding.buttonMore.setOnClickListener(v -> showMore());

        // Sections that load later stay hidden until they have something to show.
        binding.cardFriendInfo.setVisibility(View.GONE);
        binding.bannerShield.setVisibility(View.GONE);
        binding.layoutTrading.setVisibility(View.GONE);
        binding.layoutServices.setVisibility(View.GONE);
        // The spinner covers the content until the public profile read ends either way, through
        // showContent().
        binding.progressLoading.setVisibility(View.VISIBLE);
        binding.scrollContent.setVisibility(View.GONE);

        loadProfile();
        // Independent of the profile read; whichever of the two finishes last re-binds the avatar
        // with both the name and the photo.
        avatarRepository.load(uid, picture -> {
            if (isFinishing()) return;
            photo = picture;
            bindAvatar();
        });
        // These three do not depend on the friendship and run for every profile, your own
        // included.
        loadTrading();
        loadServices();
        loadTrades();

        // When nobody is signed in, me is null and the else branch runs, so the friendship is read
        // as for any other player.
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // On your own profile there is no friendship to act on and nobody to report.
        if (me != null && uid.equals(me.getUid())) {
            binding.buttonPrimary.setVisibility(View.GONE);
            binding.buttonSecondary.setVisibility(View.GONE);
            binding.buttonMore.setVisibility(View.GONE);
        } else {
            // The trading card opens an offer to this player.
            binding.cardTrading.setOnClickListener(v ->
                    startActivity(new Intent(this, TradeOfferActivity.class)
                            .putExtra(TradeOfferActivity.EXTRA_OTHER_UID, uid)));
            // Runs only for other players; its answer binds both the buttons and the friends-only
            // section.
            loadRelationship();
        }
    }

    private void bindAvatar() {
        // Called from onCreate, the avatar callback and the profile read; it draws with the name,
        // photo and plan known at that moment.
        AvatarHelper.bind(binding.avatarProfile.getRoot(), username, photo, tycoonPlus, 34f);
    }

    // ---- Public profile -------------------------------------------------

    /**
     * A player who never synced has no public profile; the screen then shows the name passed in.
     */
    private void loadProfile() {
        // A single read. A missing document still succeeds with every getString returning null, so
        // each field falls back to empty or to the passed name.
        firestore.collection("publicProfiles").document(uid).get()
                .addOnSuccessListener(doc -> {
                    if (isFinishing()) return;
                    // Content is shown before the fields are set, so the screen appears even when
                    // some fields are missing.
                    showContent();
                    // The passed name is replaced only when the document holds a non-null name.
                    if (doc.getString("username") != null) username = doc.getString("username");
                    // A missing or null flag counts as false.
                    tycoonPlus = Boolean.TRUE.equals(doc.getBoolean("tycoonPlus"));
                    binding.textUsername.setText(username);
                    binding.textMonopolyName.setText(str(doc, "monopolyName"));
                    binding.textBio.setText(str(doc, "bio"));
                    binding.textBio.setVisibility(str(doc, "bio").isEmpty() ? View.GONE : View.VISIBLE);
                    // Both a Timestamp and a plain number become epoch milliseconds; a missing or
                    // other-typed field gives 0, which leaves the line empty.
                    long since = millis(doc.get("createdAt"));
                    binding.textSince.setText(since > 0
                            ? "Member since " + new SimpleDateFormat("MMM yyyy", Locale.getDefault())
                            .format(new Date(since))
                            : "");
                    // Called after tycoonPlus is set, because bindBadges reads it to decide the
                    // Tycoon+ tag.
                    bindBadges(doc.get("badges"));
                    bindAvatar();
                })
                .addOnFailureListener(e -> {
                    // On failure the spinner still goes away, and the screen keeps the passed
                    // name.
                    if (!isFinishing()) showContent();
                });
    }

    private void showContent() {
        binding.progressLoading.setVisibility(View.GONE);
        binding.scrollContent.setVisibility(View.VISIBLE);
    }

    private void bindBadges(Object badges) {
        // Cleared first so that binding again does not duplicate tags.
        binding.containerBadges.removeAllViews();
        // Tycoon+ comes first in gold; the other badges follow in teal.
        if (tycoonPlus) {
            Ui.addTag(binding.containerBadges, "Tycoon+", R.color.vip_text, R.color.tint_gold_bg);
        }
        for (String[] badge : BADGES) {
            // A badge shows only when badges is a map and its key maps to true. For example,
            // {verifiedSeller: true, betaTester: false} yields just the Seller tag; a value that
            // is not a map adds nothing.
            if (badges instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) badges).get(badge[0]))) {
                Ui.addTag(binding.containerBadges, badge[1], R.color.teal_text, R.color.tint_teal_bg);
            }
        }
        // With no tags at all, the container is hidden.
        binding.containerBadges.setVisibility(
                binding.containerBadges.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    // ---- Friendship -----------------------------------------------------

    private void loadRelationship() {
        // status is one of the repository's STATUS constants; incoming carries the stored request
        // and may be null.
        friendRepository.getRelationship(uid, (status, incoming) -> {
            if (isFinishing()) return;
            bindButtons(status, incoming);
            // Only STATUS_FRIENDS unlocks the friends-only parts.
            bindFriendOnly(status == FriendRepository.STATUS_FRIENDS);
        });
    }

    private void bindButtons(int status, FriendRequest incoming) {
        // Resets to one visible button, and each case shows the second one only when it needs it,
        // so a status change never leaves an old secondary button on screen.
        binding.buttonPrimary.setVisibility(View.VISIBLE);
        binding.buttonSecondary.setVisibility(View.GONE);
        switch (status) {
            case FriendRepository.STATUS_FRIENDS:
                binding.buttonPrimary.setText("Message");
                // The lambda reads username when clicked, so it uses the name from the public
                // profile if that has loaded by then.
                binding.buttonPrimary.setOnClickListener(v ->
                        ChatLauncher.openFriend(this, uid, username));
                binding.buttonSecondary.setText("Remove friend");
                binding.buttonSecondary.setVisibility(View.VISIBLE);
                binding.buttonSecondary.setOnClickListener(v -> confirmRemove());
                break;
            case FriendRepository.STATUS_SENT:
                binding.buttonPrimary.setText("Cancel request");
                // The toast text is built at click time, so it names whoever is known by then.
                binding.buttonPrimary.setOnClickListener(v -> friendRepository.cancelFriendRequest(
                        uid, after("Request to " + username + " cancelled")));
                break;
            case FriendRepository.STATUS_RECEIVED:
                // The stored request is used when it could be read; otherwise one is rebuilt from
                // what this screen knows.
                FriendRequest request = incoming != null
                        ? incoming : new FriendRequest(uid, username, 0L);
                // The request is captured when the buttons are bound, together with the name known
                // at that moment.
                binding.buttonPrimary.setText("Accept");
                binding.buttonPrimary.setOnClickListener(v ->
                        friendRepository.acceptFriendRequest(request, after("Friend added")));
                binding.buttonSecondary.setText("Decline");
                binding.buttonSecondary.setVisibility(View.VISIBLE);
                binding.buttonSecondary.setOnClickListener(v ->
                        friendRepository.declineFriendRequest(uid, after("Request declined")));
                break;
            // Covers no relationship and any other status value.
            default:
                binding.buttonPrimary.setText("Add friend");
                binding.buttonPrimary.setOnClickListener(v -> friendRepository.sendFriendRequest(
                        uid, username, after("Friend request sent to " + username)));
                break;
        }
    }

    /**
     * Shows the message and reloads the friendship, which re-binds the buttons and the
     * friends-only parts.
     */
    private FriendRepository.SimpleCallback after(String message) {
        // Errors only show a toast and leave the buttons as they were, so the user can try again.
        return new FriendRepository.SimpleCallback() {
            @Override
            public void onSuccess() {
                if (isFinishing()) return;
                AppToast.makeText(ProfileViewActivity.this, message, Toast.LENGTH_SHORT).show();
                // Reloading the relationship re-binds the buttons and the friends-only section to
                // the new state.
                loadRelationship();
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) return;
                AppToast.makeText(ProfileViewActivity.this, error, Toast.LENGTH_LONG).show();
            }
        };
    }

    private void confirmRemove() {
        // The removal runs only from the danger action; its result goes through after(), like the
        // other friendship actions.
        AppSheet.with(this)
                .icon(R.drawable.ic_user_minus, true)
                .title("Remove " + username + " as a friend?")
                .message("You'll stop seeing their shield alerts and Monopoly GO details. You can add "
                        + "them again any time")
                .danger("Remove friend", () -> friendRepository.removeFriend(
                        uid, after(username + " removed from friends")))
                .cancel()
                .show();
    }

    /**
     * Non-friends see the friends-only note. Friends see the code and link when the player shares
     * them (friendInfo/{uid} exists), and the shield banner while their alert is live.
     */
    private void bindFriendOnly(boolean friends) {
        // Every friends-only part is hidden first, so losing the friendship on a reload hides
        // whatever an earlier bind showed.
        binding.layoutFriendInfo.setVisibility(View.GONE);
        binding.noteFriendsOnly.setVisibility(friends ? View.GONE : View.VISIBLE);
        binding.cardFriendInfo.setVisibility(friends ? View.GONE : View.VISIBLE);
        binding.bannerShield.setVisibility(View.GONE);
        // Non-friends keep the card with only the friends-only note, and nothing more is read.
        if (!friends) return;

        // A missing document leaves the card hidden, meaning the player shares no code or link.
        firestore.collection("friendInfo").document(uid).get()
                .addOnSuccessListener(doc -> {
                    if (isFinishing() || !doc.exists()) return;
                    friendCode = str(doc, "friendCode");
                    friendLink = str(doc, "friendLink");
                    binding.textFriendCode.setText(friendCode.isEmpty() ? "Not set" : friendCode);
                    binding.buttonCopyCode.setVisibility(friendCode.isEmpty() ? View.GONE : View.VISIBLE);
                    binding.textFriendLink.setText(friendLink.isEmpty() ? "Not set" : friendLink);
                    binding.buttonCopyLink.setVisibility(friendLink.isEmpty() ? View.GONE : View.VISIBLE);
                    // The open button, like the copy button, needs a non-empty link.
                    binding.buttonOpenLink.setVisibility(friendLink.isEmpty() ? View.GONE : View.VISIBLE);
                    binding.layoutFriendInfo.setVisibility(View.VISIBLE);
                    binding.cardFriendInfo.setVisibility(View.VISIBLE);
                });

        // The repository takes a list of friends, so a one-item list asks about this player alone;
        // any entry that comes back is shown as their alert.
        shieldAlertRepository.getOpenFriends(
                Collections.singletonList(new Friend(uid, username, 0L)),
                new ShieldAlertRepository.OpenFriendsCallback() {
                    @Override
                    public void onSuccess(List<ShieldAlertRepository.OpenFriend> open) {
                        if (isFinishing() || open.isEmpty()) return;
                        // The first entry's lastSentMillis becomes a relative time after "Posted".
                        binding.textShieldWhen.setText("Posted " + Ui.timeAgo(open.get(0).lastSentMillis));
                        binding.bannerShield.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    // ---- Trading, services and stats -------------------------------------

    /**
     * Shown only for a trade profile of the active season. Album share and the stickers listed
     * leave gold stickers out, as trade profiles do.
     */
    private void loadTrading() {
        stickerRepository.load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(AlbumData album, UserAlbum mine) {
                // Their trade profile is read only once my album is known.
                tradeRepository.loadProfile(uid, new TradeRepository.ItemCallback<TradeProfile>() {
                    @Override
                    public void onLoaded(TradeProfile profile) {
                        // A trade profile from any other season is ignored, which leaves the
                        // trading section hidden.
                        if (isFinishing() || !album.getSeason().getId().equals(profile.seasonId)) return;
                        bindTrading(album, mine, profile);
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }

            @Override
            public void onNoActiveAlbum() {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void bindTrading(AlbumData album, UserAlbum mine, TradeProfile profile) {
        // Their spares that I'm missing.
        List<Sticker> forMe = new ArrayList<>();
        for (String id : profile.spares) {
            Sticker sticker = album.getSticker(id);
            if (sticker != null && !sticker.isGold() && mine.getQuantity(id) == 0) forMe.add(sticker);
        }

        // For example, 200 stickers with 20 gold leaves 180 regular, and 45 needs give round(135 ×
        // 100 / 180) = 75%. With no regular stickers the stat keeps its earlier text and there is
        // no division by zero.
        int regular = album.getTotalStickers() - album.getTotalGold();
        if (regular > 0) {
            binding.textStatAlbum.setText(
                    Math.round((regular - profile.needs.size()) * 100f / regular) + "%");
        }

        binding.labelTrading.setText("Trading · " + album.getSeason().getName());
        // Reads, for example, "12 spares · 45 missing · 3 you need", and the last part is dropped
        // when the count is zero.
        binding.textTradingSummary.setText(profile.spares.size() + " spares · "
                + profile.needs.size() + " missing"
                + (forMe.isEmpty() ? "" : " · " + forMe.size() + " you need"));
        binding.containerTradeStickers.removeAllViews();
        // At most six names; the offer screen lists the rest.
        for (int i = 0; i < Math.min(6, forMe.size()); i++) {
            Ui.addTag(binding.containerTradeStickers, forMe.get(i).getName(),
                    R.color.teal_text, R.color.tint_teal_bg);
        }
        binding.containerTradeStickers.setVisibility(forMe.isEmpty() ? View.GONE : View.VISIBLE);
        binding.layoutTrading.setVisibility(View.VISIBLE);
    }

    /**
     * The seller's rating feeds both the stat and the rows, so it loads first.
     */
    private void loadServices() {
        // The stats map is keyed by uid. get returns null when it holds no entry for this player,
        // and that value is passed on unchanged to the rating text and to every row.
        servicesRepository.loadStats(Collections.singletonList(uid), stats -> {
            if (isFinishing()) return;
            ServicesRepository.SellerStats sellerStats = stats.get(uid);
            binding.textStatRating.setText(ServiceUi.rating(sellerStats));

            // Listings are read only after the stats answer, so every row can use the same
            // sellerStats.
            servicesRepository.loadBySeller(uid, new ServicesRepository.ListCallback<ServiceListing>() {
                @Override
                public void onLoaded(List<ServiceListing> items) {
                    if (isFinishing()) return;
                    List<ServiceListing> active = new ArrayList<>();
                    for (ServiceListing listing : items) {
                        // Only active listings are shown; any other status is skipped.
                        if (ServiceListing.ACTIVE.equals(listing.status)) active.add(listing);
                    }
                    // Cleared so that rebuilding does not stack duplicate rows.
                    binding.containerServices.removeAllViews();
                    for (int i = 0; i < active.size(); i++) {
                        ServiceListing listing = active.get(i);
                        View row = LayoutInflater.from(ProfileViewActivity.this)
                                .inflate(R.layout.item_service, binding.containerServices, false);
                        // The last argument is true for every row but the last; with three
                        // listings, rows 0 and 1 get true and row 2 gets false.
                        ServiceUi.bindServiceRow(row, listing, sellerStats, avatarRepository,
                                false, i < active.size() - 1);
                        // Each row opens the detail screen for its own listing id, captured per
                        // loop pass.
                        row.findViewById(R.id.rowService).setOnClickListener(v -> startActivity(
                                new Intent(ProfileViewActivity.this, ServiceDetailActivity.class)
                                        .putExtra(ServiceDetailActivity.EXTRA_ID, listing.id)));
                        binding.containerServices.addView(row);
                    }
                    // With no active listings the whole services section stays hidden.
                    binding.layoutServices.setVisibility(active.isEmpty() ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onError(String message) {
                }
            });
        });
    }

    private void loadTrades() {
        // Reads the viewed player's trades and counts them with the same completed() rule as the
        // own profile tab.
        tradeRepository.loadMyTrades(uid, new TradeRepository.ListCallback<Trade>() {
            @Override
            public void onLoaded(List<Trade> trades) {
                if (isFinishing()) return;
                binding.textStatTrades.setText(String.valueOf(ProfileFragment.completed(trades)));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    // ---- Friend info actions ---------------------------------------------

    private void copy(String label, String value) {
        // The label is also the clip description, and the toast reads, for example, "Friend link
        // copied".
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        AppToast.makeText(this, label + " copied", Toast.LENGTH_SHORT).show();
    }

    private void openLink() {
        try {
            // Uri.parse accepts any string; if no app can handle the intent, startActivity throws
            // and the toast is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(friendLink)));
        } catch (Exception e) {
            AppToast.makeText(this, "Couldn't open the link", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- Report ---------------------------------------------------------

    private void showMore() {
        // A person header above a single report row; choosing the row opens the report sheet.
        AppSheet.with(this)
                .person(uid, username, null)
                .row(R.drawable.ic_flag, "Report " + username, "Tell staff about a problem",
                        true, this::report)
                .show();
    }

    private void report() {
        AppSheet.with(this)
                .icon(R.drawable.ic_flag, true)
                .title("Report " + username)
                .message("Staff will look at what you tell them")
                .input("What happened?", 300, null)
                .primary("Send report", sheet -> {
                    // An empty reason keeps the sheet open with an error; only a non-empty reason
                    // closes it and sends the report.
                    String reason = sheet.text();
                    if (reason.isEmpty()) {
                        sheet.error("Tell us what happened");
                        return;
                    }
                    sheet.dismiss();
                    sendReport(reason);
                })
                .cancel()
                .show();
    }

    /**
     * Writes the fields the staff tab of Notifications reads; status starts open.
     */
    private void sendReport(String reason) {
        // The access check also supplies the reporter's uid and name, so the report is built
        // inside its callback.
        SellerAccess.check(me -> {
            Map<String, Object> report = new HashMap<>();
            report.put("targetUid", uid);
            report.put("targetUsername", username);
            report.put("reporterUid", me.uid);
            report.put("reporterUsername", me.username);
            report.put("reason", reason);
            report.put("status", "open");
            // The server sets the time, so the device clock has no effect on the stored value.
            report.put("createdAt", FieldValue.serverTimestamp());
            // document() makes a new id for each report, so every send creates a separate entry.
            firestore.collection("reports").document().set(report)
                    .addOnSuccessListener(v -> AppToast.makeText(this,
                            "Report sent, thank you", Toast.LENGTH_SHORT).show())
                    .addOnFailureListener(e -> AppToast.makeText(this,
                            "Couldn't send the report", Toast.LENGTH_LONG).show());
        });
    }

    // ---- Helpers --------------------------------------------------------

    private static String str(DocumentSnapshot doc, String field) {
        // Turns a missing or non-string field into an empty string, so callers can call isEmpty()
        // without a null check.
        String value = doc.getString(field);
        return value == null ? "" : value;
    }

    /**
     * createdAt is epoch milliseconds from registration, or a Timestamp; anything else is 0.
     */
    private static long millis(Object value) {
        // A Timestamp is converted through Date, and a Number is taken as milliseconds as it
        // stands.
        if (value instanceof Timestamp) return ((Timestamp) value).toDate().getTime();
        if (value instanceof Number) return ((Number) value).longValue();
        return 0L;
    }
}
