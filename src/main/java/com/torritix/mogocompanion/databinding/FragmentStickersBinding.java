/*
 * Holds references to the nineteen views inside the fragment_stickers layout so callers can reach
 * them without doing their own lookups. A caller gets an instance from inflate, which builds the
 * view tree from the layout and then passes its root to bind, or from bind alone when the tree
 * already exists. bind looks up every view by id in a fixed order and stops at the first absent
 * one with an exception, so a returned binding never holds a null field. The references are set
 * once at construction and tie the binding to that one tree.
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
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentStickersBinding implements ViewBinding {
  /**
   * Root of the tree, reachable only through getRoot; bind casts whatever root it receives to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAll;

  @NonNull
  public final MaterialButton buttonImport;

  @NonNull
  public final MaterialButton buttonMissing;

  @NonNull
  public final MaterialButton buttonSpares;

  /**
   * Declared as a LinearLayout, so the view carrying this id must be a LinearLayout; any other
   * type fails with a ClassCastException at its assignment in bind rather than with the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout cardResetAlbum;

  @NonNull
  public final MaterialCardView cardSeason;

  @NonNull
  public final MaterialCardView cardSets;

  @NonNull
  public final LinearLayout containerSets;

  @NonNull
  public final LinearProgressIndicator progressAlbum;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textDaysLeft;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textGold;

  @NonNull
  public final TextView textMissing;

  @NonNull
  public final TextView textPercent;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textSeasonName;

  @NonNull
  public final TextView textSetsLabel;

  @NonNull
  public final TextView textSpares;

  private FragmentStickersBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonAll,
      @NonNull MaterialButton buttonImport, @NonNull MaterialButton buttonMissing,
      @NonNull MaterialButton buttonSpares, @NonNull LinearLayout cardResetAlbum,
      @NonNull MaterialCardView cardSeason, @NonNull MaterialCardView cardSets,
      @NonNull LinearLayout containerSets, @NonNull LinearProgressIndicator progressAlbum,
      @NonNull ProgressBar progressLoading, @NonNull TextView textDaysLeft,
      @NonNull TextView textEmpty, @NonNull TextView textGold, @NonNull TextView textMissing,
      @NonNull TextView textPercent, @NonNull TextView textProgress,
      @NonNull TextView textSeasonName, @NonNull TextView textSetsLabel,
      @NonNull TextView textSpares) {
    this.rootView = rootView;
    this.buttonAll = buttonAll;
    this.buttonImport = buttonImport;
    this.buttonMissing = buttonMissing;
    this.buttonSpares = buttonSpares;
    this.cardResetAlbum = cardResetAlbum;
    this.cardSeason = cardSeason;
    this.cardSets = cardSets;
    this.containerSets = containerSets;
    this.progressAlbum = progressAlbum;
    this.progressLoading = progressLoading;
    this.textDaysLeft = textDaysLeft;
    this.textEmpty = textEmpty;
    this.textGold = textGold;
    this.textMissing = textMissing;
    this.textPercent = textPercent;
    this.textProgress = textProgress;
    this.textSeasonName = textSeasonName;
    this.textSetsLabel = textSetsLabel;
    this.textSpares = textSpares;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent is still passed so the inflater can build layout
    // params suited to it, while attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_stickers, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStickersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Leaving this labeled block by break skips the return and falls to the throw below with id
    // still holding the failed lookup; e.g. if buttonAll and buttonImport are found but
    // buttonMissing is not, id is R.id.buttonMissing and only that name is reported, even when
    // later views are absent too.
    missingId: {
      id = R.id.buttonAll;
      MaterialButton buttonAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonAll == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      MaterialButton buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.buttonMissing;
      MaterialButton buttonMissing = ViewBindings.findChildViewById(rootView, id);
      if (buttonMissing == null) {
        break missingId;
      }

      id = R.id.buttonSpares;
      MaterialButton buttonSpares = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpares == null) {
        break missingId;
      }

      id = R.id.cardResetAlbum;
      LinearLayout cardResetAlbum = ViewBindings.findChildViewById(rootView, id);
      if (cardResetAlbum == null) {
        break missingId;
      }

      id = R.id.cardSeason;
      MaterialCardView cardSeason = ViewBindings.findChildViewById(rootView, id);
      if (cardSeason == null) {
        break missingId;
      }

      id = R.id.cardSets;
      MaterialCardView cardSets = ViewBindings.findChildViewById(rootView, id);
      if (cardSets == null) {
        break missingId;
      }

      id = R.id.containerSets;
      LinearLayout containerSets = ViewBindings.findChildViewById(rootView, id);
      if (containerSets == null) {
        break missingId;
      }

      id = R.id.progressAlbum;
      LinearProgressIndicator progressAlbum = ViewBindings.findChildViewById(rootView, id);
      if (progressAlbum == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textDaysLeft;
      TextView textDaysLeft = ViewBindings.findChildViewById(rootView, id);
      if (textDaysLeft == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textGold;
      TextView textGold = ViewBindings.findChildViewById(rootView, id);
      if (textGold == null) {
        break missingId;
      }

      id = R.id.textMissing;
      TextView textMissing = ViewBindings.findChildViewById(rootView, id);
      if (textMissing == null) {
        break missingId;
      }

      id = R.id.textPercent;
      TextView textPercent = ViewBindings.findChildViewById(rootView, id);
      if (textPercent == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textSeasonName;
      TextView textSeasonName = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonName == null) {
        break missingId;
      }

      id = R.id.textSetsLabel;
      TextView textSetsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textSetsLabel == null) {
        break missingId;
      }

      id = R.id.textSpares;
      TextView textSpares = ViewBindings.findChildViewById(rootView, id);
      if (textSpares == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root type throws
      // ClassCastException even after all nineteen lookups have succeeded.
      return new FragmentStickersBinding((LinearLayout) rootView, buttonAll, buttonImport,
          buttonMissing, buttonSpares, cardResetAlbum, cardSeason, cardSets, containerSets,
          progressAlbum, progressLoading, textDaysLeft, textEmpty, textGold, textMissing,
          textPercent, textProgress, textSeasonName, textSetsLabel, textSpares);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout element instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
