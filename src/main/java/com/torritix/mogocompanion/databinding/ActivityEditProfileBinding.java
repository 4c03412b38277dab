/*
 * Holds final, typed references to the views of the edit-profile layout, all taken from one
 * inflated tree. Both inflate overloads build that tree from R.layout.activity_edit_profile and
 * pass it to bind. bind can also be called on its own with a tree that is already inflated. bind
 * looks up each required id in turn and stops at the first one that is absent, so a binding object
 * exists only when every view was found. Fields are set once in the private constructor, and
 * getRoot hands back the top LinearLayout.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and is what getRoot returns. It is the same object as
   * editProfileRoot, because bind casts the root into both fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the nested binding built over the view with id avatarEdit, not that view itself, so
   * the avatar's own children are reached through it.
   */
  @NonNull
  public final ViewAvatarBinding avatarEdit;

  @NonNull
  public final FrameLayout buttonCamera;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonChangePhoto;

  @NonNull
  public final MaterialButton buttonDeleteAccount;

  @NonNull
  public final MaterialButton buttonSaveProfile;

  /**
   * This field is not looked up by id. bind casts the root view into it, so it always equals
   * getRoot().
   */
  @NonNull
  public final LinearLayout editProfileRoot;

  @NonNull
  public final TextInputEditText inputBio;

  @NonNull
  public final TextInputEditText inputFriendCode;

  @NonNull
  public final TextInputEditText inputFriendLink;

  @NonNull
  public final TextInputEditText inputMonopolyName;

  @NonNull
  public final TextInputEditText inputUsername;

  @NonNull
  public final TextInputLayout layoutFriendLink;

  @NonNull
  public final TextInputLayout layoutUsername;

  @NonNull
  public final SwitchMaterial switchPartnerSearch;

  @NonNull
  public final SwitchMaterial switchShowFriendInfo;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * that every argument was found. It only stores the references.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarEdit, @NonNull FrameLayout buttonCamera,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonChangePhoto,
      @NonNull MaterialButton buttonDeleteAccount, @NonNull MaterialButton buttonSaveProfile,
      @NonNull LinearLayout editProfileRoot, @NonNull TextInputEditText inputBio,
      @NonNull TextInputEditText inputFriendCode, @NonNull TextInputEditText inputFriendLink,
      @NonNull TextInputEditText inputMonopolyName, @NonNull TextInputEditText inputUsername,
      @NonNull TextInputLayout layoutFriendLink, @NonNull TextInputLayout layoutUsername,
      @NonNull SwitchMaterial switchPartnerSearch, @NonNull SwitchMaterial switchShowFriendInfo) {
    this.rootView = rootView;
    this.avatarEdit = avatarEdit;
    this.buttonCamera = buttonCamera;
    this.buttonCancel = buttonCancel;
    this.buttonChangePhoto = buttonChangePhoto;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonSaveProfile = buttonSaveProfile;
    this.editProfileRoot = editProfileRoot;
    this.inputBio = inputBio;
    this.inputFriendCode = inputFriendCode;
    this.inputFriendLink = inputFriendLink;
    this.inputMonopolyName = inputMonopolyName;
    this.inputUsername = inputUsername;
    this.layoutFriendLink = layoutFriendLink;
    this.layoutUsername = layoutUsername;
    this.switchPartnerSearch = switchPartnerSearch;
    this.switchShowFriendInfo = switchShowFriendInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This passes no parent and no attach. The root therefore gets no layout params from a parent,
   * and the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false, and attaching is done by hand afterwards. When a
    // parent is given, it still supplies the root's layout params. When attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both overloads, so a layout that lacks a required id fails here at creation
    // time rather than at some later use of a field.
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // Lookups run in field order, and each one sets id before it searches. For example, if both
    // buttonCamera and inputBio were absent, the break happens at buttonCamera and the error names
    // that id.
    missingId: {
      id = R.id.avatarEdit;
      View avatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (avatarEdit == null) {
        break missingId;
      }
      // The found view is handed to ViewAvatarBinding.bind, and only the binding it returns is
      // kept for the avatarEdit field.
      ViewAvatarBinding binding_avatarEdit = ViewAvatarBinding.bind(avatarEdit);

      id = R.id.buttonCamera;
      FrameLayout buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonChangePhoto;
      MaterialButton buttonChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePhoto == null) {
        break missingId;
      }

      id = R.id.buttonDeleteAccount;
      MaterialButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.buttonSaveProfile;
      MaterialButton buttonSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProfile == null) {
        break missingId;
      }

      // The root is taken by cast rather than by search. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout editProfileRoot = (LinearLayout) rootView;

      id = R.id.inputBio;
      TextInputEditText inputBio = ViewBindings.findChildViewById(rootView, id);
      if (inputBio == null) {
        break missingId;
      }

      id = R.id.inputFriendCode;
      TextInputEditText inputFriendCode = ViewBindings.findChildViewById(rootView, id);
      if (inputFriendCode == null) {
        break missingId;
      }

      id = R.id.inputFriendLink;
      TextInputEditText inputFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (inputFriendLink == null) {
        break missingId;
      }

      id = R.id.inputMonopolyName;
      TextInputEditText inputMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (inputMonopolyName == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      TextInputEditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.layoutFriendLink;
      TextInputLayout layoutFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriendLink == null) {
        break missingId;
      }

      id = R.id.layoutUsername;
      TextInputLayout layoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsername == null) {
        break missingId;
      }

      id = R.id.switchPartnerSearch;
      SwitchMaterial switchPartnerSearch = ViewBindings.findChildViewById(rootView, id);
      if (switchPartnerSearch == null) {
        break missingId;
      }

      id = R.id.switchShowFriendInfo;
      SwitchMaterial switchShowFriendInfo = ViewBindings.findChildViewById(rootView, id);
      if (switchShowFriendInfo == null) {
        break missingId;
      }

      // This point is reached only when every lookup succeeded. The root is cast again for the
      // rootView field, so rootView and editProfileRoot hold the same object.
      return new ActivityEditProfileBinding((LinearLayout) rootView, binding_avatarEdit,
          buttonCamera, buttonCancel, buttonChangePhoto, buttonDeleteAccount, buttonSaveProfile,
          editProfileRoot, inputBio, inputFriendCode, inputFriendLink, inputMonopolyName,
          inputUsername, layoutFriendLink, layoutUsername, switchPartnerSearch,
          switchShowFriendInfo);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into a full
    // name of the form package:id/buttonCamera, which is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
