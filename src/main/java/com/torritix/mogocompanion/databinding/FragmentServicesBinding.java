/*
 * Connects the views of the services screen layout to typed fields, so callers reach the search
 * box, filter buttons, staff-tool row, list containers, loading bar and empty text without looking
 * them up by id. Both inflate overloads build the view tree from R.layout.fragment_services and
 * pass its root to bind. bind looks up each required child in a fixed order and either builds the
 * holder or throws for the first child it can't find. The instance holds only final references set
 * once in the private constructor, so one binding always points at one inflated tree.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holder for one inflated services layout; the only way to get an instance is inflate or bind.
 */
public final class FragmentServicesBinding implements ViewBinding {
  /**
   * Root of the tree that every field below was found in; kept private and handed out through
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonApplications;

  @NonNull
  public final MaterialButton buttonDisputes;

  @NonNull
  public final MaterialButton buttonMyOrders;

  @NonNull
  public final MaterialButton buttonSeller;

  @NonNull
  public final LinearLayout cardCreateService;

  @NonNull
  public final MaterialCardView cardServices;

  /**
   * The chip fields are typed as MaterialButton, so the layout must give these ids MaterialButton
   * views (or subclasses) or the lookup in bind fails on the cast.
   */
  @NonNull
  public final MaterialButton chipAll;

  @NonNull
  public final MaterialButton chipOther;

  @NonNull
  public final MaterialButton chipPartners;

  @NonNull
  public final MaterialButton chipRaces;

  @NonNull
  public final MaterialButton chipStickers;

  @NonNull
  public final LinearLayout containerFeatured;

  @NonNull
  public final LinearLayout containerServices;

  @NonNull
  public final TextInputEditText inputSearch;

  @NonNull
  public final LinearLayout layoutFeaturedHeader;

  @NonNull
  public final LinearLayout layoutStaffTools;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textAllLabel;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textFeaturedSlots;

  /**
   * Private, so only bind creates instances, after every view has been found and checked for null.
   */
  private FragmentServicesBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonApplications, @NonNull MaterialButton buttonDisputes,
      @NonNull MaterialButton buttonMyOrders, @NonNull MaterialButton buttonSeller,
      @NonNull LinearLayout cardCreateService, @NonNull MaterialCardView cardServices,
      @NonNull MaterialButton chipAll, @NonNull MaterialButton chipOther,
      @NonNull MaterialButton chipPartners, @NonNull MaterialButton chipRaces,
      @NonNull MaterialButton chipStickers, @NonNull LinearLayout containerFeatured,
      @NonNull LinearLayout containerServices, @NonNull TextInputEditText inputSearch,
      @NonNull LinearLayout layoutFeaturedHeader, @NonNull LinearLayout layoutStaffTools,
      @NonNull ProgressBar progressLoading, @NonNull TextView textAllLabel,
      @NonNull TextView textEmpty, @NonNull TextView textFeaturedSlots) {
    this.rootView = rootView;
    this.buttonApplications = buttonApplications;
    this.buttonDisputes = buttonDisputes;
    this.buttonMyOrders = buttonMyOrders;
    this.buttonSeller = buttonSeller;
    this.cardCreateService = cardCreateService;
    this.cardServices = cardServices;
    this.chipAll = chipAll;
    this.chipOther = chipOther;
    this.chipPartners = chipPartners;
    this.chipRaces = chipRaces;
    this.chipStickers = chipStickers;
    this.containerFeatured = containerFeatured;
    this.containerServices = containerServices;
    this.inputSearch = inputSearch;
    this.layoutFeaturedHeader = layoutFeaturedHeader;
    this.layoutStaffTools = layoutStaffTools;
    this.progressLoading = progressLoading;
    this.textAllLabel = textAllLabel;
    this.textEmpty = textEmpty;
    this.textFeaturedSlots = textFeaturedSlots;
  }

  /**
   * Covariant return type: callers get the ScrollView itself rather than a plain View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a parent and is left unattached.
   */
  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from parent, while returning the inflated root itself rather than parent; that root is what
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_services, parent, false);
    // Attaching is done by hand after inflation so the same root view reaches bind in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout, for example one passed in by a fragment or
   * adapter, not only on trees built by inflate.
   */
  @NonNull
  public static FragmentServicesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error path below with id still naming the view that failed.
    missingId: {
      id = R.id.buttonApplications;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; a view of an incompatible class under this id causes a ClassCastException
      // here, not a null.
      MaterialButton buttonApplications = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplications == null) {
        break missingId;
      }

      id = R.id.buttonDisputes;
      MaterialButton buttonDisputes = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisputes == null) {
        break missingId;
      }

      id = R.id.buttonMyOrders;
      MaterialButton buttonMyOrders = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyOrders == null) {
        break missingId;
      }

      id = R.id.buttonSeller;
      MaterialButton buttonSeller = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeller == null) {
        break missingId;
      }

      id = R.id.cardCreateService;
      LinearLayout cardCreateService = ViewBindings.findChildViewById(rootView, id);
      if (cardCreateService == null) {
        break missingId;
      }

      id = R.id.cardServices;
      MaterialCardView cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }

      id = R.id.chipAll;
      MaterialButton chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipOther;
      MaterialButton chipOther = ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.chipPartners;
      MaterialButton chipPartners = ViewBindings.findChildViewById(rootView, id);
      if (chipPartners == null) {
        break missingId;
      }

      id = R.id.chipRaces;
      MaterialButton chipRaces = ViewBindings.findChildViewById(rootView, id);
      if (chipRaces == null) {
        break missingId;
      }

      id = R.id.chipStickers;
      MaterialButton chipStickers = ViewBindings.findChildViewById(rootView, id);
      if (chipStickers == null) {
        break missingId;
      }

      id = R.id.containerFeatured;
      LinearLayout containerFeatured = ViewBindings.findChildViewById(rootView, id);
      if (containerFeatured == null) {
        break missingId;
      }

      id = R.id.containerServices;
      LinearLayout containerServices = ViewBindings.findChildViewById(rootView, id);
      if (containerServices == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.layoutFeaturedHeader;
      LinearLayout layoutFeaturedHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeaturedHeader == null) {
        break missingId;
      }

      id = R.id.layoutStaffTools;
      LinearLayout layoutStaffTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutStaffTools == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textAllLabel;
      TextView textAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (textAllLabel == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textFeaturedSlots;
      TextView textFeaturedSlots = ViewBindings.findChildViewById(rootView, id);
      if (textFeaturedSlots == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView; a different root class
      // throws ClassCastException even when every child was found.
      return new FragmentServicesBinding((ScrollView) rootView, buttonApplications, buttonDisputes,
          buttonMyOrders, buttonSeller, cardCreateService, cardServices, chipAll, chipOther,
          chipPartners, chipRaces, chipStickers, containerFeatured, containerServices,
          inputSearch, layoutFeaturedHeader, layoutStaffTools, progressLoading, textAllLabel,
          textEmpty, textFeaturedSlots);
    }
    // Reached only through a break, so id is the first missing view in lookup order; if both
    // chipRaces and textEmpty were absent, only chipRaces would be named.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, of the form package:id/chipRaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
