/*
 * Holds typed references to the views of the messages screen so callers reach them without
 * repeated lookups. Either inflate method builds the view tree and passes it to bind, which
 * resolves each required child by ID in a fixed order and stops at the first one missing. Calling
 * bind alone serves a tree inflated elsewhere, and every field is set once and never reassigned.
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
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityMessagesBinding implements ViewBinding {
  /**
   * The layout's top view, the same object as messagesRoot, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardChats;

  @NonNull
  public final LinearLayout containerChats;

  @NonNull
  public final TextInputEditText inputSearch;

  @NonNull
  public final LinearLayout messagesRoot;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final MaterialButton tabFriends;

  @NonNull
  public final MaterialButton tabServices;

  @NonNull
  public final MaterialButton tabTrades;

  @NonNull
  public final TextView textEmpty;

  /**
   * Private, so bind is the only way to build an instance, and it passes a view only after
   * checking that it was found.
   */
  private ActivityMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardChats, @NonNull LinearLayout containerChats,
      @NonNull TextInputEditText inputSearch, @NonNull LinearLayout messagesRoot,
      @NonNull ProgressBar progressLoading, @NonNull MaterialButton tabFriends,
      @NonNull MaterialButton tabServices, @NonNull MaterialButton tabTrades,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.cardChats = cardChats;
    this.containerChats = containerChats;
    this.inputSearch = inputSearch;
    this.messagesRoot = messagesRoot;
    this.progressLoading = progressLoading;
    this.tabFriends = tabFriends;
    this.tabServices = tabServices;
    this.tabTrades = tabTrades;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent without attaching means the caller must place the root itself, for example
    // with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout root rather than the
    // parent, while the parent still supplies layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the missing
    // view; if cardChats is found but containerChats is not, the error names containerChats and no
    // later view is searched.
    missingId: {
      id = R.id.cardChats;
      MaterialCardView cardChats = ViewBindings.findChildViewById(rootView, id);
      if (cardChats == null) {
        break missingId;
      }

      id = R.id.containerChats;
      LinearLayout containerChats = ViewBindings.findChildViewById(rootView, id);
      if (containerChats == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      // The root itself needs no lookup, but this cast throws ClassCastException if bind gets a
      // root that is not a LinearLayout.
      LinearLayout messagesRoot = (LinearLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tabFriends;
      MaterialButton tabFriends = ViewBindings.findChildViewById(rootView, id);
      if (tabFriends == null) {
        break missingId;
      }

      id = R.id.tabServices;
      MaterialButton tabServices = ViewBindings.findChildViewById(rootView, id);
      if (tabServices == null) {
        break missingId;
      }

      id = R.id.tabTrades;
      MaterialButton tabTrades = ViewBindings.findChildViewById(rootView, id);
      if (tabTrades == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      return new ActivityMessagesBinding((LinearLayout) rootView, cardChats, containerChats,
          inputSearch, messagesRoot, progressLoading, tabFriends, tabServices, tabTrades,
          textEmpty);
    }
    // Reached only through a break, this turns the numeric ID into its resource name so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
