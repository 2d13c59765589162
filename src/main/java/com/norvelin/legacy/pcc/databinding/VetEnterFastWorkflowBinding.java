/*
 * Binds the vet_enter_fast_workflow screen layout: inflate turns the resource into a view tree
 * under a RelativeLayout root, and bind resolves seventeen child views, among them an ActionBar, a
 * TabHost with its tab widget and content frame, three tab pages and five command buttons. Each
 * lookup is cast to the exact class the constructor expects, so a widget whose type changes in the
 * layout surfaces as ClassCastException in bind, while a removed id surfaces as the
 * NullPointerException naming the field. The finished binding holds only final references and does
 * no later lookups.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.R;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once an instance exists.
 */
public final class VetEnterFastWorkflowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A View found in the layout tree and cast to the imported ActionBar widget class; it is
   * distinct from the platform android.app.ActionBar attached to an activity window.
   */
  @NonNull
  public final ActionBar actionBar1;

  @NonNull
  public final LinearLayout commandButtons;

  @NonNull
  public final LinearLayout eventPanelsFastFlow;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView techNumberViewFastFlow;

  @NonNull
  public final Button vetEnterAddEventFastFlow;

  /**
   * TabHost.setup finds its tab widget and content frame by android.R.id.tabs and
   * android.R.id.tabcontent, the same ids bind uses for the tabs and tabcontent fields, so both
   * ids must stay in the layout.
   */
  @NonNull
  public final TabHost vetEnterCowCardFastFlow;

  @NonNull
  public final Button vetEnterQueueButtonFastFlow;

  @NonNull
  public final Button vetEnterSkipButtonFastFlow;

  @NonNull
  public final Button vetEnterStoreButtonFastFlow;

  @NonNull
  public final Button vetEnterViewButtonFastFlow;

  /**
   * Stores references only. Five Button and six LinearLayout parameters share types, so the
   * argument order in bind is the only thing keeping each field on its own view; a swap between
   * two of the same type would still compile.
   */
  private VetEnterFastWorkflowBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBar actionBar1, @NonNull LinearLayout commandButtons,
      @NonNull LinearLayout eventPanelsFastFlow, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout tab1, @NonNull LinearLayout tab2, @NonNull LinearLayout tab3,
      @NonNull RelativeLayout tabContainer, @NonNull FrameLayout tabcontent,
      @NonNull TabWidget tabs, @NonNull TextView techNumberViewFastFlow,
      @NonNull Button vetEnterAddEventFastFlow, @NonNull TabHost vetEnterCowCardFastFlow,
      @NonNull Button vetEnterQueueButtonFastFlow, @NonNull Button vetEnterSkipButtonFastFlow,
      @NonNull Button vetEnterStoreButtonFastFlow, @NonNull Button vetEnterViewButtonFastFlow) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.commandButtons = commandButtons;
    this.eventPanelsFastFlow = eventPanelsFastFlow;
    this.linearLayout1 = linearLayout1;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabContainer = tabContainer;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.techNumberViewFastFlow = techNumberViewFastFlow;
    this.vetEnterAddEventFastFlow = vetEnterAddEventFastFlow;
    this.vetEnterCowCardFastFlow = vetEnterCowCardFastFlow;
    this.vetEnterQueueButtonFastFlow = vetEnterQueueButtonFastFlow;
    this.vetEnterSkipButtonFastFlow = vetEnterSkipButtonFastFlow;
    this.vetEnterStoreButtonFastFlow = vetEnterStoreButtonFastFlow;
    this.vetEnterViewButtonFastFlow = vetEnterViewButtonFastFlow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VetEnterFastWorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes; this suits a root
    // attached later, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VetEnterFastWorkflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching still lets the inflater build root layout params of
    // parent's type; attaching happens only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vet_enter_fast_workflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VetEnterFastWorkflowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    // A break leaves this block with missingId set and skips the return; the throw after the block
    // is reached only that way.
    missingId: {
      id = R.id.actionBar1;
      ActionBar actionBar1 = (ActionBar) rootView.findViewById(id);
      if (actionBar1 == null) {
        missingId = "actionBar1";
        break missingId;
      }

      id = R.id.commandButtons;
      LinearLayout commandButtons = (LinearLayout) rootView.findViewById(id);
      if (commandButtons == null) {
        missingId = "commandButtons";
        break missingId;
      }

      id = R.id.eventPanelsFastFlow;
      LinearLayout eventPanelsFastFlow = (LinearLayout) rootView.findViewById(id);
      if (eventPanelsFastFlow == null) {
        missingId = "eventPanelsFastFlow";
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout1 == null) {
        missingId = "linearLayout1";
        break missingId;
      }

      id = R.id.tab1;
      LinearLayout tab1 = (LinearLayout) rootView.findViewById(id);
      if (tab1 == null) {
        missingId = "tab1";
        break missingId;
      }

      id = R.id.tab2;
      LinearLayout tab2 = (LinearLayout) rootView.findViewById(id);
      if (tab2 == null) {
        missingId = "tab2";
        break missingId;
      }

      id = R.id.tab3;
      LinearLayout tab3 = (LinearLayout) rootView.findViewById(id);
      if (tab3 == null) {
        missingId = "tab3";
        break missingId;
      }

      id = R.id.tabContainer;
      RelativeLayout tabContainer = (RelativeLayout) rootView.findViewById(id);
      if (tabContainer == null) {
        missingId = "tabContainer";
        break missingId;
      }

      // A framework id from android.R, not the app's R: TabHost requires its content FrameLayout
      // to carry android.R.id.tabcontent.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = (FrameLayout) rootView.findViewById(id);
      if (tabcontent == null) {
        missingId = "tabcontent";
        break missingId;
      }

      // Also a framework id: android.R.id.tabs is the id a TabHost requires for its TabWidget.
      id = android.R.id.tabs;
      TabWidget tabs = (TabWidget) rootView.findViewById(id);
      if (tabs == null) {
        missingId = "tabs";
        break missingId;
      }

      id = R.id.techNumberViewFastFlow;
      TextView techNumberViewFastFlow = (TextView) rootView.findViewById(id);
      if (techNumberViewFastFlow == null) {
        missingId = "techNumberViewFastFlow";
        break missingId;
      }

      id = R.id.vetEnterAddEventFastFlow;
      Button vetEnterAddEventFastFlow = (Button) rootView.findViewById(id);
      if (vetEnterAddEventFastFlow == null) {
        missingId = "vetEnterAddEventFastFlow";
        break missingId;
      }

      id = R.id.vetEnterCowCardFastFlow;
      TabHost vetEnterCowCardFastFlow = (TabHost) rootView.findViewById(id);
      if (vetEnterCowCardFastFlow == null) {
        missingId = "vetEnterCowCardFastFlow";
        break missingId;
      }

      id = R.id.vetEnterQueueButtonFastFlow;
      Button vetEnterQueueButtonFastFlow = (Button) rootView.findViewById(id);
      if (vetEnterQueueButtonFastFlow == null) {
        missingId = "vetEnterQueueButtonFastFlow";
        break missingId;
      }

      id = R.id.vetEnterSkipButtonFastFlow;
      Button vetEnterSkipButtonFastFlow = (Button) rootView.findViewById(id);
      if (vetEnterSkipButtonFastFlow == null) {
        missingId = "vetEnterSkipButtonFastFlow";
        break missingId;
      }

      id = R.id.vetEnterStoreButtonFastFlow;
      Button vetEnterStoreButtonFastFlow = (Button) rootView.findViewById(id);
      if (vetEnterStoreButtonFastFlow == null) {
        missingId = "vetEnterStoreButtonFastFlow";
        break missingId;
      }

      id = R.id.vetEnterViewButtonFastFlow;
      Button vetEnterViewButtonFastFlow = (Button) rootView.findViewById(id);
      if (vetEnterViewButtonFastFlow == null) {
        missingId = "vetEnterViewButtonFastFlow";
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching getRoot's return type;
      // any other root class throws ClassCastException here even after all seventeen lookups have
      // passed.
      return new VetEnterFastWorkflowBinding((RelativeLayout) rootView, actionBar1, commandButtons,
          eventPanelsFastFlow, linearLayout1, tab1, tab2, tab3, tabContainer, tabcontent, tabs,
          techNumberViewFastFlow, vetEnterAddEventFastFlow, vetEnterCowCardFastFlow,
          vetEnterQueueButtonFastFlow, vetEnterSkipButtonFastFlow, vetEnterStoreButtonFastFlow,
          vetEnterViewButtonFastFlow);
    }
    // For a layout lacking vetEnterSkipButtonFastFlow the message reads "Missing required view
    // with ID: vetEnterSkipButtonFastFlow"; views after the failed one in the order are not
    // checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
