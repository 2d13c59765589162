/*
 * Wraps a list item layout whose root is a single TextView with no child views to look up. Both
 * inflate methods end in bind, which only checks for null and casts the root.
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

public final class PenlistItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PenlistItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PenlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only, and addView below attaches the root when
    // asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.penlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenlistItemBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; a null root throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole item is the TextView, and any other view type fails this cast.
    return new PenlistItemBinding((TextView) rootView);
  }
}
