/*
 * Gives typed access to the item_daily_link card layout: claim and collected buttons, a reward
 * icon on its background, amount, link title, reward name and expiry texts, a time-left pill
 * holding an icon and text, and the containerNew frame. The root card is exposed twice, through
 * getRoot and through the cardLink field. inflate inflates the layout detached and hands the root
 * to bind. bind looks up twelve children by ID in a fixed order, casting the root partway through,
 * and throws NullPointerException naming the first ID whose lookup returns null. Callers must
 * supply a root that is a MaterialCardView.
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

public final class ItemDailyLinkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton buttonClaim;

  @NonNull
  public final MaterialButton buttonCollected;

  /**
   * Not found by ID. bind sets it to rootView itself, so cardLink and getRoot() return the same
   * MaterialCardView object.
   */
  @NonNull
  public final MaterialCardView cardLink;

  @NonNull
  public final FrameLayout containerNew;

  @NonNull
  public final ImageView iconTimeLeft;

  /**
   * The container for iconTimeLeft and textTimeLeft in the layout. Each of the three is bound
   * separately and none is reached through another.
   */
  @NonNull
  public final LinearLayout pillTimeLeft;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final FrameLayout rewardIconBg;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textExpires;

  @NonNull
  public final TextView textLinkTitle;

  @NonNull
  public final TextView textRewardName;

  @NonNull
  public final TextView textTimeLeft;

  private ItemDailyLinkBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton buttonClaim, @NonNull MaterialButton buttonCollected,
      @NonNull MaterialCardView cardLink, @NonNull FrameLayout containerNew,
      @NonNull ImageView iconTimeLeft, @NonNull LinearLayout pillTimeLeft,
      @NonNull ImageView rewardIcon, @NonNull FrameLayout rewardIconBg,
      @NonNull TextView textAmount, @NonNull TextView textExpires, @NonNull TextView textLinkTitle,
      @NonNull TextView textRewardName, @NonNull TextView textTimeLeft) {
    this.rootView = rootView;
    this.buttonClaim = buttonClaim;
    this.buttonCollected = buttonCollected;
    this.cardLink = cardLink;
    this.containerNew = containerNew;
    this.iconTimeLeft = iconTimeLeft;
    this.pillTimeLeft = pillTimeLeft;
    this.rewardIcon = rewardIcon;
    this.rewardIconBg = rewardIconBg;
    this.textAmount = textAmount;
    this.textExpires = textExpires;
    this.textLinkTitle = textLinkTitle;
    this.textRewardName = textRewardName;
    this.textTimeLeft = textTimeLeft;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card with no parent layout params, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the card itself; with true it would return parent,
    // and the casts in bind would fail on it.
    View root = inflater.inflate(R.layout.item_daily_link, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyLinkBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.buttonClaim;
      // The generic findChildViewById casts at this assignment, so a view of another type under
      // R.id.buttonClaim throws ClassCastException here instead of returning null.
      MaterialButton buttonClaim = ViewBindings.findChildViewById(rootView, id);
      if (buttonClaim == null) {
        break missingId;
      }

      id = R.id.buttonCollected;
      MaterialButton buttonCollected = ViewBindings.findChildViewById(rootView, id);
      if (buttonCollected == null) {
        break missingId;
      }

      // The root is the card, so this step needs no lookup and no null check and does not touch
      // id. Every lookup that can fail after this point reassigns id first, so the error message
      // never refers to this step.
      MaterialCardView cardLink = (MaterialCardView) rootView;

      id = R.id.containerNew;
      FrameLayout containerNew = ViewBindings.findChildViewById(rootView, id);
      if (containerNew == null) {
        break missingId;
      }

      id = R.id.iconTimeLeft;
      ImageView iconTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconTimeLeft == null) {
        break missingId;
      }

      id = R.id.pillTimeLeft;
      LinearLayout pillTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (pillTimeLeft == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.rewardIconBg;
      FrameLayout rewardIconBg = ViewBindings.findChildViewById(rootView, id);
      if (rewardIconBg == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textExpires;
      TextView textExpires = ViewBindings.findChildViewById(rootView, id);
      if (textExpires == null) {
        break missingId;
      }

      id = R.id.textLinkTitle;
      TextView textLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLinkTitle == null) {
        break missingId;
      }

      id = R.id.textRewardName;
      TextView textRewardName = ViewBindings.findChildViewById(rootView, id);
      if (textRewardName == null) {
        break missingId;
      }

      id = R.id.textTimeLeft;
      TextView textTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (textTimeLeft == null) {
        break missingId;
      }

      // rootView and cardLink receive the same object. A root that is not a MaterialCardView has
      // already thrown ClassCastException at the cast that set cardLink, so this second cast
      // cannot fail.
      return new ItemDailyLinkBinding((MaterialCardView) rootView, buttonClaim, buttonCollected,
          cardLink, containerNew, iconTimeLeft, pillTimeLeft, rewardIcon, rewardIconBg, textAmount,
          textExpires, textLinkTitle, textRewardName, textTimeLeft);
    }
    // id holds the first ID that was not found. For example, a layout lacking textTimeLeft gives
    // "Missing required view with ID: com.torritix.mogocompanion:id/textTimeLeft", the name built
    // by getResourceName as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
