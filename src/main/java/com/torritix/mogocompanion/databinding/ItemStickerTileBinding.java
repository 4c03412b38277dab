/*
 * Exposes the five child views of the item_sticker_tile layout as typed final fields for filling
 * in one sticker tile. inflate expands the layout, attaches it to a parent only when asked, and
 * passes the root to bind. bind resolves the children in order and throws a NullPointerException
 * naming the first id it cannot find. A binding is returned only with every reference set.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;

public final class ItemStickerTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerStars;

  @NonNull
  public final ImageView iconWishlist;

  @NonNull
  public final TextView textBadge;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNumber;

  /**
   * Private; reached only from bind once all five lookups have passed.
   */
  private ItemStickerTileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerStars, @NonNull ImageView iconWishlist,
      @NonNull TextView textBadge, @NonNull TextView textName, @NonNull TextView textNumber) {
    this.rootView = rootView;
    this.containerStars = containerStars;
    this.iconWishlist = iconWishlist;
    this.textBadge = textBadge;
    this.textName = textName;
    this.textNumber = textNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does. attachToParent true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_sticker_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTileBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a break leaves the failing id for the error message.
    int id;
    missingId: {
      id = R.id.containerStars;
      LinearLayout containerStars = ViewBindings.findChildViewById(rootView, id);
      if (containerStars == null) {
        break missingId;
      }

      id = R.id.iconWishlist;
      ImageView iconWishlist = ViewBindings.findChildViewById(rootView, id);
      if (iconWishlist == null) {
        break missingId;
      }

      id = R.id.textBadge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Last lookup: a layout missing both textName and textNumber reports textName.
      id = R.id.textNumber;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; another class throws ClassCastException here.
      return new ItemStickerTileBinding((LinearLayout) rootView, containerStars, iconWishlist,
          textBadge, textName, textNumber);
    }
    // Example: with iconWishlist absent, id stays at R.id.iconWishlist and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
