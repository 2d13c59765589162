/*
 * Wraps the tabbed entry layout and keeps a typed reference to each of its views, including two
 * included panels that are held as their own binding objects. Both inflate overloads end in bind.
 * bind looks up every view under the given root and, if one is absent, throws a
 * NullPointerException that names the first missing field. The private constructor runs only after
 * every lookup succeeds, so a caller gets either a binding whose references are all non-null or an
 * exception, never a partly filled object.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.R;

public final class TabbedentryprogressformBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  @NonNull
  public final IdentrypanelBinding bottomPanelRef;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TabHost mainTabHost;

  @NonNull
  public final ProgresspanelBinding overlay;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private TabbedentryprogressformBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBar actionBar1, @NonNull IdentrypanelBinding bottomPanelRef,
      @NonNull LinearLayout linearLayout1, @NonNull TabHost mainTabHost,
      @NonNull ProgresspanelBinding overlay, @NonNull LinearLayout tab1,
      @NonNull LinearLayout tab2, @NonNull LinearLayout tab3, @NonNull FrameLayout tabcontent,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.bottomPanelRef = bottomPanelRef;
    this.linearLayout1 = linearLayout1;
    this.mainTabHost = mainTabHost;
    this.overlay = overlay;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedentryprogressformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedentryprogressformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attachToRoot to false lets the inflater build layout params for
    // the root from parent, while still returning the root itself rather than parent. Attaching is
    // then done by hand, so when attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.tabbedentryprogressform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedentryprogressformBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports the name of its field.
    String missingId;
    // Labeled block: if every lookup succeeds, control reaches the return, and any break jumps
    // past it to the throw, with missingId already set to the name assigned just before the failed
    // lookup.
    missingId: {
      missingId = "actionBar1";
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      // The message uses the field name, not the resource name, so a missing R.id.bottomPanel_ref
      // view reports "Missing required view with ID: bottomPanelRef".
      missingId = "bottomPanelRef";
      View bottomPanelRef = rootView.findViewById(R.id.bottomPanel_ref);
      if (bottomPanelRef == null) {
        break missingId;
      }
      // The included panel is bound at this point, so whatever IdentrypanelBinding.bind does
      // happens before the later views are checked.
      IdentrypanelBinding bottomPanelRefBinding = IdentrypanelBinding.bind(bottomPanelRef);

      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      missingId = "mainTabHost";
      TabHost mainTabHost = rootView.findViewById(R.id.mainTabHost);
      if (mainTabHost == null) {
        break missingId;
      }

      missingId = "overlay";
      View overlay = rootView.findViewById(R.id.overlay);
      if (overlay == null) {
        break missingId;
      }
      ProgresspanelBinding overlayBinding = ProgresspanelBinding.bind(overlay);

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

      missingId = "tabcontent";
      FrameLayout tabcontent = rootView.findViewById(android.R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      missingId = "tabs";
      TabWidget tabs = rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of any other type throws
      // ClassCastException here, after all lookups have already passed.
      return new TabbedentryprogressformBinding((RelativeLayout) rootView, actionBar1,
          bottomPanelRefBinding, linearLayout1, mainTabHost, overlayBinding, tab1, tab2, tab3,
          tabcontent, tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
