/*
 * Maps the item_sticker_set layout onto typed fields for one set row, including its name, number
 * and count text, a progress indicator, a completion badge, a chevron and a divider. Callers
 * either inflate the layout, which forwards the new root to bind, or bind a root they already
 * have. bind resolves every child in a fixed order. It throws a NullPointerException naming the
 * first missing id, so no partly filled binding is ever returned.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemStickerSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout badgeComplete;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconChevron;

  /**
   * Typed as the Material linear progress indicator; a view of another class under this id makes
   * bind throw ClassCastException when it assigns the lookup.
   */
  @NonNull
  public final LinearProgressIndicator progressSet;

  @NonNull
  public final LinearLayout rowSet;

  @NonNull
  public final TextView textSetCount;

  @NonNull
  public final TextView textSetName;

  @NonNull
  public final TextView textSetNumber;

  /**
   * Private; bind is the only caller and supplies only non-null views.
   */
  private ItemStickerSetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout badgeComplete, @NonNull View divider, @NonNull ImageView iconChevron,
      @NonNull LinearProgressIndicator progressSet, @NonNull LinearLayout rowSet,
      @NonNull TextView textSetCount, @NonNull TextView textSetName,
      @NonNull TextView textSetNumber) {
    this.rootView = rootView;
    this.badgeComplete = badgeComplete;
    this.divider = divider;
    this.iconChevron = iconChevron;
    this.progressSet = progressSet;
    this.rowSet = rowSet;
    this.textSetCount = textSetCount;
    this.textSetName = textSetName;
    this.textSetNumber = textSetNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; attaching is done by the
    // explicit addView, which throws a NullPointerException if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.item_sticker_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerSetBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it identifies the child that was missing.
    int id;
    // Every failed lookup breaks out to the throw below; falling through all eight returns the
    // binding from inside the block.
    missingId: {
      id = R.id.badgeComplete;
      FrameLayout badgeComplete = ViewBindings.findChildViewById(rootView, id);
      if (badgeComplete == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconChevron;
      ImageView iconChevron = ViewBindings.findChildViewById(rootView, id);
      if (iconChevron == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing: here progressSet would
      // be named before rowSet.
      id = R.id.progressSet;
      LinearProgressIndicator progressSet = ViewBindings.findChildViewById(rootView, id);
      if (progressSet == null) {
        break missingId;
      }

      id = R.id.rowSet;
      LinearLayout rowSet = ViewBindings.findChildViewById(rootView, id);
      if (rowSet == null) {
        break missingId;
      }

      id = R.id.textSetCount;
      TextView textSetCount = ViewBindings.findChildViewById(rootView, id);
      if (textSetCount == null) {
        break missingId;
      }

      id = R.id.textSetName;
      TextView textSetName = ViewBindings.findChildViewById(rootView, id);
      if (textSetName == null) {
        break missingId;
      }

      id = R.id.textSetNumber;
      TextView textSetNumber = ViewBindings.findChildViewById(rootView, id);
      if (textSetNumber == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other class throws ClassCastException.
      return new ItemStickerSetBinding((LinearLayout) rootView, badgeComplete, divider, iconChevron,
          progressSet, rowSet, textSetCount, textSetName, textSetNumber);
    }
    // Example: a layout without textSetCount leaves id at R.id.textSetCount, and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
