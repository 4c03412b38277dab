/*
 * Connects the views of the shield screen layout to typed fields: the no-shields button, the
 * open-friends card and its container, the cooldown row with its progress indicator, the VIP pill
 * and the status texts. inflate builds the tree from R.layout.fragment_shield and hands its root
 * to bind, which finds each required child in a fixed order. If every child is present, bind
 * builds the holder through the private constructor; otherwise it throws naming the first missing
 * id.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holder for one inflated shield layout; instances come only from inflate or bind.
 */
public final class FragmentShieldBinding implements ViewBinding {
  /**
   * Root of the tree all fields were found in; its class must be LinearLayout because bind casts
   * to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonNoShields;

  @NonNull
  public final MaterialCardView cardOpenFriends;

  @NonNull
  public final LinearLayout containerOpenFriends;

  @NonNull
  public final LinearLayout layoutCooldown;

  @NonNull
  public final LinearLayout pillVip;

  /**
   * Material LinearProgressIndicator, not a plain ProgressBar, so the layout must use that class
   * (or a subclass) for this id.
   */
  @NonNull
  public final LinearProgressIndicator progressCooldown;

  @NonNull
  public final TextView textAlertMeta;

  @NonNull
  public final TextView textAlertStatus;

  @NonNull
  public final TextView textCooldown;

  @NonNull
  public final TextView textHeroTitle;

  @NonNull
  public final TextView textNoOpenFriends;

  @NonNull
  public final TextView textOpenCount;

  @NonNull
  public final TextView textSentTitle;

  /**
   * Private, so a holder only exists once bind has checked that all thirteen children are
   * non-null.
   */
  private FragmentShieldBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonNoShields, @NonNull MaterialCardView cardOpenFriends,
      @NonNull LinearLayout containerOpenFriends, @NonNull LinearLayout layoutCooldown,
      @NonNull LinearLayout pillVip, @NonNull LinearProgressIndicator progressCooldown,
      @NonNull TextView textAlertMeta, @NonNull TextView textAlertStatus,
      @NonNull TextView textCooldown, @NonNull TextView textHeroTitle,
      @NonNull TextView textNoOpenFriends, @NonNull TextView textOpenCount,
      @NonNull TextView textSentTitle) {
    this.rootView = rootView;
    this.buttonNoShields = buttonNoShields;
    this.cardOpenFriends = cardOpenFriends;
    this.containerOpenFriends = containerOpenFriends;
    this.layoutCooldown = layoutCooldown;
    this.pillVip = pillVip;
    this.progressCooldown = progressCooldown;
    this.textAlertMeta = textAlertMeta;
    this.textAlertStatus = textAlertStatus;
    this.textCooldown = textCooldown;
    this.textHeroTitle = textHeroTitle;
    this.textNoOpenFriends = textNoOpenFriends;
    this.textOpenCount = textOpenCount;
    this.textSentTitle = textSentTitle;
  }

  /**
   * Returns the root as a LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static FragmentShieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, yet attachToRoot stays false so inflate
    // returns the layout root, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.fragment_shield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can wrap any tree inflated from this layout, not only one made by inflate.
   */
  @NonNull
  public static FragmentShieldBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block, skipping the return, so the code after it runs
    // with id holding the failing view's id.
    missingId: {
      id = R.id.buttonNoShields;
      MaterialButton buttonNoShields = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoShields == null) {
        break missingId;
      }

      id = R.id.cardOpenFriends;
      MaterialCardView cardOpenFriends = ViewBindings.findChildViewById(rootView, id);
      if (cardOpenFriends == null) {
        break missingId;
      }

      id = R.id.containerOpenFriends;
      LinearLayout containerOpenFriends = ViewBindings.findChildViewById(rootView, id);
      if (containerOpenFriends == null) {
        break missingId;
      }

      id = R.id.layoutCooldown;
      LinearLayout layoutCooldown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCooldown == null) {
        break missingId;
      }

      id = R.id.pillVip;
      LinearLayout pillVip = ViewBindings.findChildViewById(rootView, id);
      if (pillVip == null) {
        break missingId;
      }

      id = R.id.progressCooldown;
      // The assignment casts the generic result, so a view of another class under progressCooldown
      // throws ClassCastException here.
      LinearProgressIndicator progressCooldown = ViewBindings.findChildViewById(rootView, id);
      if (progressCooldown == null) {
        break missingId;
      }

      id = R.id.textAlertMeta;
      TextView textAlertMeta = ViewBindings.findChildViewById(rootView, id);
      if (textAlertMeta == null) {
        break missingId;
      }

      id = R.id.textAlertStatus;
      TextView textAlertStatus = ViewBindings.findChildViewById(rootView, id);
      if (textAlertStatus == null) {
        break missingId;
      }

      id = R.id.textCooldown;
      TextView textCooldown = ViewBindings.findChildViewById(rootView, id);
      if (textCooldown == null) {
        break missingId;
      }

      id = R.id.textHeroTitle;
      TextView textHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeroTitle == null) {
        break missingId;
      }

      id = R.id.textNoOpenFriends;
      TextView textNoOpenFriends = ViewBindings.findChildViewById(rootView, id);
      if (textNoOpenFriends == null) {
        break missingId;
      }

      id = R.id.textOpenCount;
      TextView textOpenCount = ViewBindings.findChildViewById(rootView, id);
      if (textOpenCount == null) {
        break missingId;
      }

      id = R.id.textSentTitle;
      TextView textSentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSentTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast throws if the tree's root isn't a
      // LinearLayout.
      return new FragmentShieldBinding((LinearLayout) rootView, buttonNoShields, cardOpenFriends,
          containerOpenFriends, layoutCooldown, pillVip, progressCooldown, textAlertMeta,
          textAlertStatus, textCooldown, textHeroTitle, textNoOpenFriends, textOpenCount,
          textSentTitle);
    }
    // Lookups run top to bottom, so if layoutCooldown and textSentTitle were both absent, only
    // layoutCooldown would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
