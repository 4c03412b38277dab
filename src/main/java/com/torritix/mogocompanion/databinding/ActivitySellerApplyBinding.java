/*
 * Binds the seller subscription screen: back, manage, restore and subscribe buttons, a perks
 * container, active-subscription and subscribe-bar sections, a loading indicator, a scroll area,
 * and headline, price and active-subscription texts. The inflate overloads inflate the
 * seller-apply layout and pass its root to bind. bind resolves each child by ID in a fixed order
 * and builds the instance through the private constructor. A missing ID or a root that is not a
 * LinearLayout ends binding with an exception instead of a partly filled object.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

/**
 * All fields are final and set once, so a binding always reflects the one view tree it was built
 * from.
 */
public final class ActivitySellerApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final MaterialButton buttonManage;

  @NonNull
  public final MaterialButton buttonRestore;

  @NonNull
  public final MaterialButton buttonSubscribe;

  @NonNull
  public final LinearLayout containerPerks;

  @NonNull
  public final LinearLayout layoutActive;

  @NonNull
  public final LinearLayout layoutSubscribeBar;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * The scrolling part is a child here, not the root, so the subscribe bar and other siblings can
   * stay outside the scrolled area.
   */
  @NonNull
  public final ScrollView scrollContent;

  /**
   * Same object as rootView, filled by casting the root rather than by a child search.
   */
  @NonNull
  public final LinearLayout sellerRoot;

  @NonNull
  public final TextView textActiveSub;

  @NonNull
  public final TextView textHeadline;

  @NonNull
  public final TextView textPrice;

  /**
   * Private; only bind creates instances, after checking every argument.
   */
  private ActivitySellerApplyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull MaterialButton buttonManage,
      @NonNull MaterialButton buttonRestore, @NonNull MaterialButton buttonSubscribe,
      @NonNull LinearLayout containerPerks, @NonNull LinearLayout layoutActive,
      @NonNull LinearLayout layoutSubscribeBar, @NonNull ProgressBar progressLoading,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout sellerRoot,
      @NonNull TextView textActiveSub, @NonNull TextView textHeadline, @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonManage = buttonManage;
    this.buttonRestore = buttonRestore;
    this.buttonSubscribe = buttonSubscribe;
    this.containerPerks = containerPerks;
    this.layoutActive = layoutActive;
    this.layoutSubscribeBar = layoutSubscribeBar;
    this.progressLoading = progressLoading;
    this.scrollContent = scrollContent;
    this.sellerRoot = sellerRoot;
    this.textActiveSub = textActiveSub;
    this.textHeadline = textHeadline;
    this.textPrice = textPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attaching is wanted, the addView call below does it
    // after inflation.
    View root = inflater.inflate(R.layout.activity_seller_apply, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerApplyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Breaking out leaves id holding the first ID that was not found, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonManage;
      MaterialButton buttonManage = ViewBindings.findChildViewById(rootView, id);
      if (buttonManage == null) {
        break missingId;
      }

      id = R.id.buttonRestore;
      MaterialButton buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.buttonSubscribe;
      MaterialButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = R.id.containerPerks;
      LinearLayout containerPerks = ViewBindings.findChildViewById(rootView, id);
      if (containerPerks == null) {
        break missingId;
      }

      id = R.id.layoutActive;
      LinearLayout layoutActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutActive == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeBar;
      LinearLayout layoutSubscribeBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribeBar == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, so
      // textActiveSub, textHeadline and textPrice are not checked in that case.
      LinearLayout sellerRoot = (LinearLayout) rootView;

      id = R.id.textActiveSub;
      TextView textActiveSub = ViewBindings.findChildViewById(rootView, id);
      if (textActiveSub == null) {
        break missingId;
      }

      id = R.id.textHeadline;
      TextView textHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textHeadline == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded.
      return new ActivitySellerApplyBinding((LinearLayout) rootView, buttonBack, buttonManage,
          buttonRestore, buttonSubscribe, containerPerks, layoutActive, layoutSubscribeBar,
          progressLoading, scrollContent, sellerRoot, textActiveSub, textHeadline, textPrice);
    }
    // For example, a missing price view is reported as "com.torritix.mogocompanion:id/textPrice".
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this class; it is not a recoverable condition for
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
