/*
 * Binds the screen for managing one user, giving typed access to its avatar, action buttons,
 * containers, switch and status texts. inflate builds activity_manage_user and passes the root to
 * bind, which looks up each view by id in a fixed order and stops at the first one absent,
 * throwing NullPointerException with that id's resource name. The avatar is not held as a plain
 * view: the view found under its id is wrapped in a ViewAvatarBinding, and the field stores that
 * nested binding. The root must be a LinearLayout and fills both rootView and manageUserRoot, so a
 * returned instance has every field set.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityManageUserBinding implements ViewBinding {
  /**
   * Same object as manageUserRoot; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a widget; callers reach the avatar's own views through it.
   */
  @NonNull
  public final ViewAvatarBinding avatarUser;

  @NonNull
  public final MaterialButton buttonBan;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonLift;

  @NonNull
  public final MaterialButton buttonMute;

  @NonNull
  public final MaterialButton buttonRoleMember;

  @NonNull
  public final MaterialButton buttonRoleStaff;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton buttonSuspend;

  @NonNull
  public final MaterialButton buttonViewLog;

  @NonNull
  public final MaterialButton buttonWarn;

  @NonNull
  public final LinearLayout cardNotice;

  @NonNull
  public final LinearLayout cardStaffLocked;

  @NonNull
  public final LinearLayout containerBadges;

  @NonNull
  public final LinearLayout containerTags;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEditable;

  @NonNull
  public final LinearLayout layoutOwnerControls;

  /**
   * Set to the root view itself in bind, not found by id, so no lookup can fail for it.
   */
  @NonNull
  public final LinearLayout manageUserRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SwitchMaterial switchTycoonPlus;

  @NonNull
  public final TextView textLastChanged;

  @NonNull
  public final TextView textModDetail;

  @NonNull
  public final TextView textModStatus;

  @NonNull
  public final TextView textNotice;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textUsername;

  /**
   * Private, so every instance comes from bind after each argument has been found and checked for
   * null.
   */
  private ActivityManageUserBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarUser, @NonNull MaterialButton buttonBan,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonLift,
      @NonNull MaterialButton buttonMute, @NonNull MaterialButton buttonRoleMember,
      @NonNull MaterialButton buttonRoleStaff, @NonNull MaterialButton buttonSave,
      @NonNull MaterialButton buttonSuspend, @NonNull MaterialButton buttonViewLog,
      @NonNull MaterialButton buttonWarn, @NonNull LinearLayout cardNotice,
      @NonNull LinearLayout cardStaffLocked, @NonNull LinearLayout containerBadges,
      @NonNull LinearLayout containerTags, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutEditable, @NonNull LinearLayout layoutOwnerControls,
      @NonNull LinearLayout manageUserRoot, @NonNull ProgressBar progressLoading,
      @NonNull SwitchMaterial switchTycoonPlus, @NonNull TextView textLastChanged,
      @NonNull TextView textModDetail, @NonNull TextView textModStatus, @NonNull TextView textNotice,
      @NonNull TextView textSubtitle, @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.avatarUser = avatarUser;
    this.buttonBan = buttonBan;
    this.buttonCancel = buttonCancel;
    this.buttonLift = buttonLift;
    this.buttonMute = buttonMute;
    this.buttonRoleMember = buttonRoleMember;
    this.buttonRoleStaff = buttonRoleStaff;
    this.buttonSave = buttonSave;
    this.buttonSuspend = buttonSuspend;
    this.buttonViewLog = buttonViewLog;
    this.buttonWarn = buttonWarn;
    this.cardNotice = cardNotice;
    this.cardStaffLocked = cardStaffLocked;
    this.containerBadges = containerBadges;
    this.containerTags = containerTags;
    this.layoutContent = layoutContent;
    this.layoutEditable = layoutEditable;
    this.layoutOwnerControls = layoutOwnerControls;
    this.manageUserRoot = manageUserRoot;
    this.progressLoading = progressLoading;
    this.switchTycoonPlus = switchTycoonPlus;
    this.textLastChanged = textLastChanged;
    this.textModDetail = textModDetail;
    this.textModStatus = textModStatus;
    this.textNotice = textNotice;
    this.textSubtitle = textSubtitle;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds getRoot() to a container or
   * window itself.
   */
  @NonNull
  public static ActivityManageUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attachment is false here
    // because inflate would otherwise return the parent and bind would search the wrong root.
    View root = inflater.inflate(R.layout.activity_manage_user, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout and holds every id below; a root of another
   * class fails at the cast to LinearLayout with ClassCastException, after all lookups before that
   * cast have passed.
   */
  @NonNull
  public static ActivityManageUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatarUser;
      // Found as a plain View because it is only handed on to ViewAvatarBinding.bind, which takes
      // a View.
      View avatarUser = ViewBindings.findChildViewById(rootView, id);
      if (avatarUser == null) {
        break missingId;
      }
      // Runs before any later lookup, so whatever ViewAvatarBinding.bind throws comes out ahead of
      // a missing-view error for buttonBan or any view after it.
      ViewAvatarBinding binding_avatarUser = ViewAvatarBinding.bind(avatarUser);

      id = R.id.buttonBan;
      // findChildViewById returns null when no view under the root has the id; the typed
      // assignment casts its result, so a view of another class with this id throws
      // ClassCastException here.
      MaterialButton buttonBan = ViewBindings.findChildViewById(rootView, id);
      if (buttonBan == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonLift;
      MaterialButton buttonLift = ViewBindings.findChildViewById(rootView, id);
      if (buttonLift == null) {
        break missingId;
      }

      id = R.id.buttonMute;
      MaterialButton buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }

      id = R.id.buttonRoleMember;
      MaterialButton buttonRoleMember = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoleMember == null) {
        break missingId;
      }

      id = R.id.buttonRoleStaff;
      MaterialButton buttonRoleStaff = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoleStaff == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSuspend;
      MaterialButton buttonSuspend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSuspend == null) {
        break missingId;
      }

      id = R.id.buttonViewLog;
      MaterialButton buttonViewLog = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewLog == null) {
        break missingId;
      }

      id = R.id.buttonWarn;
      MaterialButton buttonWarn = ViewBindings.findChildViewById(rootView, id);
      if (buttonWarn == null) {
        break missingId;
      }

      id = R.id.cardNotice;
      LinearLayout cardNotice = ViewBindings.findChildViewById(rootView, id);
      if (cardNotice == null) {
        break missingId;
      }

      id = R.id.cardStaffLocked;
      LinearLayout cardStaffLocked = ViewBindings.findChildViewById(rootView, id);
      if (cardStaffLocked == null) {
        break missingId;
      }

      id = R.id.containerBadges;
      LinearLayout containerBadges = ViewBindings.findChildViewById(rootView, id);
      if (containerBadges == null) {
        break missingId;
      }

      id = R.id.containerTags;
      LinearLayout containerTags = ViewBindings.findChildViewById(rootView, id);
      if (containerTags == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutEditable;
      LinearLayout layoutEditable = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditable == null) {
        break missingId;
      }

      id = R.id.layoutOwnerControls;
      LinearLayout layoutOwnerControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutOwnerControls == null) {
        break missingId;
      }

      // The cast does not change id, so if it fails the exception is ClassCastException and no
      // resource name is looked up.
      LinearLayout manageUserRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.switchTycoonPlus;
      // Typed as SwitchMaterial, so a plain switch under this id fails with ClassCastException
      // rather than a null check.
      SwitchMaterial switchTycoonPlus = ViewBindings.findChildViewById(rootView, id);
      if (switchTycoonPlus == null) {
        break missingId;
      }

      id = R.id.textLastChanged;
      TextView textLastChanged = ViewBindings.findChildViewById(rootView, id);
      if (textLastChanged == null) {
        break missingId;
      }

      id = R.id.textModDetail;
      TextView textModDetail = ViewBindings.findChildViewById(rootView, id);
      if (textModDetail == null) {
        break missingId;
      }

      id = R.id.textModStatus;
      TextView textModStatus = ViewBindings.findChildViewById(rootView, id);
      if (textModStatus == null) {
        break missingId;
      }

      id = R.id.textNotice;
      TextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      // Reached only when all lookups and the nested avatar bind have succeeded; the root is
      // passed twice, as rootView and as manageUserRoot.
      return new ActivityManageUserBinding((LinearLayout) rootView, binding_avatarUser, buttonBan,
          buttonCancel, buttonLift, buttonMute, buttonRoleMember, buttonRoleStaff, buttonSave,
          buttonSuspend, buttonViewLog, buttonWarn, cardNotice, cardStaffLocked, containerBadges,
          containerTags, layoutContent, layoutEditable, layoutOwnerControls, manageUserRoot,
          progressLoading, switchTycoonPlus, textLastChanged, textModDetail, textModStatus,
          textNotice, textSubtitle, textUsername);
    }
    // The resource name makes the message readable, for example
    // "com.torritix.mogocompanion:id/textUsername" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if buttonMute and textNotice are both absent, the block exits right after id is set
    // to R.id.buttonMute, so only buttonMute is named and textNotice is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
