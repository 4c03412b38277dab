/*
 * Gives typed access to the views of the fragment_home layout, rooted at a ScrollView. Besides
 * plain views, five entries are included sub-layouts. The profile avatar is wrapped in a
 * ViewAvatarBinding and four tool cards in ItemHomeToolBinding instances, each bound as soon as
 * its container view is found. inflate builds the tree and defers to bind. bind checks all
 * eighteen required ids in a fixed order and either returns a complete binding or throws, naming
 * the first absent one.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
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
 * Constructed only through bind; the private constructor keeps a binding from holding views that
 * were never checked.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Typed as plain View, so callers get only View methods on it, such as visibility.
   */
  @NonNull
  public final View badgeUnread;

  @NonNull
  public final MaterialButton buttonBestTrade;

  /**
   * A FrameLayout rather than a button class; the field type follows the view's class in the
   * layout, whatever its id is called.
   */
  @NonNull
  public final FrameLayout buttonNotifications;

  /**
   * Despite the button name, this is a nested binding built from the view found under
   * R.id.buttonProfile, and callers reach the avatar's inner views through it.
   */
  @NonNull
  public final ViewAvatarBinding buttonProfile;

  @NonNull
  public final MaterialButton buttonWishlist;

  @NonNull
  public final MaterialCardView cardAd;

  /**
   * The four cards below share one included layout, so each gets its own ItemHomeToolBinding and
   * the same inner ids resolve separately for each card.
   */
  @NonNull
  public final ItemHomeToolBinding cardGiveaways;

  @NonNull
  public final ItemHomeToolBinding cardRewards;

  @NonNull
  public final ItemHomeToolBinding cardServices;

  @NonNull
  public final ItemHomeToolBinding cardShields;

  @NonNull
  public final MaterialCardView cardStickerTrading;

  /**
   * Typed as the Material LinearProgressIndicator, not the platform ProgressBar used in the tycoon
   * plus and friends layouts.
   */
  @NonNull
  public final LinearProgressIndicator progressAlbum;

  @NonNull
  public final TextView textAlbumPercent;

  @NonNull
  public final TextView textAlbumProgress;

  @NonNull
  public final TextView textAlbumTitle;

  @NonNull
  public final TextView textTagline;

  @NonNull
  public final TextView textWelcome;

  /**
   * Takes the resolved views and nested bindings in field order and stores them unchanged.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull FrameLayout adContainer,
      @NonNull View badgeUnread, @NonNull MaterialButton buttonBestTrade,
      @NonNull FrameLayout buttonNotifications, @NonNull ViewAvatarBinding buttonProfile,
      @NonNull MaterialButton buttonWishlist, @NonNull MaterialCardView cardAd,
      @NonNull ItemHomeToolBinding cardGiveaways, @NonNull ItemHomeToolBinding cardRewards,
      @NonNull ItemHomeToolBinding cardServices, @NonNull ItemHomeToolBinding cardShields,
      @NonNull MaterialCardView cardStickerTrading, @NonNull LinearProgressIndicator progressAlbum,
      @NonNull TextView textAlbumPercent, @NonNull TextView textAlbumProgress,
      @NonNull TextView textAlbumTitle, @NonNull TextView textTagline,
      @NonNull TextView textWelcome) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.badgeUnread = badgeUnread;
    this.buttonBestTrade = buttonBestTrade;
    this.buttonNotifications = buttonNotifications;
    this.buttonProfile = buttonProfile;
    this.buttonWishlist = buttonWishlist;
    this.cardAd = cardAd;
    this.cardGiveaways = cardGiveaways;
    this.cardRewards = cardRewards;
    this.cardServices = cardServices;
    this.cardShields = cardShields;
    this.cardStickerTrading = cardStickerTrading;
    this.progressAlbum = progressAlbum;
    this.textAlbumPercent = textAlbumPercent;
    this.textAlbumProgress = textAlbumProgress;
    this.textAlbumTitle = textAlbumTitle;
    this.textTagline = textTagline;
    this.textWelcome = textWelcome;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters for the root.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout parameters; attachment
    // happens in the explicit addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each included container is checked for null before its nested bind runs, so the nested bind
   * never receives null. With cardRewards and textWelcome both missing, id is R.id.cardRewards
   * when the block exits, and cardGiveaways has already been bound.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.badgeUnread;
      View badgeUnread = ViewBindings.findChildViewById(rootView, id);
      if (badgeUnread == null) {
        break missingId;
      }

      id = R.id.buttonBestTrade;
      MaterialButton buttonBestTrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonBestTrade == null) {
        break missingId;
      }

      id = R.id.buttonNotifications;
      FrameLayout buttonNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifications == null) {
        break missingId;
      }

      id = R.id.buttonProfile;
      View buttonProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfile == null) {
        break missingId;
      }
      // Runs before buttonWishlist is looked up, so any check in ViewAvatarBinding.bind happens
      // ahead of the remaining ids here.
      ViewAvatarBinding binding_buttonProfile = ViewAvatarBinding.bind(buttonProfile);

      id = R.id.buttonWishlist;
      MaterialButton buttonWishlist = ViewBindings.findChildViewById(rootView, id);
      if (buttonWishlist == null) {
        break missingId;
      }

      id = R.id.cardAd;
      MaterialCardView cardAd = ViewBindings.findChildViewById(rootView, id);
      if (cardAd == null) {
        break missingId;
      }

      id = R.id.cardGiveaways;
      View cardGiveaways = ViewBindings.findChildViewById(rootView, id);
      if (cardGiveaways == null) {
        break missingId;
      }
      // Binds the first tool card; the next three repeat this pattern with their own container
      // views.
      ItemHomeToolBinding binding_cardGiveaways = ItemHomeToolBinding.bind(cardGiveaways);

      id = R.id.cardRewards;
      View cardRewards = ViewBindings.findChildViewById(rootView, id);
      if (cardRewards == null) {
        break missingId;
      }
      ItemHomeToolBinding binding_cardRewards = ItemHomeToolBinding.bind(cardRewards);

      id = R.id.cardServices;
      View cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }
      ItemHomeToolBinding binding_cardServices = ItemHomeToolBinding.bind(cardServices);

      id = R.id.cardShields;
      View cardShields = ViewBindings.findChildViewById(rootView, id);
      if (cardShields == null) {
        break missingId;
      }
      ItemHomeToolBinding binding_cardShields = ItemHomeToolBinding.bind(cardShields);

      id = R.id.cardStickerTrading;
      MaterialCardView cardStickerTrading = ViewBindings.findChildViewById(rootView, id);
      if (cardStickerTrading == null) {
        break missingId;
      }

      id = R.id.progressAlbum;
      LinearProgressIndicator progressAlbum = ViewBindings.findChildViewById(rootView, id);
      if (progressAlbum == null) {
        break missingId;
      }

      id = R.id.textAlbumPercent;
      TextView textAlbumPercent = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumPercent == null) {
        break missingId;
      }

      id = R.id.textAlbumProgress;
      TextView textAlbumProgress = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumProgress == null) {
        break missingId;
      }

      id = R.id.textAlbumTitle;
      TextView textAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumTitle == null) {
        break missingId;
      }

      id = R.id.textTagline;
      TextView textTagline = ViewBindings.findChildViewById(rootView, id);
      if (textTagline == null) {
        break missingId;
      }

      id = R.id.textWelcome;
      TextView textWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textWelcome == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root cast throws ClassCastException
      // if rootView is not a ScrollView.
      return new FragmentHomeBinding((ScrollView) rootView, adContainer, badgeUnread,
          buttonBestTrade, buttonNotifications, binding_buttonProfile, buttonWishlist, cardAd,
          binding_cardGiveaways, binding_cardRewards, binding_cardServices, binding_cardShields,
          cardStickerTrading, progressAlbum, textAlbumPercent, textAlbumProgress, textAlbumTitle,
          textTagline, textWelcome);
    }
    // A message such as "Missing required view with ID: com.torritix.mogocompanion:id/cardShields"
    // names the first id, in the order checked above, that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
