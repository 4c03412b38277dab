/*
 * Gives typed access to the item_chat_row layout: an avatar, name, last-message, time and unread
 * texts, an inner rowChat layout and a divider. The avatar child is wrapped in its own
 * ViewAvatarBinding, so its parts are reached through avatarChat rather than as direct fields.
 * inflate inflates the layout detached and passes the root to bind. bind looks up seven children
 * in order and either builds the binding or throws NullPointerException with the resource name of
 * the first one missing.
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

public final class ItemChatRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewAvatarBinding avatarChat;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout rowChat;

  @NonNull
  public final TextView textLast;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textUnread;

  private ItemChatRowBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatarBinding avatarChat,
      @NonNull View divider, @NonNull LinearLayout rowChat, @NonNull TextView textLast,
      @NonNull TextView textName, @NonNull TextView textTime, @NonNull TextView textUnread) {
    this.rootView = rootView;
    this.avatarChat = avatarChat;
    this.divider = divider;
    this.rowChat = rowChat;
    this.textLast = textLast;
    this.textName = textName;
    this.textTime = textTime;
    this.textUnread = textUnread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the row itself; with true it would
    // return parent, and bind would then look in the wrong tree.
    View root = inflater.inflate(R.layout.item_chat_row, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.avatarChat;
      View avatarChat = ViewBindings.findChildViewById(rootView, id);
      if (avatarChat == null) {
        break missingId;
      }
      // The nested binding is built as soon as the avatar view is found, before the remaining
      // lookups. Any exception from ViewAvatarBinding.bind therefore propagates before a later
      // missing ID can be checked.
      ViewAvatarBinding binding_avatarChat = ViewAvatarBinding.bind(avatarChat);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rowChat;
      LinearLayout rowChat = ViewBindings.findChildViewById(rootView, id);
      if (rowChat == null) {
        break missingId;
      }

      id = R.id.textLast;
      TextView textLast = ViewBindings.findChildViewById(rootView, id);
      if (textLast == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textUnread;
      TextView textUnread = ViewBindings.findChildViewById(rootView, id);
      if (textUnread == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout. This is reached
      // only after every lookup has succeeded.
      return new ItemChatRowBinding((LinearLayout) rootView, binding_avatarChat, divider, rowChat,
          textLast, textName, textTime, textUnread);
    }
    // id names the lookup that failed, e.g. "com.torritix.mogocompanion:id/textUnread".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
