/*
 * Static display helpers for the trade screens: a sticker's set, number and stars label, removable
 * tiles, name lists and star totals. Each helper looks stickers up through AlbumData and falls
 * back quietly when an id or set is unknown.
 */
package com.torritix.mogocompanion.trading;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;

import java.util.List;

final class TradeUi {

    private TradeUi() {
    }

    /**
     * For example, set 3, sticker 12, 2 stars gives "Set 3 · #12 · 2★". If the set is unknown the
     * result is "Set · #12 · 2★".
     */
    static String meta(AlbumData album, Sticker sticker) {
        StickerSet set = album.getSet(sticker.getSetId());
        return (set != null ? "Set " + set.getNumber() : "Set") + " · #" + sticker.getNumber()
                + " · " + sticker.getStars() + "★";
    }

    /** Adds a sticker tile; the remove button is shown only when onRemove is given. */
    static void addTile(LinearLayout container, AlbumData album, Sticker sticker,
                        Runnable onRemove) {
        // Inflating with attachToRoot false applies the container's layout params without adding
        // the tile. The tile is added at the end, after it is filled in.
        View tile = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_trade_sticker, container, false);
        ((TextView) tile.findViewById(R.id.textStickerMeta)).setText(meta(album, sticker));
        ((TextView) tile.findViewById(R.id.textStickerName)).setText(sticker.getName());
        // The accessibility label combines the name with the same meta text.
        tile.setContentDescription(sticker.getName() + ", " + meta(album, sticker));
        View remove = tile.findViewById(R.id.buttonRemoveSticker);
        // Without a callback, the remove button's visibility is left as the layout defines it, and
        // no click handler is set.
        if (onRemove != null) {
            remove.setVisibility(View.VISIBLE);
            remove.setContentDescription("Remove " + sticker.getName());
            remove.setOnClickListener(v -> onRemove.run());
        }
        container.addView(tile);
    }

    /** Comma-separated sticker names with their stars. */
    static String names(AlbumData album, List<String> ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids) {
            Sticker sticker = album.getSticker(id);
            if (names.length() > 0) names.append(", ");
            // Unknown ids print as "Sticker". For example, a known 3★ sticker then an unknown id
            // gives "Name 3★, Sticker".
            names.append(sticker != null ? sticker.getName() + " " + sticker.getStars() + "★" : "Sticker");
        }
        return names.toString();
    }

    static int stars(AlbumData album, List<String> ids) {
        int sum = 0;
        for (String id : ids) {
            Sticker sticker = album.getSticker(id);
            // Unknown ids add nothing, so an empty or unresolved list sums to 0.
            if (sticker != null) sum += sticker.getStars();
        }
        return sum;
    }
}
