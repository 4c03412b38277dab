/*
 * Binds the activity_trade_offer layout to typed fields: three buttons, two containers, a message
 * input and two text views. inflate inflates the layout without attaching it during inflation and
 * hands the root to bind. bind looks up each view by id, reports the first one missing by resource
 * name, and otherwise calls the private constructor. The root must be a LinearLayout and is stored
 * both as offerRoot and as the private rootView returned by getRoot, so the two always refer to
 * the same view.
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
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityTradeOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAddGet;

  @NonNull
  public final MaterialButton buttonAddGive;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final LinearLayout containerGet;

  @NonNull
  public final LinearLayout containerGive;

  @NonNull
  public final TextInputEditText inputMessage;

  @NonNull
  public final LinearLayout offerRoot;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final TextView textWith;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without checking them.
   */
  private ActivityTradeOfferBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAddGet, @NonNull MaterialButton buttonAddGive,
      @NonNull MaterialButton buttonSend, @NonNull LinearLayout containerGet,
      @NonNull LinearLayout containerGive, @NonNull TextInputEditText inputMessage,
      @NonNull LinearLayout offerRoot, @NonNull TextView textBalance, @NonNull TextView textWith) {
    this.rootView = rootView;
    this.buttonAddGet = buttonAddGet;
    this.buttonAddGive = buttonAddGive;
    this.buttonSend = buttonSend;
    this.containerGet = containerGet;
    this.containerGive = containerGive;
    this.inputMessage = inputMessage;
    this.offerRoot = offerRoot;
    this.textBalance = textBalance;
    this.textWith = textWith;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTradeOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent set to true fails at addView, so attaching requires a real
   * container.
   */
  @NonNull
  public static ActivityTradeOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's own root, which is
    // what bind needs. A given parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_trade_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below, and the first null result ends the method with a
   * NullPointerException naming its id. For example, if both textBalance and textWith are absent,
   * only textBalance is named.
   */
  @NonNull
  public static ActivityTradeOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonAddGet;
      // The generic lookup takes its type from the variable, so a view with this id but another
      // class throws ClassCastException here rather than being reported as missing.
      MaterialButton buttonAddGet = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddGet == null) {
        break missingId;
      }

      id = R.id.buttonAddGive;
      MaterialButton buttonAddGive = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddGive == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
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

      id = R.id.inputMessage;
      TextInputEditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, so id is not updated here. A root that is
      // not a LinearLayout fails at this cast.
      LinearLayout offerRoot = (LinearLayout) rootView;

      id = R.id.textBalance;
      TextView textBalance = ViewBindings.findChildViewById(rootView, id);
      if (textBalance == null) {
        break missingId;
      }

      id = R.id.textWith;
      TextView textWith = ViewBindings.findChildViewById(rootView, id);
      if (textWith == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root is cast again for the
      // private field, which is the same object as offerRoot.
      return new ActivityTradeOfferBinding((LinearLayout) rootView, buttonAddGet, buttonAddGive,
          buttonSend, containerGet, containerGive, inputMessage, offerRoot, textBalance, textWith);
    }
    // getResourceName turns the failed id into a package:type/entry string ending in :id/ plus the
    // view's name, so the message points at the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
