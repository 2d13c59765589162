/*
 * Wraps the tabbed form layout: an action bar, a TabHost with three tab layouts, and a
 * LinearLayout together with three buttons. The inflate overloads build the view tree and pass its
 * root to bind. bind finds each of the twelve views by id, in the order the fields are declared,
 * and either throws a NullPointerException naming the first one that is missing or hands them all
 * to the private constructor. The resulting object holds only final references, and getRoot
 * returns the outer LinearLayout.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.R;

public final class TabbedformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  @NonNull
  public final LinearLayout bottomBarBreeding;

  @NonNull
  public final Button breedOther;

  @NonNull
  public final Button buttonBreed;

  @NonNull
  public final Button buttonDontBreed;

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
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private TabbedformBinding(@NonNull LinearLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull LinearLayout bottomBarBreeding, @NonNull Button breedOther,
      @NonNull Button buttonBreed, @NonNull Button buttonDontBreed,
      @NonNull LinearLayout linearLayout1, @NonNull TabHost mainTabHost,
      @NonNull LinearLayout tab1, @NonNull LinearLayout tab2, @NonNull LinearLayout tab3,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.bottomBarBreeding = bottomBarBreeding;
    this.breedOther = breedOther;
    this.buttonBreed = buttonBreed;
    this.buttonDontBreed = buttonDontBreed;
    this.linearLayout1 = linearLayout1;
    this.mainTabHost = mainTabHost;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedformBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root carries no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // but still returns the root rather than parent. When attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.tabbedform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedformBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports the name of its field.
    String missingId;
    // Each step assigns missingId before its lookup, so a break leaves missingId naming the failed
    // view. For example, if the three buttons exist but R.id.linearLayout1 is absent, the message
    // ends in "linearLayout1".
    missingId: {
      missingId = "actionBar1";
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      missingId = "bottomBarBreeding";
      LinearLayout bottomBarBreeding = rootView.findViewById(R.id.bottomBarBreeding);
      if (bottomBarBreeding == null) {
        break missingId;
      }

      missingId = "breedOther";
      // The snake_case resource ids in this block (breed_other, button_breed, button_dont_breed)
      // map to camelCase field names, and those field names are what appear in error messages.
      Button breedOther = rootView.findViewById(R.id.breed_other);
      if (breedOther == null) {
        break missingId;
      }

      missingId = "buttonBreed";
      Button buttonBreed = rootView.findViewById(R.id.button_breed);
      if (buttonBreed == null) {
        break missingId;
      }

      missingId = "buttonDontBreed";
      Button buttonDontBreed = rootView.findViewById(R.id.button_dont_breed);
      if (buttonDontBreed == null) {
        break missingId;
      }

      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      missingId = "mainTabHost";
      // mainTabHost uses an app id, while tabs and tabcontent further down use platform ids.
      TabHost mainTabHost = rootView.findViewById(R.id.mainTabHost);
      if (mainTabHost == null) {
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

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // is thrown here, after every lookup has succeeded.
      return new TabbedformBinding((LinearLayout) rootView, actionBar1, bottomBarBreeding,
          breedOther, buttonBreed, buttonDontBreed, linearLayout1, mainTabHost, tab1, tab2, tab3,
          tabcontent, tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
