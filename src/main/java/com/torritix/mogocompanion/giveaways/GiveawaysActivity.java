/*
 * Shows giveaways in active, entered and ended tabs, builds a card for each one and runs the enter
 * and cancel actions from those cards. Each onResume calls loadMe, which reads the user's profile
 * for username, Tycoon+ flag and host badge, then the set of entered IDs, and only then calls load
 * for the current tab. load sends the matching GiveawayRepository query, and render inflates one
 * card per result. Each card's button depends on status, host ownership, whether the user has
 * entered and whether entries are open. Entering goes through tryEnter for the requirement checks,
 * then enter, then a reload. Each load callback remembers the tab it was made for, so a result
 * that arrives after a tab switch is ignored.
 */
package com.torritix.mogocompanion.giveaways;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Browse Giveaways: active, entered and ended tabs.
 *
 * Any user can enter an open giveaway. The "host" card that leads to creating
 * one is only shown to users holding the Giveaway Host badge.
 */
public class GiveawaysActivity extends AppCompatActivity {

    /**
     * Also used as indexes into the button array in styleTabs, so their order must match that
     * array.
     */
    private static final int ACTIVE = 0, ENTERED = 1, ENDED = 2;

    private final GiveawayRepository repository = new GiveawayRepository();
    private final AvatarRepository avatars = new AvatarRepository();

    private LinearLayout container;
    private MaterialButton tabActive, tabEntered, tabEnded;
    private View progress;
    private TextView textEmpty;

    private int tab = ACTIVE;
    /**
     * Empty until loadMe succeeds; card compares hostUid and winnerUid against myUid.
     */
    private String myUid = "", myUsername = "";
    private boolean host, tycoonPlus;
    /**
     * Replaced wholesale by loadMyEntryIds and added to after a successful enter, so a card shows
     * Entered without re-reading the entry IDs.
     */
    private Set<String> entered = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giveaways);
        // Pads the root by the system bar heights so content clears the status and navigation
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.giveawaysRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        tabActive = findViewById(R.id.tabActive);
        tabEntered = findViewById(R.id.tabEntered);
        tabEnded = findViewById(R.id.tabEnded);
        container = findViewById(R.id.containerGiveaways);
        progress = findViewById(R.id.progressLoading);
        textEmpty = findViewById(R.id.textEmpty);

        tabActive.setOnClickListener(v -> setTab(ACTIVE));
        tabEntered.setOnClickListener(v -> setTab(ENTERED));
        tabEnded.setOnClickListener(v -> setTab(ENDED));
        // Styles the tabs before any data arrives, so the default ACTIVE tab is highlighted at
        // once.
        styleTabs();

        // The listener is always attached; loadMe hides the card for users without the host badge.
        findViewById(R.id.cardHost).setOnClickListener(v ->
                startActivity(new Intent(this, GiveawayCreateActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the create screen refreshes the badge, the entry
        // IDs and the list.
        loadMe();
    }

    private void loadMe() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user, nothing here can be loaded, so the screen closes.
        if (user == null) { finish(); return; }
        myUid = user.getUid();
        FirebaseFirestore.getInstance().collection("users").document(myUid).get()
                .addOnSuccessListener(doc -> {
                    // A missing username becomes an empty string, which enter would then store
                    // with the entry.
                    myUsername = doc.getString("username") != null ? doc.getString("username") : "";
                    tycoonPlus = Boolean.TRUE.equals(doc.getBoolean("tycoonPlus"));
                    Object badges = doc.get("badges");
                    // The badges field must be a map holding giveawayHost true; any other shape
                    // means not a host.
                    host = badges instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) badges).get("giveawayHost"));
                    findViewById(R.id.cardHost).setVisibility(host ? View.VISIBLE : View.GONE);

                    // load waits for the entry IDs, so the Entered tab and the Entered buttons
                    // reflect them on the first render.
                    repository.loadMyEntryIds(myUid, ids -> {
                        entered = ids;
                        load();
                    });
                })
                .addOnFailureListener(e -> load());
    }

    /**
     * Switching tabs restyles the chips and reloads; any result still pending for the old tab is
     * then dropped in load's callback.
     */
    private void setTab(int t) { tab = t; styleTabs(); load(); }

    private void styleTabs() {
        MaterialButton[] tabs = {tabActive, tabEntered, tabEnded};
        for (int i = 0; i < 3; i++) {
            Ui.styleChip(tabs[i], i == tab);
            // Stroke width is set to zero for every tab after Ui.styleChip runs.
            tabs[i].setStrokeWidth(0);
        }
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        // Old cards are cleared at once, so a slow load never shows the previous tab's cards.
        container.removeAllViews();
        textEmpty.setVisibility(View.GONE);
        // Captures the tab this request belongs to, for comparison with the live tab when the
        // result arrives.
        int loading = tab;

        GiveawayRepository.ListCallback cb = new GiveawayRepository.ListCallback() {
            @Override public void onLoaded(List<Giveaway> giveaways) {
                // Results can arrive after the activity is closing, and touching views then is
                // pointless. A result for a tab the user has left is dropped.
                if (isFinishing() || loading != tab) return;
                render(giveaways);
            }
            @Override public void onError(String message) {
                if (isFinishing() || loading != tab) return;
                progress.setVisibility(View.GONE);
                textEmpty.setText(message);
                textEmpty.setVisibility(View.VISIBLE);
            }
        };

        // Only the Entered tab reads the entered set, so its content depends on loadMe having
        // finished.
        if (tab == ACTIVE) repository.loadByStatus("active", cb);
        else if (tab == ENDED) repository.loadByStatus("ended", cb);
        else repository.loadByIds(entered, cb);
    }

    private void render(List<Giveaway> items) {
        progress.setVisibility(View.GONE);
        container.removeAllViews();
        // Each tab has its own empty message; a load error shows the repository's message instead,
        // through onError.
        if (items.isEmpty()) {
            textEmpty.setText(tab == ACTIVE ? "No giveaways running right now, check back soon"
                    : tab == ENTERED ? "You haven't entered any giveaways yet"
                    : "No finished giveaways yet");
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }
        for (Giveaway g : items) container.addView(card(g));
    }

    private View card(Giveaway g) {
        View card = LayoutInflater.from(this).inflate(R.layout.item_giveaway, container, false);
        // Index 0 is the icon drawable, 1 the icon tint and 2 the circle fill, as used in the
        // lines below.
        int[] look = look(g.prizeType);

        View iconBg = card.findViewById(R.id.iconBg);
        iconBg.setBackgroundTintList(ColorStateList.valueOf(color(look[2])));
        ImageView icon = card.findViewById(R.id.iconPrize);
        icon.setImageResource(look[0]);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color(look[1])));

        ((TextView) card.findViewById(R.id.textPrize)).setText(g.prize);
        ((TextView) card.findViewById(R.id.textHost)).setText(g.hostUsername);
        View avatar = card.findViewById(R.id.avatarHost);
        // Binds with no bitmap first, then binds again when avatars.load delivers the host's
        // bitmap.
        AvatarHelper.bind(avatar, g.hostUsername, null, false, 10);
        avatars.load(g.hostUid, bmp -> AvatarHelper.bind(avatar, g.hostUsername, bmp, false, 10));

        TextView desc = card.findViewById(R.id.textDescription);
        // The description view is made visible only for a non-empty description.
        if (!g.description.isEmpty()) {
            desc.setText(g.description);
            desc.setVisibility(View.VISIBLE);
        }

        LinearLayout tags = card.findViewById(R.id.containerTags);
        if (g.isOpen()) Ui.addTag(tags, "Ends in " + timeLeft(g.endsAt), R.color.app_text_secondary, R.color.app_surface_secondary);
        if (g.isDrawing()) Ui.addTag(tags, "Drawing winner…", R.color.vip_text, R.color.tint_gold_bg);
        // Pluralizes the count: 1 gives "1 entry", while 0 or 2 give "0 entries" or "2 entries".
        Ui.addTag(tags, g.entryCount + (g.entryCount == 1 ? " entry" : " entries"), R.color.app_text_secondary, R.color.app_surface_secondary);
        if ("friends".equals(g.requirement)) Ui.addTag(tags, "Friends of host", R.color.app_text_secondary, R.color.app_surface_secondary);
        if ("tycoonplus".equals(g.requirement)) Ui.addTag(tags, "Tycoon+ only", R.color.vip_text, R.color.tint_gold_bg);

        TextView winnerLine = card.findViewById(R.id.textWinner);
        MaterialButton action = card.findViewById(R.id.buttonAction);
        boolean isHost = g.hostUid.equals(myUid);
        boolean isEntered = entered.contains(g.id);

        // The branches are checked in order: ended or cancelled first, then host, then entered,
        // then closed, then open. So a host never sees Entered on their own giveaway, and an ended
        // giveaway shows only its result line.
        if ("ended".equals(g.status)) {
            winnerLine.setVisibility(View.VISIBLE);
            // An empty winnerUid, as create initializes it, means no winner was drawn.
            if (g.winnerUid.isEmpty()) {
                winnerLine.setText("Ended with no entries");
            } else if (g.winnerUid.equals(myUid)) {
                winnerLine.setText("🎉 You won! " + g.hostUsername + " will send your prize");
                winnerLine.setTextColor(color(R.color.vip_text));
            } else {
                winnerLine.setText("Winner: " + g.winnerUsername);
            }
            action.setVisibility(View.GONE);
        } else if ("cancelled".equals(g.status)) {
            winnerLine.setVisibility(View.VISIBLE);
            winnerLine.setText("Cancelled by the host");
            action.setVisibility(View.GONE);
        } else if (isHost) {
            // Once entries have closed the host can no longer cancel; the button
            // just shows that the draw is pending.
            styleOutline(action, g.isOpen() ? "Cancel giveaway" : "Waiting for the draw", R.color.app_error);
            // The listener is still set, but a disabled button never fires it, so cancelling is
            // only possible while entries are open.
            action.setEnabled(g.isOpen());
            action.setOnClickListener(v -> confirmCancel(g));
        } else if (isEntered) {
            action.setText("✓ Entered");
            action.setBackgroundTintList(ColorStateList.valueOf(color(R.color.tint_teal_bg)));
            action.setTextColor(color(R.color.teal_text));
            // Disabled so the same user cannot submit a second entry from this card.
            action.setEnabled(false);
        } else if (!g.isOpen()) {
            styleOutline(action, "Entries closed", R.color.app_text_secondary);
            action.setEnabled(false);
        } else {
            action.setText("Enter giveaway");
            action.setBackgroundTintList(ColorStateList.valueOf(color(R.color.brand_teal)));
            action.setTextColor(color(R.color.white));
            // The button is passed along so enter can show progress on it and restore it after a
            // failure.
            action.setOnClickListener(v -> tryEnter(g, action));
        }

        card.setContentDescription(g.prize + ", hosted by " + g.hostUsername);
        return card;
    }

    private void styleOutline(MaterialButton b, String label, int textColor) {
        b.setText(label);
        // A color of 0 is fully transparent, leaving only the outline stroke set below.
        b.setBackgroundTintList(ColorStateList.valueOf(0));
        b.setStrokeColor(ColorStateList.valueOf(color(R.color.app_border)));
        b.setStrokeWidth(Ui.dp(this, 1));
        b.setTextColor(color(textColor));
    }

    /** Runs the client-side eligibility checks before attempting a write. */
    private void tryEnter(Giveaway g, MaterialButton action) {
        // Uses the Tycoon+ flag read in loadMe and shows the upsell sheet instead of attempting a
        // write.
        if ("tycoonplus".equals(g.requirement) && !tycoonPlus) {
            TycoonPlus.showLimit(this, "Tycoon+ only", "This giveaway is only open to Tycoon+ members");
            return;
        }
        if ("friends".equals(g.requirement)) {
            // The friendship read is asynchronous; a failed read counts as not a friend and shows
            // the same toast.
            repository.isFriendOf(myUid, g.hostUid, isFriend -> {
                if (isFriend) enter(g, action);
                else AppToast.makeText(this,
                        "Only " + g.hostUsername + "'s friends can enter this one", Toast.LENGTH_LONG).show();
            });
            return;
        }
        // A giveaway with no requirement, or any other value, goes straight to enter.
        enter(g, action);
    }

    private void enter(Giveaway g, MaterialButton action) {
        // Disabled while the batch is in flight, so a double tap cannot start a second entry.
        action.setEnabled(false);
        action.setText("Entering…");
        repository.enter(myUid, myUsername, g, new GiveawayRepository.SimpleCallback() {
            @Override public void onSuccess() {
                // The ID is added locally before the reload, so the new card shows Entered and the
                // reloaded entry count.
                entered.add(g.id);
                AppToast.makeText(GiveawaysActivity.this, "You're in, good luck! 🍀", Toast.LENGTH_SHORT).show();
                load();
            }
            @Override public void onError(String message) {
                // Restores the button label and enabled state so the user can retry.
                action.setEnabled(true);
                action.setText("Enter giveaway");
                AppToast.makeText(GiveawaysActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void confirmCancel(Giveaway g) {
        AppSheet.with(this)
                .icon(R.drawable.ic_gift, true)
                .title("Cancel this giveaway?")
                .message("Nobody will win and it can't be restarted")
                .danger("Cancel giveaway", () -> repository.cancel(g, new GiveawayRepository.SimpleCallback() {
                    @Override public void onSuccess() {
                        AppToast.makeText(GiveawaysActivity.this, "Giveaway cancelled", Toast.LENGTH_SHORT).show();
                        load();
                    }
                    @Override public void onError(String message) {
                        AppToast.makeText(GiveawaysActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }))
                .secondary("Keep it", null)
                .show();
    }

    /** {icon, icon tint, circle fill} per prize type. */
    static int[] look(String prizeType) {
        // Any prize type not listed falls back to the gift icon with gold colors.
        switch (prizeType) {
            case "tycoonplus": return new int[]{R.drawable.ic_crown, R.color.vip_text, R.color.tint_gold_bg};
            case "carry":      return new int[]{R.drawable.ic_ticket, R.color.tint_purple, R.color.tint_purple_bg};
            case "stickers":   return new int[]{R.drawable.ic_star, R.color.tint_pink, R.color.tint_pink_bg};
            default:           return new int[]{R.drawable.ic_gift, R.color.vip_text, R.color.tint_gold_bg};
        }
    }

    /** e.g. "2d 14h" / "5h 30m" / "12m". */
    static String timeLeft(long endsAt) {
        // Whole minutes left, clamped at 0. For example, 3,780 minutes gives d=2, h=63%24=15 and
        // min=0, so the text is "2d 15h".
        long m = Math.max(0, (endsAt - System.currentTimeMillis()) / 60000);
        long d = m / 1440;
        long h = (m / 60) % 24;
        long min = m % 60;
        if (d > 0) return d + "d " + h + "h";
        if (h > 0) return h + "h " + min + "m";
        // Under one minute, including an already-passed end, still shows "1m" instead of "0m".
        return Math.max(1, min) + "m";
    }

    /**
     * Shorthand for Ui.color, used when resolving color resources for the cards and buttons.
     */
    private int color(int res) { return Ui.color(this, res); }
}
