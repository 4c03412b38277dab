/*
 * Shows the stickers on the user's wishlist as a list of rows, with two chips switching between
 * only the unowned ones and all of them. On each resume, or each time the fragment is unhidden,
 * load asks the repository for the album and the user's progress. Its callback stores both in
 * fields and calls render, or shows a message in place of the list. render walks every set and
 * sticker of the album, keeps the wishlisted ones, updates the two summary texts and rebuilds the
 * rows through row. Chip clicks re-run render against the data already loaded, without a new load.
 */
package com.torritix.mogocompanion.stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The wishlist: the stickers in the user's wishlist set, optionally limited
 * to the ones not owned yet.
 */
public class WishlistFragment extends Fragment {

    /**
     * One repository per fragment instance; the same object is also handed to the sticker sheet
     * opened from a row.
     */
    private final StickerRepository repository = new StickerRepository();

    /**
     * Null until the first successful load; while it is null, render returns right after styling
     * the chips.
     */
    private AlbumData album;
    /**
     * Assigned together with album in onLoaded, so render and row read the progress that arrived
     * with the current album.
     */
    private UserAlbum userAlbum;

    /**
     * Starts true, so the first render lists only unowned wishlisted stickers; the chips flip it
     * and re-render.
     */
    private boolean missingOnly = true; // exclude stickers already owned

    private TextView textWishlistCount;
    private TextView textWishlistSub;
    private MaterialButton chipMissing;
    private MaterialButton chipAll;
    private View progressLoading;
    private TextView textEmpty;
    private View cardList;
    private LinearLayout containerList;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textWishlistCount = view.findViewById(R.id.textWishlistCount);
        textWishlistSub = view.findViewById(R.id.textWishlistSub);
        chipMissing = view.findViewById(R.id.chipMissing);
        chipAll = view.findViewById(R.id.chipAll);
        progressLoading = view.findViewById(R.id.progressLoading);
        textEmpty = view.findViewById(R.id.textEmpty);
        cardList = view.findViewById(R.id.cardList);
        containerList = view.findViewById(R.id.containerList);

        // Clicks only change the filter and redraw from the stored fields; no reload is made.
        chipMissing.setOnClickListener(v -> {
            missingOnly = true;
            render();
        });
        chipAll.setOnClickListener(v -> {
            missingOnly = false;
            render();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so the list reflects the repository's current data each time the
        // fragment returns to the foreground.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after being hidden gets no onResume, so it reloads here on
        // becoming visible; the isAdded check skips the load when the fragment is not attached.
        if (!hidden && isAdded()) load();
    }

    /**
     * Repository callbacks can arrive after the view is destroyed, so every callback checks this
     * first and never touches view fields that are no longer on screen.
     */
    private boolean alive() {
        return isAdded() && getView() != null;
    }

    private void load() {
        // Passes false as the repository's first argument; each of the three callback paths hides
        // the spinner, either directly or through showEmpty.
        repository.load(false, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(AlbumData loadedAlbum, UserAlbum loadedUserAlbum) {
                if (!alive()) return;
                album = loadedAlbum;
                userAlbum = loadedUserAlbum;
                progressLoading.setVisibility(View.GONE);
                render();
            }

            @Override
            public void onNoActiveAlbum() {
                if (!alive()) return;
                showEmpty("There's no album live right now.");
            }

            @Override
            public void onError(String message) {
                if (!alive()) return;
                showEmpty(message);
            }
        });
    }

    /**
     * Hides the spinner and the list card and puts the message in their place; render undoes this
     * by hiding textEmpty and showing the card again.
     */
    private void showEmpty(String message) {
        progressLoading.setVisibility(View.GONE);
        cardList.setVisibility(View.GONE);
        textEmpty.setText(message);
        textEmpty.setVisibility(View.VISIBLE);
    }

    private void render() {
        // Runs before the null check, so the chips reflect a click even before any data has
        // loaded; exactly one of the two chips gets true.
        Ui.styleChip(chipMissing, missingOnly);
        Ui.styleChip(chipAll, !missingOnly);

        if (album == null) return;

        List<Sticker> shown = new ArrayList<>();
        int total = 0;
        int missing = 0;

        // Rows come out in album order: sets sorted by number, then stickers by number within each
        // set. Example: wishlisted stickers with quantities 0, 2 and 1 give total 3 and missing 1;
        // missing-only mode shows just the first, while all mode shows all three.
        for (StickerSet set : album.getSets()) {
            for (Sticker sticker : album.getStickers(set.getId())) {
                if (!userAlbum.isWishlist(sticker.getId())) continue;

                total++;
                boolean owned = userAlbum.getQuantity(sticker.getId()) > 0;
                if (!owned) missing++;
                if (missingOnly && owned) continue;

                shown.add(sticker);
            }
        }

        // The counts always cover the whole wishlist, whichever chip is active, so a total of 1
        // reads "1 sticker" and a total of 0 reads "0 stickers".
        textWishlistCount.setText(total + (total == 1 ? " sticker" : " stickers"));
        textWishlistSub.setText(total == 0
                ? "Nothing on your wishlist yet"
                : (missing == 0 ? "You've got them all" : missing + " still missing"));

        // Cleared before the empty check, so rows from the previous render never remain behind the
        // empty message.
        containerList.removeAllViews();

        if (shown.isEmpty()) {
            // A nonzero total with nothing shown happens only in missing-only mode, when every
            // wishlisted sticker is owned.
            showEmpty(total == 0
                    ? "Your wishlist is empty"
                    : "Everything on your wishlist is in your album. Nice!");
            return;
        }

        textEmpty.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);
        for (int i = 0; i < shown.size(); i++) {
            // The last row gets false, so with three rows only the first two show a divider.
            containerList.addView(row(shown.get(i), i < shown.size() - 1));
        }
    }

    /**
     * Builds one list row for a sticker; it reads album and userAlbum, so it is only called from
     * render after the null check.
     */
    private View row(Sticker sticker, boolean showDivider) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View row = inflater.inflate(R.layout.item_wishlist_sticker, containerList, false);

        StickerSet set = album.getSet(sticker.getSetId());
        // An unknown set id yields an empty set name, which then goes into the content description
        // and the sheet.
        String setName = set != null ? set.getName() : "";
        int qty = userAlbum.getQuantity(sticker.getId());

        TextView textNumber = row.findViewById(R.id.textNumber);
        textNumber.setText("#" + sticker.getNumber());
        // Gold takes precedence over ownership: a gold sticker gets the gold tile whether its
        // quantity is 0 or 3.
        textNumber.setBackgroundResource(sticker.isGold()
                ? R.drawable.bg_tile_gold
                : (qty > 0 ? R.drawable.bg_tile_owned : R.drawable.bg_tile_missing));

        ((TextView) row.findViewById(R.id.textName)).setText(sticker.getName());

        // Example: set number 2 named Pets, 3 stars and gold gives "Set 2 · Pets · 3★ · Gold";
        // without a matching set, the text starts at the separator before the stars.
        String meta = (set != null ? "Set " + set.getNumber() + " · " + setName : "")
                + " · " + sticker.getStars() + "★"
                + (sticker.isGold() ? " · Gold" : "");
        ((TextView) row.findViewById(R.id.textMeta)).setText(meta);

        FrameLayout containerStatus = row.findViewById(R.id.containerStatus);
        // A quantity of 0 shows "Missing", 1 shows "Owned" and 3 shows "×3".
        if (qty == 0) {
            containerStatus.addView(Ui.tag(requireContext(), "Missing",
                    R.color.tint_pink, R.color.tint_pink_bg));
        } else {
            containerStatus.addView(Ui.tag(requireContext(),
                    qty > 1 ? "×" + qty : "Owned",
                    R.color.teal_text, R.color.tint_teal_bg));
        }

        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // Screen readers hear the name, the set name and a plain owned or missing state rather
        // than the count.
        row.findViewById(R.id.rowSticker).setContentDescription(sticker.getName()
                + ", " + setName + ", " + (qty == 0 ? "missing" : "owned"));

        // Opens the sticker sheet with the season id, set name, shared progress object and
        // repository, and hands over render as its callback; album is read when the row is
        // clicked, not when it is built.
        row.findViewById(R.id.rowSticker).setOnClickListener(v -> StickerSheet.show(requireContext(),
                album.getSeason().getId(),
                setName,
                sticker,
                userAlbum,
                repository,
                this::render));

        return row;
    }
}
