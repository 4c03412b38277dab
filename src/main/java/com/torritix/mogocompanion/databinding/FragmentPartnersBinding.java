/*
 * Wraps the partners screen layout and exposes only its ScrollView root, with no child view
 * fields. inflate builds R.layout.fragment_partners and passes the root to bind, which rejects
 * null and casts the root before storing it.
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

public final class FragmentPartnersBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentPartnersBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_partners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartnersBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, and a cast of null to ScrollView would
    // succeed, so this check is what stops a binding from holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPartnersBinding((ScrollView) rootView);
  }
}
