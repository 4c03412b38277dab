package com.torritix.mogocompanion.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.torritix.mogocompanion.R;

import java.util.Locale;

/**
 * A transient status notice sliding down from the top of the screen, drawn
 * inside the app's own activity window.
 * <p>
 * Drop-in replacement for {@code android.widget.Toast}: same
 * {@code makeText(ctx, msg, duration).show()} call shape.
 * <p>
 * Showing a new notice removes the one currently on screen.
 */
public final class AppToast {

    /**
     * These mirror the Toast constants, so callers and the system-toast fallback share one
     * duration value.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static final long SHORT_MS = 2500;
    private static final long LONG_MS = 4000;
    /**
     * All view and static-state work is posted here, so show() may be called from any thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The static fields are touched only on the main thread, through HANDLER and lifecycle
     * callbacks.
     */
    private static View showing;                 // currently-visible notice
    private static Activity resumed;             // last resumed activity (live only)
    /**
     * Only one notice is kept; a newer deferred notice replaces an older one.
     */
    private static AppToast pending;             // one notice waiting for a resumed activity
    /**
     * Lifecycle callbacks are registered once per process, on the first notice that finds an
     * activity.
     */
    private static boolean registered;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private AppToast(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static AppToast makeText(Context context, CharSequence text, int duration) {
        return new AppToast(context, text, duration);
    }

    public static AppToast makeText(Context context, int resId, int duration) {
        // The resource string is resolved now, not when the notice is shown.
        return new AppToast(context, context.getString(resId), duration);
    }

    /**
     * Attach to the host activity's content root and animate in. Without any
     * host activity the system Toast is used.
     */
    public void show() {
        // Posting delays display to a later loop turn even when called on the main thread.
        HANDLER.post(() -> {
            Activity activity = findActivity(context);
            if (activity == null) {
                // No activity of ours to draw in: fall back to the system toast.
                Toast.makeText(context.getApplicationContext(), text,
                        duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                return;
            }
            register(activity.getApplication());
            // The callbacks miss an activity that was already resumed when they were registered.
            if (resumed == null && activity instanceof LifecycleOwner && ((LifecycleOwner) activity)
                    .getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                resumed = activity;
            }
            // Host is going away: keep only the newest notice and show it on
            // the next onActivityResumed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                pending = this;
                return;
            }
            display(activity);
        });
    }

    /**
     * Attach the notice to the activity's content root and animate in.
     */
    private void display(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;

        // Removes the previous notice so only one is on screen, even if it belongs to another
        // activity.
        if (showing != null && showing.getParent() instanceof ViewGroup) {
            ((ViewGroup) showing.getParent()).removeView(showing);
        }

        View card = LayoutInflater.from(activity).inflate(R.layout.view_app_toast, content, false);
        ((TextView) card.findViewById(R.id.appToastText)).setText(text);

        // Wording alone picks the style. For example, "Couldn't open your browser" gets the
        // warning icon.
        boolean problem = looksLikeProblem(text);
        ImageView icon = card.findViewById(R.id.appToastIcon);
        icon.setImageResource(problem ? R.drawable.ic_warning : R.drawable.ic_check);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(activity,
                problem ? R.color.app_error : R.color.teal_text)));
        card.findViewById(R.id.appToastIconBg).setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(activity, problem ? R.color.app_surface_secondary : R.color.tint_teal_bg)));

        // Place the card just below the status bar.
        int topBar = topInset(content) + dp(activity, 8);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = topBar;
        lp.leftMargin = dp(activity, 16);
        lp.rightMargin = dp(activity, 16);

        content.addView(card, lp);
        showing = card;

        card.setAlpha(0f);
        card.setTranslationY(-dp(activity, 24));
        // The card starts transparent, 24dp above its place, and slides down over 200ms.
        card.animate().alpha(1f).translationY(0f).setDuration(200).start();
        // Announce the text for screen readers.
        card.announceForAccessibility(text);

        // The same Runnable instance is posted and removed, which lets a tap cancel the timer.
        Runnable dismiss = () -> dismiss(card);
        card.setOnClickListener(v -> {
            HANDLER.removeCallbacks(dismiss); // a tap cancels the timed dismissal
            dismiss(card);
        });
        HANDLER.postDelayed(dismiss, duration == LENGTH_LONG ? LONG_MS : SHORT_MS);
    }

    private static void dismiss(View card) {
        // Both the timer and a tap may call this; a detached card is ignored.
        if (card.getParent() == null) return;
        card.animate().alpha(0f).translationY(-card.getHeight() / 2f).setDuration(180)
                .withEndAction(() -> {
                    if (card.getParent() instanceof ViewGroup) {
                        ((ViewGroup) card.getParent()).removeView(card);
                    }
                    // A newer notice may already be in showing; only this card's own reference is
                    // cleared.
                    if (showing == card) showing = null;
                }).start();
    }

    private static boolean looksLikeProblem(CharSequence msg) {
        String m = String.valueOf(msg).toLowerCase(Locale.ROOT);
        // Plain substring tests: "need" also matches "needed", and "only " needs the trailing
        // space.
        return m.contains("couldn't") || m.contains("could not") || m.contains("can't") || m.contains("cannot")
                || m.contains("failed") || m.contains("error") || m.contains("not signed in") || m.contains("incorrect")
                || m.contains("invalid") || m.contains("only ") || m.contains("no internet") || m.contains("too many")
                || m.contains("not available") || m.contains("need") || m.contains("taken")
                || m.contains("is full") || m.contains("limit");
    }

    private static int topInset(View content) {
        androidx.core.view.WindowInsetsCompat insets =
                androidx.core.view.ViewCompat.getRootWindowInsets(content);
        // Before the view gets insets this is 0, so the card sits 8dp from the top.
        return insets == null ? 0 : insets.getInsets(
                androidx.core.view.WindowInsetsCompat.Type.statusBars()).top;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity is found; an application context ends
        // the loop.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Null when no activity is resumed, which sends the notice to the system toast.
        return resumed; // host-less contexts fall back to the last live activity
    }

    private static void register(Application app) {
        if (registered) return;
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
                if (pending != null) {
                    AppToast deferred = pending;
                    pending = null;
                    // The 150ms delay gives the resumed activity time before the card is added;
                    // the notice is dropped if that activity is finishing by then.
                    HANDLER.postDelayed(() -> {
                        // Dropped if the activity is finishing by then.
                        if (activity.isFinishing()) return;
                        deferred.display(activity);
                    }, 150);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause, so a host-less context never draws into a paused activity.
                if (resumed == activity) resumed = null;
            }

            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }
}
