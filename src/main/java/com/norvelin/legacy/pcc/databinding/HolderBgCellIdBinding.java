/*
 * Binds the holder_bg_cell_id layout, a lone TextView root that is also exposed as cellIdView.
 * inflate builds it from R.layout.holder_bg_cell_id, optionally adds it to parent, and hands it to
 * bind for the id check.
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

public final class HolderBgCellIdBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView cellIdView;

  private HolderBgCellIdBinding(@NonNull TextView rootView, @NonNull TextView cellIdView) {
    this.rootView = rootView;
    this.cellIdView = cellIdView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCellIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCellIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new view instead of parent.
    View root = inflater.inflate(R.layout.holder_bg_cell_id, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCellIdBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "cellIdView";
      // A TextView has no descendants to search, so the lookup returns the root only when the
      // root's id is R.id.cellIdView. In that case cellIdView and rootView are one object.
      TextView cellIdView = rootView.findViewById(R.id.cellIdView);
      if (cellIdView == null) {
        break missingView;
      }

      return new HolderBgCellIdBinding((TextView) rootView, cellIdView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
