/*
 * Shows one sticker set from the live album. The set id travels in the fragment arguments;
 * onViewCreated loads the album and the user's counts, resolves the set and calls render. render
 * fills the header (title, position, owned/total, missing and spare stats, progress) and then
 * renderGrid, which lays out the tiles that pass the current filter. Chip taps change only the
 * filter and redraw the grid. Closing a tile's StickerSheet triggers a full render, so counts
 * edited there show up in both the header and the grid.
 */
package com.torritix.mogocompanion.stickers;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker set. Filter chips narrow the grid to what you still need or what you could trade
 * away, and tapping any sticker opens the detail sheet.
 */
public class StickerSetFragment extends Fragment {

    /**
     * Key under which newInstance stores the set id and onViewCreated reads it back.
     */
    private static final String ARG_SET_ID = "setId";

    private enum Filter { ALL, MISSING, SPARES, WISHLIST }

    /**
     * The id goes in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static StickerSetFragment newInstance(@NonNull String setId) {
        StickerSetFragment fragment = new StickerSetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SET_ID, setId);
        fragment.setArguments(args);
        return fragment;
    }

    private StickerRepository stickerRepository;
    /**
     * album, userAlbum and set stay null until onLoaded succeeds; render and buildTile depend on
     * all three.
     */
    private AlbumData album;
    private UserAlbum userAlbum;
    private StickerSet set;
    /**
     * The filter persists across re-renders, so a sheet edit redraws the grid under the chip that
     * is already selected.
     */
    private Filter filter = Filter.ALL;

    private TextView textSetTitle;
    private TextView textSetSubtitle;
    private TextView textSetProgress;
    private TextView textSetStats;
    private TextView textFilterEmpty;
    private LinearProgressIndicator progressSet;
    private LinearLayout containerGrid;
    private MaterialButton chipAll;
    private MaterialButton chipMissing;
    private MaterialButton chipSpares;
    private MaterialButton chipWishlist;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_set, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textSetTitle = view.findViewById(R.id.textSetTitle);
        textSetSubtitle = view.findViewById(R.id.textSetSubtitle);
        textSetProgress = view.findViewById(R.id.textSetProgress);
        textSetStats = view.findViewById(R.id.textSetStats);
        textFilterEmpty = view.findViewById(R.id.textFilterEmpty);
        progressSet = view.findViewById(R.id.progressSet);
        containerGrid = view.findViewById(R.id.containerGrid);
        chipAll = view.findViewById(R.id.chipAll);
        chipMissing = view.findViewById(R.id.chipMissing);
        chipSpares = view.findViewById(R.id.chipSpares);
        chipWishlist = view.findViewById(R.id.chipWishlist);

        chipAll.setOnClickListener(v -> setFilter(Filter.ALL));
        chipMissing.setOnClickListener(v -> setFilter(Filter.MISSING));
        chipSpares.setOnClickListener(v -> setFilter(Filter.SPARES));
        chipWishlist.setOnClickListener(v -> setFilter(Filter.WISHLIST));
        // Styling runs before the load finishes so the ALL chip shows as active at once; a chip
        // tap made before the load only restyles, because setFilter skips the grid while set is
        // null.
        styleChips();

        stickerRepository = new StickerRepository();

        String setId = getArguments() != null ? getArguments().getString(ARG_SET_ID) : null;

        // Each callback checks isAdded, because the load can finish after the user has left this
        // screen.
        stickerRepository.load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(@NonNull AlbumData loadedAlbum, @NonNull UserAlbum loadedUserAlbum) {
                if (!isAdded() || getView() == null) return;
                album = loadedAlbum;
                userAlbum = loadedUserAlbum;
                // A missing argument and an id that is not in the album both end in the same
                // toast-and-pop path below.
                set = setId == null ? null : album.getSet(setId);

                if (set == null) {
                    // Unknown set id: leave the screen instead of showing it empty.
                    Toast.makeText(requireContext(), "This set couldn't be found",
                            Toast.LENGTH_SHORT).show();
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return;
                }
                render();
            }

            @Override
            public void onNoActiveAlbum() {
                if (!isAdded()) return;
                // With no live album the screen closes without a message.
                requireActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onError(@NonNull String message) {
                if (!isAdded()) return;
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires album, userAlbum and set to be loaded; it runs from onLoaded and again after each
     * sticker sheet closes.
     */
    private void render() {
        List<Sticker> setStickers = album.getStickers(set.getId());
        int total = setStickers.size();
        int owned = userAlbum.ownedInSet(album, set.getId());
        int spares = userAlbum.sparesInSet(album, set.getId());

        textSetTitle.setText(set.getName());
        textSetSubtitle.setText("Set " + set.getNumber() + " of " + album.getSets().size());
        textSetProgress.setText(owned + " / " + total);

        // total 0 also counts as complete. For example, 12 of 12 owned with 3 spares gives
        // "Complete! · 3 spares", and 10 of 12 owned with 1 spare gives "2 missing · 1 spare".
        if (owned >= total) {
            String text = "Complete!";
            if (spares > 0) text += " · " + spares + " spare" + (spares == 1 ? "" : "s");
            textSetStats.setText(text);
        } else {
            textSetStats.setText((total - owned) + " missing · " + spares + " spare"
                    + (spares == 1 ? "" : "s"));
        }

        // 7 of 12 gives 58.33, which rounds to 58; an empty set shows 0 instead of dividing by
        // zero.
        progressSet.setProgressCompat(total == 0 ? 0 : Math.round(owned * 100f / total), false);

        renderGrid(setStickers);
    }

    /** A 3-col grid, built as rows of equal weight-1 cells (a Space pads a short last row so
     *  every tile keeps the same width). */
    private void renderGrid(List<Sticker> setStickers) {
        // Rows are rebuilt from scratch on every call, so filter changes never stack grids.
        containerGrid.removeAllViews();

        List<Sticker> visible = new ArrayList<>();
        for (Sticker sticker : setStickers) {
            int qty = userAlbum.getQuantity(sticker.getId());
            // MISSING keeps quantity 0, SPARES keeps quantity 2 or more (one to stick in, the rest
            // tradeable), WISHLIST keeps flagged stickers, and ALL keeps everything.
            if (filter == Filter.MISSING && qty > 0) continue;
            if (filter == Filter.SPARES && qty < 2) continue;
            if (filter == Filter.WISHLIST && !userAlbum.isWishlist(sticker.getId())) continue;
            visible.add(sticker);
        }

        // With nothing visible, the grid stays empty and a message matching the active filter
        // replaces it.
        if (visible.isEmpty()) {
            textFilterEmpty.setText(
                    filter == Filter.MISSING ? "Nothing missing in this set"
                            : filter == Filter.SPARES ? "No spares in this set"
                            : filter == Filter.WISHLIST ? "Nothing from this set is on your wishlist"
                            : "No stickers in this set yet");
            textFilterEmpty.setVisibility(View.VISIBLE);
            return;
        }
        textFilterEmpty.setVisibility(View.GONE);

        int gapPx = StickerViews.dp(requireContext(), 5);
        // Because i starts at 0, a row exists before the first addView below; a new row starts at
        // every column 0.
        LinearLayout row = null;
        for (int i = 0; i < visible.size(); i++) {
            int column = i % 3;
            if (column == 0) {
                row = new LinearLayout(requireContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setBaselineAligned(false);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The gap between rows is 2 × gapPx, so it matches the horizontal gap that
                // cellParams leaves between neighbouring tiles; the first row gets no top margin.
                if (i > 0) rowParams.topMargin = gapPx * 2;
                containerGrid.addView(row, rowParams);
            }
            row.addView(buildTile(visible.get(i), row), cellParams(column, gapPx));
        }
        // With 7 visible tiles the rows hold 3, 3 and 1, so leftover is 1 and Spaces fill columns
        // 1 and 2.
        int leftover = visible.size() % 3;
        if (leftover != 0 && row != null) {
            for (int column = leftover; column < 3; column++) {
                row.addView(new Space(requireContext()), cellParams(column, gapPx));
            }
        }
    }

    /**
     * Width 0 with weight 1 shares the row equally among three cells. The outer edges get no
     * margin and each inner edge gets gapPx, so two neighbouring tiles end up 2 × gapPx apart
     * (10dp with gapPx at 5dp).
     */
    private LinearLayout.LayoutParams cellParams(int column, int gapPx) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        params.setMarginStart(column == 0 ? 0 : gapPx);
        params.setMarginEnd(column == 2 ? 0 : gapPx);
        return params;
    }

    /** One grid cell. */
    private View buildTile(Sticker sticker, ViewGroup parent) {
        View tile = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_sticker_tile, parent, false);

        int quantity = userAlbum.getQuantity(sticker.getId());
        boolean missing = quantity == 0;
        boolean wishlist = userAlbum.isWishlist(sticker.getId());

        // Missing wins over gold: a gold sticker with quantity 0 still gets the missing
        // background.
        tile.setBackgroundResource(missing ? R.drawable.bg_tile_missing
                : sticker.isGold() ? R.drawable.bg_tile_gold : R.drawable.bg_tile_owned);
        tile.setAlpha(missing ? 0.85f : 1f);

        ((TextView) tile.findViewById(R.id.textNumber)).setText("#" + sticker.getNumber());

        View iconWishlist = tile.findViewById(R.id.iconWishlist);
        iconWishlist.setVisibility(wishlist ? View.VISIBLE : View.GONE);

        StickerViews.fillStars(tile.findViewById(R.id.containerStars), sticker.getStars(), 11);

        TextView textName = tile.findViewById(R.id.textName);
        textName.setText(sticker.getName());
        textName.setTextColor(color(missing ? R.color.app_text_secondary : R.color.app_text));

        TextView textBadge = tile.findViewById(R.id.textBadge);
        int densePad8 = StickerViews.dp(requireContext(), 8);
        int densePad2 = StickerViews.dp(requireContext(), 2);
        // The badge has three states: missing at 0, a check at exactly 1, and a filled ×N pill at
        // 2 or more. Each branch sets text colour, typeface, background and padding, so no style
        // carries over between states.
        if (missing) {
            textBadge.setText("Missing");
            textBadge.setTextColor(color(R.color.app_text_secondary));
            textBadge.setTypeface(null, Typeface.NORMAL);
            textBadge.setBackground(null);
            textBadge.setPadding(0, 0, 0, 0);
        } else if (quantity == 1) {
            textBadge.setText("✓ Owned");
            textBadge.setTextColor(color(R.color.teal_text));
            textBadge.setTypeface(null, Typeface.BOLD);
            textBadge.setBackground(null);
            textBadge.setPadding(0, 0, 0, 0);
        } else {
            textBadge.setText("×" + quantity);
            textBadge.setTextColor(color(R.color.white));
            textBadge.setTypeface(null, Typeface.BOLD);
            textBadge.setBackgroundResource(R.drawable.bg_badge_count);
            textBadge.setPadding(densePad8, densePad2, densePad8, densePad2);
        }

        // Example: "#5, Name, 3 stars, gold, you have 2, on wishlist"; a missing sticker reads ",
        // missing" instead of the count.
        tile.setContentDescription("#" + sticker.getNumber() + ", " + sticker.getName() + ", "
                + sticker.getStars() + " stars" + (sticker.isGold() ? ", gold" : "")
                + (missing ? ", missing" : ", you have " + quantity)
                + (wishlist ? ", on wishlist" : ""));

        // The callback re-runs render, not just renderGrid, because edits in the sheet can change
        // the header's owned and spare totals; it is skipped once the view is gone.
        tile.setOnClickListener(v -> StickerSheet.show(requireContext(), album.getSeason().getId(),
                set.getName(), sticker, userAlbum, stickerRepository, () -> {
                    if (isAdded() && getView() != null) render();
                }));
        return tile;
    }

    private void setFilter(@NonNull Filter newFilter) {
        filter = newFilter;
        styleChips();
        // Only the grid is redrawn, since changing the filter leaves the header totals unchanged.
        if (set != null) renderGrid(album.getStickers(set.getId()));
    }

    private void styleChips() {
        styleChip(chipAll, filter == Filter.ALL);
        styleChip(chipMissing, filter == Filter.MISSING);
        styleChip(chipSpares, filter == Filter.SPARES);
        styleChip(chipWishlist, filter == Filter.WISHLIST);
    }

    /**
     * The active chip is filled brand teal with bold white text; inactive chips are transparent
     * with a border outline and normal text.
     */
    private void styleChip(MaterialButton chip, boolean active) {
        chip.setBackgroundTintList(
                ColorStateList.valueOf(active ? color(R.color.brand_teal) : Color.TRANSPARENT));
        chip.setStrokeColor(ColorStateList.valueOf(
                color(active ? R.color.brand_teal : R.color.app_border)));
        chip.setTextColor(color(active ? R.color.white : R.color.app_text));
        chip.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Uses requireContext, so this must run only while the fragment is attached.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }
}
