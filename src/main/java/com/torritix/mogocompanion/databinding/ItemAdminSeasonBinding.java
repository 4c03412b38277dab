/*
 * Holds references to the five views inside the item_admin_season layout, whose root is a
 * MaterialCardView. inflate builds the tree and passes its root to bind, which looks up each id in
 * a fixed order and throws on the first one it cannot find, so a returned binding never has a null
 * field.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemAdminSeasonBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to MaterialCardView, so the layout's top element
   * must be one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgeActive;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonMakeActive;

  @NonNull
  public final TextView textSeasonDetails;

  @NonNull
  public final TextView textSeasonName;

  /**
   * Private, so bind, which checks each view for null first, is the only caller.
   */
  private ItemAdminSeasonBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView badgeActive, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonMakeActive, @NonNull TextView textSeasonDetails,
      @NonNull TextView textSeasonName) {
    this.rootView = rootView;
    this.badgeActive = badgeActive;
    this.buttonDelete = buttonDelete;
    this.buttonMakeActive = buttonMakeActive;
    this.textSeasonDetails = textSeasonDetails;
    this.textSeasonName = textSeasonName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params fitting parent, while
    // attaching waits for the check below.
    View root = inflater.inflate(R.layout.item_admin_season, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminSeasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break reaches the throw with id set to the first absent view; e.g. if badgeActive is found
    // but buttonDelete is not, only buttonDelete is named.
    missingId: {
      id = R.id.badgeActive;
      TextView badgeActive = ViewBindings.findChildViewById(rootView, id);
      if (badgeActive == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonMakeActive;
      MaterialButton buttonMakeActive = ViewBindings.findChildViewById(rootView, id);
      if (buttonMakeActive == null) {
        break missingId;
      }

      id = R.id.textSeasonDetails;
      TextView textSeasonDetails = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonDetails == null) {
        break missingId;
      }

      id = R.id.textSeasonName;
      TextView textSeasonName = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonName == null) {
        break missingId;
      }

      return new ItemAdminSeasonBinding((MaterialCardView) rootView, badgeActive, buttonDelete,
          buttonMakeActive, textSeasonDetails, textSeasonName);
    }
    // The message carries the id's full package:type/entry name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
