/*
 * Binds the views of the service detail layout to typed, final fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which finds each
 * required child by id, wraps the avatar child in its own binding and passes everything to the
 * private constructor. If any required child is absent, bind throws instead of returning a partial
 * binding, so every public field of a returned instance is non-null. The root must be a
 * LinearLayout, because bind casts it.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds one reference per required view of the layout. Instances cannot change once built and come
 * only from bind, since the constructor is private.
 */
public final class ActivityServiceDetailBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. It is the same object that detailRoot holds.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built from the avatar child view, not the view itself, so the avatar's
   * inner views are reached through this field.
   */
  @NonNull
  public final ViewAvatarBinding avatarSeller;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonFeature;

  @NonNull
  public final MaterialButton buttonGetFeatured;

  @NonNull
  public final MaterialButton buttonMinus;

  @NonNull
  public final MaterialButton buttonOrder;

  @NonNull
  public final MaterialButton buttonPlus;

  @NonNull
  public final MaterialButton buttonRemove;

  @NonNull
  public final MaterialCardView cardReviews;

  @NonNull
  public final MaterialCheckBox checkAgree;

  @NonNull
  public final LinearLayout containerReviews;

  /**
   * Not a separate child: bind fills this with rootView cast to LinearLayout, so it and getRoot
   * refer to one view.
   */
  @NonNull
  public final LinearLayout detailRoot;

  @NonNull
  public final TextInputEditText inputNote;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutModeration;

  @NonNull
  public final LinearLayout layoutOrder;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDisclaimer;

  @NonNull
  public final TextView textFeatured;

  @NonNull
  public final TextView textFeaturedStatus;

  @NonNull
  public final TextView textInfoAvailability;

  @NonNull
  public final TextView textInfoCompletion;

  @NonNull
  public final TextView textInfoPrice;

  @NonNull
  public final TextView textInfoSlots;

  @NonNull
  public final TextView textInfoTimezone;

  @NonNull
  public final TextView textInfoType;

  @NonNull
  public final TextView textNoReviews;

  @NonNull
  public final TextView textPaymentNote;

  @NonNull
  public final TextView textSeller;

  @NonNull
  public final TextView textSellerStats;

  @NonNull
  public final TextView textSlots;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTotal;

  /**
   * Only stores its arguments. All lookup and validation happen in bind before this runs, which is
   * why every parameter can be marked non-null.
   */
  private ActivityServiceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAvatarBinding avatarSeller, @NonNull MaterialButton buttonEdit,
      @NonNull MaterialButton buttonFeature, @NonNull MaterialButton buttonGetFeatured,
      @NonNull MaterialButton buttonMinus, @NonNull MaterialButton buttonOrder,
      @NonNull MaterialButton buttonPlus, @NonNull MaterialButton buttonRemove,
      @NonNull MaterialCardView cardReviews, @NonNull MaterialCheckBox checkAgree,
      @NonNull LinearLayout containerReviews, @NonNull LinearLayout detailRoot,
      @NonNull TextInputEditText inputNote, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutModeration, @NonNull LinearLayout layoutOrder,
      @NonNull ProgressBar progressLoading, @NonNull TextView textDescription,
      @NonNull TextView textDisclaimer, @NonNull TextView textFeatured,
      @NonNull TextView textFeaturedStatus, @NonNull TextView textInfoAvailability,
      @NonNull TextView textInfoCompletion, @NonNull TextView textInfoPrice,
      @NonNull TextView textInfoSlots, @NonNull TextView textInfoTimezone,
      @NonNull TextView textInfoType, @NonNull TextView textNoReviews,
      @NonNull TextView textPaymentNote, @NonNull TextView textSeller,
      @NonNull TextView textSellerStats, @NonNull TextView textSlots, @NonNull TextView textTitle,
      @NonNull TextView textTotal) {
    // The argument order in bind must match this parameter order. Many parameters share a type, so
    // a swapped pair would still compile but would put the wrong view in a field.
    this.rootView = rootView;
    this.avatarSeller = avatarSeller;
    this.buttonEdit = buttonEdit;
    this.buttonFeature = buttonFeature;
    this.buttonGetFeatured = buttonGetFeatured;
    this.buttonMinus = buttonMinus;
    this.buttonOrder = buttonOrder;
    this.buttonPlus = buttonPlus;
    this.buttonRemove = buttonRemove;
    this.cardReviews = cardReviews;
    this.checkAgree = checkAgree;
    this.containerReviews = containerReviews;
    this.detailRoot = detailRoot;
    this.inputNote = inputNote;
    this.layoutContent = layoutContent;
    this.layoutModeration = layoutModeration;
    this.layoutOrder = layoutOrder;
    this.progressLoading = progressLoading;
    this.textDescription = textDescription;
    this.textDisclaimer = textDisclaimer;
    this.textFeatured = textFeatured;
    this.textFeaturedStatus = textFeaturedStatus;
    this.textInfoAvailability = textInfoAvailability;
    this.textInfoCompletion = textInfoCompletion;
    this.textInfoPrice = textInfoPrice;
    this.textInfoSlots = textInfoSlots;
    this.textInfoTimezone = textInfoTimezone;
    this.textInfoType = textInfoType;
    this.textNoReviews = textNoReviews;
    this.textPaymentNote = textPaymentNote;
    this.textSeller = textSeller;
    this.textSellerStats = textSellerStats;
    this.textSlots = textSlots;
    this.textTitle = textTitle;
    this.textTotal = textTotal;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, typed as LinearLayout rather than the
   * plain View of the interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters from the XML are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asks to attach. When
    // attaching, LayoutInflater returns the parent instead of the new root, and bind needs the
    // layout root itself. Passing parent still lets layout parameters be generated for that
    // container.
    View root = inflater.inflate(R.layout.activity_service_detail, parent, false);
    // Attachment is done by hand after inflation. With attachToParent true, the parent must be
    // non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails at inflation time
    // with the error that bind raises.
    return bind(root);
  }

  /**
   * Checks the required children one by one in a fixed order and stops at the first one that is
   * absent. Only that id is reported, even if several are missing, and views found before the
   * failure are discarded.
   */
  @NonNull
  public static ActivityServiceDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.avatarSeller;
      // Returns null rather than throwing when no view under rootView carries this id, which is
      // what lets each step fall through to the break.
      View avatarSeller = ViewBindings.findChildViewById(rootView, id);
      if (avatarSeller == null) {
        break missingId;
      }
      // Wraps the found view in its own binding before the remaining lookups, so the nested
      // binding is created only once avatarSeller has been found.
      ViewAvatarBinding binding_avatarSeller = ViewAvatarBinding.bind(avatarSeller);

      id = R.id.buttonEdit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.buttonFeature;
      MaterialButton buttonFeature = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeature == null) {
        break missingId;
      }

      id = R.id.buttonGetFeatured;
      MaterialButton buttonGetFeatured = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetFeatured == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      MaterialButton buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonOrder;
      MaterialButton buttonOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrder == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      MaterialButton buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      MaterialButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.cardReviews;
      MaterialCardView cardReviews = ViewBindings.findChildViewById(rootView, id);
      if (cardReviews == null) {
        break missingId;
      }

      id = R.id.checkAgree;
      MaterialCheckBox checkAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkAgree == null) {
        break missingId;
      }

      id = R.id.containerReviews;
      LinearLayout containerReviews = ViewBindings.findChildViewById(rootView, id);
      if (containerReviews == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is taken as detailRoot, so no null check is needed. A
      // root of another type fails here with ClassCastException before any later child is checked.
      LinearLayout detailRoot = (LinearLayout) rootView;

      id = R.id.inputNote;
      TextInputEditText inputNote = ViewBindings.findChildViewById(rootView, id);
      if (inputNote == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutModeration;
      LinearLayout layoutModeration = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeration == null) {
        break missingId;
      }

      id = R.id.layoutOrder;
      LinearLayout layoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrder == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textDisclaimer;
      TextView textDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textDisclaimer == null) {
        break missingId;
      }

      id = R.id.textFeatured;
      TextView textFeatured = ViewBindings.findChildViewById(rootView, id);
      if (textFeatured == null) {
        break missingId;
      }

      id = R.id.textFeaturedStatus;
      TextView textFeaturedStatus = ViewBindings.findChildViewById(rootView, id);
      if (textFeaturedStatus == null) {
        break missingId;
      }

      id = R.id.textInfoAvailability;
      TextView textInfoAvailability = ViewBindings.findChildViewById(rootView, id);
      if (textInfoAvailability == null) {
        break missingId;
      }

      id = R.id.textInfoCompletion;
      TextView textInfoCompletion = ViewBindings.findChildViewById(rootView, id);
      if (textInfoCompletion == null) {
        break missingId;
      }

      id = R.id.textInfoPrice;
      TextView textInfoPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInfoPrice == null) {
        break missingId;
      }

      id = R.id.textInfoSlots;
      TextView textInfoSlots = ViewBindings.findChildViewById(rootView, id);
      if (textInfoSlots == null) {
        break missingId;
      }

      id = R.id.textInfoTimezone;
      TextView textInfoTimezone = ViewBindings.findChildViewById(rootView, id);
      if (textInfoTimezone == null) {
        break missingId;
      }

      id = R.id.textInfoType;
      TextView textInfoType = ViewBindings.findChildViewById(rootView, id);
      if (textInfoType == null) {
        break missingId;
      }

      id = R.id.textNoReviews;
      TextView textNoReviews = ViewBindings.findChildViewById(rootView, id);
      if (textNoReviews == null) {
        break missingId;
      }

      id = R.id.textPaymentNote;
      TextView textPaymentNote = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentNote == null) {
        break missingId;
      }

      id = R.id.textSeller;
      TextView textSeller = ViewBindings.findChildViewById(rootView, id);
      if (textSeller == null) {
        break missingId;
      }

      id = R.id.textSellerStats;
      TextView textSellerStats = ViewBindings.findChildViewById(rootView, id);
      if (textSellerStats == null) {
        break missingId;
      }

      id = R.id.textSlots;
      TextView textSlots = ViewBindings.findChildViewById(rootView, id);
      if (textSlots == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the root field, which
      // gives the same object passed as detailRoot.
      return new ActivityServiceDetailBinding((LinearLayout) rootView, binding_avatarSeller,
          buttonEdit, buttonFeature, buttonGetFeatured, buttonMinus, buttonOrder, buttonPlus,
          buttonRemove, cardReviews, checkAgree, containerReviews, detailRoot, inputNote,
          layoutContent, layoutModeration, layoutOrder, progressLoading, textDescription,
          textDisclaimer, textFeatured, textFeaturedStatus, textInfoAvailability,
          textInfoCompletion, textInfoPrice, textInfoSlots, textInfoTimezone, textInfoType,
          textNoReviews, textPaymentNote, textSeller, textSellerStats, textSlots, textTitle,
          textTotal);
    }
    // getResourceName returns the full "package:type/entry" form. For a missing buttonEdit, the
    // message ends in "com.torritix.mogocompanion:id/buttonEdit".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a binding with an unfilled
    // field and the failure names the exact id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
