/*
 * Holds typed references to every view of the profile screen, including a nested binding for the
 * avatar subtree. Either inflate method inflates the layout and passes the root to bind. bind
 * looks up each required child by ID in alphabetical field order, builds the avatar binding from
 * its view, and hands everything to the private constructor. The first view not found stops the
 * lookup and raises an exception naming its resource. Every field is final, so an instance stays
 * tied to the one view tree it was built from and must be rebuilt whenever the layout is inflated
 * again.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityProfileViewBinding implements ViewBinding {
  /**
   * The layout's top view, the same object as profileViewRoot, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object rather than a View, so callers reach the avatar's own children through its
   * fields instead of looking them up again.
   */
  @NonNull
  public final ViewAvatarBinding avatarProfile;

  @NonNull
  public final LinearLayout bannerShield;

  @NonNull
  public final ImageButton buttonCopyCode;

  @NonNull
  public final ImageButton buttonCopyLink;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton buttonOpenLink;

  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final MaterialButton buttonSecondary;

  @NonNull
  public final MaterialCardView cardFriendInfo;

  @NonNull
  public final MaterialCardView cardServices;

  @NonNull
  public final MaterialCardView cardTrading;

  @NonNull
  public final LinearLayout containerBadges;

  @NonNull
  public final LinearLayout containerServices;

  @NonNull
  public final LinearLayout containerTradeStickers;

  @NonNull
  public final TextView labelTrading;

  @NonNull
  public final LinearLayout layoutFriendInfo;

  @NonNull
  public final LinearLayout layoutServices;

  @NonNull
  public final LinearLayout layoutTrading;

  @NonNull
  public final LinearLayout noteFriendsOnly;

  /**
   * The root LinearLayout itself, not a child found by lookup.
   */
  @NonNull
  public final LinearLayout profileViewRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textFriendCode;

  @NonNull
  public final TextView textFriendLink;

  @NonNull
  public final TextView textMonopolyName;

  @NonNull
  public final TextView textShieldWhen;

  @NonNull
  public final TextView textSince;

  @NonNull
  public final TextView textStatAlbum;

  @NonNull
  public final TextView textStatRating;

  @NonNull
  public final TextView textStatTrades;

  @NonNull
  public final TextView textTradingSummary;

  @NonNull
  public final TextView textUsername;

  /**
   * Arguments are positional and many share the type TextView or LinearLayout, so swapping two of
   * them still compiles yet wires fields to the wrong views; the order here must match the call in
   * bind exactly.
   */
  private ActivityProfileViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarProfile, @NonNull LinearLayout bannerShield,
      @NonNull ImageButton buttonCopyCode, @NonNull ImageButton buttonCopyLink,
      @NonNull ImageButton buttonMore, @NonNull ImageButton buttonOpenLink,
      @NonNull MaterialButton buttonPrimary, @NonNull MaterialButton buttonSecondary,
      @NonNull MaterialCardView cardFriendInfo, @NonNull MaterialCardView cardServices,
      @NonNull MaterialCardView cardTrading, @NonNull LinearLayout containerBadges,
      @NonNull LinearLayout containerServices, @NonNull LinearLayout containerTradeStickers,
      @NonNull TextView labelTrading, @NonNull LinearLayout layoutFriendInfo,
      @NonNull LinearLayout layoutServices, @NonNull LinearLayout layoutTrading,
      @NonNull LinearLayout noteFriendsOnly, @NonNull LinearLayout profileViewRoot,
      @NonNull ProgressBar progressLoading, @NonNull ScrollView scrollContent,
      @NonNull TextView textBio, @NonNull TextView textFriendCode, @NonNull TextView textFriendLink,
      @NonNull TextView textMonopolyName, @NonNull TextView textShieldWhen,
      @NonNull TextView textSince, @NonNull TextView textStatAlbum, @NonNull TextView textStatRating,
      @NonNull TextView textStatTrades, @NonNull TextView textTradingSummary,
      @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.avatarProfile = avatarProfile;
    this.bannerShield = bannerShield;
    this.buttonCopyCode = buttonCopyCode;
    this.buttonCopyLink = buttonCopyLink;
    this.buttonMore = buttonMore;
    this.buttonOpenLink = buttonOpenLink;
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.cardFriendInfo = cardFriendInfo;
    this.cardServices = cardServices;
    this.cardTrading = cardTrading;
    this.containerBadges = containerBadges;
    this.containerServices = containerServices;
    this.containerTradeStickers = containerTradeStickers;
    this.labelTrading = labelTrading;
    this.layoutFriendInfo = layoutFriendInfo;
    this.layoutServices = layoutServices;
    this.layoutTrading = layoutTrading;
    this.noteFriendsOnly = noteFriendsOnly;
    this.profileViewRoot = profileViewRoot;
    this.progressLoading = progressLoading;
    this.scrollContent = scrollContent;
    this.textBio = textBio;
    this.textFriendCode = textFriendCode;
    this.textFriendLink = textFriendLink;
    this.textMonopolyName = textMonopolyName;
    this.textShieldWhen = textShieldWhen;
    this.textSince = textSince;
    this.textStatAlbum = textStatAlbum;
    this.textStatRating = textStatRating;
    this.textStatTrades = textStatTrades;
    this.textTradingSummary = textTradingSummary;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding, so code holding only the interface can still reach the top view.
    return rootView;
  }

  @NonNull
  public static ActivityProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no layout parameters from a container, and the caller
    // must add it to a window or view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the View returned is the profile layout root, which
    // bind requires; passing true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_profile_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Because id
    // is assigned before each search, it always holds the ID of the view that was missing. Lookups
    // run in alphabetical field order, so if both textBio and textUsername are absent, only
    // textBio is reported.
    missingId: {
      id = R.id.avatarProfile;
      // Only the avatar's root view is found here; its children are resolved by the nested bind
      // call that follows.
      View avatarProfile = ViewBindings.findChildViewById(rootView, id);
      if (avatarProfile == null) {
        break missingId;
      }
      // If this nested bind throws, the exception propagates before any later ID is checked, so an
      // avatar problem hides a missing view elsewhere in this layout.
      ViewAvatarBinding binding_avatarProfile = ViewAvatarBinding.bind(avatarProfile);

      id = R.id.bannerShield;
      LinearLayout bannerShield = ViewBindings.findChildViewById(rootView, id);
      if (bannerShield == null) {
        break missingId;
      }

      id = R.id.buttonCopyCode;
      ImageButton buttonCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyCode == null) {
        break missingId;
      }

      id = R.id.buttonCopyLink;
      ImageButton buttonCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyLink == null) {
        break missingId;
      }

      id = R.id.buttonMore;
      ImageButton buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.buttonOpenLink;
      ImageButton buttonOpenLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenLink == null) {
        break missingId;
      }

      id = R.id.buttonPrimary;
      MaterialButton buttonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimary == null) {
        break missingId;
      }

      id = R.id.buttonSecondary;
      MaterialButton buttonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondary == null) {
        break missingId;
      }

      id = R.id.cardFriendInfo;
      MaterialCardView cardFriendInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardFriendInfo == null) {
        break missingId;
      }

      id = R.id.cardServices;
      MaterialCardView cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }

      id = R.id.cardTrading;
      MaterialCardView cardTrading = ViewBindings.findChildViewById(rootView, id);
      if (cardTrading == null) {
        break missingId;
      }

      id = R.id.containerBadges;
      LinearLayout containerBadges = ViewBindings.findChildViewById(rootView, id);
      if (containerBadges == null) {
        break missingId;
      }

      id = R.id.containerServices;
      LinearLayout containerServices = ViewBindings.findChildViewById(rootView, id);
      if (containerServices == null) {
        break missingId;
      }

      id = R.id.containerTradeStickers;
      LinearLayout containerTradeStickers = ViewBindings.findChildViewById(rootView, id);
      if (containerTradeStickers == null) {
        break missingId;
      }

      id = R.id.labelTrading;
      TextView labelTrading = ViewBindings.findChildViewById(rootView, id);
      if (labelTrading == null) {
        break missingId;
      }

      id = R.id.layoutFriendInfo;
      LinearLayout layoutFriendInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriendInfo == null) {
        break missingId;
      }

      id = R.id.layoutServices;
      LinearLayout layoutServices = ViewBindings.findChildViewById(rootView, id);
      if (layoutServices == null) {
        break missingId;
      }

      id = R.id.layoutTrading;
      LinearLayout layoutTrading = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrading == null) {
        break missingId;
      }

      id = R.id.noteFriendsOnly;
      LinearLayout noteFriendsOnly = ViewBindings.findChildViewById(rootView, id);
      if (noteFriendsOnly == null) {
        break missingId;
      }

      // The root is cast rather than searched for, which throws ClassCastException if bind
      // receives a root that is not a LinearLayout. Any failure among the preceding lookups
      // surfaces first, because they run before this cast.
      LinearLayout profileViewRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      // progressLoading and scrollContent are looked up like any other child; a layout change that
      // drops either one makes every bind fail at this step.
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.textBio;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = R.id.textFriendCode;
      TextView textFriendCode = ViewBindings.findChildViewById(rootView, id);
      if (textFriendCode == null) {
        break missingId;
      }

      id = R.id.textFriendLink;
      TextView textFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (textFriendLink == null) {
        break missingId;
      }

      id = R.id.textMonopolyName;
      TextView textMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (textMonopolyName == null) {
        break missingId;
      }

      id = R.id.textShieldWhen;
      TextView textShieldWhen = ViewBindings.findChildViewById(rootView, id);
      if (textShieldWhen == null) {
        break missingId;
      }

      id = R.id.textSince;
      TextView textSince = ViewBindings.findChildViewById(rootView, id);
      if (textSince == null) {
        break missingId;
      }

      id = R.id.textStatAlbum;
      TextView textStatAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textStatAlbum == null) {
        break missingId;
      }

      id = R.id.textStatRating;
      TextView textStatRating = ViewBindings.findChildViewById(rootView, id);
      if (textStatRating == null) {
        break missingId;
      }

      id = R.id.textStatTrades;
      TextView textStatTrades = ViewBindings.findChildViewById(rootView, id);
      if (textStatTrades == null) {
        break missingId;
      }

      id = R.id.textTradingSummary;
      TextView textTradingSummary = ViewBindings.findChildViewById(rootView, id);
      if (textTradingSummary == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and profileViewRoot refer to the
      // same object. The avatar is passed as its binding, not as the raw View found earlier.
      return new ActivityProfileViewBinding((LinearLayout) rootView, binding_avatarProfile,
          bannerShield, buttonCopyCode, buttonCopyLink, buttonMore, buttonOpenLink, buttonPrimary,
          buttonSecondary, cardFriendInfo, cardServices, cardTrading, containerBadges,
          containerServices, containerTradeStickers, labelTrading, layoutFriendInfo, layoutServices,
          layoutTrading, noteFriendsOnly, profileViewRoot, progressLoading, scrollContent, textBio,
          textFriendCode, textFriendLink, textMonopolyName, textShieldWhen, textSince, textStatAlbum,
          textStatRating, textStatTrades, textTradingSummary, textUsername);
    }
    // Reached only through a break with id naming the view that was not found. getResourceName
    // gives a readable name for the message, and NullPointerException signals that a required
    // non-null view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
