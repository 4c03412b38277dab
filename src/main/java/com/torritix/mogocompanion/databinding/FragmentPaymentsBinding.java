/*
 * Wraps the payments screen layout and exposes only its ScrollView root. inflate builds
 * R.layout.fragment_payments, attaching it to the parent only on request, and bind checks the root
 * for null and casts it to ScrollView.
 */
package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torritix.mogocompanion.R;

public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentPaymentsBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast unnoticed and the binding would hand back
    // null from getRoot, so it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPaymentsBinding((ScrollView) rootView);
  }
}
