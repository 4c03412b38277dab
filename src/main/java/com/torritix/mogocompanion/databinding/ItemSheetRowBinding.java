/*
 * Gives typed access to the views of the item_sheet_row layout, a row with an icon on a
 * background, a label, a subtitle, a check mark and a divider. inflate expands the layout,
 * optionally attaches it to a parent itself, and hands the root to bind. bind resolves the
 * children in a fixed order and throws on the first id it cannot find. A returned binding
 * therefore has every reference set.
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

public final class ItemSheetRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowCheck;

  @NonNull
  public final View rowDivider;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final FrameLayout rowIconBg;

  @NonNull
  public final TextView rowLabel;

  @NonNull
  public final TextView rowSub;

  /**
   * Inner row container found as a child of the root; it is a separate view from the root returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout sheetRow;

  /**
   * Only bind calls this, after checking that each argument exists.
   */
  private ItemSheetRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView rowCheck,
      @NonNull View rowDivider, @NonNull ImageView rowIcon, @NonNull FrameLayout rowIconBg,
      @NonNull TextView rowLabel, @NonNull TextView rowSub, @NonNull LinearLayout sheetRow) {
    this.rootView = rootView;
    this.rowCheck = rowCheck;
    this.rowDivider = rowDivider;
    this.rowIcon = rowIcon;
    this.rowIconBg = rowIconBg;
    this.rowLabel = rowLabel;
    this.rowSub = rowSub;
    this.sheetRow = sheetRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so attachment happens in one place below. A null parent combined
    // with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_sheet_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.rowCheck;
      ImageView rowCheck = ViewBindings.findChildViewById(rootView, id);
      if (rowCheck == null) {
        break missingId;
      }

      id = R.id.rowDivider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = R.id.rowIcon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rowIconBg;
      FrameLayout rowIconBg = ViewBindings.findChildViewById(rootView, id);
      if (rowIconBg == null) {
        break missingId;
      }

      id = R.id.rowLabel;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.rowSub;
      TextView rowSub = ViewBindings.findChildViewById(rootView, id);
      if (rowSub == null) {
        break missingId;
      }

      // Checked last, so a layout missing both rowIcon and sheetRow reports rowIcon.
      id = R.id.sheetRow;
      LinearLayout sheetRow = ViewBindings.findChildViewById(rootView, id);
      if (sheetRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemSheetRowBinding((LinearLayout) rootView, rowCheck, rowDivider, rowIcon,
          rowIconBg, rowLabel, rowSub, sheetRow);
    }
    // Example: with rowSub absent, id stays at R.id.rowSub and the message ends with its
    // package:id/rowSub resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
