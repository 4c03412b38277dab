/*
 * Holds final references to the views of the giveaway-create layout: a publish button, two text
 * inputs, and two groups of buttons. inflate builds the tree from
 * R.layout.activity_giveaway_create and passes it to bind. bind looks up the ids in field order
 * and throws on the first one absent. Every field is set once in the private constructor, and
 * getRoot returns the top LinearLayout, which is also held in createRoot.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityGiveawayCreateBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and the object that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonPublish;

  /**
   * This field is filled by casting the root rather than by an id lookup, so it is the same
   * LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout createRoot;

  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputEditText inputPrize;

  /**
   * The five time buttons and four type buttons below are plain MaterialButtons. This class only
   * holds them; it attaches no listeners and sets no state on them.
   */
  @NonNull
  public final MaterialButton time1d;

  @NonNull
  public final MaterialButton time1h;

  @NonNull
  public final MaterialButton time3d;

  @NonNull
  public final MaterialButton time6h;

  @NonNull
  public final MaterialButton time7d;

  @NonNull
  public final MaterialButton typeCarry;

  @NonNull
  public final MaterialButton typeOther;

  @NonNull
  public final MaterialButton typeStickers;

  @NonNull
  public final MaterialButton typeTycoon;

  /**
   * The constructor is private, so instances come only from bind, and only after all thirteen
   * looked-up views were found.
   */
  private ActivityGiveawayCreateBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonPublish, @NonNull LinearLayout createRoot,
      @NonNull TextInputEditText inputDescription, @NonNull TextInputEditText inputPrize,
      @NonNull MaterialButton time1d, @NonNull MaterialButton time1h,
      @NonNull MaterialButton time3d, @NonNull MaterialButton time6h, @NonNull MaterialButton time7d,
      @NonNull MaterialButton typeCarry, @NonNull MaterialButton typeOther,
      @NonNull MaterialButton typeStickers, @NonNull MaterialButton typeTycoon) {
    this.rootView = rootView;
    this.buttonPublish = buttonPublish;
    this.createRoot = createRoot;
    this.inputDescription = inputDescription;
    this.inputPrize = inputPrize;
    this.time1d = time1d;
    this.time1h = time1h;
    this.time3d = time3d;
    this.time6h = time6h;
    this.time7d = time7d;
    this.typeCarry = typeCarry;
    this.typeOther = typeOther;
    this.typeStickers = typeStickers;
    this.typeTycoon = typeTycoon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiveawayCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses no parent, so the root's layout params from the layout file are not applied until
    // the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiveawayCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with false and the root is attached afterwards by hand.
    // attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_giveaway_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiveawayCreateBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // Each lookup records its id before it searches. The first null breaks out of the block, so
    // later ids are never checked. For example, with time1h and typeOther both absent, only time1h
    // is reported.
    missingId: {
      id = R.id.buttonPublish;
      MaterialButton buttonPublish = ViewBindings.findChildViewById(rootView, id);
      if (buttonPublish == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, between two lookups. A root of another
      // type throws ClassCastException before inputDescription is looked up.
      LinearLayout createRoot = (LinearLayout) rootView;

      id = R.id.inputDescription;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.inputPrize;
      TextInputEditText inputPrize = ViewBindings.findChildViewById(rootView, id);
      if (inputPrize == null) {
        break missingId;
      }

      id = R.id.time1d;
      MaterialButton time1d = ViewBindings.findChildViewById(rootView, id);
      if (time1d == null) {
        break missingId;
      }

      id = R.id.time1h;
      MaterialButton time1h = ViewBindings.findChildViewById(rootView, id);
      if (time1h == null) {
        break missingId;
      }

      id = R.id.time3d;
      MaterialButton time3d = ViewBindings.findChildViewById(rootView, id);
      if (time3d == null) {
        break missingId;
      }

      id = R.id.time6h;
      MaterialButton time6h = ViewBindings.findChildViewById(rootView, id);
      if (time6h == null) {
        break missingId;
      }

      id = R.id.time7d;
      MaterialButton time7d = ViewBindings.findChildViewById(rootView, id);
      if (time7d == null) {
        break missingId;
      }

      id = R.id.typeCarry;
      MaterialButton typeCarry = ViewBindings.findChildViewById(rootView, id);
      if (typeCarry == null) {
        break missingId;
      }

      id = R.id.typeOther;
      MaterialButton typeOther = ViewBindings.findChildViewById(rootView, id);
      if (typeOther == null) {
        break missingId;
      }

      id = R.id.typeStickers;
      MaterialButton typeStickers = ViewBindings.findChildViewById(rootView, id);
      if (typeStickers == null) {
        break missingId;
      }

      id = R.id.typeTycoon;
      MaterialButton typeTycoon = ViewBindings.findChildViewById(rootView, id);
      if (typeTycoon == null) {
        break missingId;
      }

      // This point is reached only when all lookups succeeded. The root is cast again for
      // rootView, so rootView and createRoot refer to the same view.
      return new ActivityGiveawayCreateBinding((LinearLayout) rootView, buttonPublish, createRoot,
          inputDescription, inputPrize, time1d, time1h, time3d, time6h, time7d, typeCarry, typeOther,
          typeStickers, typeTycoon);
    }
    // This point is reached only through a break. The numeric id becomes a name of the form
    // package:id/time3d for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
