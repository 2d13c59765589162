/*
 * Binds the holder_bg_cell_bc layout, whose root is a single TextView exposed both as the root and
 * as bcView. inflate creates the view and calls bind. bind checks for R.id.bcView and throws
 * NullPointerException naming bcView if it is absent.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBgCellBcBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView bcView;

  private HolderBgCellBcBinding(@NonNull TextView rootView, @NonNull TextView bcView) {
    this.rootView = rootView;
    this.bcView = bcView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCellBcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCellBcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_bg_cell_bc, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCellBcBinding bind(@NonNull View rootView) {
    // findViewById on a TextView can match only the view itself. The lookup therefore succeeds
    // only when the root carries R.id.bcView, and bcView is then the same object as rootView.
    TextView bcView = rootView.findViewById(R.id.bcView);
    if (bcView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("bcView"));
    }

    return new HolderBgCellBcBinding((TextView) rootView, bcView);
  }
}
