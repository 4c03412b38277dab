/*
 * Binds the view_app_toast layout to typed references for its root, an icon, the icon's background
 * frame and a text view. inflate inflates the layout and passes the root to bind, which checks
 * each child by id and throws, naming the first missing one. The appToast field and getRoot() both
 * return the root LinearLayout.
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

public final class ViewAppToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same view as rootView, since bind assigns both from the root it was given.
   */
  @NonNull
  public final LinearLayout appToast;

  @NonNull
  public final ImageView appToastIcon;

  @NonNull
  public final FrameLayout appToastIconBg;

  @NonNull
  public final TextView appToastText;

  /**
   * Private, so instances come only from bind after every child has been checked.
   */
  private ViewAppToastBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appToast,
      @NonNull ImageView appToastIcon, @NonNull FrameLayout appToastIconBg,
      @NonNull TextView appToastText) {
    this.rootView = rootView;
    this.appToast = appToast;
    this.appToastIcon = appToastIcon;
    this.appToastIconBg = appToastIconBg;
    this.appToastText = appToastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params; attaching is done
    // below only on request.
    View root = inflater.inflate(R.layout.view_app_toast, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppToastBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked, and appToast itself is never reported
      // missing.
      LinearLayout appToast = (LinearLayout) rootView;

      id = R.id.appToastIcon;
      ImageView appToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (appToastIcon == null) {
        break missingId;
      }

      id = R.id.appToastIconBg;
      FrameLayout appToastIconBg = ViewBindings.findChildViewById(rootView, id);
      if (appToastIconBg == null) {
        break missingId;
      }

      id = R.id.appToastText;
      TextView appToastText = ViewBindings.findChildViewById(rootView, id);
      if (appToastText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as appToast.
      return new ViewAppToastBinding((LinearLayout) rootView, appToast, appToastIcon,
          appToastIconBg, appToastText);
    }
    // id holds the failed lookup's id: if appToastIcon exists but appToastIconBg does not, the
    // message names appToastIconBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
