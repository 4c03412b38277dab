/*
 * Binds the seller dashboard: a new-service button, listings and orders tab buttons, a card
 * wrapping a list container, a loading indicator, an empty-state text and three statistic texts.
 * The inflate overloads inflate the dashboard layout and hand its root to bind. bind resolves
 * every child by ID and passes them to the private constructor, which stores them unchanged. If
 * the layout lacks any listed ID, or its root is not a LinearLayout, binding throws instead of
 * returning.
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

/**
 * Holds only final references, so an instance never changes after construction.
 */
public final class ActivitySellerDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonNewService;

  @NonNull
  public final MaterialCardView cardList;

  @NonNull
  public final LinearLayout containerList;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout dashboardRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final MaterialButton tabListings;

  @NonNull
  public final MaterialButton tabOrders;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textStatActive;

  @NonNull
  public final TextView textStatCompleted;

  @NonNull
  public final TextView textStatRating;

  /**
   * Private; instances come only from bind, which guarantees every argument is present.
   */
  private ActivitySellerDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonNewService, @NonNull MaterialCardView cardList,
      @NonNull LinearLayout containerList, @NonNull LinearLayout dashboardRoot,
      @NonNull ProgressBar progressLoading, @NonNull MaterialButton tabListings,
      @NonNull MaterialButton tabOrders, @NonNull TextView textEmpty,
      @NonNull TextView textStatActive, @NonNull TextView textStatCompleted,
      @NonNull TextView textStatRating) {
    this.rootView = rootView;
    this.buttonNewService = buttonNewService;
    this.cardList = cardList;
    this.containerList = containerList;
    this.dashboardRoot = dashboardRoot;
    this.progressLoading = progressLoading;
    this.tabListings = tabListings;
    this.tabOrders = tabOrders;
    this.textEmpty = textEmpty;
    this.textStatActive = textStatActive;
    this.textStatCompleted = textStatCompleted;
    this.textStatRating = textStatRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.activity_seller_dashboard, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // On a failed lookup the break leaves id set to that view's ID and skips the return, so the
    // throw below names the first absent view.
    missingId: {
      id = R.id.buttonNewService;
      MaterialButton buttonNewService = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewService == null) {
        break missingId;
      }

      id = R.id.cardList;
      MaterialCardView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.containerList;
      LinearLayout containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before progressLoading and the
      // views after it are checked.
      LinearLayout dashboardRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tabListings;
      MaterialButton tabListings = ViewBindings.findChildViewById(rootView, id);
      if (tabListings == null) {
        break missingId;
      }

      id = R.id.tabOrders;
      MaterialButton tabOrders = ViewBindings.findChildViewById(rootView, id);
      if (tabOrders == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textStatActive;
      TextView textStatActive = ViewBindings.findChildViewById(rootView, id);
      if (textStatActive == null) {
        break missingId;
      }

      id = R.id.textStatCompleted;
      TextView textStatCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textStatCompleted == null) {
        break missingId;
      }

      id = R.id.textStatRating;
      TextView textStatRating = ViewBindings.findChildViewById(rootView, id);
      if (textStatRating == null) {
        break missingId;
      }

      // Runs only after all ten child lookups found their views.
      return new ActivitySellerDashboardBinding((LinearLayout) rootView, buttonNewService, cardList,
          containerList, dashboardRoot, progressLoading, tabListings, tabOrders, textEmpty,
          textStatActive, textStatCompleted, textStatRating);
    }
    // For example, a missing empty-state view is reported as
    // "com.torritix.mogocompanion:id/textEmpty".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails the whole binding rather than returning an object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
