/*
 * Binds the holder_bg_corner_view layout, a TextView root with no child views looked up, so the
 * binding holds only the root. inflate creates the view from R.layout.holder_bg_corner_view, and
 * bind wraps it.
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

public final class HolderBgCornerViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HolderBgCornerViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBgCornerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderBgCornerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_bg_corner_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBgCornerViewBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, the only checks are this null test and the TextView cast
    // below. The cast throws ClassCastException for a root of another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HolderBgCornerViewBinding((TextView) rootView);
  }
}
