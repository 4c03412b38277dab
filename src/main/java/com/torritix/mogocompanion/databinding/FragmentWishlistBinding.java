/*
 * Holds references to the eight views inside the fragment_wishlist layout, whose root is a
 * LinearLayout. inflate creates the tree and passes its root to bind, and bind can also wrap a
 * tree that already exists. bind resolves ids one by one in a fixed order and throws on the first
 * that is absent, so a returned binding has no null fields and stays tied to that tree.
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

public final class FragmentWishlistBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardList;

  @NonNull
  public final MaterialButton chipAll;

  @NonNull
  public final MaterialButton chipMissing;

  @NonNull
  public final LinearLayout containerList;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textWishlistCount;

  @NonNull
  public final TextView textWishlistSub;

  /**
   * Reached only from bind, which supplies views it has already checked for null.
   */
  private FragmentWishlistBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardList, @NonNull MaterialButton chipAll,
      @NonNull MaterialButton chipMissing, @NonNull LinearLayout containerList,
      @NonNull ProgressBar progressLoading, @NonNull TextView textEmpty,
      @NonNull TextView textWishlistCount, @NonNull TextView textWishlistSub) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.chipAll = chipAll;
    this.chipMissing = chipMissing;
    this.containerList = containerList;
    this.progressLoading = progressLoading;
    this.textEmpty = textEmpty;
    this.textWishlistCount = textWishlistCount;
    this.textWishlistSub = textWishlistSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params; the actual
    // attach happens below.
    View root = inflater.inflate(R.layout.fragment_wishlist, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out lands on the throw with id set to the first absent view; e.g. with cardList,
    // chipAll and chipMissing found but containerList absent, the message names containerList.
    missingId: {
      id = R.id.cardList;
      MaterialCardView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.chipAll;
      MaterialButton chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipMissing;
      MaterialButton chipMissing = ViewBindings.findChildViewById(rootView, id);
      if (chipMissing == null) {
        break missingId;
      }

      id = R.id.containerList;
      LinearLayout containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textWishlistCount;
      TextView textWishlistCount = ViewBindings.findChildViewById(rootView, id);
      if (textWishlistCount == null) {
        break missingId;
      }

      id = R.id.textWishlistSub;
      TextView textWishlistSub = ViewBindings.findChildViewById(rootView, id);
      if (textWishlistSub == null) {
        break missingId;
      }

      return new FragmentWishlistBinding((LinearLayout) rootView, cardList, chipAll, chipMissing,
          containerList, progressLoading, textEmpty, textWishlistCount, textWishlistSub);
    }
    // getResourceName converts the id into its package:type/entry name so the error names the
    // element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
