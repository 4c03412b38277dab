/*
 * Holds references to the ten views inside the fragment_trading layout, whose root is a
 * ScrollView. inflate builds the tree from the layout and hands its root to bind; bind can also be
 * called directly on an existing tree. bind resolves each id in a fixed order and throws on the
 * first one it cannot find, so every field of a returned binding is non-null and stays fixed to
 * that tree.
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

public final class FragmentTradingBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts its argument to ScrollView, so the layout's
   * top element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton chipGifts;

  @NonNull
  public final MaterialButton chipMarket;

  @NonNull
  public final MaterialButton chipMatches;

  @NonNull
  public final MaterialButton chipMine;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textStatMatches;

  @NonNull
  public final TextView textStatNeeded;

  @NonNull
  public final TextView textStatSpares;

  private FragmentTradingBinding(@NonNull ScrollView rootView, @NonNull MaterialButton chipGifts,
      @NonNull MaterialButton chipMarket, @NonNull MaterialButton chipMatches,
      @NonNull MaterialButton chipMine, @NonNull LinearLayout containerContent,
      @NonNull ProgressBar progressLoading, @NonNull TextView textEmpty,
      @NonNull TextView textStatMatches, @NonNull TextView textStatNeeded,
      @NonNull TextView textStatSpares) {
    this.rootView = rootView;
    this.chipGifts = chipGifts;
    this.chipMarket = chipMarket;
    this.chipMatches = chipMatches;
    this.chipMine = chipMine;
    this.containerContent = containerContent;
    this.progressLoading = progressLoading;
    this.textEmpty = textEmpty;
    this.textStatMatches = textStatMatches;
    this.textStatNeeded = textStatNeeded;
    this.textStatSpares = textStatSpares;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it while
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_trading, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break here skips the return and reaches the throw with id set to the first absent view in
    // lookup order; e.g. if the four chip buttons resolve but containerContent does not, the
    // message names containerContent.
    missingId: {
      id = R.id.chipGifts;
      MaterialButton chipGifts = ViewBindings.findChildViewById(rootView, id);
      if (chipGifts == null) {
        break missingId;
      }

      id = R.id.chipMarket;
      MaterialButton chipMarket = ViewBindings.findChildViewById(rootView, id);
      if (chipMarket == null) {
        break missingId;
      }

      id = R.id.chipMatches;
      MaterialButton chipMatches = ViewBindings.findChildViewById(rootView, id);
      if (chipMatches == null) {
        break missingId;
      }

      id = R.id.chipMine;
      MaterialButton chipMine = ViewBindings.findChildViewById(rootView, id);
      if (chipMine == null) {
        break missingId;
      }

      id = R.id.containerContent;
      LinearLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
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

      id = R.id.textStatMatches;
      TextView textStatMatches = ViewBindings.findChildViewById(rootView, id);
      if (textStatMatches == null) {
        break missingId;
      }

      id = R.id.textStatNeeded;
      TextView textStatNeeded = ViewBindings.findChildViewById(rootView, id);
      if (textStatNeeded == null) {
        break missingId;
      }

      id = R.id.textStatSpares;
      TextView textStatSpares = ViewBindings.findChildViewById(rootView, id);
      if (textStatSpares == null) {
        break missingId;
      }

      // Casting to ScrollView can still fail after every lookup succeeds if the root is some other
      // type.
      return new FragmentTradingBinding((ScrollView) rootView, chipGifts, chipMarket, chipMatches,
          chipMine, containerContent, progressLoading, textEmpty, textStatMatches, textStatNeeded,
          textStatSpares);
    }
    // getResourceName gives the id's full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
