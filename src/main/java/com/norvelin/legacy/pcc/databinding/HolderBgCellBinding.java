/*
 * Binds the holder_bg_cell layout: a FrameLayout root with one TextView found through the tv_title
 * id. inflate creates the tree from R.layout.holder_bg_cell, attaches it to parent only when
 * asked, and calls bind. bind looks up the text view, throws NullPointerException if it is absent,
 * and otherwise builds the binding.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBgCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private HolderBgCellBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the new root rather than parent; parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.holder_bg_cell, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCellBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "tvTitle";
      // The id is tv_title from com.norvelin.pcc.R, but a miss is reported under the name "tvTitle".
      TextView tvTitle = rootView.findViewById(com.norvelin.pcc.R.id.tv_title);
      if (tvTitle == null) {
        break missingView;
      }

      // The FrameLayout cast runs only after the lookup succeeds, so a root of another type throws
      // ClassCastException here.
      return new HolderBgCellBinding((FrameLayout) rootView, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
