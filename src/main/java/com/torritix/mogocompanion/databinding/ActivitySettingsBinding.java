/*
 * Binds the activity_settings layout, whose root must be a LinearLayout, to typed fields. inflate
 * inflates the layout and passes its root to bind, which finds buttonBack and containerSettings by
 * id and stores the root itself as both settingsRoot and the private rootView returned by getRoot.
 * A missing view stops binding with an exception naming its id.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final LinearLayout containerSettings;

  @NonNull
  public final LinearLayout settingsRoot;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull LinearLayout containerSettings,
      @NonNull LinearLayout settingsRoot) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.containerSettings = containerSettings;
    this.settingsRoot = settingsRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind receives the layout's own root. A
    // true attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks buttonBack first, then containerSettings. The first one missing is named in the
   * NullPointerException thrown after the labeled block.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.containerSettings;
      LinearLayout containerSettings = ViewBindings.findChildViewById(rootView, id);
      if (containerSettings == null) {
        break missingId;
      }

      // The root is taken as is without a lookup, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout settingsRoot = (LinearLayout) rootView;

      return new ActivitySettingsBinding((LinearLayout) rootView, buttonBack, containerSettings,
          settingsRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
