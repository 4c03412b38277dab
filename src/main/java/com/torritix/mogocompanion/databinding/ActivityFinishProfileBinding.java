/*
 * Holds final references to the four looked-up views of the finish-profile layout, whose root is a
 * ScrollView. inflate builds the tree and passes it to bind. bind either returns a complete
 * binding or throws, naming the first required id it could not find.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityFinishProfileBinding implements ViewBinding {
  /**
   * This is the root of the tree, returned by getRoot. Unlike the other screens in this package,
   * the root is a ScrollView and has no field of its own besides this one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonFinishProfile;

  @NonNull
  public final TextInputEditText inputFriendLink;

  @NonNull
  public final TextInputEditText inputMonopolyName;

  @NonNull
  public final TextInputEditText inputUsername;

  /**
   * The constructor is private, so instances come only from bind, after all four lookups have
   * succeeded.
   */
  private ActivityFinishProfileBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonFinishProfile, @NonNull TextInputEditText inputFriendLink,
      @NonNull TextInputEditText inputMonopolyName, @NonNull TextInputEditText inputUsername) {
    this.rootView = rootView;
    this.buttonFinishProfile = buttonFinishProfile;
    this.inputFriendLink = inputFriendLink;
    this.inputMonopolyName = inputMonopolyName;
    this.inputUsername = inputUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with false and any attaching happens afterwards by hand. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_finish_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // Each step stores its id before searching. For example, if inputFriendLink is missing, id
    // still holds R.id.inputFriendLink when the break leaves the block.
    missingId: {
      id = R.id.buttonFinishProfile;
      MaterialButton buttonFinishProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinishProfile == null) {
        break missingId;
      }

      id = R.id.inputFriendLink;
      TextInputEditText inputFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (inputFriendLink == null) {
        break missingId;
      }

      id = R.id.inputMonopolyName;
      TextInputEditText inputMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (inputMonopolyName == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      TextInputEditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even after every child
      // was found.
      return new ActivityFinishProfileBinding((ScrollView) rootView, buttonFinishProfile,
          inputFriendLink, inputMonopolyName, inputUsername);
    }
    // The numeric id is turned into its resource name, so the exception message names the absent
    // view, for example package:id/inputUsername.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
