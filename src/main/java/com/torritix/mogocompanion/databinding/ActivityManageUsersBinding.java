/*
 * Binds the screen that searches and lists users, giving typed access to the search field, the
 * results card and list, a progress bar, an empty-state text and three statistic texts. inflate
 * builds activity_manage_users and passes the root to bind, which looks up each view by id in a
 * fixed order and throws NullPointerException naming the first one absent. The root must be a
 * LinearLayout and fills both rootView and manageUsersRoot, so a returned instance has all fields
 * set.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityManageUsersBinding implements ViewBinding {
  /**
   * Same object as manageUsersRoot; getRoot exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardResults;

  @NonNull
  public final LinearLayout containerResults;

  @NonNull
  public final TextInputEditText inputSearch;

  /**
   * Not found by id: bind sets it to the root itself, so it cannot be reported as missing.
   */
  @NonNull
  public final LinearLayout manageUsersRoot;

  @NonNull
  public final ProgressBar progressSearch;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textStatBadges;

  @NonNull
  public final TextView textStatStaff;

  @NonNull
  public final TextView textStatTycoonPlus;

  private ActivityManageUsersBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardResults, @NonNull LinearLayout containerResults,
      @NonNull TextInputEditText inputSearch, @NonNull LinearLayout manageUsersRoot,
      @NonNull ProgressBar progressSearch, @NonNull TextView textEmpty,
      @NonNull TextView textStatBadges, @NonNull TextView textStatStaff,
      @NonNull TextView textStatTycoonPlus) {
    this.rootView = rootView;
    this.cardResults = cardResults;
    this.containerResults = containerResults;
    this.inputSearch = inputSearch;
    this.manageUsersRoot = manageUsersRoot;
    this.progressSearch = progressSearch;
    this.textEmpty = textEmpty;
    this.textStatBadges = textStatBadges;
    this.textStatStaff = textStatStaff;
    this.textStatTycoonPlus = textStatTycoonPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params; with attachToParent true it must be non-null,
   * because addView is called on it after inflation.
   */
  @NonNull
  public static ActivityManageUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manage_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root holding every id below; another root class throws ClassCastException
   * at the cast to manageUsersRoot, once the first three lookups have passed.
   */
  @NonNull
  public static ActivityManageUsersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardResults;
      // Returns null when no view under the root carries the id; the typed assignment casts, so a
      // view of another class with this id throws ClassCastException here.
      MaterialCardView cardResults = ViewBindings.findChildViewById(rootView, id);
      if (cardResults == null) {
        break missingId;
      }

      id = R.id.containerResults;
      LinearLayout containerResults = ViewBindings.findChildViewById(rootView, id);
      if (containerResults == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      // The cast leaves id unchanged, so a failure here gives ClassCastException and no
      // resource-name message.
      LinearLayout manageUsersRoot = (LinearLayout) rootView;

      id = R.id.progressSearch;
      ProgressBar progressSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressSearch == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textStatBadges;
      TextView textStatBadges = ViewBindings.findChildViewById(rootView, id);
      if (textStatBadges == null) {
        break missingId;
      }

      id = R.id.textStatStaff;
      TextView textStatStaff = ViewBindings.findChildViewById(rootView, id);
      if (textStatStaff == null) {
        break missingId;
      }

      id = R.id.textStatTycoonPlus;
      TextView textStatTycoonPlus = ViewBindings.findChildViewById(rootView, id);
      if (textStatTycoonPlus == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the root fills both rootView and
      // manageUsersRoot.
      return new ActivityManageUsersBinding((LinearLayout) rootView, cardResults, containerResults,
          inputSearch, manageUsersRoot, progressSearch, textEmpty, textStatBadges, textStatStaff,
          textStatTycoonPlus);
    }
    // Example: if textStatStaff is absent, the block exits with id set to R.id.textStatStaff, and
    // textStatTycoonPlus is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
