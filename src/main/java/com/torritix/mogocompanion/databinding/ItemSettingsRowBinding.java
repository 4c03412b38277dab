/*
 * Wraps the item_settings_row layout in an object whose final fields point at its icon, text,
 * chevron, divider, inner row and switch views. A row is set up by calling one of the inflate
 * overloads, which expands the layout and forwards the root to bind, or by calling bind directly
 * on an existing root. bind checks each child in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. A binding is therefore never returned with a missing
 * reference.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemSettingsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingsChevron;

  @NonNull
  public final View settingsDivider;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final FrameLayout settingsIconBg;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final LinearLayout settingsRow;

  @NonNull
  public final TextView settingsSub;

  /**
   * Typed as the Material switch, so the view under this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial settingsSwitch;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemSettingsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingsChevron, @NonNull View settingsDivider,
      @NonNull ImageView settingsIcon, @NonNull FrameLayout settingsIconBg,
      @NonNull TextView settingsLabel, @NonNull LinearLayout settingsRow,
      @NonNull TextView settingsSub, @NonNull SwitchMaterial settingsSwitch) {
    this.rootView = rootView;
    this.settingsChevron = settingsChevron;
    this.settingsDivider = settingsDivider;
    this.settingsIcon = settingsIcon;
    this.settingsIconBg = settingsIconBg;
    this.settingsLabel = settingsLabel;
    this.settingsRow = settingsRow;
    this.settingsSub = settingsSub;
    this.settingsSwitch = settingsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, which returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent only supplies layout params, and
    // the addView below attaches it. attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsRowBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the error can name exactly which
    // view was missing.
    int id;
    missingId: {
      id = R.id.settingsChevron;
      ImageView settingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (settingsChevron == null) {
        break missingId;
      }

      id = R.id.settingsDivider;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settingsIconBg;
      FrameLayout settingsIconBg = ViewBindings.findChildViewById(rootView, id);
      if (settingsIconBg == null) {
        break missingId;
      }

      id = R.id.settingsLabel;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      // This inner row is a child found under the root and is separate from the root LinearLayout
      // returned by getRoot; both must be present.
      id = R.id.settingsRow;
      LinearLayout settingsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsRow == null) {
        break missingId;
      }

      id = R.id.settingsSub;
      TextView settingsSub = ViewBindings.findChildViewById(rootView, id);
      if (settingsSub == null) {
        break missingId;
      }

      id = R.id.settingsSwitch;
      SwitchMaterial settingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the root to be a
      // LinearLayout, otherwise ClassCastException.
      return new ItemSettingsRowBinding((LinearLayout) rootView, settingsChevron, settingsDivider,
          settingsIcon, settingsIconBg, settingsLabel, settingsRow, settingsSub, settingsSwitch);
    }
    // Example: if only settingsSwitch is absent, the first seven lookups pass, id is left at
    // R.id.settingsSwitch, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
