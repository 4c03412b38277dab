/*
 * Fills one list card either with the signed-in user's notifications or, on the staff tab, with
 * player reports read from the Firestore "reports" collection. Tab and filter buttons set tab and
 * showResolved and then reload. Each load first clears the list through showLoading, and its
 * asynchronous result is dropped if the fragment is no longer attached or the user has since
 * switched tab or filter. Tapping a notification opens a screen chosen by its type. Tapping a
 * report opens a sheet for managing the players or for resolving or reopening the report, after
 * which the open count and the list are fetched again. staffUid and staffName are filled once
 * moderation access is confirmed and are written into every report update.
 */
package com.torritix.mogocompanion.notifications;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.admin.ManageUserActivity;
import com.torritix.mogocompanion.friends.FriendsFragment;
import com.torritix.mogocompanion.giveaways.GiveawaysActivity;
import com.torritix.mogocompanion.notifications.model.AppNotification;
import com.torritix.mogocompanion.notifications.repository.NotificationRepository;
import com.torritix.mogocompanion.profile.ProfileViewActivity;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.shield.ShieldFragment;
import com.torritix.mogocompanion.stickers.StickersFragment;
import com.torritix.mogocompanion.trading.TradingFragment;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two tabs share one list: "mine" shows the user's notifications, "staff" shows player reports and
 * appears only once SellerAccess grants moderation access.
 */
public class NotificationsFragment extends Fragment {

    /**
     * Values of tab, compared by every load callback to decide whether its result still belongs on
     * screen.
     */
    private static final int TAB_MINE = 0;
    private static final int TAB_STAFF = 1;

    private static final String TYPE_GIFT = "gift";
    private static final String TYPE_GIVEAWAY = "giveaway";
    private static final String TYPE_TRADE = "trade";

    /**
     * Outcome labels offered when resolving. The chosen label is stored verbatim in the report's
     * "outcome" field, and index 0 is preselected.
     */
    private static final String[] OUTCOMES = {
            "No action needed", "Warned", "Muted", "Suspended", "Banned"
    };

    private LinearLayout containerNotifications;
    private MaterialCardView cardNotifications;
    private TextView textEmpty;
    private ProgressBar progressLoading;

    private MaterialButton tabMine;
    private MaterialButton tabStaff;
    private MaterialButton chipOpen;
    private MaterialButton chipResolved;

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private NotificationRepository notificationRepository;

    private boolean isStaff;
    private int tab = TAB_MINE;
    private boolean showResolved;

    /**
     * Both start empty. A resolve or reopen made before the profile read returns, or for a profile
     * without a username, stores an empty resolvedByName, and report rows then show no resolver.
     */
    private String staffUid = "";
    private String staffName = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerNotifications = view.findViewById(R.id.containerNotifications);
        cardNotifications = view.findViewById(R.id.cardNotifications);
        textEmpty = view.findViewById(R.id.textEmpty);
        progressLoading = view.findViewById(R.id.progressLoading);
        tabMine = view.findViewById(R.id.tabMine);
        tabStaff = view.findViewById(R.id.tabStaff);
        chipOpen = view.findViewById(R.id.chipOpen);
        chipResolved = view.findViewById(R.id.chipResolved);

        notificationRepository = new NotificationRepository();

        tabMine.setOnClickListener(v -> setTab(TAB_MINE));
        tabStaff.setOnClickListener(v -> setTab(TAB_STAFF));
        // Switching the filter reloads reports even though these chips are only visible on the
        // staff tab.
        chipOpen.setOnClickListener(v -> {
            showResolved = false;
            styleTabs();
            loadReports();
        });
        chipResolved.setOnClickListener(v -> {
            showResolved = true;
            styleTabs();
            loadReports();
        });

        styleTabs();

        // For users without moderation access the callback returns early, so the tabs stay hidden
        // and tab never leaves TAB_MINE.
        SellerAccess.check(access -> {
            if (!isAdded() || !access.canModerate()) return;
            isStaff = true;
            staffUid = access.uid;

            view.findViewById(R.id.layoutTabs).setVisibility(View.VISIBLE);
            // The staff name comes from the user profile.
            firestore.collection("users").document(staffUid).get()
                    .addOnSuccessListener(doc -> {
                        // A missing username leaves staffName as "", so the name is only replaced
                        // when the profile has one.
                        if (doc.getString("username") != null) {
                            staffName = doc.getString("username");
                        }
                    });
            countOpenReports();
        });

        // Runs without waiting for SellerAccess because every user starts on the mine tab.
        loadNotifications();
    }

    /**
     * Guards every asynchronous callback. A result that arrives after the view is destroyed would
     * otherwise touch detached views or call requireContext and throw.
     */
    private boolean alive() {
        return isAdded() && getView() != null;
    }

    /**
     * The reload runs on every tap, even on the tab already shown, so tapping a tab also refreshes
     * it.
     */
    private void setTab(int newTab) {
        tab = newTab;
        styleTabs();
        if (tab == TAB_STAFF) loadReports();
        else loadNotifications();
    }

    /**
     * Restyles both button pairs from tab and showResolved, so it must run after either field
     * changes.
     */
    private void styleTabs() {
        Ui.styleChip(tabMine, tab == TAB_MINE);
        Ui.styleChip(tabStaff, tab == TAB_STAFF);
        tabMine.setStrokeWidth(0);
        tabStaff.setStrokeWidth(0);
        // The staff tab's icon tint follows its selected state: white when selected, normal text
        // colour otherwise.
        tabStaff.setIconTint(ColorStateList.valueOf(color(tab == TAB_STAFF ? R.color.white : R.color.app_text)));

        Ui.styleChip(chipOpen, !showResolved);
        Ui.styleChip(chipResolved, showResolved);

        // The open/resolved filter row only shows on the staff tab.
        View staffFilters = getView() != null ? getView().findViewById(R.id.layoutStaffFilter) : null;
        if (staffFilters != null) {
            staffFilters.setVisibility(tab == TAB_STAFF ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counts by downloading every open report, not only the first 100 the list loads. With 3 open
     * reports the labels read "Staff · 3" and "Open · 3", and with none they drop the number.
     */
    private void countOpenReports() {
        firestore.collection("reports").whereEqualTo("status", "open").get()
                .addOnSuccessListener(snapshot -> {
                    if (!alive()) return;
                    int open = snapshot.size();
                    tabStaff.setText(open > 0 ? "Staff · " + open : "Staff");
                    chipOpen.setText(open > 0 ? "Open · " + open : "Open");
                });
    }

    /**
     * Hides the card and empties it so rows from the previous tab or filter never stay visible
     * while the next query runs.
     */
    private void showLoading() {
        progressLoading.setVisibility(View.VISIBLE);
        textEmpty.setVisibility(View.GONE);
        cardNotifications.setVisibility(View.GONE);
        containerNotifications.removeAllViews();
    }

    /**
     * Leaves old rows in the hidden card, and callers that go on to render clear them first.
     */
    private void showEmpty(String message) {
        progressLoading.setVisibility(View.GONE);
        cardNotifications.setVisibility(View.GONE);
        textEmpty.setText(message);
        textEmpty.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------------
    // Notifications (my tab)
    // ---------------------------------------------------------------------

    private void loadNotifications() {
        // Nothing prevents two loads overlapping. A late result is only rejected when the tab no
        // longer matches.
        showLoading();
        notificationRepository.getNotifications(new NotificationRepository.NotificationsCallback() {
            @Override
            public void onSuccess(@NonNull List<AppNotification> notifications) {
                // If the user has moved to the staff tab meanwhile, these notifications must not
                // overwrite the report list.
                if (!alive() || tab != TAB_MINE) return;
                progressLoading.setVisibility(View.GONE);
                render(notifications);
                // Called only after the rows are built, so the unread dots still reflect the state
                // as fetched.
                notificationRepository.markAllRead(notifications);
            }

            @Override
            public void onError(@NonNull String message) {
                if (!alive() || tab != TAB_MINE) return;
                showEmpty("Couldn't load notifications");
            }
        });
    }

    /**
     * Keeps the order the repository returned. Only the last row hides its divider, so three
     * notifications show dividers under rows 0 and 1.
     */
    private void render(@NonNull List<AppNotification> notifications) {
        containerNotifications.removeAllViews();
        if (notifications.isEmpty()) {
            showEmpty("You're all caught up");
            return;
        }
        textEmpty.setVisibility(View.GONE);
        cardNotifications.setVisibility(View.VISIBLE);

        for (int i = 0; i < notifications.size(); i++) {
            boolean last = i == notifications.size() - 1;
            addRow(notifications.get(i), !last);
        }
    }

    /**
     * Builds one row from the item layout and appends it to the container. The click target is
     * chosen from the type at tap time by openFor.
     */
    private void addRow(@NonNull AppNotification notification, boolean showDivider) {
        View row = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_notification, containerNotifications, false);

        Style style = styleFor(notification.type);
        bindIcon(row, style.icon, style.fg, style.bg);

        // Moderation and giveaway notices are always credited to "Tycoon Hub". Other notices use
        // the sender's username, or "Someone" when it is null or empty.
        String name = "moderation".equals(notification.type) || TYPE_GIVEAWAY.equals(notification.type) ? "Tycoon Hub"
                : notification.fromUsername != null && !notification.fromUsername.isEmpty()
                ? notification.fromUsername : "Someone";
        // A non-empty server-supplied message replaces the per-type default text, so the row reads
        // "<bold name> <message>".
        String action = notification.message != null && !notification.message.isEmpty()
                ? notification.message : style.action;

        SpannableStringBuilder message = new SpannableStringBuilder(name);
        // Only the name is bolded. The span covers characters 0 to name.length(), and
        // EXCLUSIVE_EXCLUSIVE keeps the appended text from inheriting it.
        message.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(" ").append(action);

        ((TextView) row.findViewById(R.id.textMessage)).setText(message);
        ((TextView) row.findViewById(R.id.textTime)).setText(timeAgo(notification.createdAtMillis));
        row.findViewById(R.id.unreadDot).setVisibility(notification.read ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // The lambda captures the type at bind time, so later changes to the list do not affect
        // where a row leads.
        row.setOnClickListener(v -> openFor(notification.type));

        containerNotifications.addView(row);
    }

    /**
     * Routes by type. Giveaways start an activity, while other types swap a fragment inside
     * MainActivity, which assumes this fragment is hosted there.
     */
    private void openFor(@Nullable String type) {
        // Moderation notices have no screen to open.
        if ("moderation".equals(type)) return;

        if (TYPE_GIVEAWAY.equals(type)) {
            startActivity(new Intent(requireContext(), GiveawaysActivity.class));
            return;
        }

        // friend_request, friend_accepted, a null type and any unknown type all fall through to
        // FriendsFragment.
        Fragment target;
        if (TYPE_TRADE.equals(type) || TYPE_GIFT.equals(type)) {
            target = new TradingFragment();
        } else if ("sticker_sent".equals(type)) {
            target = new StickersFragment();
        } else if ("shield_alert".equals(type)) {
            target = new ShieldFragment();
        } else {
            target = new FriendsFragment();
        }

        ((MainActivity) requireActivity()).showFragment(target);
    }

    /**
     * Visual and text defaults for one notification type. fg and bg are colour resource IDs that
     * bindIcon resolves.
     */
    private static class Style {
        final int icon;
        final int fg;
        final int bg;
        final String action;

        Style(int icon, int fg, int bg, String action) {
            this.icon = icon;
            this.fg = fg;
            this.bg = bg;
            this.action = action;
        }
    }

    /**
     * Types are matched with constant-first equals, so a null type safely reaches the generic
     * fallback at the end.
     */
    @NonNull
    private Style styleFor(@Nullable String type) {
        if ("friend_request".equals(type)) {
            return new Style(R.drawable.ic_user_plus, R.color.tint_purple, R.color.tint_purple_bg, "sent you a friend request");
        }
        if ("friend_accepted".equals(type)) {
            return new Style(R.drawable.ic_user_check, R.color.tint_teal, R.color.tint_teal_bg, "accepted your friend request");
        }
        if ("sticker_sent".equals(type)) {
            return new Style(R.drawable.ic_album, R.color.tint_gold, R.color.tint_gold_bg, "sent you a sticker");
        }
        if ("shield_alert".equals(type)) {
            return new Style(R.drawable.ic_shield_off, R.color.tint_blue, R.color.tint_blue_bg, "is out of shields");
        }
        if (TYPE_GIVEAWAY.equals(type)) {
            return new Style(R.drawable.ic_gift, R.color.tint_gold, R.color.tint_gold_bg, "has a giveaway update");
        }
        if (TYPE_TRADE.equals(type)) {
            return new Style(R.drawable.ic_swap, R.color.tint_teal, R.color.tint_teal_bg, "sent you a trade offer");
        }
        if (TYPE_GIFT.equals(type)) {
            return new Style(R.drawable.ic_gift, R.color.tint_pink, R.color.tint_pink_bg, "sent you a gift");
        }
        if ("moderation".equals(type)) {
            return new Style(R.drawable.ic_warning, R.color.app_error, R.color.tint_red_bg, "sent you a message");
        }
        // Fallback for null or unrecognised types: bell icon and generic wording.
        return new Style(R.drawable.ic_bell, R.color.tint_blue, R.color.tint_blue_bg, "sent you a notification");
    }

    // ---------------------------------------------------------------------
    // Reports (staff tab)
    // ---------------------------------------------------------------------

    private void loadReports() {
        showLoading();
        // Captures the filter at request time. If the user flips the filter before the query
        // returns, the callbacks see resolved != showResolved and discard the stale result.
        boolean resolved = showResolved;
        // Capped at 100 and sorted newest first on the client. A result for the other filter is
        // dropped.
        firestore.collection("reports")
                .whereEqualTo("status", showResolved ? "resolved" : "open")
                .limit(100)
                .get()
                .addOnSuccessListener(snapshot -> {
                    // After this guard showResolved equals resolved, so the sort and empty message
                    // below match the query that was sent.
                    if (!alive() || tab != TAB_STAFF || resolved != showResolved) return;

                    List<DocumentSnapshot> reports = new ArrayList<>(snapshot.getDocuments());
                    // Sorts descending by resolvedAt for resolved reports and by createdAt for
                    // open ones. Reports whose field is missing or not a Timestamp count as 0 and
                    // end up last.
                    Collections.sort(reports, (a, b) -> Long.compare(
                            millis(b.get(showResolved ? "resolvedAt" : "createdAt")),
                            millis(a.get(showResolved ? "resolvedAt" : "createdAt"))));

                    if (reports.isEmpty()) {
                        showEmpty(showResolved ? "No resolved reports yet" : "No open reports, all clear");
                        return;
                    }
                    progressLoading.setVisibility(View.GONE);
                    textEmpty.setVisibility(View.GONE);
                    cardNotifications.setVisibility(View.VISIBLE);
                    containerNotifications.removeAllViews();

                    for (int i = 0; i < reports.size(); i++) {
                        addReportRow(reports.get(i), i != reports.size() - 1);
                    }
                })
                .addOnFailureListener(e -> {
                    if (!alive() || tab != TAB_STAFF || resolved != showResolved) return;
                    showEmpty("Couldn't load reports");
                });
    }

    /**
     * Reuses the notification row layout. The unread dot marks an open report and the icon turns
     * red for open, grey for resolved.
     */
    private void addReportRow(@NonNull DocumentSnapshot report, boolean showDivider) {
        View row = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_notification, containerNotifications, false);

        // Status is read from the snapshot taken at load time, so the row keeps showing it until
        // the list is reloaded.
        boolean open = "open".equals(report.getString("status"));
        bindIcon(row, R.drawable.ic_flag,
                open ? R.color.app_error : R.color.app_text_secondary,
                open ? R.color.tint_red_bg : R.color.app_surface_secondary);

        String target = str(report, "targetUsername");
        String reporter = str(report, "reporterUsername");
        String reason = str(report, "reason");

        SpannableStringBuilder message = new SpannableStringBuilder(target);
        message.setSpan(new StyleSpan(Typeface.BOLD), 0, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message
                .append(" reported by ").append(reporter.isEmpty() ? "a player" : reporter)
                .append("\n").append(reason);

        if (!open) {
            String outcome = str(report, "outcome");
            String resolver = str(report, "resolvedByName");
            // Resolved rows add a third line, for example "✓ Warned · alex", falling back to
            // "Resolved" when no outcome is stored.
            message.append("\n").append("✓ ").append(outcome.isEmpty() ? "Resolved" : outcome)
                    .append(resolver.isEmpty() ? "" : " · " + resolver);
        }

        TextView text = row.findViewById(R.id.textMessage);
        text.setText(message);
        text.setMaxLines(5);

        // Open reports are timed from creation and resolved ones from resolution. A missing time
        // gives 0, and the label is then left blank instead of showing a huge day count.
        long when = millis(report.get(open ? "createdAt" : "resolvedAt"));
        ((TextView) row.findViewById(R.id.textTime)).setText(when > 0 ? timeAgo(when) : "");
        row.findViewById(R.id.unreadDot).setVisibility(open ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        row.setContentDescription("Report about " + target + " from "
                + reporter + ". " + reason);
        row.setOnClickListener(v -> openReport(report));

        containerNotifications.addView(row);
    }

    /**
     * Builds the action sheet from fields of the snapshot. Missing fields read as "", so the
     * target rows still appear with an empty uid or name.
     */
    private void openReport(@NonNull DocumentSnapshot report) {
        boolean open = "open".equals(report.getString("status"));
        String targetUid = str(report, "targetUid");
        String targetName = str(report, "targetUsername");
        String reporterUid = str(report, "reporterUid");
        String reporterName = str(report, "reporterUsername");

        StringBuilder summary = new StringBuilder()
                .append(str(report, "reason"))
                .append("\n\nReported by ")
                .append(reporterName.isEmpty() ? "a player" : reporterName);

        long createdAt = millis(report.get("createdAt"));
        if (createdAt > 0) summary.append(" · ").append(timeAgo(createdAt));

        if (!open) {
            summary.append("\n\n✓ ").append(str(report, "outcome").isEmpty() ? "Resolved" : str(report, "outcome"));
            if (!str(report, "resolvedByName").isEmpty()) {
                summary.append(" by ").append(str(report, "resolvedByName"));
            }
            if (!str(report, "note").isEmpty()) summary.append("\n").append(str(report, "note"));
        }

        AppSheet sheet = AppSheet.with(requireContext())
                .person(targetUid, targetName, "Reported player")
                .message(summary.toString())
                .row(R.drawable.ic_staff, "Manage " + targetName, "Warn, mute, suspend or ban", false,
                        () -> startActivity(new Intent(requireContext(), ManageUserActivity.class)
                                .putExtra("uid", targetUid)))
                .row(R.drawable.ic_profile, "View " + targetName + "'s profile", null, false,
                        () -> ProfileViewActivity.open(requireContext(), targetUid, targetName));

        // The reporter profile row is only offered when a reporter uid is stored.
        if (!reporterUid.isEmpty()) {
            sheet.row(R.drawable.ic_flag, "View " + (reporterName.isEmpty() ? "reporter" : reporterName) + "'s profile",
                    "The player who reported", false,
                    () -> ProfileViewActivity.open(requireContext(), reporterUid, reporterName));
        }

        // Exactly one of resolve or reopen is offered, matching the snapshot's status.
        if (open) {
            sheet.row(R.drawable.ic_check, "Mark resolved", null, false, () -> resolve(report));
        } else {
            sheet.row(R.drawable.ic_undo, "Reopen report", null, false, () -> reopen(report));
        }
        sheet.show();
    }

    /**
     * Opens a second sheet to collect an outcome chip and an optional note of up to 300
     * characters. The Firestore update is sent only when the primary button is pressed.
     */
    private void resolve(@NonNull DocumentSnapshot report) {
        AppSheet.with(requireContext())
                .title("Resolve report")
                .closeButton()
                .message("What happened with " + str(report, "targetUsername") + "?")
                .chips(OUTCOMES, 0)
                .input("Note for other staff (optional)", 300, null)
                .primary("Mark resolved", sheet -> {
                    // Merges these fields into the existing report document. Fields not listed,
                    // such as reason and the reporter, are kept.
                    Map<String, Object> update = new HashMap<>();
                    update.put("status", "resolved");
                    update.put("outcome", sheet.chip());
                    update.put("note", sheet.text());
                    update.put("resolvedBy", staffUid);
                    update.put("resolvedByName", staffName);
                    update.put("resolvedAt", FieldValue.serverTimestamp());

                    // The sheet closes before the write finishes, so failure is reported only by
                    // the long toast below.
                    sheet.dismiss();
                    report.getReference().update(update)
                            .addOnSuccessListener(v -> {
                                if (!alive()) return;
                                AppToast.makeText(requireContext(), "Report resolved", Toast.LENGTH_SHORT).show();
                                countOpenReports();
                                loadReports();
                            })
                            .addOnFailureListener(e -> {
                                if (!alive()) return;
                                AppToast.makeText(requireContext(), "Couldn't update the report", Toast.LENGTH_LONG).show();
                            });
                })
                .show();
    }

    /**
     * Sets status back to open without a confirmation sheet. resolvedBy, resolvedByName and
     * resolvedAt are overwritten with the reopening staff member and a new server time, while
     * outcome and note stay in the document.
     */
    private void reopen(@NonNull DocumentSnapshot report) {
        Map<String, Object> update = new HashMap<>();
        update.put("status", "open");
        update.put("resolvedBy", staffUid);
        update.put("resolvedByName", staffName);
        update.put("resolvedAt", FieldValue.serverTimestamp());

        report.getReference().update(update)
                .addOnSuccessListener(v -> {
                    if (!alive()) return;
                    AppToast.makeText(requireContext(), "Report reopened", Toast.LENGTH_SHORT).show();
                    countOpenReports();
                    loadReports();
                })
                .addOnFailureListener(e -> {
                    if (!alive()) return;
                    AppToast.makeText(requireContext(), "Couldn't update the report", Toast.LENGTH_LONG).show();
                });
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    private void bindIcon(@NonNull View row, int icon, int fg, int bg) {
        // Tints both the icon and its circular background from colour resources. Calls color,
        // which requires an attached context.
        ImageView iconView = row.findViewById(R.id.notificationIcon);
        iconView.setImageResource(icon);
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color(fg)));
        row.findViewById(R.id.notificationIconBg).setBackgroundTintList(ColorStateList.valueOf(color(bg)));
    }

    /**
     * Returns "" for an absent field or a null value, so callers can test isEmpty and concatenate
     * without null checks.
     */
    @NonNull
    private static String str(@NonNull DocumentSnapshot document, @NonNull String field) {
        String value = document.getString(field);
        return value == null ? "" : value;
    }

    /**
     * Any value that is not a Firestore Timestamp, including null, yields 0. Callers use that 0 as
     * "no time".
     */
    private static long millis(@Nullable Object timestamp) {
        if (timestamp instanceof Timestamp) return ((Timestamp) timestamp).toDate().getTime();
        return 0L;
    }

    /**
     * Turns an epoch-millis time into a coarse relative label using whole-unit integer division.
     */
    @NonNull
    private String timeAgo(long timestampMillis) {
        // A time in the future gives a negative diff, and the minute count is then below 1, so it
        // shows "Just now".
        long diff = System.currentTimeMillis() - timestampMillis;
        long minutes = diff / (1000L * 60L);
        // For example, a diff of 3,700,000 ms is 61 minutes, which gives "1h ago". A diff of
        // 90,000,000 ms is 1500 minutes or 25 hours, which gives "1d ago".
        if (minutes < 1) return "Just now";
        if (minutes < 60) return minutes + "m ago";
        long hours = minutes / 60;
        if (hours < 24) return hours + "h ago";
        return (hours / 24) + "d ago";
    }

    /**
     * Throws if the fragment is detached, so it is only reached from code paths already past
     * alive() or inside view setup.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }
}
