/*
 * Binds the view_badge_notification_dot layout, whose root must be a FrameLayout, to its single
 * required TextView child. inflate loads the layout and passes its root to bind. bind throws a
 * NullPointerException naming notificationsBadgeTextView if that child is absent, and otherwise
 * builds the binding.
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

public final class ViewBadgeNotificationDotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationsBadgeTextView;

  private ViewBadgeNotificationDotBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationsBadgeTextView) {
    this.rootView = rootView;
    this.notificationsBadgeTextView = notificationsBadgeTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeNotificationDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with parent.addView
   * after inflating with attachToRoot false.
   */
  @NonNull
  public static ViewBadgeNotificationDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_badge_notification_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeNotificationDotBinding bind(@NonNull View rootView) {
    TextView notificationsBadgeTextView =
        (TextView) rootView.findViewById(R.id.notificationsBadgeTextView);
    // With only one view to find, the check throws directly, without a labeled block or a name
    // variable.
    if (notificationsBadgeTextView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat("notificationsBadgeTextView"));
    }
    // The root is cast to FrameLayout only after the lookup passes, so a root of another type
    // throws ClassCastException here.
    return new ViewBadgeNotificationDotBinding((FrameLayout) rootView,
        notificationsBadgeTextView);
  }
}
