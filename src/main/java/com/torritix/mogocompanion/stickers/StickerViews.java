package com.torritix.mogocompanion.stickers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;

/** Builds the star row shared by album tiles and the sticker sheet. */
final class StickerViews {

    private StickerViews() {}

    /** Fill {@code container} with {@code stars} star icons of {@code dpSize} dp each. */
    static void fillStars(LinearLayout container, int stars, int dpSize) {
        // Cleared first so that refilling the same row replaces the stars instead of adding more.
        container.removeAllViews();
        Context ctx = container.getContext();
        int sizePx = dp(ctx, dpSize);
        int gapPx = dp(ctx, 1);
        ColorStateList star = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.star));
        // Zero or a negative count leaves the row empty.
        for (int i = 0; i < stars; i++) {
            ImageView iv = new ImageView(ctx);
            iv.setImageResource(R.drawable.ic_star);
            ImageViewCompat.setImageTintList(iv, star);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizePx, sizePx);
            // The gap goes only between stars, never before the first one.
            if (i > 0) lp.setMarginStart(gapPx);
            container.addView(iv, lp);
        }
        // Expose the star row to accessibility services as one summary.
        container.setContentDescription(stars + (stars == 1 ? " star" : " stars"));
    }

    static int dp(Context ctx, int value) {
        // For example, 14 dp at density 2.625 is 36.75, which rounds to 37 px.
        return Math.round(value * ctx.getResources().getDisplayMetrics().density);
    }
}
