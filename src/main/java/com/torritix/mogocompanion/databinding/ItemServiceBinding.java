/*
 * Holds typed references to the views of the item_service layout so a caller can fill one service
 * row without repeated id lookups. Both inflate overloads expand the layout and pass the new root
 * to bind. bind can also be called on a view inflated elsewhere. bind finds each required child in
 * turn, wraps the avatar child in its own ViewAvatarBinding and only then builds the instance. If
 * any child is absent, bind throws a NullPointerException naming that id, so a returned binding
 * has all of its references set.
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

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built by ViewAvatarBinding.bind from the child view found under the
   * avatarSeller id, not the raw view itself.
   */
  @NonNull
  public final ViewAvatarBinding avatarSeller;

  @NonNull
  public final LinearLayout containerTags;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout labelFeatured;

  @NonNull
  public final LinearLayout rowService;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textSeller;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so bind is the only way to get an instance; every field is final and assigned once
   * here.
   */
  private ItemServiceBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatarBinding avatarSeller,
      @NonNull LinearLayout containerTags, @NonNull View divider,
      @NonNull LinearLayout labelFeatured, @NonNull LinearLayout rowService,
      @NonNull TextView textPrice, @NonNull TextView textRating, @NonNull TextView textSeller,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.avatarSeller = avatarSeller;
    this.containerTags = containerTags;
    this.divider = divider;
    this.labelFeatured = labelFeatured;
    this.rowService = rowService;
    this.textPrice = textPrice;
    this.textRating = textRating;
    this.textSeller = textSeller;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the addView branch is skipped and the root comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed to the inflater so it can derive layout params for the root, but
    // attachment is always false here and the addView below does it instead. Passing
    // attachToParent true with a null parent makes parent.addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // The id is assigned before each lookup so that after a break it still holds the id that
    // failed, which the error message below reads.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw; finishing every
    // lookup returns from inside it.
    missingId: {
      id = R.id.avatarSeller;
      View avatarSeller = ViewBindings.findChildViewById(rootView, id);
      if (avatarSeller == null) {
        break missingId;
      }
      // Reached only once the avatar view exists; the nested binding then resolves its own
      // children.
      ViewAvatarBinding binding_avatarSeller = ViewAvatarBinding.bind(avatarSeller);

      id = R.id.containerTags;
      // The generic lookup is cast to the local's type on assignment, so a view of the wrong class
      // under this id throws ClassCastException instead of breaking out.
      LinearLayout containerTags = ViewBindings.findChildViewById(rootView, id);
      if (containerTags == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.labelFeatured;
      LinearLayout labelFeatured = ViewBindings.findChildViewById(rootView, id);
      if (labelFeatured == null) {
        break missingId;
      }

      id = R.id.rowService;
      LinearLayout rowService = ViewBindings.findChildViewById(rootView, id);
      if (rowService == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.textSeller;
      TextView textSeller = ViewBindings.findChildViewById(rootView, id);
      if (textSeller == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Lookups run in field order, so a layout lacking both textPrice and textTitle reports
      // textPrice. The root is cast to LinearLayout, so binding a root of another class throws
      // ClassCastException.
      return new ItemServiceBinding((LinearLayout) rootView, binding_avatarSeller, containerTags,
          divider, labelFeatured, rowService, textPrice, textRating, textSeller, textTitle);
    }
    // Example: a layout without textRating leaves id equal to R.id.textRating, and the message
    // ends with that id's resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
