/*
 * Binds the login screen's view tree to typed fields so callers reach each widget without their
 * own lookups. inflate builds the activity_login layout and passes its root to bind, which finds
 * each required view by id and stores it in a public final field. bind checks the views in a fixed
 * order and stops at the first one that is absent, throwing NullPointerException with that id's
 * resource name, so a returned instance has every field set. The root itself must be a ScrollView,
 * and it fills both rootView and loginRoot.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as loginRoot; kept private and handed out through getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonGoogle;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final MaterialButton buttonRegister;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextView labelEmail;

  @NonNull
  public final TextView labelPassword;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final TextInputLayout layoutPassword;

  /**
   * Not found by id: bind sets it to the root view itself, so no lookup can fail for this field.
   */
  @NonNull
  public final ScrollView loginRoot;

  @NonNull
  public final TextView textError;

  @NonNull
  public final MaterialButton textForgotPassword;

  @NonNull
  public final TextView textLegal;

  /**
   * Private, so an instance can only come from bind, after every argument has been found and
   * checked for null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonGoogle,
      @NonNull MaterialButton buttonLogin, @NonNull MaterialButton buttonRegister,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputEditText inputPassword,
      @NonNull TextView labelEmail, @NonNull TextView labelPassword,
      @NonNull TextInputLayout layoutEmail, @NonNull LinearLayout layoutError,
      @NonNull TextInputLayout layoutPassword, @NonNull ScrollView loginRoot,
      @NonNull TextView textError, @NonNull MaterialButton textForgotPassword,
      @NonNull TextView textLegal) {
    this.rootView = rootView;
    this.buttonGoogle = buttonGoogle;
    this.buttonLogin = buttonLogin;
    this.buttonRegister = buttonRegister;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.labelEmail = labelEmail;
    this.labelPassword = labelPassword;
    this.layoutEmail = layoutEmail;
    this.layoutError = layoutError;
    this.layoutPassword = layoutPassword;
    this.loginRoot = loginRoot;
    this.textError = textError;
    this.textForgotPassword = textForgotPassword;
    this.textLegal = textLegal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must add it to the screen itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params that suit it; attaching is left
    // false because inflate would then return the parent rather than the layout's root, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When this is true the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ScrollView and holds all the listed ids; a root of
   * another class fails with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonGoogle;
      // findChildViewById returns null when no view under the root carries the id; the typed
      // assignment then casts, so a view of another class with this id throws ClassCastException
      // here.
      MaterialButton buttonGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogle == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      MaterialButton buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.labelEmail;
      TextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = R.id.labelPassword;
      TextView labelPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelPassword == null) {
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

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      // The cast leaves id untouched, so a failure here is a ClassCastException rather than a
      // lookup failure.
      ScrollView loginRoot = (ScrollView) rootView;

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textForgotPassword;
      MaterialButton textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textLegal;
      TextView textLegal = ViewBindings.findChildViewById(rootView, id);
      if (textLegal == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the root is passed twice, once as rootView
      // and once as loginRoot.
      return new ActivityLoginBinding((ScrollView) rootView, buttonGoogle, buttonLogin,
          buttonRegister, inputEmail, inputPassword, labelEmail, labelPassword, layoutEmail,
          layoutError, layoutPassword, loginRoot, textError, textForgotPassword, textLegal);
    }
    // Turns the numeric id into its resource name, such as "com.torritix.mogocompanion:id/textLegal",
    // so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if labelEmail is absent, the block exits just after id is set to R.id.labelEmail,
    // and the message names labelEmail even if textError or textLegal are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
