/*
 * Binds the day-mode tab indicator layout, a RelativeLayout root with one title TextView. It uses
 * the same inflate-then-bind path as the other indicator binding but its own layout resource.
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

public final class TabIndicatorLpDayModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  private TabIndicatorLpDayModeBinding(@NonNull RelativeLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorLpDayModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorLpDayModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps root as the layout's own top view; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.tab_indicator_lp_day_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorLpDayModeBinding bind(@NonNull View rootView) {
    // The title id is shared with the other indicator layout. This lookup throws naming title if
    // it is absent, and the cast below throws if the root is not a RelativeLayout.
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("title"));
    }

    return new TabIndicatorLpDayModeBinding((RelativeLayout) rootView, title);
  }
}
