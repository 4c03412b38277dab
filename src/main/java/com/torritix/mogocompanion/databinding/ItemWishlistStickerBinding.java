/*
 * Binds the item_wishlist_sticker layout to typed references for its status container, divider,
 * inner row and three text views. inflate inflates the layout and calls bind. bind looks up each
 * child by id in a fixed order and returns an instance only when all of them exist. A missing
 * child stops the lookups and turns into a NullPointerException that carries that child's resource
 * name. The root must be a LinearLayout.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;

public final class ItemWishlistStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerStatus;

  @NonNull
  public final View divider;

  /**
   * Found by id among the root's descendants, so it is a separate view from the root LinearLayout
   * held in rootView.
   */
  @NonNull
  public final LinearLayout rowSticker;

  @NonNull
  public final TextView textMeta;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNumber;

  /**
   * Private, so every instance has passed bind's presence checks.
   */
  private ItemWishlistStickerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerStatus, @NonNull View divider,
      @NonNull LinearLayout rowSticker, @NonNull TextView textMeta, @NonNull TextView textName,
      @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.containerStatus = containerStatus;
    this.divider = divider;
    this.rowSticker = rowSticker;
    this.textMeta = textMeta;
    this.textName = textName;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent; any layout params then come from whatever
    // container the caller adds the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is decided separately by attachToParent.
    View root = inflater.inflate(R.layout.item_wishlist_sticker, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistStickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Each lookup writes id first, so a failed lookup leaves id pointing at the view that was
      // missing.
      id = R.id.containerStatus;
      FrameLayout containerStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rowSticker;
      LinearLayout rowSticker = ViewBindings.findChildViewById(rootView, id);
      if (rowSticker == null) {
        break missingId;
      }

      id = R.id.textMeta;
      TextView textMeta = ViewBindings.findChildViewById(rootView, id);
      if (textMeta == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textNumber;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new ItemWishlistStickerBinding((LinearLayout) rootView, containerStatus, divider,
          rowSticker, textMeta, textName, textNumber);
    }
    // For example, if containerStatus, divider and rowSticker exist but textMeta does not, the
    // message names textMeta and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
