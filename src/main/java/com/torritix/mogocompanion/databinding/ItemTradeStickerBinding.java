/*
 * Binds the item_trade_sticker layout, whose root is a LinearLayout, to typed references for a
 * remove button and two text views. inflate produces the root and hands it to bind. bind checks
 * each child id in turn and builds an instance only if all of them are found; otherwise it throws,
 * naming the first id it could not find.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;

public final class ItemTradeStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRemoveSticker;

  @NonNull
  public final TextView textStickerMeta;

  @NonNull
  public final TextView textStickerName;

  /**
   * Private, so the only route to an instance is bind, once every child is confirmed present.
   */
  private ItemTradeStickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonRemoveSticker, @NonNull TextView textStickerMeta,
      @NonNull TextView textStickerName) {
    this.rootView = rootView;
    this.buttonRemoveSticker = buttonRemoveSticker;
    this.textStickerMeta = textStickerMeta;
    this.textStickerName = textStickerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: no parent and no attaching, so the caller places getRoot() itself.
   */
  @NonNull
  public static ItemTradeStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTradeStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the parent supply layout params; attaching is
    // done just below, and only on request.
    View root = inflater.inflate(R.layout.item_trade_sticker, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTradeStickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.buttonRemoveSticker;
      // Lookup order only decides which id is reported when several views are missing.
      ImageButton buttonRemoveSticker = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveSticker == null) {
        break missingId;
      }

      id = R.id.textStickerMeta;
      TextView textStickerMeta = ViewBindings.findChildViewById(rootView, id);
      if (textStickerMeta == null) {
        break missingId;
      }

      id = R.id.textStickerName;
      TextView textStickerName = ViewBindings.findChildViewById(rootView, id);
      if (textStickerName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemTradeStickerBinding((LinearLayout) rootView, buttonRemoveSticker,
          textStickerMeta, textStickerName);
    }
    // For example, with buttonRemoveSticker present and textStickerMeta absent, id holds
    // textStickerMeta's id and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
