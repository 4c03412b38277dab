/*
 * Holds references to the five views inside the item_application layout, whose root is a
 * LinearLayout. inflate creates the tree and hands its root to bind, which finds each id in a
 * fixed order and throws on the first absent one, so a returned binding never holds a null field.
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

public final class ItemApplicationBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts its argument to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonApprove;

  @NonNull
  public final MaterialButton buttonReject;

  /**
   * Typed as plain View, so whatever view carries this id is accepted and this lookup can never
   * fail on type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textAppBody;

  @NonNull
  public final TextView textAppUser;

  /**
   * Only bind builds instances, and only after every view has been found non-null.
   */
  private ItemApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonApprove, @NonNull MaterialButton buttonReject,
      @NonNull View divider, @NonNull TextView textAppBody, @NonNull TextView textAppUser) {
    this.rootView = rootView;
    this.buttonApprove = buttonApprove;
    this.buttonReject = buttonReject;
    this.divider = divider;
    this.textAppBody = textAppBody;
    this.textAppUser = textAppUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes the layout params; attaching happens below if
    // requested.
    View root = inflater.inflate(R.layout.item_application, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApplicationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break skips the return and lands on the throw with id naming the first missing view; e.g.
    // buttonApprove found but buttonReject absent reports buttonReject.
    missingId: {
      id = R.id.buttonApprove;
      MaterialButton buttonApprove = ViewBindings.findChildViewById(rootView, id);
      if (buttonApprove == null) {
        break missingId;
      }

      id = R.id.buttonReject;
      MaterialButton buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textAppBody;
      TextView textAppBody = ViewBindings.findChildViewById(rootView, id);
      if (textAppBody == null) {
        break missingId;
      }

      id = R.id.textAppUser;
      TextView textAppUser = ViewBindings.findChildViewById(rootView, id);
      if (textAppUser == null) {
        break missingId;
      }

      return new ItemApplicationBinding((LinearLayout) rootView, buttonApprove, buttonReject,
          divider, textAppBody, textAppUser);
    }
    // getResourceName turns the id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
