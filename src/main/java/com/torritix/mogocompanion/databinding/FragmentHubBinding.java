/*
 * Gives typed access to the five required child views of the fragment_hub layout, rooted at a
 * LinearLayout. inflate builds the tree and passes it to bind, which resolves the ids in a fixed
 * order. bind constructs the binding only when every view is present and otherwise throws with the
 * resource name of the first missing one.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances are made only in bind, through the private constructor.
 */
public final class FragmentHubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonHubAction;

  @NonNull
  public final MaterialButton buttonTabOne;

  @NonNull
  public final MaterialButton buttonTabTwo;

  /**
   * A FrameLayout container; this binding only holds the reference and places nothing in it.
   */
  @NonNull
  public final FrameLayout hubContainer;

  @NonNull
  public final TextView textHubTitle;

  private FragmentHubBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonHubAction, @NonNull MaterialButton buttonTabOne,
      @NonNull MaterialButton buttonTabTwo, @NonNull FrameLayout hubContainer,
      @NonNull TextView textHubTitle) {
    this.rootView = rootView;
    this.buttonHubAction = buttonHubAction;
    this.buttonTabOne = buttonTabOne;
    this.buttonTabTwo = buttonTabTwo;
    this.hubContainer = hubContainer;
    this.textHubTitle = textHubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static FragmentHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, if given, only supplies layout
    // parameters, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_hub, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If buttonTabTwo and textHubTitle were both absent, the block exits with id equal to
   * R.id.buttonTabTwo, so only that view is reported.
   */
  @NonNull
  public static FragmentHubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonHubAction;
      ImageButton buttonHubAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonHubAction == null) {
        break missingId;
      }

      id = R.id.buttonTabOne;
      MaterialButton buttonTabOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonTabOne == null) {
        break missingId;
      }

      id = R.id.buttonTabTwo;
      MaterialButton buttonTabTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTabTwo == null) {
        break missingId;
      }

      id = R.id.hubContainer;
      FrameLayout hubContainer = ViewBindings.findChildViewById(rootView, id);
      if (hubContainer == null) {
        break missingId;
      }

      id = R.id.textHubTitle;
      TextView textHubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHubTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentHubBinding((LinearLayout) rootView, buttonHubAction, buttonTabOne,
          buttonTabTwo, hubContainer, textHubTitle);
    }
    // The message carries the full resource name, for example
    // "com.torritix.mogocompanion:id/hubContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
