/*
 * Maps badge keys and moderation status strings to display labels, icons and color resources, and
 * builds small tag and badge-icon views into LinearLayout rows from a user's record. The badge
 * mappers share one key set, so a given key always gets a matching name, description, icon, tint
 * and background. addTags and addBadgeIcons clear their container first, so binding the same row
 * again replaces its content rather than stacking it. dp converts density-independent sizes for
 * the views built in code, and dateTime and timeAgo format timestamps for restriction expiry, log
 * entries and the change-history line.
 */
package com.torritix.mogocompanion.admin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small, self-contained UI helpers for the admin screens. */
final class ManageUi {

    private ManageUi() {}

    /**
     * Any key not matched here falls to the default and is shown as the beta-tester badge, and the
     * same holds in the four mappers below; a null key makes the string switch throw
     * NullPointerException.
     */
    static String badgeName(String key) {
        switch (key) {
            case "giveawayHost":  return "Giveaway Host";
            case "verifiedSeller":return "Seller";
            case "trustedTrader": return "Trusted Trader";
            default:              return "Beta Tester";
        }
    }

    static String badgeDescription(String key) {
        switch (key) {
            case "giveawayHost":  return "Runs community giveaways";
            case "verifiedSeller":return "Trusted service seller";
            case "trustedTrader": return "Reliable trading history";
            default:              return "Helped test Tycoon Hub early";
        }
    }

    /**
     * Returns a drawable resource id rather than a Drawable; callers hand it to setImageResource.
     */
    static int badgeIcon(String key) {
        switch (key) {
            case "giveawayHost":  return R.drawable.ic_gift;
            case "verifiedSeller":return R.drawable.ic_badge_check;
            case "trustedTrader": return R.drawable.ic_shield_check;
            default:              return R.drawable.ic_flask;
        }
    }

    /**
     * Returns a color resource id, not an ARGB value, so callers resolve it with
     * ContextCompat.getColor before building a tint list.
     */
    static int badgeColor(String key) {
        switch (key) {
            case "giveawayHost":  return R.color.tint_gold;
            case "verifiedSeller":return R.color.tint_teal;
            case "trustedTrader": return R.color.tint_blue;
            default:              return R.color.tint_purple;
        }
    }

    static int badgeBackground(String key) {
        switch (key) {
            case "giveawayHost":  return R.color.tint_gold_bg;
            case "verifiedSeller":return R.color.tint_teal_bg;
            case "trustedTrader": return R.color.tint_blue_bg;
            default:              return R.color.tint_purple_bg;
        }
    }

    /** Add a small status/role tag to a row. */
    static void addTag(LinearLayout container, String text, int textColorRes, int bgColorRes) {
        // The container's context is used so the tag is built with the same resources and display
        // density as the row it joins.
        Context ctx = container.getContext();
        TextView tag = new TextView(ctx);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        tag.setTypeface(null, Typeface.BOLD);
        tag.setTextColor(ContextCompat.getColor(ctx, textColorRes));
        tag.setBackgroundResource(R.drawable.bg_tag);
        // One bg_tag shape is recolored through a tint list, so every text/background color pair
        // reuses the same drawable.
        tag.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, bgColorRes)));
        // At density 2.0 this gives 16px of horizontal and 4px of vertical padding.
        int hp = dp(ctx, 8);
        int vp = dp(ctx, 2);
        tag.setPadding(hp, vp, hp, vp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first child sits flush at the start; each later tag is spaced 6dp from the view
        // before it.
        lp.setMarginStart(container.getChildCount() == 0 ? 0 : dp(ctx, 6));
        container.addView(tag, lp);
    }

    /** Derive the tag list straight from a user's record. */
    static void addTags(LinearLayout container, ManagedUser user) {
        // Clearing first lets a recycled or rebound row be filled again without duplicating tags.
        container.removeAllViews();
        // Owner and Staff are exclusive, with Owner taking precedence if both hold; the Tycoon+
        // tag below is added independently of either.
        if (user.isOwner()) {
            addTag(container, "Owner", R.color.vip_text, R.color.tint_gold_bg);
        } else if (user.isStaff()) {
            addTag(container, "Staff", R.color.teal_text, R.color.tint_teal_bg);
        }
        if (user.tycoonPlus) {
            addTag(container, "Tycoon+", R.color.vip_text, R.color.tint_gold_bg);
        }
        String status = user.activeStatus();
        // Only a non-active status gets a tag, drawn in the error color with its text from
        // statusLabel.
        if (!"active".equals(status)) {
            addTag(container, statusLabel(status), R.color.app_error, R.color.app_surface_secondary);
        }
    }

    /** Render compact badge icons into a row. */
    static void addBadgeIcons(LinearLayout container, ManagedUser user) {
        container.removeAllViews();
        Context ctx = container.getContext();
        // Walking BADGE_KEYS keeps the icons in that fixed order whatever order the user's badges
        // are stored in.
        for (String key : ManagedUser.BADGE_KEYS) {
            if (!user.hasBadge(key)) continue;
            FrameLayout tile = new FrameLayout(ctx);
            tile.setBackgroundResource(R.drawable.bg_icon_tile);
            tile.setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(ctx, badgeBackground(key))));
            ImageView icon = new ImageView(ctx);
            icon.setImageResource(badgeIcon(key));
            ImageViewCompat.setImageTintList(
                    icon, ColorStateList.valueOf(ContextCompat.getColor(ctx, badgeColor(key))));
            // A 12dp icon is centered inside the 20dp tile set below, leaving a 4dp tinted border
            // on each side.
            FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(dp(ctx, 12), dp(ctx, 12));
            ip.gravity = Gravity.CENTER;
            tile.addView(icon, ip);
            // The tile carries the badge name as its content description because it shows no text
            // of its own.
            tile.setContentDescription(badgeName(key));

            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(dp(ctx, 20), dp(ctx, 20));
            // Unlike addTag, every tile including the first gets the 6dp start margin.
            tp.setMarginStart(dp(ctx, 6));
            container.addView(tile, tp);
        }
    }

    static String statusLabel(String status) {
        switch (status) {
            case "muted":     return "Muted";
            case "suspended": return "Suspended";
            case "banned":    return "Banned";
            default:          return "Active";
        }
    }

    /**
     * For example, 6dp at density 2.625 is 15.75, which rounds to 16px.
     */
    static int dp(Context ctx, int value) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(value * density);
    }

    /** "d MMM, HH:mm" — for restriction expiries and log timestamps. */
    static String dateTime(long millis) {
        // A fresh formatter is built per call, using the device's default locale and time zone,
        // instead of sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault())
                .format(new Date(millis));
    }

    /** "2 days ago" style, for the change history line. */
    static String timeAgo(long millis) {
        // A timestamp in the future gives a negative difference and so reports "just now".
        long diff = System.currentTimeMillis() - millis;
        long minutes = diff / 60000L;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + "m ago";
        // Integer division truncates each step: 90 minutes gives "1h ago", and 50 hours gives 2
        // days, so "2 days ago".
        long hours = minutes / 60;
        if (hours < 24) return hours + "h ago";
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
