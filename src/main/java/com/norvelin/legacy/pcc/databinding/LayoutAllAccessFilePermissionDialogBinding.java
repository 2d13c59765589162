/*
 * Wraps the all-access file permission dialog layout so callers get its root and four child views
 * as typed fields instead of repeated lookups. Both inflate methods end in bind, and callers can
 * also hand bind a view they inflated themselves. The holder is built only once every child has
 * been found.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

/**
 * Every field is final and set once in the private constructor, so an instance always points at
 * the one view tree it was bound from.
 */
public final class LayoutAllAccessFilePermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoToSettingPage;

  @NonNull
  public final ImageView imgZipper;

  @NonNull
  public final TextView selectTitle;

  @NonNull
  public final TextView txtSubTitle;

  private LayoutAllAccessFilePermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGoToSettingPage, @NonNull ImageView imgZipper,
      @NonNull TextView selectTitle, @NonNull TextView txtSubTitle) {
    this.rootView = rootView;
    this.btnGoToSettingPage = btnGoToSettingPage;
    this.imgZipper = imgZipper;
    this.selectTitle = selectTitle;
    this.txtSubTitle = txtSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAllAccessFilePermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllAccessFilePermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachment off so the inflater can build layout parameters suited
    // to it, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.layout_all_access_file_permission_dialog, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllAccessFilePermissionDialogBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // The block is left at the first missing view, so lookup order decides the reported name; with
    // only imgZipper absent the message ends in "imgZipper".
    missingId: {
      missingId = "btnGoToSettingPage";
      Button btnGoToSettingPage = rootView.findViewById(com.norvelin.pcc.R.id.btnGoToSettingPage);
      if (btnGoToSettingPage == null) {
        break missingId;
      }

      missingId = "imgZipper";
      ImageView imgZipper = rootView.findViewById(R.id.imgZipper);
      if (imgZipper == null) {
        break missingId;
      }

      missingId = "selectTitle";
      TextView selectTitle = rootView.findViewById(R.id.select_title);
      if (selectTitle == null) {
        break missingId;
      }

      missingId = "txtSubTitle";
      TextView txtSubTitle = rootView.findViewById(R.id.txtSubTitle);
      if (txtSubTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new LayoutAllAccessFilePermissionDialogBinding((ConstraintLayout) rootView,
          btnGoToSettingPage, imgZipper, selectTitle, txtSubTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
