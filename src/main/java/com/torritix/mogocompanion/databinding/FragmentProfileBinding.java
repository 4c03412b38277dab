/*
 * Binds the profile screen layout to typed references for its buttons, texts, badges, progress bar
 * and an included avatar layout. inflate builds R.layout.fragment_profile and passes the root to
 * bind. bind looks up each child by id in declaration order, wraps the avatar view in its own
 * ViewAvatarBinding, and only then calls the private constructor. Every instance therefore comes
 * from a successful bind. A missing child stops the process with a NullPointerException naming the
 * resource of the first id not found.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the given root to LinearLayout, so the profile layout's
   * top element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields this holds a nested binding, not a view: bind finds the included
   * avatar view by id and passes it to ViewAvatarBinding.bind, so callers reach the avatar's
   * contents through this object.
   */
  @NonNull
  public final ViewAvatarBinding avatarProfile;

  @NonNull
  public final TextView badgeFree;

  @NonNull
  public final LinearLayout badgeVip;

  @NonNull
  public final MaterialButton buttonAddLink;

  @NonNull
  public final ImageButton buttonCopyCode;

  @NonNull
  public final ImageButton buttonCopyLink;

  @NonNull
  public final MaterialButton buttonEditProfile;

  @NonNull
  public final MaterialButton buttonLogout;

  @NonNull
  public final MaterialButton buttonManageUsers;

  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final MaterialCardView cardUpgrade;

  @NonNull
  public final ProgressBar profileLoading;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textFriendCode;

  @NonNull
  public final TextView textFriendLink;

  @NonNull
  public final TextView textMemberSince;

  @NonNull
  public final TextView textMonopolyName;

  @NonNull
  public final TextView textStatAlbum;

  @NonNull
  public final TextView textStatFriends;

  @NonNull
  public final TextView textStatTrades;

  @NonNull
  public final TextView textUsername;

  /**
   * Private, taking twenty-three positional arguments, the root first and then the fields in
   * declaration order; only bind calls it. Swapping two arguments of the same type, such as
   * textBio and textEmail, would still compile but would wire each field to the other's view.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarProfile, @NonNull TextView badgeFree,
      @NonNull LinearLayout badgeVip, @NonNull MaterialButton buttonAddLink,
      @NonNull ImageButton buttonCopyCode, @NonNull ImageButton buttonCopyLink,
      @NonNull MaterialButton buttonEditProfile, @NonNull MaterialButton buttonLogout,
      @NonNull MaterialButton buttonManageUsers, @NonNull MaterialButton buttonSettings,
      @NonNull MaterialCardView cardUpgrade, @NonNull ProgressBar profileLoading,
      @NonNull TextView textBio, @NonNull TextView textEmail, @NonNull TextView textFriendCode,
      @NonNull TextView textFriendLink, @NonNull TextView textMemberSince,
      @NonNull TextView textMonopolyName, @NonNull TextView textStatAlbum,
      @NonNull TextView textStatFriends, @NonNull TextView textStatTrades,
      @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.avatarProfile = avatarProfile;
    this.badgeFree = badgeFree;
    this.badgeVip = badgeVip;
    this.buttonAddLink = buttonAddLink;
    this.buttonCopyCode = buttonCopyCode;
    this.buttonCopyLink = buttonCopyLink;
    this.buttonEditProfile = buttonEditProfile;
    this.buttonLogout = buttonLogout;
    this.buttonManageUsers = buttonManageUsers;
    this.buttonSettings = buttonSettings;
    this.cardUpgrade = cardUpgrade;
    this.profileLoading = profileLoading;
    this.textBio = textBio;
    this.textEmail = textEmail;
    this.textFriendCode = textFriendCode;
    this.textFriendLink = textFriendLink;
    this.textMemberSince = textMemberSince;
    this.textMonopolyName = textMonopolyName;
    this.textStatAlbum = textStatAlbum;
    this.textStatFriends = textStatFriends;
    this.textStatTrades = textStatTrades;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated root, not the parent, is what gets
    // bound; when attachToParent is true the view is added afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step assigns id before its search, so a break carries the failing id; since the steps
    // follow declaration order, with both buttonLogout and textUsername absent the message would
    // name buttonLogout.
    missingId: {
      id = R.id.avatarProfile;
      // Looked up as a plain View, because its typed wrapper is the nested binding built in the
      // next step.
      View avatarProfile = ViewBindings.findChildViewById(rootView, id);
      if (avatarProfile == null) {
        break missingId;
      }
      // Runs before any of the later lookups, so an exception thrown from ViewAvatarBinding.bind
      // surfaces before a missing badgeFree or any later view could be reported.
      ViewAvatarBinding binding_avatarProfile = ViewAvatarBinding.bind(avatarProfile);

      id = R.id.badgeFree;
      TextView badgeFree = ViewBindings.findChildViewById(rootView, id);
      if (badgeFree == null) {
        break missingId;
      }

      id = R.id.badgeVip;
      LinearLayout badgeVip = ViewBindings.findChildViewById(rootView, id);
      if (badgeVip == null) {
        break missingId;
      }

      id = R.id.buttonAddLink;
      MaterialButton buttonAddLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddLink == null) {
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

      id = R.id.buttonEditProfile;
      MaterialButton buttonEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditProfile == null) {
        break missingId;
      }

      id = R.id.buttonLogout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.buttonManageUsers;
      MaterialButton buttonManageUsers = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageUsers == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.cardUpgrade;
      MaterialCardView cardUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (cardUpgrade == null) {
        break missingId;
      }

      id = R.id.profileLoading;
      ProgressBar profileLoading = ViewBindings.findChildViewById(rootView, id);
      if (profileLoading == null) {
        break missingId;
      }

      id = R.id.textBio;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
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

      id = R.id.textMemberSince;
      TextView textMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (textMemberSince == null) {
        break missingId;
      }

      id = R.id.textMonopolyName;
      TextView textMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (textMonopolyName == null) {
        break missingId;
      }

      id = R.id.textStatAlbum;
      TextView textStatAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textStatAlbum == null) {
        break missingId;
      }

      id = R.id.textStatFriends;
      TextView textStatFriends = ViewBindings.findChildViewById(rootView, id);
      if (textStatFriends == null) {
        break missingId;
      }

      id = R.id.textStatTrades;
      TextView textStatTrades = ViewBindings.findChildViewById(rootView, id);
      if (textStatTrades == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups have succeeded. It stores the nested avatar
      // binding rather than the raw avatar view, and the LinearLayout cast throws
      // ClassCastException if the root is another type.
      return new FragmentProfileBinding((LinearLayout) rootView, binding_avatarProfile, badgeFree,
          badgeVip, buttonAddLink, buttonCopyCode, buttonCopyLink, buttonEditProfile, buttonLogout,
          buttonManageUsers, buttonSettings, cardUpgrade, profileLoading, textBio, textEmail,
          textFriendCode, textFriendLink, textMemberSince, textMonopolyName, textStatAlbum,
          textStatFriends, textStatTrades, textUsername);
    }
    // Reports the full resource name, for example com.torritix.mogocompanion:id/textBio, rather than
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses the same exception type and message format as the notifications binding, so a layout
    // that lacks any required id fails at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
