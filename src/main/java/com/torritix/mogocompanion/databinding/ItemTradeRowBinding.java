/*
 * Holds typed references to the views of the item_trade_row layout, so callers reach each child
 * without repeated id lookups. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up each required child by id, wraps the avatar child in its own
 * ViewAvatarBinding, and builds an instance only when every lookup succeeded. bind can also be
 * called alone on a row view that was inflated elsewhere. Every reference is fixed at
 * construction, so one instance stays tied to one inflated row.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;

public final class ItemTradeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the avatar child, so that child's inner views are reached through
   * ViewAvatarBinding rather than through fields of this row.
   */
  @NonNull
  public final ViewAvatarBinding avatarTrader;

  @NonNull
  public final LinearLayout containerActions;

  @NonNull
  public final FrameLayout containerStatus;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textTradeItems;

  @NonNull
  public final TextView textTradeSub;

  @NonNull
  public final TextView textTrader;

  /**
   * Private, so instances come only from bind, after each view has been found non-null.
   */
  private ItemTradeRowBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatarBinding avatarTrader,
      @NonNull LinearLayout containerActions, @NonNull FrameLayout containerStatus,
      @NonNull View divider, @NonNull TextView textTradeItems, @NonNull TextView textTradeSub,
      @NonNull TextView textTrader) {
    this.rootView = rootView;
    this.avatarTrader = avatarTrader;
    this.containerActions = containerActions;
    this.containerStatus = containerStatus;
    this.divider = divider;
    this.textTradeItems = textTradeItems;
    this.textTradeSub = textTradeSub;
    this.textTrader = textTrader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ItemTradeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTradeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params,
    // while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.item_trade_row, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTradeRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.avatarTrader;
      View avatarTrader = ViewBindings.findChildViewById(rootView, id);
      if (avatarTrader == null) {
        break missingId;
      }
      // The avatar binding is built as soon as its view is found, so its own bind runs before the
      // remaining children are checked.
      ViewAvatarBinding binding_avatarTrader = ViewAvatarBinding.bind(avatarTrader);

      id = R.id.containerActions;
      LinearLayout containerActions = ViewBindings.findChildViewById(rootView, id);
      if (containerActions == null) {
        break missingId;
      }

      id = R.id.containerStatus;
      FrameLayout containerStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textTradeItems;
      TextView textTradeItems = ViewBindings.findChildViewById(rootView, id);
      if (textTradeItems == null) {
        break missingId;
      }

      id = R.id.textTradeSub;
      TextView textTradeSub = ViewBindings.findChildViewById(rootView, id);
      if (textTradeSub == null) {
        break missingId;
      }

      id = R.id.textTrader;
      TextView textTrader = ViewBindings.findChildViewById(rootView, id);
      if (textTrader == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException even after every child was found.
      return new ItemTradeRowBinding((LinearLayout) rootView, binding_avatarTrader,
          containerActions, containerStatus, divider, textTradeItems, textTradeSub, textTrader);
    }
    // id still holds the last id tried, which is the first missing view in lookup order: if
    // avatarTrader exists but containerActions does not, the message names containerActions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
