/*
 * Gives typed access to the views of the item_trade_match layout, a card for one trade match with
 * a trader avatar, name and rank, containers for give, get and tag content, a trust icon and a
 * propose button. inflate expands the layout and hands the root to bind, which can also be called
 * on an existing root. bind wraps the avatar child in a nested ViewAvatarBinding and then resolves
 * the remaining children in a fixed order. It throws a NullPointerException naming the first
 * missing id, so a returned binding is always complete.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemTradeMatchBinding implements ViewBinding {
  /**
   * Unlike the other row bindings, the root here is a MaterialCardView, which is why getRoot
   * returns that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Nested binding created from the child view under the avatarTrader id rather than the raw view.
   */
  @NonNull
  public final ViewAvatarBinding avatarTrader;

  @NonNull
  public final MaterialButton buttonPropose;

  @NonNull
  public final LinearLayout containerGet;

  @NonNull
  public final LinearLayout containerGive;

  @NonNull
  public final LinearLayout containerTags;

  @NonNull
  public final ImageView iconTrusted;

  @NonNull
  public final TextView textRank;

  @NonNull
  public final TextView textTrader;

  /**
   * Private; bind is the only caller, after every lookup has succeeded.
   */
  private ItemTradeMatchBinding(@NonNull MaterialCardView rootView,
      @NonNull ViewAvatarBinding avatarTrader, @NonNull MaterialButton buttonPropose,
      @NonNull LinearLayout containerGet, @NonNull LinearLayout containerGive,
      @NonNull LinearLayout containerTags, @NonNull ImageView iconTrusted,
      @NonNull TextView textRank, @NonNull TextView textTrader) {
    this.rootView = rootView;
    this.avatarTrader = avatarTrader;
    this.buttonPropose = buttonPropose;
    this.containerGet = containerGet;
    this.containerGive = containerGive;
    this.containerTags = containerTags;
    this.iconTrusted = iconTrusted;
    this.textRank = textRank;
    this.textTrader = textTrader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradeMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, returning a detached card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTradeMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below so it happens in one place. attachToParent true with
    // a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_trade_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTradeMatchBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.avatarTrader;
      View avatarTrader = ViewBindings.findChildViewById(rootView, id);
      if (avatarTrader == null) {
        break missingId;
      }
      // Runs only after the avatar view is confirmed present; the nested binding then resolves its
      // own children.
      ViewAvatarBinding binding_avatarTrader = ViewAvatarBinding.bind(avatarTrader);

      id = R.id.buttonPropose;
      MaterialButton buttonPropose = ViewBindings.findChildViewById(rootView, id);
      if (buttonPropose == null) {
        break missingId;
      }

      id = R.id.containerGet;
      LinearLayout containerGet = ViewBindings.findChildViewById(rootView, id);
      if (containerGet == null) {
        break missingId;
      }

      id = R.id.containerGive;
      LinearLayout containerGive = ViewBindings.findChildViewById(rootView, id);
      if (containerGive == null) {
        break missingId;
      }

      id = R.id.containerTags;
      LinearLayout containerTags = ViewBindings.findChildViewById(rootView, id);
      if (containerTags == null) {
        break missingId;
      }

      id = R.id.iconTrusted;
      ImageView iconTrusted = ViewBindings.findChildViewById(rootView, id);
      if (iconTrusted == null) {
        break missingId;
      }

      id = R.id.textRank;
      TextView textRank = ViewBindings.findChildViewById(rootView, id);
      if (textRank == null) {
        break missingId;
      }

      id = R.id.textTrader;
      TextView textTrader = ViewBindings.findChildViewById(rootView, id);
      if (textTrader == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root must be a MaterialCardView, or this
      // cast throws ClassCastException.
      return new ItemTradeMatchBinding((MaterialCardView) rootView, binding_avatarTrader,
          buttonPropose, containerGet, containerGive, containerTags, iconTrusted, textRank,
          textTrader);
    }
    // Example: a layout missing buttonPropose stops at the second lookup, leaves id at
    // R.id.buttonPropose, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
