/*
 * Binds the sheet_app layout to typed references for its header, icon, avatar, chips, text input,
 * message, scrolling rows and two buttons. inflate inflates the layout and passes the root to
 * bind. bind looks up each child by id in a fixed order, binds the avatar child through
 * ViewAvatarBinding, and takes sheetRoot straight from the root view. It constructs the binding
 * only when every lookup has succeeded; a missing child makes it throw with that child's resource
 * name. The root view is exposed both through getRoot() and through the sheetRoot field, and both
 * point to the same LinearLayout.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SheetAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the avatar child, so the avatar's inner views are reached through
   * ViewAvatarBinding rather than through fields here.
   */
  @NonNull
  public final ViewAvatarBinding sheetAvatar;

  @NonNull
  public final ChipGroup sheetChips;

  @NonNull
  public final ImageButton sheetClose;

  @NonNull
  public final LinearLayout sheetHeader;

  @NonNull
  public final View sheetHeaderDivider;

  @NonNull
  public final TextView sheetHeaderSub;

  @NonNull
  public final TextView sheetHeaderTitle;

  @NonNull
  public final ImageView sheetIcon;

  @NonNull
  public final FrameLayout sheetIconBg;

  @NonNull
  public final TextInputEditText sheetInput;

  @NonNull
  public final TextInputLayout sheetInputLayout;

  @NonNull
  public final TextView sheetMessage;

  @NonNull
  public final MaterialButton sheetPrimary;

  /**
   * Holds the same LinearLayout object as rootView; bind assigns both from the root passed in.
   */
  @NonNull
  public final LinearLayout sheetRoot;

  @NonNull
  public final LinearLayout sheetRows;

  @NonNull
  public final NestedScrollView sheetRowsScroll;

  @NonNull
  public final MaterialButton sheetSecondary;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Private, so instances come only from bind, with every view checked. The order of the arguments
   * must match the order bind passes them, since several share a type.
   */
  private SheetAppBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatarBinding sheetAvatar,
      @NonNull ChipGroup sheetChips, @NonNull ImageButton sheetClose,
      @NonNull LinearLayout sheetHeader, @NonNull View sheetHeaderDivider,
      @NonNull TextView sheetHeaderSub, @NonNull TextView sheetHeaderTitle,
      @NonNull ImageView sheetIcon, @NonNull FrameLayout sheetIconBg,
      @NonNull TextInputEditText sheetInput, @NonNull TextInputLayout sheetInputLayout,
      @NonNull TextView sheetMessage, @NonNull MaterialButton sheetPrimary,
      @NonNull LinearLayout sheetRoot, @NonNull LinearLayout sheetRows,
      @NonNull NestedScrollView sheetRowsScroll, @NonNull MaterialButton sheetSecondary,
      @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.sheetAvatar = sheetAvatar;
    this.sheetChips = sheetChips;
    this.sheetClose = sheetClose;
    this.sheetHeader = sheetHeader;
    this.sheetHeaderDivider = sheetHeaderDivider;
    this.sheetHeaderSub = sheetHeaderSub;
    this.sheetHeaderTitle = sheetHeaderTitle;
    this.sheetIcon = sheetIcon;
    this.sheetIconBg = sheetIconBg;
    this.sheetInput = sheetInput;
    this.sheetInputLayout = sheetInputLayout;
    this.sheetMessage = sheetMessage;
    this.sheetPrimary = sheetPrimary;
    this.sheetRoot = sheetRoot;
    this.sheetRows = sheetRows;
    this.sheetRowsScroll = sheetRowsScroll;
    this.sheetSecondary = sheetSecondary;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and does not attach; the caller places getRoot() itself.
   */
  @NonNull
  public static SheetAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params, while the attach step
    // below stays conditional.
    View root = inflater.inflate(R.layout.sheet_app, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetAppBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.sheetAvatar;
      // The avatar is looked up as a plain View, since only ViewAvatarBinding.bind needs its inner
      // structure.
      View sheetAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sheetAvatar == null) {
        break missingId;
      }
      // Runs ViewAvatarBinding's own checks at once, so a fault inside the avatar surfaces before
      // the remaining children of this sheet are checked.
      ViewAvatarBinding binding_sheetAvatar = ViewAvatarBinding.bind(sheetAvatar);

      id = R.id.sheetChips;
      ChipGroup sheetChips = ViewBindings.findChildViewById(rootView, id);
      if (sheetChips == null) {
        break missingId;
      }

      id = R.id.sheetClose;
      ImageButton sheetClose = ViewBindings.findChildViewById(rootView, id);
      if (sheetClose == null) {
        break missingId;
      }

      id = R.id.sheetHeader;
      LinearLayout sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      id = R.id.sheetHeaderDivider;
      View sheetHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeaderDivider == null) {
        break missingId;
      }

      id = R.id.sheetHeaderSub;
      TextView sheetHeaderSub = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeaderSub == null) {
        break missingId;
      }

      id = R.id.sheetHeaderTitle;
      TextView sheetHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeaderTitle == null) {
        break missingId;
      }

      id = R.id.sheetIcon;
      ImageView sheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetIcon == null) {
        break missingId;
      }

      id = R.id.sheetIconBg;
      FrameLayout sheetIconBg = ViewBindings.findChildViewById(rootView, id);
      if (sheetIconBg == null) {
        break missingId;
      }

      id = R.id.sheetInput;
      // The edit field and its TextInputLayout are looked up separately by their own ids, so each
      // must carry an id in the layout.
      TextInputEditText sheetInput = ViewBindings.findChildViewById(rootView, id);
      if (sheetInput == null) {
        break missingId;
      }

      id = R.id.sheetInputLayout;
      TextInputLayout sheetInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetInputLayout == null) {
        break missingId;
      }

      id = R.id.sheetMessage;
      TextView sheetMessage = ViewBindings.findChildViewById(rootView, id);
      if (sheetMessage == null) {
        break missingId;
      }

      id = R.id.sheetPrimary;
      MaterialButton sheetPrimary = ViewBindings.findChildViewById(rootView, id);
      if (sheetPrimary == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup, since the lookups search the root's
      // children; this view therefore can never be reported missing, but a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout sheetRoot = (LinearLayout) rootView;

      id = R.id.sheetRows;
      // The rows container and its NestedScrollView are separate views with their own ids, so both
      // lookups must succeed.
      LinearLayout sheetRows = ViewBindings.findChildViewById(rootView, id);
      if (sheetRows == null) {
        break missingId;
      }

      id = R.id.sheetRowsScroll;
      NestedScrollView sheetRowsScroll = ViewBindings.findChildViewById(rootView, id);
      if (sheetRowsScroll == null) {
        break missingId;
      }

      id = R.id.sheetSecondary;
      MaterialButton sheetSecondary = ViewBindings.findChildViewById(rootView, id);
      if (sheetSecondary == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // rootView and sheetRoot receive the same view here, which keeps getRoot() and sheetRoot
      // identical.
      return new SheetAppBinding((LinearLayout) rootView, binding_sheetAvatar, sheetChips,
          sheetClose, sheetHeader, sheetHeaderDivider, sheetHeaderSub, sheetHeaderTitle, sheetIcon,
          sheetIconBg, sheetInput, sheetInputLayout, sheetMessage, sheetPrimary, sheetRoot,
          sheetRows, sheetRowsScroll, sheetSecondary, sheetTitle);
    }
    // id still holds the id of the lookup that failed: if sheetPrimary is found but sheetRows is
    // not, id is sheetRows's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
