/*
 * Shows one user's profile, role, badges and moderation state to a moderator and applies changes
 * to them. onCreate binds the views, builds one toggle row per badge and wires the buttons, then
 * checks the viewer through SellerAccess. Only if the viewer may moderate and a uid extra is
 * present does it store access and call load, whose callback sets target and runs bind to decide
 * which controls the viewer may use. Save sends the chosen role, the Tycoon+ flag and a badge map
 * through ModerationRepository.saveAccess. Warn, mute, suspend, ban and lift pass through picker
 * and reason sheets into apply, which reloads the user on success.
 */
package com.torritix.mogocompanion.admin;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ManageUserActivity extends AppCompatActivity {

    /**
     * Intent extra holding the target user's uid; if it is absent, onCreate shows "Staff only" and
     * closes.
     */
    public static final String EXTRA_UID = "uid";

    /** Durations offered in the mute/suspend picker, in days. */
    private static final int[] DURATIONS = {1, 3, 7};

    private final ModerationRepository repository = new ModerationRepository();
    private final AvatarRepository avatarRepository = new AvatarRepository();
    /**
     * Filled once by buildBadgeRows with one switch per badge key; bind sets the switches from the
     * record and save reads them back.
     */
    private final Map<String, SwitchMaterial> badgeSwitches = new HashMap<>();

    /**
     * Null until the SellerAccess check passes, and target stays null until load returns, so the
     * handlers that read them rely on that order.
     */
    private SellerAccess access;
    private ManagedUser target;
    /**
     * Starts as "member", is overwritten by bind from the loaded record, changes with the segment
     * buttons and is what save sends.
     */
    private String selectedRole = "member";

    private View avatarUser;
    private TextView textUsername;
    private TextView textSubtitle;
    private LinearLayout containerTags;
    private View cardNotice;
    private TextView textNotice;
    private View layoutEditable;
    private View layoutOwnerControls;
    private View cardStaffLocked;
    private MaterialButton buttonRoleMember;
    private MaterialButton buttonRoleStaff;
    private SwitchMaterial switchTycoonPlus;
    private LinearLayout containerBadges;
    private TextView textModStatus;
    private TextView textModDetail;
    private MaterialButton buttonLift;
    private TextView textLastChanged;
    private MaterialButton buttonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_user);

        // Top and bottom system-bar insets become padding on the root so content clears the status
        // and navigation bars; side padding is forced to zero.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.manageUserRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        // bindViews must run first, because buildBadgeRows and wireActions use the fields it
        // assigns.
        bindViews();
        buildBadgeRows();
        wireActions();

        String uid = getIntent().getStringExtra(EXTRA_UID);
        // The permission check is asynchronous; the loading view stays up until bind hides it, and
        // a viewer without moderation rights or a missing uid closes the screen instead.
        SellerAccess.check(result -> {
            if (!result.canModerate() || uid == null) {
                AppToast.makeText(this, "Staff only", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // access is stored before load, so bind can compare the viewer's uid and read the
            // owner flag.
            access = result;
            load(uid);
        });
    }

    private void bindViews() {
        avatarUser = findViewById(R.id.avatarUser);
        textUsername = findViewById(R.id.textUsername);
        textSubtitle = findViewById(R.id.textSubtitle);
        containerTags = findViewById(R.id.containerTags);

        cardNotice = findViewById(R.id.cardNotice);
        textNotice = findViewById(R.id.textNotice);
        layoutEditable = findViewById(R.id.layoutEditable);
        layoutOwnerControls = findViewById(R.id.layoutOwnerControls);
        cardStaffLocked = findViewById(R.id.cardStaffLocked);

        buttonRoleMember = findViewById(R.id.buttonRoleMember);
        buttonRoleStaff = findViewById(R.id.buttonRoleStaff);
        switchTycoonPlus = findViewById(R.id.switchTycoonPlus);
        containerBadges = findViewById(R.id.containerBadges);

        textModStatus = findViewById(R.id.textModStatus);
        textModDetail = findViewById(R.id.textModDetail);
        buttonLift = findViewById(R.id.buttonLift);
        textLastChanged = findViewById(R.id.textLastChanged);
        buttonSave = findViewById(R.id.buttonSave);
    }

    /** One toggle row per badge, built from a template. */
    private void buildBadgeRows() {
        // Clearing the container and using put on the map keep one row and one switch per key even
        // if this runs again.
        containerBadges.removeAllViews();
        for (int i = 0; i < ManagedUser.BADGE_KEYS.length; i++) {
            String key = ManagedUser.BADGE_KEYS[i];
            View row = LayoutInflater.from(this)
                    .inflate(R.layout.item_badge_toggle, containerBadges, false);

            FrameLayout iconBg = row.findViewById(R.id.badgeIconBg);
            iconBg.setBackgroundTintList(ColorStateList.valueOf(color(ManageUi.badgeBackground(key))));

            ImageView icon = row.findViewById(R.id.badgeIcon);
            icon.setImageResource(ManageUi.badgeIcon(key));
            ImageViewCompat.setImageTintList(
                    icon, ColorStateList.valueOf(color(ManageUi.badgeColor(key))));

            ((TextView) row.findViewById(R.id.textBadgeName)).setText(ManageUi.badgeName(key));
            ((TextView) row.findViewById(R.id.textBadgeDescription)).setText(ManageUi.badgeDescription(key));

            SwitchMaterial toggle = row.findViewById(R.id.switchBadge);
            // The switch is labeled with the badge name so screen readers can tell the toggles
            // apart.
            toggle.setContentDescription(ManageUi.badgeName(key));
            badgeSwitches.put(key, toggle);

            View divider = row.findViewById(R.id.divider);
            // The divider is hidden only on the last row, so rows are separated without a trailing
            // line.
            divider.setVisibility(i == ManagedUser.BADGE_KEYS.length - 1 ? View.GONE : View.VISIBLE);

            containerBadges.addView(row);
        }
    }

    private void wireActions() {
        buttonRoleMember.setOnClickListener(v -> selectRole("member"));
        buttonRoleStaff.setOnClickListener(v -> selectRole("staff"));

        findViewById(R.id.buttonWarn).setOnClickListener(v -> askReason("warn", 0));
        findViewById(R.id.buttonMute).setOnClickListener(v -> askDuration("mute"));
        findViewById(R.id.buttonSuspend).setOnClickListener(v -> askDuration("suspend"));
        findViewById(R.id.buttonBan).setOnClickListener(v -> askReason("ban", 0));
        buttonLift.setOnClickListener(v -> confirmLift());

        findViewById(R.id.buttonViewLog).setOnClickListener(v -> showLog());
        buttonSave.setOnClickListener(v -> save());
        findViewById(R.id.buttonCancel).setOnClickListener(v -> finish());
    }

    // ─── Loading ────────────────────────────────────────────────

    private void load(String uid) {
        repository.load(uid, new ModerationRepository.UserCallback() {
            @Override
            public void onLoaded(ManagedUser user) {
                // Ignores a result that arrives after the screen has started finishing; onError
                // does the same.
                if (isFinishing()) return;
                target = user;
                bind();
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                AppToast.makeText(ManageUserActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void bind() {
        findViewById(R.id.progressLoading).setVisibility(View.GONE);
        findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);

        textUsername.setText(target.username);
        // A createdAt of zero or less omits the " · joined" month-and-year suffix, leaving only
        // the monopoly name.
        String joined = target.createdAt > 0
                ? " · joined " + new SimpleDateFormat("MMM yyyy", Locale.getDefault())
                .format(new Date(target.createdAt)) : "";
        textSubtitle.setText(target.monopolyName + joined);
        ManageUi.addTags(containerTags, target);

        // A placeholder avatar with a null bitmap is shown at once and then redrawn when the image
        // arrives, unless the screen is finishing.
        AvatarHelper.bind(avatarUser, target.username, null, target.tycoonPlus, 28f);
        avatarRepository.load(target.uid, bitmap -> {
            if (!isFinishing()) {
                AvatarHelper.bind(avatarUser, target.username, bitmap, target.tycoonPlus, 28f);
            }
        });

        // Decide what this viewer is allowed to edit on this person.
        String blocked = null;
        // Checks run in order: the viewer's own account, then the owner account, then staff viewed
        // by a non-owner. An owner viewing staff passes all three.
        if (target.uid.equals(access.uid)) {
            blocked = "You can't manage your own account here";
        } else if (target.isOwner()) {
            blocked = "This is the owner account";
        } else if (!access.owner && target.isStaff()) {
            blocked = "Staff can't manage other staff";
        }

        // When blocked, it returns before the role, badge and moderation controls are filled, and
        // they stay hidden.
        if (blocked != null) {
            textNotice.setText(blocked);
            cardNotice.setVisibility(View.VISIBLE);
            layoutEditable.setVisibility(View.GONE);
            return;
        }

        cardNotice.setVisibility(View.GONE);
        layoutEditable.setVisibility(View.VISIBLE);

        // Role controls are owner-only; staff see a locked card instead.
        layoutOwnerControls.setVisibility(access.owner ? View.VISIBLE : View.GONE);
        cardStaffLocked.setVisibility(access.owner ? View.GONE : View.VISIBLE);

        // selectRole both records the current role and styles the segments, so saving without
        // touching them resends the existing role.
        selectRole(target.isStaff() ? "staff" : "member");
        switchTycoonPlus.setChecked(target.tycoonPlus);
        for (String key : ManagedUser.BADGE_KEYS) {
            SwitchMaterial toggle = badgeSwitches.get(key);
            if (toggle != null) toggle.setChecked(target.hasBadge(key));
        }

        bindModeration();

        // The history line appears only with a positive timestamp and a non-empty name, for
        // example "Last changed by Sam · 3h ago"; otherwise it is cleared.
        if (target.lastChangedAt > 0 && !target.lastChangedByName.isEmpty()) {
            textLastChanged.setText("Last changed by " + target.lastChangedByName
                    + " · " + ManageUi.timeAgo(target.lastChangedAt));
        } else {
            textLastChanged.setText("");
        }
    }

    private void bindModeration() {
        // The same activeStatus value drives the status text, its color and whether the lift
        // button shows.
        String status = target.activeStatus();
        if ("active".equals(status)) {
            textModStatus.setText("Status: Active");
            textModStatus.setTextColor(color(R.color.app_success));
        } else {
            textModStatus.setText("Status: " + ManageUi.statusLabel(status));
            textModStatus.setTextColor(color(R.color.app_error));
        }

        // For example, 1 gives "1 warning on record" and 3 gives "3 warnings on record".
        String warnings = target.warnings == 0
                ? "No warnings"
                : target.warnings + (target.warnings == 1 ? " warning" : " warnings") + " on record";
        // Only mute and suspend show an expiry from modUntil; a ban shows just the warning count.
        if ("muted".equals(status) || "suspended".equals(status)) {
            textModDetail.setText("Until " + ManageUi.dateTime(target.modUntil) + " · " + warnings);
        } else {
            textModDetail.setText(warnings);
        }
        buttonLift.setVisibility("active".equals(status)
                ? View.GONE : View.VISIBLE);
    }

    // ─── Role segmented control ────────────────────────────────

    private void selectRole(String role) {
        // Changes only local state and styling; nothing is sent until Save is pressed.
        selectedRole = role;
        styleSegment(buttonRoleMember, "member".equals(role));
        styleSegment(buttonRoleStaff, "staff".equals(role));
    }

    private void styleSegment(MaterialButton button, boolean selected) {
        // The selected segment is filled brand_teal with white bold text and icon, and the other
        // is transparent with app_text color at normal weight.
        button.setBackgroundTintList(ColorStateList.valueOf(
                selected ? color(R.color.brand_teal) : Color.TRANSPARENT));
        int textColor = color(selected ? R.color.white : R.color.app_text);
        button.setTextColor(textColor);
        button.setIconTint(ColorStateList.valueOf(textColor));
        button.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    // ─── Saving ────────────────────────────────────────────────

    private void save() {
        // Every badge key is sent with an explicit true or false, so a switched-off badge is sent
        // as false rather than left out; a key with no switch counts as false.
        Map<String, Boolean> badges = new HashMap<>();
        for (String key : ManagedUser.BADGE_KEYS) {
            SwitchMaterial toggle = badgeSwitches.get(key);
            badges.put(key, toggle != null && toggle.isChecked());
        }

        // The button stays disabled while the request is pending: an error re-enables it and
        // restores its label, and success closes the screen.
        buttonSave.setEnabled(false);
        buttonSave.setText("Saving…");
        repository.saveAccess(access, target, selectedRole, switchTycoonPlus.isChecked(), badges,
                new ModerationRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        AppToast.makeText(ManageUserActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        buttonSave.setEnabled(true);
                        buttonSave.setText("Save changes");
                        AppToast.makeText(ManageUserActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    // ─── Moderation flow ───────────────────────────────────────

    /** Duration picker for mute/suspend, shown before the reason. */
    private void askDuration(String action) {
        // Labels are index-aligned with DURATIONS, so the chosen index maps to days, for example
        // index 1 gives 3.
        String[] labels = {"1 day", "3 days", "7 days"};
        String title = "mute".equals(action) ? "Mute for how long?" : "Suspend for how long?";
        AppSheet.with(this)
                .person(target.uid, target.username, null)
                .title(title)
                .choices(labels, -1, which -> askReason(action, DURATIONS[which]))
                .show();
    }

    /** Reason prompt for warn/mute/suspend/ban; the reason is shown to the player. */
    private void askReason(String action, int days) {
        // Warn and ban arrive with 0 days, while mute and suspend carry the picked count, which
        // sets the title's plural: 1 gives "1 day", 7 gives "7 days".
        String title;
        String message;
        int icon;
        String actionLabel;
        switch (action) {
            case "warn":
                title = "Warn " + target.username;
                message = "They'll see this reason in their notifications";
                icon = R.drawable.ic_warning;
                actionLabel = "Send warning";
                break;
            case "mute":
                title = "Mute " + target.username + " for " + days + (days == 1 ? " day" : " days");
                message = "They'll see this reason in their notifications";
                icon = R.drawable.ic_volume_off;
                actionLabel = "Mute";
                break;
            case "suspend":
                title = "Suspend " + target.username + " for " + days + (days == 1 ? " day" : " days");
                message = "They'll see this reason in their notifications";
                icon = R.drawable.ic_clock;
                actionLabel = "Suspend";
                break;
            default:
                title = "Ban " + target.username + "?";
                message = "ban".equals(action)
                        ? "They'll be locked out of Tycoon Hub until the ban is lifted"
                        : "They'll see this reason in their notifications";
                icon = R.drawable.ic_ban;
                actionLabel = "Ban";
                break;
        }

        AppSheet.with(this)
                .icon(icon, true)
                .title(title)
                .message(message)
                .input("Reason (shown to the player)", 200, null)
                .dangerAction(actionLabel, sheet -> {
                    String reason = sheet.text();
                    // An empty reason keeps the sheet open with an error; only a non-empty reason
                    // dismisses it and goes on to apply.
                    if (reason.isEmpty()) {
                        sheet.error("Add a reason");
                        return;
                    }
                    sheet.dismiss();
                    apply(action, days, reason);
                })
                .cancel()
                .show();
    }

    private void confirmLift() {
        // Lifting asks only for confirmation and calls apply with 0 days and an empty reason.
        AppSheet.with(this)
                .icon(R.drawable.ic_undo, false)
                .title("Lift restriction?")
                .message(target.username + " will get full access back straight away")
                .confirm("Lift restriction", () -> apply("lift", 0, ""))
                .cancel()
                .show();
    }

    private void apply(String action, int days, String reason) {
        // On success the user is reloaded, which re-runs bind; on error only a toast is shown and
        // the screen is left as it was.
        repository.moderate(access, target, action, days, reason, new ModerationRepository.SimpleCallback() {
            @Override
            public void onSuccess() {
                AppToast.makeText(ManageUserActivity.this, "Done", Toast.LENGTH_SHORT).show();
                load(target.uid); // refresh status/warnings in place
            }

            @Override
            public void onError(String message) {
                AppToast.makeText(ManageUserActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // ─── Log ───────────────────────────────────────────────────

    private void showLog() {
        // The log is fetched fresh on every press. Each entry shows its detail, with " · reason"
        // appended when the reason is non-empty, and the moderator name, with a date only when
        // atMillis is positive.
        repository.loadLog(target.uid, new ModerationRepository.LogCallback() {
            @Override
            public void onLoaded(List<ModerationRepository.LogEntry> entries) {
                if (isFinishing()) return;
                AppSheet sheet = AppSheet.with(ManageUserActivity.this)
                        .title("Log for " + target.username)
                        .closeButton();
                if (entries.isEmpty()) {
                    sheet.message("Nothing on record yet");
                }
                for (ModerationRepository.LogEntry entry : entries) {
                    String body = entry.reason.isEmpty() ? entry.detail : entry.detail + " · " + entry.reason;
                    String who = entry.byUsername
                            + (entry.atMillis > 0 ? " · " + ManageUi.dateTime(entry.atMillis) : "");
                    sheet.item(R.drawable.ic_clipboard, body, who);
                }
                sheet.secondary("Close", null).show();
            }

            @Override
            public void onError(String message) {
                AppToast.makeText(ManageUserActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves a color resource id to an ARGB int using this activity's context.
     */
    private int color(int resId) {
        return ContextCompat.getColor(this, resId);
    }
}
