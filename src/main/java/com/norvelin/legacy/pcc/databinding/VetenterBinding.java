/*
 * Holds typed references to the views of the vetenter layout, so callers can reach them without
 * repeated lookups. Either inflate overload loads that layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Only when every lookup succeeds does bind call
 * the private constructor, so each public field of a built instance refers to a view found under
 * that same root. The references are final and set once, and the binding keeps no other state.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Implements ViewBinding so code that accepts any binding can get the root through getRoot. Every
 * field is final and marked NonNull because bind never builds an instance while a lookup has
 * returned null.
 */
public final class VetenterBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, kept private and exposed only through getRoot with
   * its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the com.markupartist ActionBar widget rather than a platform class, so bind casts the
   * found view to that library type.
   */
  @NonNull
  public final ActionBar actionBar1;

  /**
   * The buttonEvent and remarkEvent buttons each have their own id and field. bind looks each one
   * up separately, and none is derived from another.
   */
  @NonNull
  public final Button buttonEvent1;

  @NonNull
  public final Button buttonEvent2;

  @NonNull
  public final Button buttonEvent3;

  @NonNull
  public final LinearLayout commandButtons;

  @NonNull
  public final LinearLayout eventPanel;

  @NonNull
  public final LinearLayout eventPanel1;

  @NonNull
  public final LinearLayout eventPanel2;

  @NonNull
  public final LinearLayout eventPanel3;

  @NonNull
  public final LinearLayout eventPanels;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView quickEventSelector;

  @NonNull
  public final TextView quickRemarkSelector;

  /**
   * radio0 to radio2 are bound as separate fields next to radioGroup1. bind finds each one from
   * the root and does not check which parent holds them.
   */
  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final Button remarkEvent1;

  @NonNull
  public final Button remarkEvent2;

  @NonNull
  public final Button remarkEvent3;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  /**
   * Found through the platform id android.R.id.tabcontent rather than an app id, because TabHost
   * looks for its content frame under that id.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Found through the platform id android.R.id.tabs, the id TabHost uses for its tab strip.
   */
  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView techNumberView;

  @NonNull
  public final TextView textView1;

  /**
   * The TabHost; bind finds it, tabs and tabcontent independently from the root rather than
   * through one another.
   */
  @NonNull
  public final TabHost vetEnterCowCard;

  @NonNull
  public final Button vetEnterIgnoreButton;

  @NonNull
  public final Button vetEnterQueueButton;

  @NonNull
  public final Button vetEnterSkipButton;

  @NonNull
  public final Button vetEnterStoreButton;

  @NonNull
  public final Button vetEnterViewButton;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   * It only stores the references and does no lookups of its own.
   */
  private VetenterBinding(@NonNull RelativeLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull Button buttonEvent1, @NonNull Button buttonEvent2, @NonNull Button buttonEvent3,
      @NonNull LinearLayout commandButtons, @NonNull LinearLayout eventPanel,
      @NonNull LinearLayout eventPanel1, @NonNull LinearLayout eventPanel2,
      @NonNull LinearLayout eventPanel3, @NonNull LinearLayout eventPanels,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull TextView quickEventSelector, @NonNull TextView quickRemarkSelector,
      @NonNull RadioButton radio0, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull RadioGroup radioGroup1, @NonNull Button remarkEvent1, @NonNull Button remarkEvent2,
      @NonNull Button remarkEvent3, @NonNull LinearLayout tab1, @NonNull LinearLayout tab2,
      @NonNull LinearLayout tab3, @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs,
      @NonNull TextView techNumberView, @NonNull TextView textView1, @NonNull TabHost vetEnterCowCard,
      @NonNull Button vetEnterIgnoreButton, @NonNull Button vetEnterQueueButton,
      @NonNull Button vetEnterSkipButton, @NonNull Button vetEnterStoreButton,
      @NonNull Button vetEnterViewButton) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.buttonEvent1 = buttonEvent1;
    this.buttonEvent2 = buttonEvent2;
    this.buttonEvent3 = buttonEvent3;
    this.commandButtons = commandButtons;
    this.eventPanel = eventPanel;
    this.eventPanel1 = eventPanel1;
    this.eventPanel2 = eventPanel2;
    this.eventPanel3 = eventPanel3;
    this.eventPanels = eventPanels;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.quickEventSelector = quickEventSelector;
    this.quickRemarkSelector = quickRemarkSelector;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radioGroup1 = radioGroup1;
    this.remarkEvent1 = remarkEvent1;
    this.remarkEvent2 = remarkEvent2;
    this.remarkEvent3 = remarkEvent3;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.techNumberView = techNumberView;
    this.textView1 = textView1;
    this.vetEnterCowCard = vetEnterCowCard;
    this.vetEnterIgnoreButton = vetEnterIgnoreButton;
    this.vetEnterQueueButton = vetEnterQueueButton;
    this.vetEnterSkipButton = vetEnterSkipButton;
    this.vetEnterStoreButton = vetEnterStoreButton;
    this.vetEnterViewButton = vetEnterViewButton;
  }

  /**
   * Returns the same view object that was passed to bind, narrowed to RelativeLayout by the cast
   * made there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() into a view
   * hierarchy, for example by passing it to an activity's setContentView.
   */
  @NonNull
  public static VetenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added with parent.addView. The
   * root is attached before bind runs, so if bind throws, the inflated view stays in the parent.
   */
  @NonNull
  public static VetenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent only supplies layout parameters, and
    // attaching is done by the branch below.
    View root = inflater.inflate(R.layout.vetenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one from inflate. rootView must be a
   * RelativeLayout, or the cast in the return throws ClassCastException; that cast happens only
   * after every lookup has passed.
   */
  @NonNull
  public static VetenterBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name first, so a missing view can be reported by name.
    String missingId;
    // Every null check breaks out of this labeled block to the throw after it, so the return
    // inside is reached only when all 34 lookups succeed.
    missingId: {
      missingId = "actionBar1";
      // findViewById searches rootView and its descendants. If this id is on a view that is not an
      // ActionBar, the cast throws ClassCastException instead of the view being reported as
      // missing.
      ActionBar actionBar1 = (ActionBar) rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      missingId = "buttonEvent1";
      Button buttonEvent1 = (Button) rootView.findViewById(R.id.buttonEvent1);
      if (buttonEvent1 == null) {
        break missingId;
      }

      missingId = "buttonEvent2";
      Button buttonEvent2 = (Button) rootView.findViewById(R.id.buttonEvent2);
      if (buttonEvent2 == null) {
        break missingId;
      }

      missingId = "buttonEvent3";
      Button buttonEvent3 = (Button) rootView.findViewById(R.id.buttonEvent3);
      if (buttonEvent3 == null) {
        break missingId;
      }

      missingId = "commandButtons";
      LinearLayout commandButtons = (LinearLayout) rootView.findViewById(R.id.commandButtons);
      if (commandButtons == null) {
        break missingId;
      }

      missingId = "eventPanel";
      LinearLayout eventPanel = (LinearLayout) rootView.findViewById(R.id.eventPanel);
      if (eventPanel == null) {
        break missingId;
      }

      missingId = "eventPanel1";
      LinearLayout eventPanel1 = (LinearLayout) rootView.findViewById(R.id.eventPanel1);
      if (eventPanel1 == null) {
        break missingId;
      }

      missingId = "eventPanel2";
      LinearLayout eventPanel2 = (LinearLayout) rootView.findViewById(R.id.eventPanel2);
      if (eventPanel2 == null) {
        break missingId;
      }

      missingId = "eventPanel3";
      LinearLayout eventPanel3 = (LinearLayout) rootView.findViewById(R.id.eventPanel3);
      if (eventPanel3 == null) {
        break missingId;
      }

      missingId = "eventPanels";
      LinearLayout eventPanels = (LinearLayout) rootView.findViewById(R.id.eventPanels);
      if (eventPanels == null) {
        break missingId;
      }

      missingId = "linearLayout1";
      LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      missingId = "linearLayout2";
      LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      missingId = "quickEventSelector";
      TextView quickEventSelector = (TextView) rootView.findViewById(R.id.quickEventSelector);
      if (quickEventSelector == null) {
        break missingId;
      }

      missingId = "quickRemarkSelector";
      TextView quickRemarkSelector = (TextView) rootView.findViewById(R.id.quickRemarkSelector);
      if (quickRemarkSelector == null) {
        break missingId;
      }

      missingId = "radio0";
      RadioButton radio0 = (RadioButton) rootView.findViewById(R.id.radio0);
      if (radio0 == null) {
        break missingId;
      }

      missingId = "radio1";
      RadioButton radio1 = (RadioButton) rootView.findViewById(R.id.radio1);
      if (radio1 == null) {
        break missingId;
      }

      missingId = "radio2";
      RadioButton radio2 = (RadioButton) rootView.findViewById(R.id.radio2);
      if (radio2 == null) {
        break missingId;
      }

      missingId = "radioGroup1";
      RadioGroup radioGroup1 = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "remarkEvent1";
      Button remarkEvent1 = (Button) rootView.findViewById(R.id.remarkEvent1);
      if (remarkEvent1 == null) {
        break missingId;
      }

      missingId = "remarkEvent2";
      Button remarkEvent2 = (Button) rootView.findViewById(R.id.remarkEvent2);
      if (remarkEvent2 == null) {
        break missingId;
      }

      missingId = "remarkEvent3";
      Button remarkEvent3 = (Button) rootView.findViewById(R.id.remarkEvent3);
      if (remarkEvent3 == null) {
        break missingId;
      }

      missingId = "tab1";
      LinearLayout tab1 = (LinearLayout) rootView.findViewById(R.id.tab1);
      if (tab1 == null) {
        break missingId;
      }

      missingId = "tab2";
      LinearLayout tab2 = (LinearLayout) rootView.findViewById(R.id.tab2);
      if (tab2 == null) {
        break missingId;
      }

      missingId = "tab3";
      LinearLayout tab3 = (LinearLayout) rootView.findViewById(R.id.tab3);
      if (tab3 == null) {
        break missingId;
      }

      missingId = "tabcontent";
      // The missing-view name stays the plain "tabcontent" even though the lookup uses the
      // platform id namespace.
      FrameLayout tabcontent = (FrameLayout) rootView.findViewById(android.R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      missingId = "tabs";
      TabWidget tabs = (TabWidget) rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      missingId = "techNumberView";
      TextView techNumberView = (TextView) rootView.findViewById(R.id.techNumberView);
      if (techNumberView == null) {
        break missingId;
      }

      missingId = "textView1";
      TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      missingId = "vetEnterCowCard";
      TabHost vetEnterCowCard = (TabHost) rootView.findViewById(R.id.vetEnterCowCard);
      if (vetEnterCowCard == null) {
        break missingId;
      }

      missingId = "vetEnterIgnoreButton";
      Button vetEnterIgnoreButton = (Button) rootView.findViewById(R.id.vetEnterIgnoreButton);
      if (vetEnterIgnoreButton == null) {
        break missingId;
      }

      missingId = "vetEnterQueueButton";
      Button vetEnterQueueButton = (Button) rootView.findViewById(R.id.vetEnterQueueButton);
      if (vetEnterQueueButton == null) {
        break missingId;
      }

      missingId = "vetEnterSkipButton";
      Button vetEnterSkipButton = (Button) rootView.findViewById(R.id.vetEnterSkipButton);
      if (vetEnterSkipButton == null) {
        break missingId;
      }

      missingId = "vetEnterStoreButton";
      Button vetEnterStoreButton = (Button) rootView.findViewById(R.id.vetEnterStoreButton);
      if (vetEnterStoreButton == null) {
        break missingId;
      }

      missingId = "vetEnterViewButton";
      Button vetEnterViewButton = (Button) rootView.findViewById(R.id.vetEnterViewButton);
      if (vetEnterViewButton == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many neighbours share a
      // type, such as the LinearLayout panels or the five vetEnter buttons, so a swap would still
      // compile and bind the wrong view to a field.
      return new VetenterBinding((RelativeLayout) rootView, actionBar1, buttonEvent1, buttonEvent2,
          buttonEvent3, commandButtons, eventPanel, eventPanel1, eventPanel2, eventPanel3,
          eventPanels, linearLayout1, linearLayout2, quickEventSelector, quickRemarkSelector,
          radio0, radio1, radio2, radioGroup1, remarkEvent1, remarkEvent2, remarkEvent3, tab1,
          tab2, tab3, tabcontent, tabs, techNumberView, textView1, vetEnterCowCard,
          vetEnterIgnoreButton, vetEnterQueueButton, vetEnterSkipButton, vetEnterStoreButton,
          vetEnterViewButton);
    }
    // Reached only through a break, with missingId naming the first failed lookup. For example, if
    // eventPanel2 is absent, the message ends with eventPanel2, and the lookups from eventPanels
    // onward never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
