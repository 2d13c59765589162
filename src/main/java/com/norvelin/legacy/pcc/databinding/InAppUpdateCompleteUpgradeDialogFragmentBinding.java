/*
 * Binds the in_app_update_complete_upgrade_dialog_fragment layout, whose root is a constraint
 * layout with two buttons, an icon, a guideline, a nested constraint layout and three text views.
 * inflate builds the tree and hands its root to bind; bind looks up the eight views in order,
 * seven of them by ids from this package's R, and either builds the binding through the private
 * constructor or throws NullPointerException naming the first view it could not find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class InAppUpdateCompleteUpgradeDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final ConstraintLayout cookie;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvNewVersionAvailable;

  @NonNull
  public final TextView tvNewVersionDetails;

  @NonNull
  public final TextView tvTitle;

  private InAppUpdateCompleteUpgradeDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLater, @NonNull Button btnUpgrade, @NonNull ConstraintLayout cookie,
      @NonNull Guideline guideline1, @NonNull ImageView ivIcon,
      @NonNull TextView tvNewVersionAvailable, @NonNull TextView tvNewVersionDetails,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpgrade = btnUpgrade;
    this.cookie = cookie;
    this.guideline1 = guideline1;
    this.ivIcon = ivIcon;
    this.tvNewVersionAvailable = tvNewVersionAvailable;
    this.tvNewVersionDetails = tvNewVersionDetails;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppUpdateCompleteUpgradeDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root receives no layout parameters from the inflater, so its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppUpdateCompleteUpgradeDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root instead of parent, which bind needs; addView
    // below attaches it, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.in_app_update_complete_upgrade_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppUpdateCompleteUpgradeDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    missingId: {
      // Resource ids use snake case while missingId holds the camel-case field name, so a missing
      // btn_later is reported as btnLater.
      id = R.id.btn_later;
      missingId = "btnLater";
      Button btnLater = rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      missingId = "btnUpgrade";
      Button btnUpgrade = rootView.findViewById(id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.cookie;
      missingId = "cookie";
      ConstraintLayout cookie = rootView.findViewById(id);
      if (cookie == null) {
        break missingId;
      }

      id = R.id.guideline1;
      missingId = "guideline1";
      // A Guideline is a view too, so it must be present in the tree like the visible views;
      // without it the whole bind fails.
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_newVersionAvailable;
      missingId = "tvNewVersionAvailable";
      TextView tvNewVersionAvailable = rootView.findViewById(id);
      if (tvNewVersionAvailable == null) {
        break missingId;
      }

      id = R.id.tv_newVersionDetails;
      missingId = "tvNewVersionDetails";
      TextView tvNewVersionDetails = rootView.findViewById(id);
      if (tvNewVersionDetails == null) {
        break missingId;
      }

      // tv_title is read from com.norvelin.pcc.R, while the other ids come from this package's R. The
      // lookup succeeds only if the layout's title view has that id value.
      id = com.norvelin.pcc.R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens after all eight lookups, so a different root
      // type throws ClassCastException here.
      return new InAppUpdateCompleteUpgradeDialogFragmentBinding((ConstraintLayout) rootView, btnLater,
          btnUpgrade, cookie, guideline1, ivIcon, tvNewVersionAvailable, tvNewVersionDetails,
          tvTitle);
    }
    // Only the first missing view is named: if both ivIcon and tvTitle are absent, the message
    // ends in ivIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
