/*
 * Connects the views of the sticker set layout to typed fields: four filter buttons, the grid
 * container, the set progress indicator and the title, subtitle, stats, progress and empty-filter
 * texts. inflate builds the tree from R.layout.fragment_sticker_set and passes its root to bind.
 * bind finds each required child in a fixed order and builds the holder through the private
 * constructor, or throws naming the first child it could not find.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holder for one inflated sticker set layout; instances come only from inflate or bind.
 */
public final class FragmentStickerSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four filter fields share the MaterialButton type, so the layout must use that class or a
   * subclass for each of their ids.
   */
  @NonNull
  public final MaterialButton chipAll;

  @NonNull
  public final MaterialButton chipMissing;

  @NonNull
  public final MaterialButton chipSpares;

  @NonNull
  public final MaterialButton chipWishlist;

  @NonNull
  public final LinearLayout containerGrid;

  @NonNull
  public final LinearProgressIndicator progressSet;

  @NonNull
  public final TextView textFilterEmpty;

  @NonNull
  public final TextView textSetProgress;

  @NonNull
  public final TextView textSetStats;

  @NonNull
  public final TextView textSetSubtitle;

  @NonNull
  public final TextView textSetTitle;

  /**
   * Private, so every holder has passed the null checks in bind for all eleven children.
   */
  private FragmentStickerSetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton chipAll,
      @NonNull MaterialButton chipMissing, @NonNull MaterialButton chipSpares,
      @NonNull MaterialButton chipWishlist, @NonNull LinearLayout containerGrid,
      @NonNull LinearProgressIndicator progressSet, @NonNull TextView textFilterEmpty,
      @NonNull TextView textSetProgress, @NonNull TextView textSetStats,
      @NonNull TextView textSetSubtitle, @NonNull TextView textSetTitle) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipMissing = chipMissing;
    this.chipSpares = chipSpares;
    this.chipWishlist = chipWishlist;
    this.containerGrid = containerGrid;
    this.progressSet = progressSet;
    this.textFilterEmpty = textFilterEmpty;
    this.textSetProgress = textSetProgress;
    this.textSetStats = textSetStats;
    this.textSetSubtitle = textSetSubtitle;
    this.textSetTitle = textSetTitle;
  }

  /**
   * Gives back the root as a LinearLayout, the class that bind casts it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static FragmentStickerSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static FragmentStickerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it; attachToRoot is false so the
    // return is the layout root, which bind needs, not parent.
    View root = inflater.inflate(R.layout.fragment_sticker_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree already inflated from this layout, not only one built by inflate.
   */
  @NonNull
  public static FragmentStickerSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block; the return is then skipped and id names the view
    // that failed.
    missingId: {
      id = R.id.chipAll;
      MaterialButton chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipMissing;
      MaterialButton chipMissing = ViewBindings.findChildViewById(rootView, id);
      if (chipMissing == null) {
        break missingId;
      }

      id = R.id.chipSpares;
      MaterialButton chipSpares = ViewBindings.findChildViewById(rootView, id);
      if (chipSpares == null) {
        break missingId;
      }

      id = R.id.chipWishlist;
      MaterialButton chipWishlist = ViewBindings.findChildViewById(rootView, id);
      if (chipWishlist == null) {
        break missingId;
      }

      id = R.id.containerGrid;
      LinearLayout containerGrid = ViewBindings.findChildViewById(rootView, id);
      if (containerGrid == null) {
        break missingId;
      }

      id = R.id.progressSet;
      LinearProgressIndicator progressSet = ViewBindings.findChildViewById(rootView, id);
      if (progressSet == null) {
        break missingId;
      }

      id = R.id.textFilterEmpty;
      TextView textFilterEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textFilterEmpty == null) {
        break missingId;
      }

      id = R.id.textSetProgress;
      TextView textSetProgress = ViewBindings.findChildViewById(rootView, id);
      if (textSetProgress == null) {
        break missingId;
      }

      id = R.id.textSetStats;
      TextView textSetStats = ViewBindings.findChildViewById(rootView, id);
      if (textSetStats == null) {
        break missingId;
      }

      id = R.id.textSetSubtitle;
      TextView textSetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSetSubtitle == null) {
        break missingId;
      }

      id = R.id.textSetTitle;
      TextView textSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSetTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root isn't a LinearLayout.
      return new FragmentStickerSetBinding((LinearLayout) rootView, chipAll, chipMissing, chipSpares,
          chipWishlist, containerGrid, progressSet, textFilterEmpty, textSetProgress, textSetStats,
          textSetSubtitle, textSetTitle);
    }
    // Only the first missing view in lookup order is reported: with chipSpares and textSetTitle
    // both absent, the message names chipSpares.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
