package com.torritix.mogocompanion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torritix.mogocompanion.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of item_home_tool, the card Home includes once per tool. No field is null once
 * built.
 */
public final class ItemHomeToolBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView toolIcon;

  @NonNull
  public final FrameLayout toolIconBg;

  @NonNull
  public final TextView toolSubtitle;

  @NonNull
  public final TextView toolTitle;

  private ItemHomeToolBinding(@NonNull MaterialCardView rootView, @NonNull ImageView toolIcon,
      @NonNull FrameLayout toolIconBg, @NonNull TextView toolSubtitle,
      @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.toolIcon = toolIcon;
    this.toolIconBg = toolIconBg;
    this.toolSubtitle = toolSubtitle;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeToolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.toolIcon;
      ImageView toolIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon == null) {
        break missingId;
      }

      id = R.id.toolIconBg;
      FrameLayout toolIconBg = ViewBindings.findChildViewById(rootView, id);
      if (toolIconBg == null) {
        break missingId;
      }

      id = R.id.toolSubtitle;
      TextView toolSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolSubtitle == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      return new ItemHomeToolBinding((MaterialCardView) rootView, toolIcon, toolIconBg,
          toolSubtitle, toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
