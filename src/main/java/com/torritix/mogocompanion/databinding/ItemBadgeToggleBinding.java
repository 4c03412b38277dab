/*
 * Gives typed access to the views of the item_badge_toggle layout: a badge icon on its background
 * frame, name and description texts, a switch and a divider. inflate builds the view tree from the
 * layout and hands its root to bind. bind looks up each required child by ID in a fixed order and
 * returns a binding that holds all six, or throws an exception naming the first ID it could not
 * find. A binding's fields never change after construction, and inflate and bind are the only ways
 * to obtain one.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemBadgeToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final FrameLayout badgeIconBg;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchMaterial switchBadge;

  @NonNull
  public final TextView textBadgeDescription;

  @NonNull
  public final TextView textBadgeName;

  private ItemBadgeToggleBinding(@NonNull LinearLayout rootView, @NonNull ImageView badgeIcon,
      @NonNull FrameLayout badgeIconBg, @NonNull View divider,
      @NonNull SwitchMaterial switchBadge, @NonNull TextView textBadgeDescription,
      @NonNull TextView textBadgeName) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.badgeIconBg = badgeIconBg;
    this.divider = divider;
    this.switchBadge = switchBadge;
    this.textBadgeDescription = textBadgeDescription;
    this.textBadgeName = textBadgeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgeToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgeToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the layout root rather than the
    // parent, which is what bind must receive. The parent is still passed so the root gets layout
    // params that suit it, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.item_badge_toggle, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants carry all six IDs.
   * ViewBindings.findChildViewById returns null when no view under rootView has the ID, and that
   * null is what sends control to the throw.
   */
  @NonNull
  public static ItemBadgeToggleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.badgeIcon;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment, and a
      // view of another type under this ID throws ClassCastException here.
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.badgeIconBg;
      FrameLayout badgeIconBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeIconBg == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switchBadge;
      SwitchMaterial switchBadge = ViewBindings.findChildViewById(rootView, id);
      if (switchBadge == null) {
        break missingId;
      }

      id = R.id.textBadgeDescription;
      TextView textBadgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textBadgeDescription == null) {
        break missingId;
      }

      id = R.id.textBadgeName;
      TextView textBadgeName = ViewBindings.findChildViewById(rootView, id);
      if (textBadgeName == null) {
        break missingId;
      }

      // The cast of the root happens only after all six children are found, so a missing child is
      // reported before a root of the wrong type would be.
      return new ItemBadgeToggleBinding((LinearLayout) rootView, badgeIcon, badgeIconBg, divider,
          switchBadge, textBadgeDescription, textBadgeName);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a name
    // such as "com.torritix.mogocompanion:id/badgeIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
