/*
 * Holds typed references to the views of the activity_tycoon_plus layout, so callers reach them
 * without repeated id lookups. Both inflate overloads inflate that layout and pass the result to
 * bind. bind looks up each required child by id, wraps the included avatar view in its own
 * binding, and builds the instance only when every lookup succeeds. The fields are final and set
 * once in the private constructor, so an instance always refers to one fixed view tree. A layout
 * that lacks any required id makes bind throw instead of returning a partial binding.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class ActivityTycoonPlusBinding implements ViewBinding {
  /**
   * The inflated top-level view that getRoot returns; it is the same object as plusRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the included avatar view, so its inner children are reached through this
   * object rather than as plain views.
   */
  @NonNull
  public final ViewAvatarBinding avatarMember;

  @NonNull
  public final MaterialButton buttonManage;

  @NonNull
  public final MaterialButton buttonRestore;

  @NonNull
  public final MaterialButton buttonSubscribe;

  @NonNull
  public final LinearLayout containerPerks;

  @NonNull
  public final LinearLayout containerTable;

  @NonNull
  public final LinearLayout layoutMember;

  @NonNull
  public final LinearLayout layoutSubscribeBar;

  @NonNull
  public final LinearLayout layoutUpgrade;

  @NonNull
  public final LinearLayout plusRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView textManageNote;

  @NonNull
  public final TextView textMemberSub;

  @NonNull
  public final TextView textPrice;

  /**
   * Stores the views exactly as bind resolved them and does no checks of its own, so every
   * argument must already be non-null.
   */
  private ActivityTycoonPlusBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarMember, @NonNull MaterialButton buttonManage,
      @NonNull MaterialButton buttonRestore, @NonNull MaterialButton buttonSubscribe,
      @NonNull LinearLayout containerPerks, @NonNull LinearLayout containerTable,
      @NonNull LinearLayout layoutMember, @NonNull LinearLayout layoutSubscribeBar,
      @NonNull LinearLayout layoutUpgrade, @NonNull LinearLayout plusRoot,
      @NonNull ProgressBar progressLoading, @NonNull ScrollView scrollContent,
      @NonNull TextView textManageNote, @NonNull TextView textMemberSub,
      @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.avatarMember = avatarMember;
    this.buttonManage = buttonManage;
    this.buttonRestore = buttonRestore;
    this.buttonSubscribe = buttonSubscribe;
    this.containerPerks = containerPerks;
    this.containerTable = containerTable;
    this.layoutMember = layoutMember;
    this.layoutSubscribeBar = layoutSubscribeBar;
    this.layoutUpgrade = layoutUpgrade;
    this.plusRoot = plusRoot;
    this.progressLoading = progressLoading;
    this.scrollContent = scrollContent;
    this.textManageNote = textManageNote;
    this.textMemberSub = textMemberSub;
    this.textPrice = textPrice;
  }

  /**
   * Returns the root typed as LinearLayout, which bind guarantees by casting the view it was
   * given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against any
   * container and the view is left detached.
   */
  @NonNull
  public static ActivityTycoonPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTycoonPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater build layout parameters from
    // parent, while the explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.activity_tycoon_plus, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first miss; if both buttonRestore and textPrice
   * were absent, id would still hold R.id.buttonRestore when the block exits, so only that one is
   * reported.
   */
  @NonNull
  public static ActivityTycoonPlusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatarMember;
      View avatarMember = ViewBindings.findChildViewById(rootView, id);
      if (avatarMember == null) {
        break missingId;
      }
      // Bound right after its lookup succeeds, so any check ViewAvatarBinding.bind makes on the
      // avatar runs before the remaining ids here are looked up.
      ViewAvatarBinding binding_avatarMember = ViewAvatarBinding.bind(avatarMember);

      id = R.id.buttonManage;
      MaterialButton buttonManage = ViewBindings.findChildViewById(rootView, id);
      if (buttonManage == null) {
        break missingId;
      }

      id = R.id.buttonRestore;
      MaterialButton buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      MaterialButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.containerPerks;
      LinearLayout containerPerks = ViewBindings.findChildViewById(rootView, id);
      if (containerPerks == null) {
        break missingId;
      }

      id = R.id.containerTable;
      LinearLayout containerTable = ViewBindings.findChildViewById(rootView, id);
      if (containerTable == null) {
        break missingId;
      }

      id = R.id.layoutMember;
      LinearLayout layoutMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutMember == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeBar;
      LinearLayout layoutSubscribeBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribeBar == null) {
        break missingId;
      }

      id = R.id.layoutUpgrade;
      LinearLayout layoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as plusRoot, and the cast throws ClassCastException
      // if the given view is not a LinearLayout.
      LinearLayout plusRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.textManageNote;
      TextView textManageNote = ViewBindings.findChildViewById(rootView, id);
      if (textManageNote == null) {
        break missingId;
      }

      id = R.id.textMemberSub;
      TextView textMemberSub = ViewBindings.findChildViewById(rootView, id);
      if (textMemberSub == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the same cast root is passed both as
      // rootView and as plusRoot.
      return new ActivityTycoonPlusBinding((LinearLayout) rootView, binding_avatarMember,
          buttonManage, buttonRestore, buttonSubscribe, containerPerks, containerTable, layoutMember,
          layoutSubscribeBar, layoutUpgrade, plusRoot, progressLoading, scrollContent,
          textManageNote, textMemberSub, textPrice);
    }
    // getResourceName returns package:type/entry, for example
    // "com.torritix.mogocompanion:id/textPrice", so the message names the exact view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
