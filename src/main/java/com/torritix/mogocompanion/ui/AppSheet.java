package com.torritix.mogocompanion.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet built from an optional icon tile or person header, a title,
 * an optional message, rows (action or selection), chips, a text input and
 * buttons.
 *
 * <pre>
 * AppSheet.with(ctx).icon(R.drawable.ic_warning, true)
 *         .title("Logged In Elsewhere")
 *         .message("Your account is active on another device.")
 *         .confirm("Take Over", this::takeOver)
 *         .cancel()
 *         .show();
 * </pre>
 */
public final class AppSheet {

    /**
     * index is the position in the options array passed to choices().
     */
    public interface Pick {
        void onPick(int index);
    }

    /**
     * Receives the sheet so the callback can read text() or chip(), show error(), and decide
     * itself whether to dismiss.
     */
    public interface Action {
        void run(AppSheet sheet);
    }

    private final Context context;
    private final View root;                     // the inflated sheet_app layout
    private final LinearLayout rows;             // container of action/choice rows
    private final BottomSheetDialog dialog;
    /**
     * Counts rows added through addRow. show() uses it for the automatic Cancel button and the
     * fixed list height.
     */
    private int rowCount;

    /**
     * Being non-null also marks the sheet as multi-select, which show() checks before adding
     * Cancel.
     */
    private boolean[] multiChecked;              // non-null for multi-select sheets
    private final List<String> chipLabels = new ArrayList<>();

    private AppSheet(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_Tycoon_BottomSheet);
        // Inflated without a parent; the dialog's container supplies the layout params in
        // setContentView.
        root = LayoutInflater.from(context).inflate(R.layout.sheet_app, null, false);
        rows = root.findViewById(R.id.sheetRows);
        dialog.setContentView(root);
        // Keep the content clear of the navigation bar: 24dp plus the bar's
        // bottom inset.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // For example, at density 3 with a 48px navigation bar, the bottom padding is dp(24)
            // 72 + 48 = 120px.
            int nav = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                    dp(24) + nav);
            return insets;
        });
        // Always open fully expanded and skip the collapsed state.
        dialog.setOnShowListener(d -> {
            View s = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // If the design sheet view is not found, the sheet keeps the behaviour's default
            // state.
            if (s == null) return;
            BottomSheetBehavior<View> b = BottomSheetBehavior.from(s);
            // With collapsed skipped, dragging down from expanded dismisses the sheet rather than
            // stopping at the peek height.
            b.setSkipCollapsed(true);
            b.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * Each call builds a new dialog and view tree; an AppSheet is not reused across shows.
     */
    public static AppSheet with(Context context) {
        return new AppSheet(context);
    }

    /**
     * Header for a person sheet: avatar, name and an optional subtitle above
     * an accent divider. The avatar picture is loaded when pictureUrl is set.
     */
    public AppSheet person(String pictureUrl, String name, String subtitle) {
        root.findViewById(R.id.sheetHeader).setVisibility(View.VISIBLE);
        root.findViewById(R.id.sheetHeaderDivider).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.sheetHeaderTitle)).setText(name);
        TextView sub = root.findViewById(R.id.sheetHeaderSub);
        sub.setText(subtitle);
        sub.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        View avatar = root.findViewById(R.id.sheetAvatar);
        // Binds the name-only avatar at once so the header is never empty; the load callback
        // rebinds it with the picture.
        AvatarHelper.bind(avatar, name, null, false, 16f);
        if (pictureUrl != null) {
            new AvatarRepository().load(pictureUrl,
                    bmp -> AvatarHelper.bind(avatar, name, bmp, false, 16f));
        }
        return this;
    }

    /** Filled Mogo icon tile. danger -> red glyph, else teal. */
    public AppSheet icon(int drawableRes, boolean danger) {
        return icon(drawableRes, danger ? R.color.app_error : R.color.teal_text,
                danger ? R.color.tint_red_bg : R.color.tint_teal_bg);
    }

    /** Filled Mogo icon tile with an explicit glyph/background pair. */
    public AppSheet icon(int drawableRes, int tintRes, int backgroundRes) {
        FrameLayout bg = root.findViewById(R.id.sheetIconBg);
        bg.setVisibility(View.VISIBLE);
        bg.setBackgroundTintList(ColorStateList.valueOf(color(backgroundRes)));
        ImageView icon = root.findViewById(R.id.sheetIcon);
        icon.setImageResource(drawableRes);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color(tintRes)));
        // An icon tile centres the title and message.
        ((TextView) root.findViewById(R.id.sheetTitle)).setGravity(Gravity.CENTER);
        ((TextView) root.findViewById(R.id.sheetMessage)).setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Unlike message(), a null or empty title still leaves the title view visible.
     */
    public AppSheet title(CharSequence title) {
        TextView tv = root.findViewById(R.id.sheetTitle);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    public AppSheet message(CharSequence message) {
        TextView tv = root.findViewById(R.id.sheetMessage);
        tv.setText(message);
        tv.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Top-right × close button.
     */
    public AppSheet closeButton() {
        View close = root.findViewById(R.id.sheetClose);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> dismiss());
        return this;
    }

    /**
     * An action row. Taps dismiss the sheet then run onTap. danger = red
     * label + tile. subtitle may be null.
     */
    public AppSheet row(int iconRes, String label, String subtitle, boolean danger, Runnable onTap) {
        // The sheet is dismissed first, so onTap runs while the sheet is already closing. onTap
        // must be non-null.
        addRow(iconRes, label, subtitle, danger)
                .findViewById(R.id.sheetRow).setOnClickListener(v -> {
                    dismiss();
                    onTap.run();
                });
        return this;
    }

    /** A read-only row: no tap, no check. */
    public AppSheet item(int iconRes, String label, String subtitle) {
        View row = addRow(iconRes, label, subtitle, false);
        View body = row.findViewById(R.id.sheetRow);
        body.setClickable(false);
        body.setFocusable(false);
        // Clearing the background also removes the ripple, so the row gives no feedback.
        body.setBackground(null); // no tap feedback on read-only rows
        return this;
    }

    /** Single-select: adds one row per option; tapping dismisses and runs the picker. */
    public AppSheet choices(String[] options, int selected, Pick onPick) {
        for (int i = 0; i < options.length; i++) {
            View row = addRow(0, options[i], null, false);
            // A selected value outside the options range, for example -1, leaves every row
            // unchecked.
            row.findViewById(R.id.rowCheck).setVisibility(i == selected ? View.VISIBLE : View.GONE);
            final int picked = i;
            row.findViewById(R.id.sheetRow).setOnClickListener(v -> {
                dismiss();
                onPick.onPick(picked);
            });
        }
        return this;
    }

    /** Multi-select: rows toggle their check in place; read the result with checked(). */
    public AppSheet multi(String[] options, boolean[] checked) {
        // The caller's array is not changed by toggles. checked needs at least options.length
        // entries, or indexing fails.
        multiChecked = checked.clone();
        for (int i = 0; i < options.length; i++) {
            View row = addRow(0, options[i], null, false);
            ImageView check = row.findViewById(R.id.rowCheck);
            // Unchecked rows hide the check but keep its space.
            check.setVisibility(multiChecked[i] ? View.VISIBLE : View.INVISIBLE);
            final int idx = i;
            row.findViewById(R.id.sheetRow).setOnClickListener(v -> {
                multiChecked[idx] = !multiChecked[idx];
                check.setVisibility(multiChecked[idx] ? View.VISIBLE : View.INVISIBLE);
            });
        }
        // Lists longer than six rows get a fixed height; shorter ones wrap.
        root.findViewById(R.id.sheetRowsScroll).getLayoutParams().height =
                options.length > 6 ? dp(380) : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    // Inflates one row. Adding a row shows the divider of the row before it,
    // so every row but the last has one.
    private View addRow(int glyphRes, String label, String subtitle, boolean danger) {
        root.findViewById(R.id.sheetRowsScroll).setVisibility(View.VISIBLE);
        if (rowCount > 0) {
            // rows is filled only here, so its last child is the previous row, whose divider now
            // becomes visible.
            rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.rowDivider)
                    .setVisibility(View.VISIBLE);
        }
        // Inflated against rows to get LinearLayout params, but attached only at the end of this
        // method.
        View row = LayoutInflater.from(context).inflate(R.layout.item_sheet_row, rows, false);
        TextView title = row.findViewById(R.id.rowLabel);
        title.setText(label);
        title.setTextColor(color(danger ? R.color.app_error : R.color.app_text));
        TextView sub = row.findViewById(R.id.rowSub);
        if (subtitle != null && !subtitle.isEmpty()) {
            sub.setText(subtitle);
            sub.setVisibility(View.VISIBLE);
        }
        View iconBg = row.findViewById(R.id.rowIconBg);
        // A glyph of 0 means no icon tile. choices() and multi() always pass 0.
        if (glyphRes == 0) {
            iconBg.setVisibility(View.GONE);
        } else {
            iconBg.setBackgroundTintList(ColorStateList.valueOf(
                    color(danger ? R.color.tint_red_bg : R.color.app_surface_secondary)));
            ImageView icon = row.findViewById(R.id.rowIcon);
            icon.setImageResource(glyphRes);
            ImageViewCompat.setImageTintList(icon,
                    ColorStateList.valueOf(color(danger ? R.color.app_error : R.color.app_text)));
        }
        // Every new row starts without a divider; the next addRow call reveals it.
        row.findViewById(R.id.rowDivider).setVisibility(View.GONE);
        // Label and subtitle read together by accessibility services.
        row.findViewById(R.id.sheetRow).setContentDescription(
                label + (subtitle != null ? ", " + subtitle : ""));
        rows.addView(row);
        rowCount++;
        return row;
    }

    /**
     * A wrapping single-select pill group.
     */
    public AppSheet chips(String[] options, int selected) {
        ChipGroup group = root.findViewById(R.id.sheetChips);
        group.setVisibility(View.VISIBLE);
        // Labels are indexed in step with the group's children; chip() maps a checked child back
        // through this list.
        chipLabels.clear();
        for (int i = 0; i < options.length; i++) {
            chipLabels.add(options[i]);
            Chip chip = new Chip(context);
            // ChipGroup tracks checked chips by view id, so each chip needs its own id.
            chip.setId(View.generateViewId());
            chip.setText(options[i]);
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            chip.setChecked(i == selected);
            // State lists match the first entry that applies: checked chips are teal, all others
            // use the surface colour.
            chip.setChipBackgroundColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{color(R.color.brand_teal), color(R.color.app_surface)}));
            chip.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{color(R.color.white), color(R.color.app_text)}));
            chip.setChipStrokeColor(ColorStateList.valueOf(color(R.color.app_border)));
            chip.setChipStrokeWidth(dp(1));
            group.addView(chip);
        }
        return this;
    }

    /**
     * A multi-line text field; read it with {@link #text()} in button callbacks.
     */
    public AppSheet input(String hint, int maxChars, String prefill) {
        com.google.android.material.textfield.TextInputLayout layout = root.findViewById(R.id.sheetInputLayout);
        layout.setVisibility(View.VISIBLE);
        layout.setHint(hint);
        layout.setCounterMaxLength(maxChars);
        TextInputEditText box = root.findViewById(R.id.sheetInput);
        // The same limit drives the counter and a hard filter. The filter also cuts typed, pasted
        // or prefilled text longer than maxChars.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        box.setMinLines(3);
        if (prefill != null) box.setText(prefill);
        return this;
    }

    /**
     * Selected chip label, or "".
     */
    public String chip() {
        ChipGroup group = root.findViewById(R.id.sheetChips);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((Chip) group.getChildAt(i)).isChecked()) return chipLabels.get(i);
        }
        return "";
    }

    /**
     * Current trimmed input text, or "".
     */
    public String text() {
        TextInputEditText box = root.findViewById(R.id.sheetInput);
        // Returns an empty string when there is no editable text, so callers never handle null.
        return box.getText() == null ? "" : box.getText().toString().trim();
    }

    /**
     * Show an inline error under the input.
     */
    public void error(String message) {
        ((com.google.android.material.textfield.TextInputLayout)
                root.findViewById(R.id.sheetInputLayout)).setError(message);
    }

    /**
     * Multi-select result; empty for other sheets.
     */
    public boolean[] checked() {
        // The result is a copy, and non-multi sheets get an empty array rather than null.
        return multiChecked == null ? new boolean[0] : multiChecked.clone();
    }

    // ---- Buttons ---------------------------------------------------------

    /**
     * Full-width primary button on the shared teal. Runs the action, which
     * decides whether to dismiss the sheet.
     */
    public AppSheet primary(String label, Action action) {
        // Unlike confirm(), the action is not followed by a dismiss. The action must call
        // dismiss() to close the sheet.
        return button(label, R.color.brand_teal, action);
    }

    /**
     * Full-width danger button on the shared error red.
     */
    public AppSheet dangerAction(String label, Action action) {
        return button(label, R.color.app_error, action);
    }

    /**
     * Secondary Cancel button that only dismisses.
     */
    public AppSheet cancel() {
        return secondary("Cancel", null);
    }

    /**
     * A secondary button; dismisses the sheet then runs onTap, which may be null.
     */
    public AppSheet secondary(String label, Runnable onTap) {
        // There is one secondary slot. A later call replaces the label and listener of an earlier
        // one.
        MaterialButton b = root.findViewById(R.id.sheetSecondary);
        b.setVisibility(View.VISIBLE);
        b.setText(label);
        b.setOnClickListener(v -> {
            dismiss();
            if (onTap != null) onTap.run();
        });
        return this;
    }

    public AppSheet onDismiss(Runnable onDismiss) {
        // There is only one listener, and it fires on every close: buttons, rows, swipe, or
        // outside tap. A later call replaces it.
        dialog.setOnDismissListener(d -> onDismiss.run());
        return this;
    }

    // Primary-button shorthands that dismiss the sheet before running rest.
    public AppSheet danger(String label, Runnable rest) {
        return button(label, R.color.app_error, s -> {
            s.dismiss();
            rest.run();
        });
    }

    public AppSheet confirm(String label, Runnable rest) {
        return button(label, R.color.brand_teal, s -> {
            s.dismiss();
            rest.run();
        });
    }

    public AppSheet show() {
        // A single-select list with no buttons gets a Cancel button.
        View primary = root.findViewById(R.id.sheetPrimary);
        View secondary = root.findViewById(R.id.sheetSecondary);
        // Any sheet with rows from row(), item() or choices() and no visible button gets Cancel.
        // Multi-select sheets are excluded.
        if (rowCount > 0 && multiChecked == null
                && primary.getVisibility() != View.VISIBLE
                && secondary.getVisibility() != View.VISIBLE) {
            cancel();
        }
        // Lists longer than six rows get a fixed height.
        if (rowCount > 6) {
            // Covers lists built by row() and choices(); multi() already sized its own list.
            root.findViewById(R.id.sheetRowsScroll).getLayoutParams().height = dp(380);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Rows and buttons may both call dismiss(); on a closed dialog this does nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }

    private AppSheet button(String label, int colorRes, Action action) {
        // primary, dangerAction, danger and confirm share this one button, so the last call wins.
        MaterialButton b = root.findViewById(R.id.sheetPrimary);
        b.setVisibility(View.VISIBLE);
        b.setText(label);
        b.setBackgroundTintList(ColorStateList.valueOf(color(colorRes)));
        b.setOnClickListener(v -> action.run(this));
        return this;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private int dp(int value) {
        // For example, dp(24) at density 2.625 gives 63px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
