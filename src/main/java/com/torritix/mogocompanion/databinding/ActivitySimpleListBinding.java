/*
 * Binds the activity_simple_list layout to typed fields for a card that holds a list container, a
 * progress bar, and title, intro and empty-state texts. Both inflate overloads inflate the layout
 * unattached and pass its root to bind. bind finds each child by id in a fixed order, stops at the
 * first one absent, and otherwise builds the binding. The root must be a LinearLayout and is
 * exposed both as listRoot and through getRoot.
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

public final class ActivitySimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardList;

  @NonNull
  public final LinearLayout containerList;

  /**
   * Not looked up by id; it holds the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout listRoot;

  @NonNull
  public final ProgressBar progressList;

  @NonNull
  public final TextView textListEmpty;

  @NonNull
  public final TextView textListIntro;

  @NonNull
  public final TextView textListTitle;

  private ActivitySimpleListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardList, @NonNull LinearLayout containerList,
      @NonNull LinearLayout listRoot, @NonNull ProgressBar progressList,
      @NonNull TextView textListEmpty, @NonNull TextView textListIntro,
      @NonNull TextView textListTitle) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.containerList = containerList;
    this.listRoot = listRoot;
    this.progressList = progressList;
    this.textListEmpty = textListEmpty;
    this.textListIntro = textListIntro;
    this.textListTitle = textListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's root. A parent, if given,
    // only supplies LayoutParams unless attachToParent asks for addView, which then needs that
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, checked in the order cardList,
   * containerList, progressList, textListEmpty, textListIntro, textListTitle. Throws
   * ClassCastException if the first two are found but the root is not a LinearLayout.
   */
  @NonNull
  public static ActivitySimpleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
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

      // The cast happens between lookups. id still holds containerList's id here, but a wrong root
      // type raises ClassCastException, so that id is never reported for it.
      LinearLayout listRoot = (LinearLayout) rootView;

      id = R.id.progressList;
      ProgressBar progressList = ViewBindings.findChildViewById(rootView, id);
      if (progressList == null) {
        break missingId;
      }

      id = R.id.textListEmpty;
      TextView textListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textListEmpty == null) {
        break missingId;
      }

      id = R.id.textListIntro;
      TextView textListIntro = ViewBindings.findChildViewById(rootView, id);
      if (textListIntro == null) {
        break missingId;
      }

      id = R.id.textListTitle;
      TextView textListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListTitle == null) {
        break missingId;
      }

      return new ActivitySimpleListBinding((LinearLayout) rootView, cardList, containerList,
          listRoot, progressList, textListEmpty, textListIntro, textListTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null. The resource
    // name in package:type/entry form is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
