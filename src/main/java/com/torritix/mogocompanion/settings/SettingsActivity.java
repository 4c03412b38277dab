/*
 * Builds a settings screen entirely in code inside one container: theme buttons, push-notification
 * switches, account and help links, a sign-out row and a version line. onCreate resolves the
 * signed-in user's Firestore settings document and reads four push flags from it. It hands them to
 * build, which lays out the sections in a fixed order using the label, note, card, row, link and
 * toggle helpers. Each switch change is written back one key at a time by save with a merge, and
 * the daily-links switch also changes a Firebase Messaging topic subscription. The theme choice is
 * stored separately through ThemePrefs, not in Firestore.
 */
package com.torritix.mogocompanion.settings;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.LegalLinks;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.profile.EditProfileActivity;
import com.torritix.mogocompanion.services.SellerApplyActivity;
import com.torritix.mogocompanion.tycoonplus.TycoonPlusActivity;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;

/**
 * Settings:
 *   - Appearance: Light / Dark / System, applied app-wide and remembered.
 *   - Notifications: the push preferences, saved to the user's settings doc.
 *   - Account links: Edit profile, Tycoon+, seller subscription.
 *   - Help: contact support by email, plus the terms and privacy pages.
 *   - Sign out.
 *
 * Data model: users/{uid}/prefs/settings. Everything defaults ON so nothing
 * is lost for users who never open this screen.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Shown as the contact-support subtitle, used as the mailto recipient, and repeated in the
     * fallback toast when no mail app is present.
     */
    public static final String SUPPORT_EMAIL = "help@support.example";
    /**
     * Messaging topic kept in step with the daily-links switch; subscribe and unsubscribe must use
     * the same string.
     */
    private static final String DAILY_LINKS_TOPIC = "daily_links";

    /**
     * Assigned in onCreate only once a signed-in user is found; the initial read and every save go
     * through it.
     */
    private DocumentReference settingsRef;
    /**
     * Vertical host that build clears and refills; every helper appends to it, so call order
     * decides on-screen order.
     */
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Pads only the top and bottom by the system bar insets so content clears the status and
        // navigation bars while keeping full width; returning insets leaves them available to
        // children.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.settingsRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no document to read, so the screen closes before
        // settingsRef or any views are set up.
        if (user == null) { finish(); return; }
        settingsRef = FirebaseFirestore.getInstance()
                .collection("users").document(user.getUid())
                .collection("prefs").document("settings");

        container = findViewById(R.id.containerSettings);
        findViewById(R.id.buttonBack).setOnClickListener(v -> finish());

        // The layout is built only after the read settles. On success each flag goes through bool,
        // so a missing document or field shows as on; on failure every switch is shown on. Neither
        // path writes anything back.
        settingsRef.get().addOnSuccessListener(snapshot -> build(
                bool(snapshot.getBoolean("pushMessages")),
                bool(snapshot.getBoolean("pushTrades")),
                bool(snapshot.getBoolean("pushGiveaways")),
                bool(snapshot.getBoolean("pushDailyLinks")))
        ).addOnFailureListener(e -> build(true, true, true, true));
    }

    /** Unset keys mean "on": nothing silently switches off for anyone. */
    private static boolean bool(Boolean value) {
        // Only a stored false gives false; null from a missing field gives true, and true stays
        // true.
        return value == null || value;
    }

    private void build(boolean messages, boolean trades, boolean giveaways, boolean dailyLinks) {
        // The Firestore callback can arrive after the user has backed out; skipping then avoids
        // building views for a closing screen.
        if (isFinishing()) return;
        // Clears earlier content so a second call rebuilds the sections rather than duplicating
        // them.
        container.removeAllViews();

        label("Appearance");
        appearance();

        label("Push notifications");
        LinearLayout notifications = card();
        // The last argument draws a divider under the row; it is true for every row except the
        // last in each card.
        toggle(notifications, R.drawable.ic_message, R.color.teal_text, R.color.tint_teal_bg,
                "Messages", "New chat messages", messages,
                on -> save("pushMessages", on), true);
        toggle(notifications, R.drawable.ic_swap, R.color.tint_blue, R.color.tint_blue_bg,
                "Trades & gifts", "Offers, accepted trades and gifts", trades,
                on -> save("pushTrades", on), true);
        toggle(notifications, R.drawable.ic_ticket, R.color.tint_purple, R.color.tint_purple_bg,
                "Giveaways", "When you win, and updates from hosts", giveaways,
                on -> save("pushGiveaways", on), true);
        toggle(notifications, R.drawable.ic_dice, R.color.vip_text, R.color.tint_gold_bg,
                "Daily dice links", "When new free dice links are posted", dailyLinks, on -> {
                    save("pushDailyLinks", on);
                    // Keep the topic subscription in step with the toggle.
                    if (on) FirebaseMessaging.getInstance().subscribeToTopic(DAILY_LINKS_TOPIC);
                    else FirebaseMessaging.getInstance().unsubscribeFromTopic(DAILY_LINKS_TOPIC);
                }, false);
        note("Your in-app notifications always show, these only control alerts on your phone");

        label("Account");
        LinearLayout account = card();
        link(account, R.drawable.ic_profile, R.color.app_text, R.color.app_surface_secondary,
                "Edit profile", "Name, photo, friend code and privacy",
                () -> startActivity(new Intent(this, EditProfileActivity.class)), true);
        link(account, R.drawable.ic_crown, R.color.vip_text, R.color.tint_gold_bg,
                "Tycoon+", "Your membership",
                () -> startActivity(new Intent(this, TycoonPlusActivity.class)), true);
        link(account, R.drawable.ic_store, R.color.tint_blue, R.color.tint_blue_bg,
                "Seller subscription", "Sell services in Tycoon Hub",
                () -> startActivity(new Intent(this, SellerApplyActivity.class)), false);

        label("Help & legal");
        LinearLayout help = card();
        link(help, R.drawable.ic_message, R.color.app_text, R.color.app_surface_secondary,
                "Contact support", SUPPORT_EMAIL, this::emailSupport, true);
        link(help, R.drawable.ic_clipboard, R.color.app_text, R.color.app_surface_secondary,
                "Terms of Service", null, () -> LegalLinks.open(this, "https://app.example/terms"), true);
        link(help, R.drawable.ic_lock, R.color.app_text, R.color.app_surface_secondary,
                "Privacy Policy", null, () -> LegalLinks.open(this, "https://app.example/privacy"), false);

        // This card has no label above it, so the card view's top margin is raised to 24dp to set
        // it apart. The cast holds because card() adds the card view to container with
        // LinearLayout.LayoutParams, and session's parent is that card view.
        LinearLayout session = card();
        ((LinearLayout.LayoutParams) ((View) session.getParent()).getLayoutParams()).topMargin = Ui.dp(this, 24);
        link(session, R.drawable.ic_logout, R.color.app_error, R.color.tint_red_bg,
                "Sign out", null, this::confirmSignOut, false);

        TextView version = new TextView(this);
        // versionName returns an empty string on failure, so the line then shows the fixed prefix
        // alone.
        version.setText("Tycoon Hub " + versionName());
        version.setGravity(Gravity.CENTER);
        version.setTextSize(12f);
        version.setTextColor(Ui.color(this, R.color.app_text_secondary));
        version.setPadding(0, Ui.dp(this, 20), 0, 0);
        container.addView(version);
    }

    // ---- Appearance -----------------------------------------------------

    private void appearance() {
        LinearLayout segment = new LinearLayout(this);
        segment.setOrientation(LinearLayout.HORIZONTAL);
        segment.setBackgroundResource(R.drawable.bg_segment);
        int pad = Ui.dp(this, 4);
        segment.setPadding(pad, pad, pad, pad);

        String[] options = {"System", "Light", "Dark"};
        // codes is parallel to options by index, so button i stores codes[i]; reordering one array
        // without the other would pair labels with the wrong themes.
        int[] codes = {ThemePrefs.SYSTEM, ThemePrefs.LIGHT, ThemePrefs.DARK};
        // Read once per build to pick the highlighted button; clicks re-read the stored value
        // instead.
        int current = ThemePrefs.get(this);

        for (int i = 0; i < options.length; i++) {
            final int code = codes[i];
            MaterialButton button = new MaterialButton(this);
            button.setText(options[i]);
            button.setAllCaps(false);
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setCornerRadius(Ui.dp(this, 12));
            // Passes true only for the button whose code equals the saved choice, e.g. with LIGHT
            // saved only the middle button gets true.
            Ui.styleChip(button, code == current);
            button.setStrokeWidth(0);
            button.setOnClickListener(v -> {
                // Comparing against the stored value skips a write and a re-theme when the
                // already-selected option is tapped.
                if (code != ThemePrefs.get(this)) {
                    // set() persists it and re-themes the app, which recreates
                    // this screen, so we do not restyle in place.
                    ThemePrefs.set(this, code);
                }
            });
            // Zero width with weight 1 splits the row evenly across the three buttons at a fixed
            // 46dp height.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, Ui.dp(this, 46), 1f);
            // The 4dp start margin goes only between buttons, not before the first one.
            if (i > 0) p.setMarginStart(Ui.dp(this, 4));
            segment.addView(button, p);
        }
        container.addView(segment);
        note("System follows your phone's light or dark setting");
    }

    // ---- Building blocks ------------------------------------------------

    private void label(String text) {
        TextView header = new TextView(this);
        // Section headers are shown upper-case whatever case the caller passes.
        header.setText(text.toUpperCase());
        header.setLetterSpacing(0.08f);
        header.setTextSize(12f);
        header.setTypeface(null, Typeface.BOLD);
        header.setTextColor(Ui.color(this, R.color.app_text_secondary));
        header.setPadding(Ui.dp(this, 4), Ui.dp(this, 22), Ui.dp(this, 4), Ui.dp(this, 8));
        container.addView(header);
    }

    private void note(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(12f);
        tv.setTextColor(Ui.color(this, R.color.app_text_secondary));
        tv.setPadding(Ui.dp(this, 4), Ui.dp(this, 8), Ui.dp(this, 4), 0);
        container.addView(tv);
    }

    /** One settings card; returns its inner container for the rows. */
    private LinearLayout card() {
        MaterialCardView card = new MaterialCardView(this);
        card.setCardBackgroundColor(Ui.color(this, R.color.app_surface));
        card.setStrokeColor(Ui.color(this, R.color.app_border));
        card.setStrokeWidth(Ui.dp(this, 1));
        card.setRadius(Ui.dp(this, 20));
        card.setCardElevation(0f);
        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        card.addView(inner);
        container.addView(card, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Callers add rows to the returned inner layout, not to the card; the card itself sits
        // directly in container, which the session-card margin in build relies on.
        return inner;
    }

    private View row(LinearLayout inner, int icon, int tint, int iconBg,
                     String title, @Nullable String sub, boolean divider) {
        // With attachToRoot false the inflater uses inner only for layout params; the row is added
        // explicitly further down, after it is filled in.
        View row = LayoutInflater.from(this).inflate(R.layout.item_settings_row, inner, false);
        ImageView iconView = row.findViewById(R.id.settingsIcon);
        iconView.setImageResource(icon);
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Ui.color(this, tint)));
        row.findViewById(R.id.settingsIconBg).setBackgroundTintList(ColorStateList.valueOf(Ui.color(this, iconBg)));
        TextView label = row.findViewById(R.id.settingsLabel);
        label.setText(title);
        // Only the sign-out row passes app_error as its tint, so it is the one row whose title
        // also takes that colour.
        if (tint == R.color.app_error) label.setTextColor(Ui.color(this, R.color.app_error));
        TextView subView = row.findViewById(R.id.settingsSub);
        // When sub is null the subtitle view is left as the layout defines it; the legal and
        // sign-out rows pass null.
        if (sub != null) { subView.setText(sub); subView.setVisibility(View.VISIBLE); }
        row.findViewById(R.id.settingsDivider).setVisibility(divider ? View.VISIBLE : View.GONE);
        inner.addView(row);
        return row;
    }

    private void link(LinearLayout inner, int icon, int tint, int iconBg, String title,
                      @Nullable String sub, Runnable onClick, boolean divider) {
        // Clicks go on the settingsRow view inside the inflated row, the same target toggle uses
        // for row taps.
        View row = row(inner, icon, tint, iconBg, title, sub, divider).findViewById(R.id.settingsRow);
        row.setOnClickListener(v -> onClick.run());
        // Screen readers hear title and subtitle joined by a comma, e.g. "Tycoon+, Your
        // membership"; with no subtitle, just the title.
        row.setContentDescription(title + (sub != null ? ", " + sub : ""));
    }

    private void toggle(LinearLayout inner, int icon, int tint, int iconBg, String title,
                        @Nullable String sub, boolean on, Toggle listener, boolean divider) {
        View row = row(inner, icon, tint, iconBg, title, sub, divider);
        // Toggle rows show a switch instead of the chevron; tapping the row flips it.
        row.findViewById(R.id.settingsChevron).setVisibility(View.GONE);
        SwitchMaterial sw = row.findViewById(R.id.settingsSwitch);
        sw.setVisibility(View.VISIBLE);
        // The stored state is set before the listener is attached two lines down, so showing it
        // does not trigger a save.
        sw.setChecked(on);
        sw.setContentDescription(title);
        sw.setOnCheckedChangeListener((b, checked) -> listener.onChanged(checked));
        // Tapping anywhere on the row calls toggle, which fires the checked listener and saves
        // exactly as a tap on the switch does.
        row.findViewById(R.id.settingsRow).setOnClickListener(v -> sw.toggle());
    }

    // ---- Actions --------------------------------------------------------

    private void save(String key, boolean value) {
        // A merge write of a one-entry map updates only this key and leaves the other flags in the
        // document untouched; a failure only shows a toast.
        settingsRef.set(Collections.singletonMap(key, value), SetOptions.merge())
                .addOnFailureListener(e -> AppToast.makeText(this,
                        "Couldn't save that setting", Toast.LENGTH_SHORT).show());
    }

    private void emailSupport() {
        // ACTION_SENDTO with a mailto URI is answered only by mail apps; the subject line is
        // prefilled.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL))
                .putExtra(Intent.EXTRA_SUBJECT, "Tycoon Hub support");
        try {
            startActivity(mail);
        } catch (Exception e) {
            AppToast.makeText(this, "No email app found, write to " + SUPPORT_EMAIL,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void confirmSignOut() {
        AppSheet.with(this)
                .icon(R.drawable.ic_logout, true)
                .title("Sign out?")
                .message("You can sign back in any time")
                .danger("Sign out", () -> {
                    FirebaseAuth.getInstance().signOut();
                    Intent login = new Intent(this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the
                    // login screen cannot return to signed-in screens.
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                    finish();
                })
                .cancel()
                .show();
    }

    private String versionName() {
        try {
            // Flags 0 asks only for basic package info; any failure falls back to an empty string
            // so building the screen does not fail.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Single-method callback that receives the switch's new checked state; each toggle row passes
     * a lambda that saves its own key.
     */
    private interface Toggle { void onChanged(boolean value); }
}
