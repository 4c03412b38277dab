/*
 * Gives typed access to the item_giveaway card layout: a host avatar wrapped in its own
 * ViewAvatarBinding, an action button, a containerTags layout, a prize icon on a background frame,
 * and description, host, prize and winner texts. inflate inflates the layout detached and hands
 * the card to bind. bind looks up nine children by ID in a fixed order and builds the avatar's
 * nested binding as soon as its view is found. It returns the binding once every lookup succeeds
 * and otherwise throws NullPointerException with the resource name of the first ID that returned
 * null. The root must be a MaterialCardView.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemGiveawayBinding implements ViewBinding {
  /**
   * The card itself, exposed only through getRoot typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A nested binding, not a view. The host avatar's inner views are reached through it.
   */
  @NonNull
  public final ViewAvatarBinding avatarHost;

  @NonNull
  public final MaterialButton buttonAction;

  /**
   * A LinearLayout in the layout. The binding only holds the reference and adds no children to it.
   */
  @NonNull
  public final LinearLayout containerTags;

  @NonNull
  public final FrameLayout iconBg;

  @NonNull
  public final ImageView iconPrize;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textHost;

  @NonNull
  public final TextView textPrize;

  @NonNull
  public final TextView textWinner;

  private ItemGiveawayBinding(@NonNull MaterialCardView rootView,
      @NonNull ViewAvatarBinding avatarHost, @NonNull MaterialButton buttonAction,
      @NonNull LinearLayout containerTags, @NonNull FrameLayout iconBg,
      @NonNull ImageView iconPrize, @NonNull TextView textDescription, @NonNull TextView textHost,
      @NonNull TextView textPrize, @NonNull TextView textWinner) {
    this.rootView = rootView;
    this.avatarHost = avatarHost;
    this.buttonAction = buttonAction;
    this.containerTags = containerTags;
    this.iconBg = iconBg;
    this.iconPrize = iconPrize;
    this.textDescription = textDescription;
    this.textHost = textHost;
    this.textPrize = textPrize;
    this.textWinner = textWinner;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiveawayBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card with no parent layout params, which the caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiveawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card itself; with true it would return parent,
    // and the final cast in bind would be applied to it.
    View root = inflater.inflate(R.layout.item_giveaway, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiveawayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.avatarHost;
      View avatarHost = ViewBindings.findChildViewById(rootView, id);
      if (avatarHost == null) {
        break missingId;
      }
      // Created before any later lookup, so any exception from ViewAvatarBinding.bind propagates
      // ahead of a missing buttonAction or text.
      ViewAvatarBinding binding_avatarHost = ViewAvatarBinding.bind(avatarHost);

      id = R.id.buttonAction;
      // findChildViewById is generic, so a view of another type under R.id.buttonAction throws
      // ClassCastException at this assignment.
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.containerTags;
      LinearLayout containerTags = ViewBindings.findChildViewById(rootView, id);
      if (containerTags == null) {
        break missingId;
      }

      id = R.id.iconBg;
      FrameLayout iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.iconPrize;
      ImageView iconPrize = ViewBindings.findChildViewById(rootView, id);
      if (iconPrize == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textHost;
      TextView textHost = ViewBindings.findChildViewById(rootView, id);
      if (textHost == null) {
        break missingId;
      }

      id = R.id.textPrize;
      TextView textPrize = ViewBindings.findChildViewById(rootView, id);
      if (textPrize == null) {
        break missingId;
      }

      id = R.id.textWinner;
      TextView textWinner = ViewBindings.findChildViewById(rootView, id);
      if (textWinner == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView. This cast runs only after
      // all nine children are found.
      return new ItemGiveawayBinding((MaterialCardView) rootView, binding_avatarHost, buttonAction,
          containerTags, iconBg, iconPrize, textDescription, textHost, textPrize, textWinner);
    }
    // id holds the lookup that failed, e.g. "com.torritix.mogocompanion:id/textWinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
