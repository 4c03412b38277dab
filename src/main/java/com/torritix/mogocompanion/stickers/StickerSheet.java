/*
 * Shows a modal sheet where the user sets how many copies of one sticker they own and whether it
 * is wishlisted. The show method fills the header from the sticker, then keeps the pending
 * quantity in a one-element array shared by the stepper listeners, the refresh runnable and the
 * save runnable. Edits stay local until Done or Mark missing runs save, which sends only the
 * fields that differ from their starting values to the repository and then notifies the caller.
 * Closing the sheet any other way drops the edits.
 */
package com.torritix.mogocompanion.stickers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.tycoonplus.Entitlements;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** The bottom sheet for editing one sticker: quantity stepper + wishlist toggle. */
final class StickerSheet {

    /**
     * Called once per save, and only when at least one field was sent to the repository; it is
     * called whether or not that save later fails.
     */
    interface OnChanged { void onChanged(); }

    private StickerSheet() {}

    static void show(final Context ctx, final String albumId, final String albumName,
                     final Sticker sticker, final UserAlbum userAlbum,
                     final StickerRepository repository, final OnChanged onChanged) {
        final BottomSheetDialog sheet = new BottomSheetDialog(ctx);
        final View root = LayoutInflater.from(ctx).inflate(R.layout.sheet_sticker, null);
        sheet.setContentView(root);
        // Clear the default sheet background and open it fully expanded.
        sheet.setOnShowListener(d -> {
            // Looks up the Material library's own sheet container; the null check skips styling if
            // the dialog has no such view.
            View bottomSheet = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        TextView number = root.findViewById(R.id.textSheetNumber);
        number.setText("#" + sticker.getNumber());
        number.setBackgroundResource(sticker.isGold() ? R.drawable.bg_tile_gold : R.drawable.bg_tile_owned);
        ((TextView) root.findViewById(R.id.textSheetName)).setText(sticker.getName());
        ((TextView) root.findViewById(R.id.textSheetMeta))
                .setText((sticker.isGold() ? "Gold · " : "") + albumName + " · #" + sticker.getNumber());
        StickerViews.fillStars(root.findViewById(R.id.containerSheetStars), sticker.getStars(), 14);

        final TextView quantityText = root.findViewById(R.id.textQuantity);
        final TextView summary = root.findViewById(R.id.textQtySummary);
        final MaterialButton minus = root.findViewById(R.id.buttonMinus);
        final MaterialButton plus = root.findViewById(R.id.buttonPlus);
        final SwitchMaterial wishlist = root.findViewById(R.id.switchWishlist);

        // Work against a local copy of the quantity; changes are only saved when a closing button is pressed.
        final int[] quantity = {userAlbum.getQuantity(sticker.getId())};
        // Snapshots taken before any edits; save compares against them so unchanged fields are
        // never written.
        final int initialQuantity = quantity[0];
        final boolean initialWishlist = userAlbum.isWishlist(sticker.getId());

        // Quantity 0 means missing; every copy beyond the first is a spare.
        final Runnable refresh = () -> {
            quantityText.setText(String.valueOf(quantity[0]));
            if (quantity[0] == 0) {
                summary.setText("Missing");
            } else if (quantity[0] == 1) {
                summary.setText("1 owned · no spares");
            } else {
                // For example, a quantity of 3 shows "3 owned · 2 spares" and 2 shows "2 owned · 1
                // spare".
                int spares = quantity[0] - 1;
                summary.setText(quantity[0] + " owned · " + spares
                        + (spares == 1 ? " spare" : " spares"));
            }
            // Together with the plus check below, this keeps the stepper within 0 to 99; minus is
            // also dimmed to 40% opacity at 0, while plus only disables at 99.
            minus.setEnabled(quantity[0] > 0);
            minus.setAlpha(quantity[0] > 0 ? 1f : 0.4f);
            plus.setEnabled(quantity[0] < 99);
        };
        refresh.run();
        // The guards repeat the bounds so a click can never push the quantity outside 0 to 99.
        minus.setOnClickListener(v -> { if (quantity[0] > 0) { quantity[0]--; refresh.run(); } });
        plus.setOnClickListener(v -> { if (quantity[0] < 99) { quantity[0]++; refresh.run(); } });
        // Set before the listener is attached, so the starting state never triggers the limit
        // check.
        wishlist.setChecked(initialWishlist);
        // When the wishlist is full, undo the toggle and show the Tycoon+ limit prompt.
        wishlist.setOnCheckedChangeListener((b, checked) -> {
            int max = Entitlements.wishlist(TycoonPlus.isActive());
            // The limit applies only when turning on a sticker that was not already wishlisted,
            // and the count comes from the album as it was opened. With max 20 and 20 stickers
            // already wishlisted, checking reverts the switch; that revert fires this listener
            // again with checked false, which does nothing.
            if (checked && !initialWishlist && userAlbum.wishlistCount() >= max) {
                b.setChecked(false);
                TycoonPlus.showLimit(ctx, "Wishlist is full",
                        "Free members can wishlist up to " + max
                                + " stickers. Tycoon+ members get an unlimited wishlist.");
            }
        });

        // Success needs no action here; each failure shows its message as a long toast.
        final StickerRepository.SaveCallback cb = new StickerRepository.SaveCallback() {
            @Override public void onSaved() { }
            @Override public void onError(String message) {
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            }
        };
        final Runnable save = () -> {
            boolean changed = false;
            if (quantity[0] != initialQuantity) {
                // Quantity and wishlist are written by separate calls sharing one callback, so a
                // save can raise up to two error toasts.
                repository.setQuantity(albumId, sticker.getId(), quantity[0], cb);
                changed = true;
            }
            if (wishlist.isChecked() != initialWishlist) {
                repository.setWishlist(albumId, sticker.getId(), wishlist.isChecked(), cb);
                changed = true;
            }
            if (changed) onChanged.onChanged();
        };
        // Set the quantity to 0, save any changes and close the sheet.
        root.findViewById(R.id.buttonMarkMissing).setOnClickListener(v -> {
            // Forces the quantity to 0 whatever the stepper showed; a pending wishlist change is
            // still saved with it.
            quantity[0] = 0;
            save.run();
            sheet.dismiss();
        });
        root.findViewById(R.id.buttonDone).setOnClickListener(v -> { save.run(); sheet.dismiss(); });

        sheet.show();
    }
}
