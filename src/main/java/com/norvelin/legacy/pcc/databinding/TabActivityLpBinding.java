/*
 * Binds a tab layout whose root is a TabHost holding a relative layout, a TabWidget and a
 * FrameLayout content area. The tab strip, content area and host are found by framework ids from
 * android.R, which TabHost itself looks up when set up; only the relative layout uses an app id.
 * inflate hands the built root to bind, which checks the four ids in order.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class TabActivityLpBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final RelativeLayout tabRelativeLayout;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  private TabActivityLpBinding(@NonNull TabHost rootView,
      @NonNull RelativeLayout tabRelativeLayout, @NonNull FrameLayout tabcontent,
      @NonNull TabHost tabhost, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.tabRelativeLayout = tabRelativeLayout;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static TabActivityLpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabActivityLpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the result as the TabHost root; attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tab_activity_lp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabActivityLpBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    // A miss on tab_relative_layout is reported as tabRelativeLayout, the field name, not the
    // resource name.
    missingId: {
      RelativeLayout tabRelativeLayout = rootView.findViewById(R.id.tab_relative_layout);
      if (tabRelativeLayout == null) {
        id = "tabRelativeLayout";
        break missingId;
      }
      FrameLayout tabcontent = rootView.findViewById(android.R.id.tabcontent);
      if (tabcontent == null) {
        id = "tabcontent";
        break missingId;
      }
      // If the root TabHost carries android.R.id.tabhost, findViewById returns the root itself, so
      // tabhost and getRoot() are then one object.
      TabHost tabhost = rootView.findViewById(android.R.id.tabhost);
      if (tabhost == null) {
        id = "tabhost";
        break missingId;
      }
      TabWidget tabs = rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        id = "tabs";
        break missingId;
      }
      // The root must be a TabHost; any other type throws ClassCastException here.
      return new TabActivityLpBinding((TabHost) rootView, tabRelativeLayout, tabcontent, tabhost,
          tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
