/*
 * Gives an activity typed references to the registration screen's inputs, labels, buttons, error
 * area and legal text, so no view is looked up by ID again later. Both inflate overloads inflate
 * the registration layout and pass its root to bind. A caller that already holds the root can call
 * bind directly. bind finds every required child by ID and hands them all to the private
 * constructor, which only stores them. The result either has every field filled or is not created
 * at all: any missing ID, or a root that is not a ScrollView, stops binding with an exception.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances are immutable holders of view references; all state is fixed in the constructor and
 * never reassigned.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the ViewBinding contract returns the concrete
   * ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonBackToLogin;

  @NonNull
  public final MaterialButton buttonCreateAccount;

  @NonNull
  public final TextInputEditText inputConfirmPassword;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputFriendLink;

  @NonNull
  public final TextInputEditText inputMonopolyName;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputUsername;

  @NonNull
  public final TextView labelConfirmPassword;

  @NonNull
  public final TextView labelEmail;

  @NonNull
  public final TextView labelFriendLink;

  @NonNull
  public final TextView labelMonopolyName;

  @NonNull
  public final TextView labelPassword;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final TextInputLayout layoutConfirmPassword;

  @NonNull
  public final TextInputLayout layoutEmail;

  /**
   * Unlike the other layout fields this one is a plain LinearLayout rather than a TextInputLayout,
   * so it offers no hint or error-text API of its own.
   */
  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextInputLayout layoutFriendLink;

  @NonNull
  public final TextInputLayout layoutMonopolyName;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final TextInputLayout layoutUsername;

  /**
   * Refers to the same object as rootView; it exists because the layout's root view carries its
   * own ID, and bind fills it by casting the root rather than searching for it.
   */
  @NonNull
  public final ScrollView registerRoot;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textLegal;

  /**
   * Private, so the only way to obtain an instance is through bind; it performs no checks and
   * relies on bind having verified every argument is non-null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonBackToLogin, @NonNull MaterialButton buttonCreateAccount,
      @NonNull TextInputEditText inputConfirmPassword, @NonNull TextInputEditText inputEmail,
      @NonNull TextInputEditText inputFriendLink, @NonNull TextInputEditText inputMonopolyName,
      @NonNull TextInputEditText inputPassword, @NonNull TextInputEditText inputUsername,
      @NonNull TextView labelConfirmPassword, @NonNull TextView labelEmail,
      @NonNull TextView labelFriendLink, @NonNull TextView labelMonopolyName,
      @NonNull TextView labelPassword, @NonNull TextView labelUsername,
      @NonNull TextInputLayout layoutConfirmPassword, @NonNull TextInputLayout layoutEmail,
      @NonNull LinearLayout layoutError, @NonNull TextInputLayout layoutFriendLink,
      @NonNull TextInputLayout layoutMonopolyName, @NonNull TextInputLayout layoutPassword,
      @NonNull TextInputLayout layoutUsername, @NonNull ScrollView registerRoot,
      @NonNull TextView textError, @NonNull TextView textLegal) {
    this.rootView = rootView;
    this.buttonBackToLogin = buttonBackToLogin;
    this.buttonCreateAccount = buttonCreateAccount;
    this.inputConfirmPassword = inputConfirmPassword;
    this.inputEmail = inputEmail;
    this.inputFriendLink = inputFriendLink;
    this.inputMonopolyName = inputMonopolyName;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.labelConfirmPassword = labelConfirmPassword;
    this.labelEmail = labelEmail;
    this.labelFriendLink = labelFriendLink;
    this.labelMonopolyName = labelMonopolyName;
    this.labelPassword = labelPassword;
    this.labelUsername = labelUsername;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutEmail = layoutEmail;
    this.layoutError = layoutError;
    this.layoutFriendLink = layoutFriendLink;
    this.layoutMonopolyName = layoutMonopolyName;
    this.layoutPassword = layoutPassword;
    this.layoutUsername = layoutUsername;
    this.registerRoot = registerRoot;
    this.textError = textError;
    this.textLegal = textLegal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root passed to bind, the view to attach to a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is passed as false here even when the caller wants it, so the parent only supplies
    // layout parameters; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, otherwise this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout missing a required ID fails the same way
    // whichever entry point was used.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the ID that was not
    // found, skipping the constructor call and falling through to the throw below.
    missingId: {
      id = R.id.buttonBackToLogin;
      // The search runs through the root's descendants, so a view must sit below rootView to be
      // found.
      MaterialButton buttonBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackToLogin == null) {
        break missingId;
      }

      id = R.id.buttonCreateAccount;
      MaterialButton buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.inputConfirmPassword;
      TextInputEditText inputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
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

      id = R.id.inputPassword;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      TextInputEditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.labelConfirmPassword;
      TextView labelConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelConfirmPassword == null) {
        break missingId;
      }

      id = R.id.labelEmail;
      TextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = R.id.labelFriendLink;
      TextView labelFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (labelFriendLink == null) {
        break missingId;
      }

      id = R.id.labelMonopolyName;
      TextView labelMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (labelMonopolyName == null) {
        break missingId;
      }

      id = R.id.labelPassword;
      TextView labelPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelPassword == null) {
        break missingId;
      }

      id = R.id.labelUsername;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      id = R.id.layoutConfirmPassword;
      TextInputLayout layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutError;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layoutFriendLink;
      TextInputLayout layoutFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriendLink == null) {
        break missingId;
      }

      id = R.id.layoutMonopolyName;
      TextInputLayout layoutMonopolyName = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonopolyName == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layoutUsername;
      TextInputLayout layoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsername == null) {
        break missingId;
      }

      // Obtained by cast instead of lookup because this view is the root itself; a root of any
      // other type throws ClassCastException here, not the missing-view exception.
      ScrollView registerRoot = (ScrollView) rootView;

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textLegal;
      TextView textLegal = ViewBindings.findChildViewById(rootView, id);
      if (textLegal == null) {
        break missingId;
      }

      // Reached only after every lookup above has returned a view, so no null reaches the
      // constructor.
      return new ActivityRegisterBinding((ScrollView) rootView, buttonBackToLogin,
          buttonCreateAccount, inputConfirmPassword, inputEmail, inputFriendLink, inputMonopolyName,
          inputPassword, inputUsername, labelConfirmPassword, labelEmail, labelFriendLink,
          labelMonopolyName, labelPassword, labelUsername, layoutConfirmPassword, layoutEmail,
          layoutError, layoutFriendLink, layoutMonopolyName, layoutPassword, layoutUsername,
          registerRoot, textError, textLegal);
    }
    // The ID is turned into its full resource name, e.g. "com.torritix.mogocompanion:id/textLegal".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException although the cause is a layout that does not
    // match the fields, so callers see it as a null failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
