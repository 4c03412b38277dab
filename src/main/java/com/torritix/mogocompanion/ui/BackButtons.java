package com.torritix.mogocompanion.ui;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torritix.mogocompanion.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Adds a back chevron to the start of title bars, app-wide.
 *
 * Hooks the activity and fragment lifecycle and walks the view hierarchy once
 * it is laid out. A FrameLayout that looks like a title bar (height exactly
 * dp(56), with a centred title) gets a back chevron at its start, unless:
 *   - it already has one (tagged with TAG), or
 *   - it already has an ImageButton at its start, or
 *   - the screen's class is in SKIP.
 */
public final class BackButtons {
    /**
     * Marks the injected chevron so later passes over the same bar can find it and not add a
     * second one.
     */
    private static final String TAG = "tycoon_back";

    // Screens that never get an automatic back button.
    private static final Set<String> SKIP = new HashSet<>(Arrays.asList(
            "MainActivity", "LoginActivity", "RegisterActivity", "FinishProfileActivity",
            "BlockedActivity", "ChatActivity", "SettingsActivity", "SellerApplyActivity",
            "HomeFragment", "StickersHubFragment", "CommunityHubFragment", "ProfileFragment"));

    private BackButtons() {}

    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle s) {
                if (a instanceof FragmentActivity) {
                    ((FragmentActivity) a).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                                // The false flag limits these callbacks to fragments in this
                                // activity's own manager, not nested managers.
                                @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle st) {
                                    // Only top-level fragments (no parent fragment) are inspected.
                                    if (f.getParentFragment() == null && !skip(f.getClass().getSimpleName())) {
                                        // Posted to the next main-thread message so the walk runs
                                        // after the current view-creation step has finished.
                                        v.post(() -> add(a, v));
                                    }
                                }
                            }, false);
                }
            }
            @Override public void onActivityStarted(Activity a) {
                // Runs on every start, so add() can run many times for one screen; the TAG check
                // keeps it to one chevron.
                if (!skip(a.getClass().getSimpleName())) {
                    View root = a.findViewById(android.R.id.content);
                    if (root != null) root.post(() -> add(a, root));
                }
            }
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * Matched on simple class name only, so any class with a listed name is skipped, whatever its
     * package.
     */
    private static boolean skip(String name) { return SKIP.contains(name); }

    private static void add(Activity act, View root) {
        // Layout heights are in pixels, so 56dp is converted first; at density 2.625 that is 147.
        // Heights of match_parent or wrap_content are negative constants and never match.
        int barH = dp(act, 56);
        FrameLayout bar = findTitleBar(root, barH);
        if (bar == null) return;                 // no title bar -> nothing to add
        if (bar.findViewWithTag(TAG) != null) return;   // already has one
        if (hasStartButton(bar)) return;         // explicit start button exists

        ImageButton back = new ImageButton(act);
        back.setTag(TAG);
        back.setImageResource(R.drawable.ic_chevron_right);
        back.setRotation(180f);                  // ic_chevron_right rotated to point left
        back.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = dp(act, 12);
        back.setPadding(pad, pad, pad, pad);
        back.setContentDescription("Back");
        ImageViewCompat.setImageTintList(back, ColorStateList.valueOf(ContextCompat.getColor(act, R.color.app_text)));

        TypedValue tv = new TypedValue();
        act.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true);
        // If the theme lacks the attribute, resourceId stays 0 and the button gets no background.
        back.setBackgroundResource(tv.resourceId);

        back.setOnClickListener(v -> {
            // Prefer the back dispatcher (pops the fragment stack or finishes);
            // act.finish() is the fallback for non-fragment activities.
            if (act instanceof FragmentActivity) {
                ((FragmentActivity) act).getOnBackPressedDispatcher().onBackPressed();
            } else {
                act.finish();
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(act, 48), dp(act, 48),
                Gravity.CENTER_VERTICAL | Gravity.START);
        lp.setMarginStart(dp(act, 4));
        // Added as the last child, so it draws above the title and other existing children.
        bar.addView(back, lp);
    }

    /** Depth-first walk for a FrameLayout exactly barH pixels high that has a centred title child. */
    private static FrameLayout findTitleBar(View v, int barH) {
        // Depth-first, first match wins, so only one bar per screen gets a chevron.
        if (v instanceof FrameLayout) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null && lp.height == barH) {
                FrameLayout fl = (FrameLayout) v;
                if (hasCentredTitle(fl)) return fl;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                FrameLayout found = findTitleBar(g.getChildAt(i), barH);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True when the bar has a non-Button TextView child whose horizontal layout gravity is center_horizontal. */
    private static boolean hasCentredTitle(FrameLayout fl) {
        for (int i = 0; i < fl.getChildCount(); i++) {
            View c = fl.getChildAt(i);
            if (!(c instanceof TextView) || (c instanceof Button)) continue;
            if (!(c.getLayoutParams() instanceof FrameLayout.LayoutParams)) continue;
            // Left, start and right share center_horizontal's bit, so the whole horizontal part is
            // compared. A child with no layout_gravity has gravity -1 and sits at the start.
            if ((((FrameLayout.LayoutParams) c.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) return true;
        }
        return false;
    }

    /** True when the bar already has an ImageButton with start or left gravity. */
    private static boolean hasStartButton(FrameLayout fl) {
        for (int i = 0; i < fl.getChildCount(); i++) {
            View c = fl.getChildAt(i);
            if (!(c instanceof ImageButton)) continue;
            if (!(c.getLayoutParams() instanceof FrameLayout.LayoutParams)) continue;
            int g = ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity;
            // START contains LEFT's bits, so a start gravity passes either test; an unset gravity
            // of -1 passes both.
            if ((g & Gravity.START) == Gravity.START
                    || (g & Gravity.LEFT) == Gravity.LEFT) return true;
        }
        return false;
    }

    private static int dp(Activity a, int v) {
        // Rounds to the nearest pixel; 12dp at density 1.5 is 18.
        return Math.round(v * a.getResources().getDisplayMetrics().density);
    }
}
