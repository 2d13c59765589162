/*
 * Binds the holder_bg_cell_tc layout, a single TextView root that is also exposed as tcView.
 * inflate builds it from R.layout.holder_bg_cell_tc and calls bind, which returns a binding only
 * if R.id.tcView is found.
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

public final class HolderBgCellTcBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tcView;

  private HolderBgCellTcBinding(@NonNull TextView rootView, @NonNull TextView tcView) {
    this.rootView = rootView;
    this.tcView = tcView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCellTcBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCellTcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_bg_cell_tc, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCellTcBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "tcView";
      // A TextView searches only itself, so this matches only when the root carries R.id.tcView.
      // In that case tcView and rootView are the same object.
      TextView tcView = rootView.findViewById(R.id.tcView);
      if (tcView == null) {
        break missingView;
      }

      return new HolderBgCellTcBinding((TextView) rootView, tcView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
