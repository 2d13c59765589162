/*
 * Binds a tab indicator layout with a RelativeLayout root and one title TextView, found by id in
 * bind.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class TabIndicatorLpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  private TabIndicatorLpBinding(@NonNull RelativeLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorLpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the indicator is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorLpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout's own root; adding it to parent
    // when asked requires parent to be non-null.
    View root = inflater.inflate(R.layout.tab_indicator_lp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorLpBinding bind(@NonNull View rootView) {
    // A missing title throws at once with its name, and the root must also be a RelativeLayout for
    // the cast below.
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("title"));
    }

    return new TabIndicatorLpBinding((RelativeLayout) rootView, title);
  }
}
