/*
 * Binds the holder_bg_header_column layout: a LinearLayout root with one TextView found through
 * the tv_title id. inflate creates the tree from R.layout.holder_bg_header_column, attaches it to
 * parent only on request, and passes it to bind. bind throws NullPointerException if the text view
 * is absent and otherwise builds the binding.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBgHeaderColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private HolderBgHeaderColumnBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgHeaderColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgHeaderColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root rather than parent, while parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.holder_bg_header_column, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgHeaderColumnBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "tvTitle";
      // Uses the same tv_title id from com.norvelin.pcc.R as HolderBgCellBinding. A miss is reported as
      // "tvTitle".
      TextView tvTitle = rootView.findViewById(com.norvelin.pcc.R.id.tv_title);
      if (tvTitle == null) {
        break missingView;
      }

      // The LinearLayout cast happens only after tvTitle is found, so a root of another type
      // throws ClassCastException here.
      return new HolderBgHeaderColumnBinding((LinearLayout) rootView, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
