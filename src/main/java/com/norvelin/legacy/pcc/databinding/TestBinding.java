/*
 * Wraps the test layout: a TabHost with three tab layouts, two TableLayouts and a ScrollView.
 * inflate builds the tree and calls bind. bind resolves nine views in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The TabHost is found under an app id,
 * R.id.tabHost, while its tab strip and content frame use the platform ids android.R.id.tabs and
 * android.R.id.tabcontent.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class TestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout RowHeader;

  @NonNull
  public final ScrollView ScrollView;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  /**
   * Unlike the tab strip and content frame, this is found under the app id R.id.tabHost.
   */
  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TableLayout tableMain;

  @NonNull
  public final TabWidget tabs;

  private TestBinding(@NonNull LinearLayout rootView, @NonNull TableLayout RowHeader,
      @NonNull ScrollView ScrollView, @NonNull LinearLayout tab1, @NonNull LinearLayout tab2,
      @NonNull LinearLayout tab3, @NonNull TabHost tabHost, @NonNull FrameLayout tabcontent,
      @NonNull TableLayout tableMain, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.RowHeader = RowHeader;
    this.ScrollView = ScrollView;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tableMain = tableMain;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is forced to false so the call returns the root itself, while parent still
    // supplies layout params. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports the name of its field.
    String missingId;
    // Each break leaves the block with missingId holding the name assigned just before the failed
    // lookup, and that name goes into the exception message.
    missingId: {
      missingId = "RowHeader";
      TableLayout RowHeader = rootView.findViewById(R.id.RowHeader);
      if (RowHeader == null) {
        break missingId;
      }

      missingId = "ScrollView";
      ScrollView ScrollView = rootView.findViewById(R.id.ScrollView);
      if (ScrollView == null) {
        break missingId;
      }

      missingId = "tab1";
      LinearLayout tab1 = rootView.findViewById(R.id.tab1);
      if (tab1 == null) {
        break missingId;
      }

      missingId = "tab2";
      LinearLayout tab2 = rootView.findViewById(R.id.tab2);
      if (tab2 == null) {
        break missingId;
      }

      missingId = "tab3";
      LinearLayout tab3 = rootView.findViewById(R.id.tab3);
      if (tab3 == null) {
        break missingId;
      }

      missingId = "tabHost";
      TabHost tabHost = rootView.findViewById(R.id.tabHost);
      if (tabHost == null) {
        break missingId;
      }

      missingId = "tabcontent";
      FrameLayout tabcontent = rootView.findViewById(android.R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      missingId = "tableMain";
      // The resource id table_main maps to the field tableMain, so an error about it reports
      // "tableMain".
      TableLayout tableMain = rootView.findViewById(R.id.table_main);
      if (tableMain == null) {
        break missingId;
      }

      missingId = "tabs";
      TabWidget tabs = rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise a ClassCastException is thrown
      // after all nine lookups have passed.
      return new TestBinding((LinearLayout) rootView, RowHeader, ScrollView, tab1, tab2, tab3,
          tabHost, tabcontent, tableMain, tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
