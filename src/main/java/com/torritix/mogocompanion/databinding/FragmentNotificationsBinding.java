/*
 * Binds the notifications screen layout to typed view references. inflate builds
 * R.layout.fragment_notifications, and bind looks up ten child views by id and hands them, with
 * the LinearLayout root, to the private constructor. Because callers reach the class only through
 * inflate or bind, an instance either holds every view or is never created. A missing child ends
 * in a NullPointerException that names the first id not found.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts whatever root it is given to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardNotifications;

  @NonNull
  public final MaterialButton chipOpen;

  @NonNull
  public final MaterialButton chipResolved;

  @NonNull
  public final LinearLayout containerNotifications;

  @NonNull
  public final LinearLayout layoutStaffFilter;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final MaterialButton tabMine;

  @NonNull
  public final MaterialButton tabStaff;

  @NonNull
  public final TextView textEmpty;

  /**
   * Private so that only bind can build an instance, and only after every lookup has succeeded;
   * the arguments are stored as given, without further checks.
   */
  private FragmentNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardNotifications, @NonNull MaterialButton chipOpen,
      @NonNull MaterialButton chipResolved, @NonNull LinearLayout containerNotifications,
      @NonNull LinearLayout layoutStaffFilter, @NonNull LinearLayout layoutTabs,
      @NonNull ProgressBar progressLoading, @NonNull MaterialButton tabMine,
      @NonNull MaterialButton tabStaff, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.cardNotifications = cardNotifications;
    this.chipOpen = chipOpen;
    this.chipResolved = chipResolved;
    this.containerNotifications = containerNotifications;
    this.layoutStaffFilter = layoutStaffFilter;
    this.layoutTabs = layoutTabs;
    this.progressLoading = progressLoading;
    this.tabMine = tabMine;
    this.tabStaff = tabStaff;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while the root stays the returned view; addView then attaches it by hand, which needs
    // a non-null parent whenever attachToParent is true, and bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before searching, so a break carries the id that failed, and the steps run
    // in field order; if tabMine and textEmpty were both absent, the message would name tabMine.
    missingId: {
      id = R.id.cardNotifications;
      MaterialCardView cardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cardNotifications == null) {
        break missingId;
      }

      id = R.id.chipOpen;
      MaterialButton chipOpen = ViewBindings.findChildViewById(rootView, id);
      if (chipOpen == null) {
        break missingId;
      }

      id = R.id.chipResolved;
      MaterialButton chipResolved = ViewBindings.findChildViewById(rootView, id);
      if (chipResolved == null) {
        break missingId;
      }

      id = R.id.containerNotifications;
      LinearLayout containerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (containerNotifications == null) {
        break missingId;
      }

      id = R.id.layoutStaffFilter;
      LinearLayout layoutStaffFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutStaffFilter == null) {
        break missingId;
      }

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tabMine;
      MaterialButton tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tabStaff;
      MaterialButton tabStaff = ViewBindings.findChildViewById(rootView, id);
      if (tabStaff == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentNotificationsBinding((LinearLayout) rootView, cardNotifications, chipOpen,
          chipResolved, containerNotifications, layoutStaffFilter, layoutTabs, progressLoading,
          tabMine, tabStaff, textEmpty);
    }
    // Reports the full resource name, for example com.torritix.mogocompanion:id/chipOpen, rather than
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
