/*
 * Binds the tabbed entry form: a LinearLayout root holding an action bar, a TabHost with a
 * TabWidget, a FrameLayout content area and four tab pages. It also holds an included bottom
 * panel, exposed as its own IdentrypanelBinding rather than as a plain view. bind resolves every
 * child in a fixed order, hands the included panel to IdentrypanelBinding.bind, and returns a
 * binding only when all lookups succeed. The tab strip and content area use framework ids from
 * android.R, and the rest use app ids.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.R;

public final class TabbedentryformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  /**
   * Wraps the included bottom panel; its own child views are reached through this nested binding.
   */
  @NonNull
  public final IdentrypanelBinding bottomPanelRef;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TabHost mainTabHost;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final LinearLayout tab4;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private TabbedentryformBinding(@NonNull LinearLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull IdentrypanelBinding bottomPanelRef, @NonNull LinearLayout linearLayout1,
      @NonNull TabHost mainTabHost, @NonNull LinearLayout tab1, @NonNull LinearLayout tab2,
      @NonNull LinearLayout tab3, @NonNull LinearLayout tab4, @NonNull FrameLayout tabcontent,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.bottomPanelRef = bottomPanelRef;
    this.linearLayout1 = linearLayout1;
    this.mainTabHost = mainTabHost;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedentryformBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedentryformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this form's root; when attachToParent is true the root
    // is added afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.tabbedentryform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedentryformBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    missingId: {
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        id = "actionBar1";
        break missingId;
      }
      // The included panel is found as a plain View by the include's id, bottomPanel_ref, and is
      // reported as bottomPanelRef if absent.
      View bottomPanelRef = rootView.findViewById(R.id.bottomPanel_ref);
      if (bottomPanelRef == null) {
        id = "bottomPanelRef";
        break missingId;
      }
      // Runs before the remaining lookups, so anything IdentrypanelBinding.bind throws escapes
      // ahead of the checks for linearLayout1 or the tabs.
      IdentrypanelBinding bottomPanelRef1 = IdentrypanelBinding.bind(bottomPanelRef);
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        id = "linearLayout1";
        break missingId;
      }
      TabHost mainTabHost = rootView.findViewById(R.id.mainTabHost);
      if (mainTabHost == null) {
        id = "mainTabHost";
        break missingId;
      }
      // tab1 to tab4 are checked in numeric order, so with tab2 and tab4 both absent the exception
      // names tab2.
      LinearLayout tab1 = rootView.findViewById(R.id.tab1);
      if (tab1 == null) {
        id = "tab1";
        break missingId;
      }
      LinearLayout tab2 = rootView.findViewById(R.id.tab2);
      if (tab2 == null) {
        id = "tab2";
        break missingId;
      }
      LinearLayout tab3 = rootView.findViewById(R.id.tab3);
      if (tab3 == null) {
        id = "tab3";
        break missingId;
      }
      LinearLayout tab4 = rootView.findViewById(R.id.tab4);
      if (tab4 == null) {
        id = "tab4";
        break missingId;
      }
      FrameLayout tabcontent = rootView.findViewById(android.R.id.tabcontent);
      if (tabcontent == null) {
        id = "tabcontent";
        break missingId;
      }
      TabWidget tabs = rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        id = "tabs";
        break missingId;
      }
      // The LinearLayout cast throws ClassCastException for any other root; the panel is passed as
      // its binding, not as the raw view.
      return new TabbedentryformBinding((LinearLayout) rootView, actionBar1, bottomPanelRef1,
          linearLayout1, mainTabHost, tab1, tab2, tab3, tab4, tabcontent, tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
