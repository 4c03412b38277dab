/*
 * Holds final references to the views of the giveaways-list layout: two LinearLayouts, a progress
 * bar, three tab buttons and an empty-state text. inflate builds the tree and passes it to bind.
 * bind checks the ids in field order and either returns a complete binding or throws, naming the
 * first absent id. The root LinearLayout is exposed both through getRoot and through
 * giveawaysRoot.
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

public final class ActivityGiveawaysBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and the same object as giveawaysRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view and containerGiveaways are both LinearLayouts found by id under the root. This class
   * only holds them and never adds or removes their children.
   */
  @NonNull
  public final LinearLayout cardHost;

  @NonNull
  public final LinearLayout containerGiveaways;

  /**
   * This field is filled by casting the root, not by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout giveawaysRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final MaterialButton tabActive;

  @NonNull
  public final MaterialButton tabEnded;

  @NonNull
  public final MaterialButton tabEntered;

  @NonNull
  public final TextView textEmpty;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private ActivityGiveawaysBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardHost,
      @NonNull LinearLayout containerGiveaways, @NonNull LinearLayout giveawaysRoot,
      @NonNull ProgressBar progressLoading, @NonNull MaterialButton tabActive,
      @NonNull MaterialButton tabEnded, @NonNull MaterialButton tabEntered,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.cardHost = cardHost;
    this.containerGiveaways = containerGiveaways;
    this.giveawaysRoot = giveawaysRoot;
    this.progressLoading = progressLoading;
    this.tabActive = tabActive;
    this.tabEnded = tabEnded;
    this.tabEntered = tabEntered;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiveawaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiveawaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with false and attaching is done by hand afterwards. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_giveaways, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiveawaysBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // Each lookup sets id first, and a null result breaks out at once. For example, if
    // progressLoading and textEmpty are both absent, the exception names progressLoading.
    missingId: {
      id = R.id.cardHost;
      LinearLayout cardHost = ViewBindings.findChildViewById(rootView, id);
      if (cardHost == null) {
        break missingId;
      }

      id = R.id.containerGiveaways;
      LinearLayout containerGiveaways = ViewBindings.findChildViewById(rootView, id);
      if (containerGiveaways == null) {
        break missingId;
      }

      // The root is cast at this point in the sequence. A root that is not a LinearLayout throws
      // ClassCastException before progressLoading is searched for.
      LinearLayout giveawaysRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tabActive;
      MaterialButton tabActive = ViewBindings.findChildViewById(rootView, id);
      if (tabActive == null) {
        break missingId;
      }

      id = R.id.tabEnded;
      MaterialButton tabEnded = ViewBindings.findChildViewById(rootView, id);
      if (tabEnded == null) {
        break missingId;
      }

      id = R.id.tabEntered;
      MaterialButton tabEntered = ViewBindings.findChildViewById(rootView, id);
      if (tabEntered == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // This point is reached only when all seven lookups succeeded. The root is cast again for
      // the rootView field.
      return new ActivityGiveawaysBinding((LinearLayout) rootView, cardHost, containerGiveaways,
          giveawaysRoot, progressLoading, tabActive, tabEnded, tabEntered, textEmpty);
    }
    // This point is reached only through a break. getResourceName gives the full name of the
    // absent id, of the form package:id/tabEnded, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
