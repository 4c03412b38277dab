/*
 * Shows the Tycoon+ membership and comparison screen. Each time it resumes, it reads the signed-in
 * user's Firestore document and shows either the member panel or the upgrade panel based on the
 * tycoonPlus field, copying that value into TycoonPlus's cached flag. The comparison table and
 * perks list are built once in onCreate from static arrays. A BillingManager is started only to
 * fetch the Play price and receive its callbacks; subscribing goes through WebCheckout, and the
 * restore button re-reads the document.
 */
package com.torritix.mogocompanion.tycoonplus;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tycoon+ membership and comparison screen.
 *
 * The user document is the source of truth for entitlement state. This screen
 * never unlocks anything directly.
 */
public class TycoonPlusActivity extends AppCompatActivity implements BillingManager.Listener {
    /**
     * Each row is either a section header {null, title} or a feature {name, free, plus}. Boolean
     * cells draw a tick or cross, and anything else is shown as text. Plain counts come from
     * Entitlements; texts such as "Top 5" and "3 / day" repeat its caps as literals.
     */
    private static final Object[][] TABLE = {
            { null, "Essentials" },
            { "No ads", false, true },
            { "Shield alerts to friends", false, true },
            { "Gold ring & Tycoon+ badge", false, true },
            { null, "Stickers & trading" },
            { "Wishlist stickers", String.valueOf(Entitlements.WISHLIST_FREE), "Unlimited" },
            { "Best-match results", "Top 5", "Top 25" },
            { "Match filters", false, true },
            { "Active trade offers", String.valueOf(Entitlements.ACTIVE_TRADES_FREE), String.valueOf(Entitlements.ACTIVE_TRADES_PLUS) },
            { "Screenshot imports", "3 / day", "Unlimited" },
            { null, "Friends" },
            { "Friends", String.valueOf(Entitlements.FRIENDS_FREE), String.valueOf(Entitlements.FRIENDS_PLUS) },
            { "Who-needs-what filters", false, true },
            { null, "Stats & alerts" },
            { "Full stats & monthly summary", false, true },
            { "Advanced notifications", false, true },
            { null, "Sellers" },
            { "Service listings", String.valueOf(Entitlements.LISTINGS_FREE), String.valueOf(Entitlements.LISTINGS_PLUS) },
            { "Seller analytics", false, true },
            { "Featured slots", "Full price", "10% off" },
            { null, "Profile" },
            { "Themes & profile extras", false, true }
    };
    /**
     * Each row is {title, subtitle}. The figures in these texts are literals and do not follow
     * Entitlements if its caps change.
     */
    private static final String[][] PERKS = {
            { "No ads", "Across the whole app" },
            { "Shield alerts", "Alert all your friends, once an hour" },
            { "Best match+", "Top 25 results and all filters" },
            { "Higher limits", "250 friends, unlimited wishlist, 20 trades" },
            { "Full stats", "Album, trades and monthly summary" }
    };
    /**
     * Starts at the fallback and is replaced only by a non-null Play price. bind() reads it for
     * the member subtitle, so if the document loads before Play answers, the subtitle keeps the
     * fallback until the next bind.
     */
    private String price = TycoonPlus.PRICE_FALLBACK;
    private BillingManager billing;
    /**
     * Kept as a field so onPriceLoaded can rewrite its label once Play replies.
     */
    private MaterialButton buttonSubscribe;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tycoon_plus);
        // Pads only the top and bottom by the system bar insets; horizontal padding is forced to
        // zero.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.plusRoot), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });
        buttonSubscribe = findViewById(R.id.buttonSubscribe);
        // Opens the web checkout for "tycoonplus"; BillingManager.subscribe() is not called from
        // this screen.
        buttonSubscribe.setOnClickListener(v -> WebCheckout.open(this, "tycoonplus"));
        // Restore re-reads the user document through loadStatus() rather than asking Play, so a
        // membership granted elsewhere also shows up.
        findViewById(R.id.buttonRestore).setOnClickListener(v -> {
            AppToast.makeText(this, "Checking your subscription…", Toast.LENGTH_SHORT).show();
            loadStatus();
        });
        findViewById(R.id.buttonManage).setOnClickListener(v -> openManage());
        buildTable();
        buildPerks();
        // The activity is both the host and the listener. start() connects and fetches the price,
        // and results arrive on the UI thread unless the activity is finishing.
        billing = new BillingManager(this, this);
        billing.start();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume so that returning from checkout or the manage page picks up a
        // changed entitlement.
        loadStatus();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the Play connection opened in onCreate.
        if (billing != null) billing.end();
    }

    /**
     * Closes the screen if no user is signed in. If the read fails, the upgrade panel is shown and
     * the cached TycoonPlus flag is left as it was.
     */
    private void loadStatus() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            finish();
            return;
        }
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get()
                .addOnSuccessListener(this::bind)
                .addOnFailureListener(e -> showUpgrade());
    }

    private void bind(DocumentSnapshot doc) {
        // A missing or null field counts as not subscribed.
        boolean active = Boolean.TRUE.equals(doc.getBoolean("tycoonPlus"));
        // Keeps the app-wide cached flag in step with what this screen just read.
        TycoonPlus.setActive(active);
        if (!active) {
            showUpgrade();
            return;
        }
        findViewById(R.id.progressLoading).setVisibility(View.GONE);
        findViewById(R.id.scrollContent).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutUpgrade).setVisibility(View.GONE);
        findViewById(R.id.layoutSubscribeBar).setVisibility(View.GONE);
        findViewById(R.id.layoutMember).setVisibility(View.VISIBLE);

        String username = doc.getString("username") != null ? doc.getString("username") : "";
        View memberAvatar = findViewById(R.id.avatarMember);
        // Binds with no bitmap first so a placeholder shows at once, then binds again when the
        // avatar loads, skipping that if the screen is closing.
        AvatarHelper.bind(memberAvatar, username, null, true, 32);
        new AvatarRepository().loadMine(bitmap -> {
            if (!isFinishing()) AvatarHelper.bind(memberAvatar, username, bitmap, true, 32);
        });

        String source = doc.getString("tycoonPlusSource");
        // Zero means no end date is known, which picks the undated wording below.
        long until = toMillis(doc.get("tycoonPlusUntil"));
        // Only "play" and "paypal" count as paid sources; any other value, including null, is
        // shown as granted. For example, source "paypal" with no date gives "£3.99 / month ·
        // Billed through PayPal" when the fallback price is in use.
        boolean managed = "play".equals(source) || "paypal".equals(source);
        TextView sub = findViewById(R.id.textMemberSub);
        if (managed) {
            sub.setText(until > 0
                    ? price + " / month · Renews " + new SimpleDateFormat("d MMM yyyy", Locale.getDefault())
                            .format(new Date(until))
                    : price + " / month · Billed through " + ("paypal".equals(source) ? "PayPal" : "Google Play"));
        } else {
            sub.setText(until > 0
                    ? "Granted by Tycoon Hub · until " + new SimpleDateFormat("d MMM yyyy", Locale.getDefault())
                            .format(new Date(until))
                    : "Granted by Tycoon Hub");
        }
        // The manage button and its note appear only for paid sources, since a granted membership
        // has nothing to cancel.
        findViewById(R.id.buttonManage).setVisibility(managed ? View.VISIBLE : View.GONE);
        findViewById(R.id.textManageNote).setVisibility(managed ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches to the non-member layout without touching the cached flag.
     */
    private void showUpgrade() {
        findViewById(R.id.progressLoading).setVisibility(View.GONE);
        findViewById(R.id.scrollContent).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutMember).setVisibility(View.GONE);
        findViewById(R.id.layoutUpgrade).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutSubscribeBar).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the container first, so calling this again rebuilds the table instead of appending a
     * second copy.
     */
    private void buildTable() {
        LinearLayout table = findViewById(R.id.containerTable);
        table.removeAllViews();
        for (int i = 0; i < TABLE.length; i++) {
            Object[] row = TABLE[i];
            // A null first cell marks a section header. Every header except the first gets a 1dp
            // divider above it and more top padding (16dp instead of 12dp).
            if (row[0] == null) {
                TextView section = new TextView(this);
                section.setText(String.valueOf(row[1]).toUpperCase(Locale.ROOT));
                section.setLetterSpacing(.08f);
                section.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                section.setTypeface(null, Typeface.BOLD);
                section.setTextColor(color(R.color.app_text_secondary));
                section.setPadding(dp(14), dp(i == 0 ? 12 : 16), dp(14), dp(6));
                if (i > 0) {
                    View divider = new View(this);
                    divider.setBackgroundColor(color(R.color.app_border));
                    table.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
                }
                table.addView(section);
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.item_plus_row, table, false);
            ((TextView) view.findViewById(R.id.textFeature)).setText(String.valueOf(row[0]));
            fillCell(view.findViewById(R.id.cellFree), row[1], false);
            fillCell(view.findViewById(R.id.cellPlus), row[2], true);
            // Gives screen readers the whole row as one phrase, for example "No ads. Free: not
            // included. Tycoon+: included".
            view.setContentDescription(row[0] + ". Free: " + describe(row[1])
                    + ". Tycoon+: " + describe(row[2]));
            table.addView(view);
        }
    }

    /**
     * Boolean cells draw a 26dp circle holding a 15dp icon. Included cells get a tinted circle and
     * a tick: teal in the Tycoon+ column, neutral in the Free column. Excluded cells get no circle
     * background and a secondary-coloured cross at 60% alpha. Any other value becomes centred
     * text, bold and gold in the Tycoon+ column. The params object is used only by the text
     * branch.
     */
    private void fillCell(FrameLayout cell, Object value, boolean plus) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (value instanceof Boolean) {
            boolean includes = (Boolean) value;
            FrameLayout circle = new FrameLayout(this);
            if (includes) {
                circle.setBackgroundResource(R.drawable.bg_circle_tick);
                circle.setBackgroundTintList(ColorStateList.valueOf(
                        color(plus ? R.color.tint_teal_bg : R.color.app_surface_secondary)));
            }
            ImageView icon = new ImageView(this);
            icon.setImageResource(includes ? R.drawable.ic_check : R.drawable.ic_x);
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(
                    color(includes ? plus ? R.color.teal_text : R.color.app_text : R.color.app_text_secondary)));
            icon.setAlpha(includes ? 1f : .6f);
            circle.addView(icon, new FrameLayout.LayoutParams(dp(15), dp(15), Gravity.CENTER));
            cell.addView(circle, new FrameLayout.LayoutParams(dp(26), dp(26), Gravity.CENTER));
        } else {
            TextView text = new TextView(this);
            text.setText(String.valueOf(value));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTypeface(null, plus ? Typeface.BOLD : Typeface.NORMAL);
            text.setTextColor(color(plus ? R.color.vip_text : R.color.app_text_secondary));
            cell.addView(text, params);
        }
    }

    /**
     * Turns a cell into the spoken words used in the row's content description.
     */
    private String describe(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "included" : "not included") : String.valueOf(value);
    }

    /**
     * Hides the divider on the last perk so the list does not end with a rule.
     */
    private void buildPerks() {
        LinearLayout perks = findViewById(R.id.containerPerks);
        perks.removeAllViews();
        for (int i = 0; i < PERKS.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_plus_perk, perks, false);
            ((TextView) view.findViewById(R.id.textPerkTitle)).setText(PERKS[i][0]);
            ((TextView) view.findViewById(R.id.textPerkSub)).setText(PERKS[i][1]);
            view.findViewById(R.id.divider).setVisibility(i < PERKS.length - 1 ? View.VISIBLE : View.GONE);
            perks.addView(view);
        }
    }

    /**
     * A null price keeps the current value, either the fallback or an earlier Play price, so the
     * label is never blanked.
     */
    @Override public void onPriceLoaded(String localisedPrice) {
        if (localisedPrice != null) price = localisedPrice;
        ((TextView) findViewById(R.id.textPrice)).setText(price);
        buttonSubscribe.setText("Subscribe · " + price + " / month");
    }
    /**
     * Wording depends on whether Play still has the payment pending; either way nothing is
     * unlocked here.
     */
    @Override public void onPurchaseRecorded(boolean pending) {
        AppSheet.with(this).icon(R.drawable.ic_crown, R.color.vip_text, R.color.tint_gold_bg)
                .title(pending ? "Payment pending" : "Thanks for subscribing!")
                .message(pending
                        ? "Google Play is still processing your payment. Tycoon+ switches on as soon as it's complete"
                        : "We're confirming your purchase with Google Play. Tycoon+ switches on as soon as it's confirmed")
                .confirm("Done", () -> {}).show();
    }
    /**
     * Reached through BillingManager.restore(), which BillingManager itself runs when Play reports
     * the item is already owned.
     */
    @Override public void onNothingToRestore() {
        AppToast.makeText(this, "No Tycoon+ subscription found on this Google account", Toast.LENGTH_LONG).show();
    }
    /**
     * Shows BillingManager's message as-is, as a long toast.
     */
    @Override public void onBillingError(String message) {
        AppToast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Subscriptions are managed through WebCheckout rather than inside the app.
     */
    private void openManage() {
        WebCheckout.manage(this);
    }
    /**
     * Converts dp to pixels and rounds to the nearest pixel; at density 2.75, 15dp gives
     * round(41.25) = 41px.
     */
    private int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }
    private int color(int id) { return ContextCompat.getColor(this, id); }
    /**
     * Accepts a Firestore Timestamp or a number of milliseconds; a non-integer number is
     * truncated, and anything else, including null, gives 0.
     */
    private static long toMillis(Object value) {
        if (value instanceof Timestamp) return ((Timestamp) value).toDate().getTime();
        if (value instanceof Number) return ((Number) value).longValue();
        return 0L;
    }
}
