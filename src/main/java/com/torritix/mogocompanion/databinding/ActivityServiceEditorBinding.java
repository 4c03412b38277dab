/*
 * Gives typed access to the views of the activity_service_editor layout. Either inflate overload
 * inflates that layout and hands the resulting root to bind, which looks up each required view by
 * id, stops at the first one that is absent, and otherwise passes all of them to the private
 * constructor. The root itself must be a LinearLayout and is stored twice: as the private rootView
 * returned by getRoot and as the public editorRoot. Every field is final and set once, so a
 * binding's views never change after bind returns, and callers read the public fields directly.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * An instance exists only after bind has found every view, so none of the public fields needs a
 * null check by its users.
 */
public final class ActivityServiceEditorBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the same object as editorRoot; kept private and exposed
   * through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field from here on is a descendant of rootView that bind found by the id with
   * the same name.
   */
  @NonNull
  public final MaterialButton buttonCompletion;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonPause;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton buttonSlotsMinus;

  @NonNull
  public final MaterialButton buttonSlotsPlus;

  @NonNull
  public final MaterialButton buttonStickerMinus;

  @NonNull
  public final MaterialButton buttonStickerPlus;

  @NonNull
  public final MaterialButton buttonStickerStars;

  @NonNull
  public final LinearLayout cardFeature;

  /**
   * Not found by id: bind stores the root view itself here after casting it, so this is always the
   * same object as getRoot().
   */
  @NonNull
  public final LinearLayout editorRoot;

  @NonNull
  public final TextInputEditText inputAvailability;

  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputEditText inputPrice;

  @NonNull
  public final TextInputEditText inputTimezone;

  @NonNull
  public final TextInputEditText inputTitle;

  @NonNull
  public final LinearLayout layoutMoney;

  @NonNull
  public final LinearLayout layoutStickers;

  @NonNull
  public final MaterialButton priceMoney;

  @NonNull
  public final MaterialButton priceStickers;

  @NonNull
  public final SwitchMaterial switchFeature;

  @NonNull
  public final TextView textDisclaimer;

  @NonNull
  public final TextView textEditorTitle;

  @NonNull
  public final TextView textFeatureSub;

  @NonNull
  public final TextView textFeeNote;

  @NonNull
  public final TextView textSlotsTotal;

  @NonNull
  public final TextView textStickerAmount;

  @NonNull
  public final MaterialButton typeOther;

  @NonNull
  public final MaterialButton typePartners;

  @NonNull
  public final MaterialButton typeRaces;

  @NonNull
  public final MaterialButton typeStickers;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores the references and checks nothing.
   */
  private ActivityServiceEditorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCompletion, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonPause, @NonNull MaterialButton buttonSave,
      @NonNull MaterialButton buttonSlotsMinus, @NonNull MaterialButton buttonSlotsPlus,
      @NonNull MaterialButton buttonStickerMinus, @NonNull MaterialButton buttonStickerPlus,
      @NonNull MaterialButton buttonStickerStars, @NonNull LinearLayout cardFeature,
      @NonNull LinearLayout editorRoot, @NonNull TextInputEditText inputAvailability,
      @NonNull TextInputEditText inputDescription, @NonNull TextInputEditText inputPrice,
      @NonNull TextInputEditText inputTimezone, @NonNull TextInputEditText inputTitle,
      @NonNull LinearLayout layoutMoney, @NonNull LinearLayout layoutStickers,
      @NonNull MaterialButton priceMoney, @NonNull MaterialButton priceStickers,
      @NonNull SwitchMaterial switchFeature, @NonNull TextView textDisclaimer,
      @NonNull TextView textEditorTitle, @NonNull TextView textFeatureSub,
      @NonNull TextView textFeeNote, @NonNull TextView textSlotsTotal,
      @NonNull TextView textStickerAmount, @NonNull MaterialButton typeOther,
      @NonNull MaterialButton typePartners, @NonNull MaterialButton typeRaces,
      @NonNull MaterialButton typeStickers) {
    this.rootView = rootView;
    this.buttonCompletion = buttonCompletion;
    this.buttonDelete = buttonDelete;
    this.buttonPause = buttonPause;
    this.buttonSave = buttonSave;
    this.buttonSlotsMinus = buttonSlotsMinus;
    this.buttonSlotsPlus = buttonSlotsPlus;
    this.buttonStickerMinus = buttonStickerMinus;
    this.buttonStickerPlus = buttonStickerPlus;
    this.buttonStickerStars = buttonStickerStars;
    this.cardFeature = cardFeature;
    this.editorRoot = editorRoot;
    this.inputAvailability = inputAvailability;
    this.inputDescription = inputDescription;
    this.inputPrice = inputPrice;
    this.inputTimezone = inputTimezone;
    this.inputTitle = inputTitle;
    this.layoutMoney = layoutMoney;
    this.layoutStickers = layoutStickers;
    this.priceMoney = priceMoney;
    this.priceStickers = priceStickers;
    this.switchFeature = switchFeature;
    this.textDisclaimer = textDisclaimer;
    this.textEditorTitle = textEditorTitle;
    this.textFeatureSub = textFeatureSub;
    this.textFeeNote = textFeeNote;
    this.textSlotsTotal = textSlotsTotal;
    this.textStickerAmount = textStickerAmount;
    this.typeOther = typeOther;
    this.typePartners = typePartners;
    this.typeRaces = typeRaces;
    this.typeStickers = typeStickers;
  }

  /**
   * Returns the same LinearLayout as editorRoot, the outermost view of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated view is not attached anywhere, and the root's own layout_
   * attributes get no LayoutParams from a container; the caller must place the view itself, for
   * example with setContentView.
   */
  @NonNull
  public static ActivityServiceEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a non-null parent lets the inflater build LayoutParams suited to that container even
   * when the view is not attached. Setting attachToParent to true needs a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static ActivityServiceEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, because
    // attaching inside inflate would return the parent instead of the layout's own root, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_service_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below. The first one that returns null ends the method with a
   * NullPointerException naming that id. If the first ten lookups succeed but rootView is not a
   * LinearLayout, a ClassCastException is thrown instead.
   */
  @NonNull
  public static ActivityServiceEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any break jumps past the return to the error code after this block, with id still holding
    // the lookup that failed. The block cannot end normally because its last statement returns.
    missingId: {
      // Only the first missing view is reported. For example, if both buttonSave and typeRaces are
      // absent, the message names buttonSave, and the search never reaches typeRaces.
      id = R.id.buttonCompletion;
      // The result type is inferred from the variable. A view that has this id but a different
      // class therefore fails here with ClassCastException rather than taking the missing-view
      // path.
      MaterialButton buttonCompletion = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompletion == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonPause;
      MaterialButton buttonPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPause == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSlotsMinus;
      MaterialButton buttonSlotsMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonSlotsMinus == null) {
        break missingId;
      }

      id = R.id.buttonSlotsPlus;
      MaterialButton buttonSlotsPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonSlotsPlus == null) {
        break missingId;
      }

      id = R.id.buttonStickerMinus;
      MaterialButton buttonStickerMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonStickerMinus == null) {
        break missingId;
      }

      id = R.id.buttonStickerPlus;
      MaterialButton buttonStickerPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonStickerPlus == null) {
        break missingId;
      }

      id = R.id.buttonStickerStars;
      MaterialButton buttonStickerStars = ViewBindings.findChildViewById(rootView, id);
      if (buttonStickerStars == null) {
        break missingId;
      }

      id = R.id.cardFeature;
      LinearLayout cardFeature = ViewBindings.findChildViewById(rootView, id);
      if (cardFeature == null) {
        break missingId;
      }

      // The root needs no lookup, so id is left holding cardFeature's id. The cast is where a root
      // of the wrong type is rejected.
      LinearLayout editorRoot = (LinearLayout) rootView;

      id = R.id.inputAvailability;
      TextInputEditText inputAvailability = ViewBindings.findChildViewById(rootView, id);
      if (inputAvailability == null) {
        break missingId;
      }

      id = R.id.inputDescription;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.inputPrice;
      TextInputEditText inputPrice = ViewBindings.findChildViewById(rootView, id);
      if (inputPrice == null) {
        break missingId;
      }

      id = R.id.inputTimezone;
      TextInputEditText inputTimezone = ViewBindings.findChildViewById(rootView, id);
      if (inputTimezone == null) {
        break missingId;
      }

      id = R.id.inputTitle;
      TextInputEditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.layoutMoney;
      LinearLayout layoutMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoney == null) {
        break missingId;
      }

      id = R.id.layoutStickers;
      LinearLayout layoutStickers = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickers == null) {
        break missingId;
      }

      id = R.id.priceMoney;
      MaterialButton priceMoney = ViewBindings.findChildViewById(rootView, id);
      if (priceMoney == null) {
        break missingId;
      }

      id = R.id.priceStickers;
      MaterialButton priceStickers = ViewBindings.findChildViewById(rootView, id);
      if (priceStickers == null) {
        break missingId;
      }

      id = R.id.switchFeature;
      SwitchMaterial switchFeature = ViewBindings.findChildViewById(rootView, id);
      if (switchFeature == null) {
        break missingId;
      }

      id = R.id.textDisclaimer;
      TextView textDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textDisclaimer == null) {
        break missingId;
      }

      id = R.id.textEditorTitle;
      TextView textEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEditorTitle == null) {
        break missingId;
      }

      id = R.id.textFeatureSub;
      TextView textFeatureSub = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureSub == null) {
        break missingId;
      }

      id = R.id.textFeeNote;
      TextView textFeeNote = ViewBindings.findChildViewById(rootView, id);
      if (textFeeNote == null) {
        break missingId;
      }

      id = R.id.textSlotsTotal;
      TextView textSlotsTotal = ViewBindings.findChildViewById(rootView, id);
      if (textSlotsTotal == null) {
        break missingId;
      }

      id = R.id.textStickerAmount;
      TextView textStickerAmount = ViewBindings.findChildViewById(rootView, id);
      if (textStickerAmount == null) {
        break missingId;
      }

      id = R.id.typeOther;
      MaterialButton typeOther = ViewBindings.findChildViewById(rootView, id);
      if (typeOther == null) {
        break missingId;
      }

      id = R.id.typePartners;
      MaterialButton typePartners = ViewBindings.findChildViewById(rootView, id);
      if (typePartners == null) {
        break missingId;
      }

      id = R.id.typeRaces;
      MaterialButton typeRaces = ViewBindings.findChildViewById(rootView, id);
      if (typeRaces == null) {
        break missingId;
      }

      id = R.id.typeStickers;
      MaterialButton typeStickers = ViewBindings.findChildViewById(rootView, id);
      if (typeStickers == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the private
      // root field, which is the same object as editorRoot.
      return new ActivityServiceEditorBinding((LinearLayout) rootView, buttonCompletion,
          buttonDelete, buttonPause, buttonSave, buttonSlotsMinus, buttonSlotsPlus,
          buttonStickerMinus, buttonStickerPlus, buttonStickerStars, cardFeature, editorRoot,
          inputAvailability, inputDescription, inputPrice, inputTimezone, inputTitle, layoutMoney,
          layoutStickers, priceMoney, priceStickers, switchFeature, textDisclaimer, textEditorTitle,
          textFeatureSub, textFeeNote, textSlotsTotal, textStickerAmount, typeOther, typePartners,
          typeRaces, typeStickers);
    }
    // getResourceName returns the full package:type/entry form, so a missing buttonDelete yields a
    // name ending in :id/buttonDelete, which identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding. The exception type is
    // NullPointerException although nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
