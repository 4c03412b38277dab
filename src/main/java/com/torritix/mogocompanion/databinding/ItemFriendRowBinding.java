/*
 * Gives typed access to the item_friend_row layout: an avatar wrapped in ViewAvatarBinding, an
 * inner rowFriend layout, name and status texts, and a divider. inflate inflates the layout
 * detached and passes its root to bind. bind finds five children by ID in order, builds the nested
 * avatar binding as soon as its view is found, and throws NullPointerException naming the first
 * missing ID. The root must be a LinearLayout.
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

public final class ItemFriendRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built from the view under R.id.avatarFriend rather than the view
   * itself.
   */
  @NonNull
  public final ViewAvatarBinding avatarFriend;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout rowFriend;

  @NonNull
  public final TextView textFriendName;

  @NonNull
  public final TextView textFriendStatus;

  private ItemFriendRowBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarFriend, @NonNull View divider,
      @NonNull LinearLayout rowFriend, @NonNull TextView textFriendName,
      @NonNull TextView textFriendStatus) {
    this.rootView = rootView;
    this.avatarFriend = avatarFriend;
    this.divider = divider;
    this.rowFriend = rowFriend;
    this.textFriendName = textFriendName;
    this.textFriendStatus = textFriendStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row itself; with true inflate would return parent, and bind's
    // cast would then apply to the wrong view.
    View root = inflater.inflate(R.layout.item_friend_row, parent, false);
    // A true attachToParent needs a non-null parent for this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.avatarFriend;
      View avatarFriend = ViewBindings.findChildViewById(rootView, id);
      if (avatarFriend == null) {
        break missingId;
      }
      // Built right after the avatar view is found, so any exception from ViewAvatarBinding.bind
      // propagates before divider and the remaining children are checked.
      ViewAvatarBinding binding_avatarFriend = ViewAvatarBinding.bind(avatarFriend);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rowFriend;
      LinearLayout rowFriend = ViewBindings.findChildViewById(rootView, id);
      if (rowFriend == null) {
        break missingId;
      }

      id = R.id.textFriendName;
      TextView textFriendName = ViewBindings.findChildViewById(rootView, id);
      if (textFriendName == null) {
        break missingId;
      }

      id = R.id.textFriendStatus;
      TextView textFriendStatus = ViewBindings.findChildViewById(rootView, id);
      if (textFriendStatus == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout. This is reached
      // only after every lookup has succeeded.
      return new ItemFriendRowBinding((LinearLayout) rootView, binding_avatarFriend, divider,
          rowFriend, textFriendName, textFriendStatus);
    }
    // For example, a row missing textFriendStatus gives "Missing required view with ID:
    // com.torritix.mogocompanion:id/textFriendStatus".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
