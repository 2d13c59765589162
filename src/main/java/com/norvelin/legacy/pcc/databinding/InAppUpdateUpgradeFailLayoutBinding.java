/*
 * Binds the in_app_update_upgrade_fail_layout layout: a constraint layout root with two buttons, a
 * nested constraint layout and two text views. inflate builds the tree and passes its root to
 * bind, which looks up the five views in order and returns a binding only when all are found,
 * otherwise throwing NullPointerException with the first missing view's name.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class InAppUpdateUpgradeFailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnActionSecondary;

  @NonNull
  public final ConstraintLayout cookie;

  @NonNull
  public final TextView tvNewVersionAvailable;

  @NonNull
  public final TextView tvTitle;

  private InAppUpdateUpgradeFailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAction, @NonNull Button btnActionSecondary, @NonNull ConstraintLayout cookie,
      @NonNull TextView tvNewVersionAvailable, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnActionSecondary = btnActionSecondary;
    this.cookie = cookie;
    this.tvNewVersionAvailable = tvNewVersionAvailable;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppUpdateUpgradeFailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater gives the root no layout parameters, so its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppUpdateUpgradeFailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root, not parent, for bind; attaching is done by addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.in_app_update_upgrade_fail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppUpdateUpgradeFailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    missingId: {
      // missingId holds the camel-case field name, so a missing btn_action is reported as
      // btnAction, not by its resource name.
      id = R.id.btn_action;
      missingId = "btnAction";
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_action_secondary;
      missingId = "btnActionSecondary";
      Button btnActionSecondary = rootView.findViewById(id);
      if (btnActionSecondary == null) {
        break missingId;
      }

      id = R.id.cookie;
      missingId = "cookie";
      ConstraintLayout cookie = rootView.findViewById(id);
      if (cookie == null) {
        break missingId;
      }

      id = R.id.tv_newVersionAvailable;
      missingId = "tvNewVersionAvailable";
      TextView tvNewVersionAvailable = rootView.findViewById(id);
      if (tvNewVersionAvailable == null) {
        break missingId;
      }

      // This id comes from com.norvelin.pcc.R rather than this package's R. A view is found only if the
      // layout uses that id value.
      id = com.norvelin.pcc.R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after the five lookups pass; another root type
      // throws ClassCastException here.
      return new InAppUpdateUpgradeFailLayoutBinding((ConstraintLayout) rootView, btnAction,
          btnActionSecondary, cookie, tvNewVersionAvailable, tvTitle);
    }
    // With btnActionSecondary and cookie both absent, the search stops at btnActionSecondary and
    // that is the name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
