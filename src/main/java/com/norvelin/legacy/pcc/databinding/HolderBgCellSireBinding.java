/*
 * Binds the holder_bg_cell_sire layout, whose root TextView is also exposed as sireView. inflate
 * creates the view from this package's R.layout.holder_bg_cell_sire and passes it to bind. bind
 * requires the id from com.norvelin.pcc.R and throws NullPointerException naming sireView if the
 * lookup returns null.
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

public final class HolderBgCellSireBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sireView;

  private HolderBgCellSireBinding(@NonNull TextView rootView, @NonNull TextView sireView) {
    this.rootView = rootView;
    this.sireView = sireView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCellSireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCellSireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the new view itself.
    View root = inflater.inflate(R.layout.holder_bg_cell_sire, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCellSireBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "sireView";
      // The id comes from com.norvelin.pcc.R. Because the root has no children, only the root itself
      // can match.
      TextView sireView = rootView.findViewById(com.norvelin.pcc.R.id.sireView);
      if (sireView == null) {
        break missingView;
      }

      // When the lookup succeeds, sireView and rootView refer to the same TextView, so either
      // field reaches it.
      return new HolderBgCellSireBinding((TextView) rootView, sireView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
