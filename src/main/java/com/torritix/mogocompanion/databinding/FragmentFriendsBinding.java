/*
 * Gives typed access to the views of the fragment_friends layout, whose root is a ScrollView.
 * inflate builds the view tree from that layout and passes it to bind. bind resolves each of the
 * twelve required children by id in a fixed order and constructs the binding only when none is
 * missing. All fields are final and assigned once, so the binding stays tied to the tree it was
 * made from, and an incomplete layout makes bind throw rather than return.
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
 * Has no public constructor; bind is the one place instances are built.
 */
public final class FragmentFriendsBinding implements ViewBinding {
  /**
   * The root ScrollView that getRoot returns; unlike the other fields it needs no id lookup.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final MaterialButton buttonViewRequests;

  @NonNull
  public final MaterialCardView cardFriends;

  @NonNull
  public final MaterialCardView cardRequestsBanner;

  @NonNull
  public final LinearLayout containerFriends;

  @NonNull
  public final LinearLayout containerRequests;

  /**
   * Typed as TextInputEditText, so bind assigns the found view to that type; a view of another
   * class under this id fails at that assignment with ClassCastException.
   */
  @NonNull
  public final TextInputEditText inputSearchUsername;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textFriendsLabel;

  @NonNull
  public final TextView textNoFriends;

  @NonNull
  public final TextView textNoRequests;

  @NonNull
  public final TextView textRequestCount;

  /**
   * Assigns each resolved view to its field unchanged and performs no null checks itself.
   */
  private FragmentFriendsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonSearch,
      @NonNull MaterialButton buttonViewRequests, @NonNull MaterialCardView cardFriends,
      @NonNull MaterialCardView cardRequestsBanner, @NonNull LinearLayout containerFriends,
      @NonNull LinearLayout containerRequests, @NonNull TextInputEditText inputSearchUsername,
      @NonNull ProgressBar progressLoading, @NonNull TextView textFriendsLabel,
      @NonNull TextView textNoFriends, @NonNull TextView textNoRequests,
      @NonNull TextView textRequestCount) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.buttonViewRequests = buttonViewRequests;
    this.cardFriends = cardFriends;
    this.cardRequestsBanner = cardRequestsBanner;
    this.containerFriends = containerFriends;
    this.containerRequests = containerRequests;
    this.inputSearchUsername = inputSearchUsername;
    this.progressLoading = progressLoading;
    this.textFriendsLabel = textFriendsLabel;
    this.textNoFriends = textNoFriends;
    this.textNoRequests = textNoRequests;
    this.textRequestCount = textRequestCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attachment, which leaves the
   * root detached.
   */
  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when parent is given, so parent only supplies layout
    // parameters and the addView below handles attachment.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in declaration order; if textNoFriends and textRequestCount were both absent,
   * the block exits with id equal to R.id.textNoFriends, so the error names only that view.
   */
  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonSearch;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.buttonViewRequests;
      MaterialButton buttonViewRequests = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewRequests == null) {
        break missingId;
      }

      id = R.id.cardFriends;
      MaterialCardView cardFriends = ViewBindings.findChildViewById(rootView, id);
      if (cardFriends == null) {
        break missingId;
      }

      id = R.id.cardRequestsBanner;
      MaterialCardView cardRequestsBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardRequestsBanner == null) {
        break missingId;
      }

      id = R.id.containerFriends;
      LinearLayout containerFriends = ViewBindings.findChildViewById(rootView, id);
      if (containerFriends == null) {
        break missingId;
      }

      id = R.id.containerRequests;
      LinearLayout containerRequests = ViewBindings.findChildViewById(rootView, id);
      if (containerRequests == null) {
        break missingId;
      }

      id = R.id.inputSearchUsername;
      TextInputEditText inputSearchUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputSearchUsername == null) {
        break missingId;
      }

      // The same R.id.progressLoading also appears in the tycoon plus layout, but this lookup
      // searches only below this rootView, so it finds this layout's bar.
      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textFriendsLabel;
      TextView textFriendsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textFriendsLabel == null) {
        break missingId;
      }

      id = R.id.textNoFriends;
      TextView textNoFriends = ViewBindings.findChildViewById(rootView, id);
      if (textNoFriends == null) {
        break missingId;
      }

      id = R.id.textNoRequests;
      TextView textNoRequests = ViewBindings.findChildViewById(rootView, id);
      if (textNoRequests == null) {
        break missingId;
      }

      id = R.id.textRequestCount;
      TextView textRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (textRequestCount == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, which is what lets each field be marked
      // non-null; the root cast throws ClassCastException if rootView is not a ScrollView.
      return new FragmentFriendsBinding((ScrollView) rootView, buttonSearch, buttonViewRequests,
          cardFriends, cardRequestsBanner, containerFriends, containerRequests, inputSearchUsername,
          progressLoading, textFriendsLabel, textNoFriends, textNoRequests, textRequestCount);
    }
    // The resource name has the form "com.torritix.mogocompanion:id/textNoRequests", which points
    // straight at the id to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
