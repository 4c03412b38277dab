/*
 * Binds the sheet_sticker layout to typed references for its buttons, a wishlist switch, a star
 * container and several text views. inflate inflates the layout and hands the root to bind. bind
 * checks each child id in a fixed order and returns an instance only when all are present;
 * otherwise it throws a NullPointerException naming the first id it could not find. Callers read
 * the public fields after binding; the fields are final, so they never point at other views during
 * the binding's life.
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

public final class SheetStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Buttons are typed as Material library MaterialButton, so layout changes must keep that class
   * or a subclass at these ids.
   */
  @NonNull
  public final MaterialButton buttonDone;

  @NonNull
  public final MaterialButton buttonMarkMissing;

  @NonNull
  public final MaterialButton buttonMinus;

  @NonNull
  public final MaterialButton buttonPlus;

  /**
   * A LinearLayout reached by id; its children are not bound here, so callers work with them
   * through this container.
   */
  @NonNull
  public final LinearLayout containerSheetStars;

  /**
   * Typed as the Material library SwitchMaterial, so the view at this id must be that class or a
   * subclass.
   */
  @NonNull
  public final SwitchMaterial switchWishlist;

  @NonNull
  public final TextView textQtySummary;

  @NonNull
  public final TextView textQuantity;

  @NonNull
  public final TextView textSheetMeta;

  @NonNull
  public final TextView textSheetName;

  @NonNull
  public final TextView textSheetNumber;

  /**
   * Private, so instances come only from bind. Arguments of the same type, such as the four
   * buttons and five text views, must stay in the same order as in bind's call.
   */
  private SheetStickerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDone,
      @NonNull MaterialButton buttonMarkMissing, @NonNull MaterialButton buttonMinus,
      @NonNull MaterialButton buttonPlus, @NonNull LinearLayout containerSheetStars,
      @NonNull SwitchMaterial switchWishlist, @NonNull TextView textQtySummary,
      @NonNull TextView textQuantity, @NonNull TextView textSheetMeta,
      @NonNull TextView textSheetName, @NonNull TextView textSheetNumber) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonMarkMissing = buttonMarkMissing;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.containerSheetStars = containerSheetStars;
    this.switchWishlist = switchWishlist;
    this.textQtySummary = textQtySummary;
    this.textQuantity = textQuantity;
    this.textSheetMeta = textSheetMeta;
    this.textSheetName = textSheetName;
    this.textSheetNumber = textSheetNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static SheetStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while attaching stays
    // conditional below.
    View root = inflater.inflate(R.layout.sheet_sticker, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetStickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.buttonDone;
      // Every lookup writes id before searching, so after a failure id names that view; order only
      // matters for which id is reported when several are missing.
      MaterialButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonMarkMissing;
      MaterialButton buttonMarkMissing = ViewBindings.findChildViewById(rootView, id);
      if (buttonMarkMissing == null) {
        break missingId;
      }

      id = R.id.buttonMinus;
      MaterialButton buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      MaterialButton buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.containerSheetStars;
      LinearLayout containerSheetStars = ViewBindings.findChildViewById(rootView, id);
      if (containerSheetStars == null) {
        break missingId;
      }

      id = R.id.switchWishlist;
      // The lookup returns the view at this id as the declared type, so a view of another class
      // there fails with ClassCastException.
      SwitchMaterial switchWishlist = ViewBindings.findChildViewById(rootView, id);
      if (switchWishlist == null) {
        break missingId;
      }

      id = R.id.textQtySummary;
      TextView textQtySummary = ViewBindings.findChildViewById(rootView, id);
      if (textQtySummary == null) {
        break missingId;
      }

      id = R.id.textQuantity;
      TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textQuantity == null) {
        break missingId;
      }

      id = R.id.textSheetMeta;
      TextView textSheetMeta = ViewBindings.findChildViewById(rootView, id);
      if (textSheetMeta == null) {
        break missingId;
      }

      id = R.id.textSheetName;
      TextView textSheetName = ViewBindings.findChildViewById(rootView, id);
      if (textSheetName == null) {
        break missingId;
      }

      id = R.id.textSheetNumber;
      TextView textSheetNumber = ViewBindings.findChildViewById(rootView, id);
      if (textSheetNumber == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new SheetStickerBinding((LinearLayout) rootView, buttonDone, buttonMarkMissing,
          buttonMinus, buttonPlus, containerSheetStars, switchWishlist, textQtySummary,
          textQuantity, textSheetMeta, textSheetName, textSheetNumber);
    }
    // For example, with the four buttons and containerSheetStars present but switchWishlist
    // missing, the message names switchWishlist and the later text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
