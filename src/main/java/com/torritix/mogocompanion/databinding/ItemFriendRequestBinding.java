/*
 * Gives typed access to the item_friend_request card layout: an avatar bound through its own
 * ViewAvatarBinding, a requestPerson layout, a name text, and accept and decline buttons. inflate
 * inflates the layout detached and passes the card to bind. bind looks up five children by ID in
 * order and converts the avatar view into a nested binding as soon as it is found. It returns the
 * binding once every lookup succeeds, or throws NullPointerException carrying the resource name of
 * the first ID not found.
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

public final class ItemFriendRequestBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A nested binding, not a view. The avatar's inner views are reached through it.
   */
  @NonNull
  public final ViewAvatarBinding avatarRequest;

  @NonNull
  public final MaterialButton buttonAccept;

  @NonNull
  public final MaterialButton buttonDecline;

  @NonNull
  public final LinearLayout requestPerson;

  @NonNull
  public final TextView textRequestName;

  private ItemFriendRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull ViewAvatarBinding avatarRequest, @NonNull MaterialButton buttonAccept,
      @NonNull MaterialButton buttonDecline, @NonNull LinearLayout requestPerson,
      @NonNull TextView textRequestName) {
    this.rootView = rootView;
    this.avatarRequest = avatarRequest;
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
    this.requestPerson = requestPerson;
    this.textRequestName = textRequestName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a card that is not attached to any parent and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card itself rather than parent, which bind needs
    // for its final cast.
    View root = inflater.inflate(R.layout.item_friend_request, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendRequestBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.avatarRequest;
      View avatarRequest = ViewBindings.findChildViewById(rootView, id);
      if (avatarRequest == null) {
        break missingId;
      }
      // Built immediately after the lookup, so any exception from ViewAvatarBinding.bind
      // propagates before the button lookups run.
      ViewAvatarBinding binding_avatarRequest = ViewAvatarBinding.bind(avatarRequest);

      id = R.id.buttonAccept;
      // The generic lookup casts here, so a non-MaterialButton view under this ID throws
      // ClassCastException rather than returning null.
      MaterialButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.buttonDecline;
      MaterialButton buttonDecline = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecline == null) {
        break missingId;
      }

      id = R.id.requestPerson;
      LinearLayout requestPerson = ViewBindings.findChildViewById(rootView, id);
      if (requestPerson == null) {
        break missingId;
      }

      id = R.id.textRequestName;
      TextView textRequestName = ViewBindings.findChildViewById(rootView, id);
      if (textRequestName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView, even though all children
      // were found.
      return new ItemFriendRequestBinding((MaterialCardView) rootView, binding_avatarRequest,
          buttonAccept, buttonDecline, requestPerson, textRequestName);
    }
    // id holds the failed lookup, e.g. "com.torritix.mogocompanion:id/buttonDecline".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
