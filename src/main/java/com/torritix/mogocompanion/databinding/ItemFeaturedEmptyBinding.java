/*
 * Gives typed access to the item_featured_empty layout, a LinearLayout root holding a title text
 * and a sub text. The root itself is also exposed as slotEmpty. inflate hands the detached root to
 * bind. bind casts the root, finds the two texts by ID, and throws NullPointerException naming the
 * first one missing.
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

public final class ItemFeaturedEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up: bind sets it to the root, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout slotEmpty;

  @NonNull
  public final TextView textSlotSub;

  @NonNull
  public final TextView textSlotTitle;

  private ItemFeaturedEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout slotEmpty, @NonNull TextView textSlotSub,
      @NonNull TextView textSlotTitle) {
    this.rootView = rootView;
    this.slotEmpty = slotEmpty;
    this.textSlotSub = textSlotSub;
    this.textSlotTitle = textSlotTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root row, not parent. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_featured_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedEmptyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any lookup. id is still unassigned here, which compiles because every break follows
      // an assignment to id.
      LinearLayout slotEmpty = (LinearLayout) rootView;

      id = R.id.textSlotSub;
      TextView textSlotSub = ViewBindings.findChildViewById(rootView, id);
      if (textSlotSub == null) {
        break missingId;
      }

      id = R.id.textSlotTitle;
      TextView textSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSlotTitle == null) {
        break missingId;
      }

      return new ItemFeaturedEmptyBinding((LinearLayout) rootView, slotEmpty, textSlotSub,
          textSlotTitle);
    }
    // For example, a layout with textSlotSub but no textSlotTitle gives "Missing required view
    // with ID: com.torritix.mogocompanion:id/textSlotTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
