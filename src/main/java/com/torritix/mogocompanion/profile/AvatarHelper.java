/*
 * Static helper that fills an avatar view: it picks the ring background from the VIP flag and sets
 * the name's first letter at the given sp size. It then shows either the picture or that letter,
 * never both.
 */
package com.torritix.mogocompanion.profile;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torritix.mogocompanion.R;

import java.util.Locale;

/**
 * Renders a user's avatar: the profile picture when present, otherwise the
 * first letter of the name, framed by the VIP ring (VIP) or the plain ring (free).
 */
public final class AvatarHelper {

    /**
     * Only static use; no instances.
     */
    private AvatarHelper() {}

    public static void bind(@NonNull View avatarRoot,
                            @Nullable String displayName,
                            @Nullable Bitmap picture,
                            boolean vipActive,
                            float initialSizeSp) {
        avatarRoot.setBackgroundResource(vipActive ? R.drawable.bg_ring_vip : R.drawable.bg_ring_free);
        TextView initial = avatarRoot.findViewById(R.id.avatarInitial);
        ImageView image = avatarRoot.findViewById(R.id.avatarImage);
        // A null or blank name becomes empty, which leaves the initial blank instead of throwing.
        String safe = displayName == null ? "" : displayName.trim();
        // The first character is uppercased in the default locale, for example " alice " becomes
        // "A".
        initial.setText(safe.isEmpty() ? "" : safe.substring(0, 1).toUpperCase(Locale.getDefault()));
        initial.setTextSize(TypedValue.COMPLEX_UNIT_SP, initialSizeSp);

        if (picture != null) {
            image.setImageBitmap(picture);
            image.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the letter's layout space while the picture covers
            // it.
            initial.setVisibility(View.INVISIBLE);
        } else {
            // Clears any previously bound bitmap so an old picture doesn't stay behind the letter.
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
            initial.setVisibility(View.VISIBLE);
        }
    }
}
