/*
 * Wraps the breedingbatchinfoform layout, whose root is a RelativeLayout, and exposes eight of its
 * child views as public final fields beside the root. Callers either use inflate, which builds the
 * view tree and then hands it to bind, or call bind directly on a tree they already have. bind
 * looks each child up by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. A binding is therefore only created when every field can be filled, and no
 * field changes after construction.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

/**
 * Instances come only from bind, because the constructor is private, so every field here has
 * already passed bind's null checks.
 */
public final class BreedingbatchinfoformBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout RowHeader;

  @NonNull
  public final ScrollView ScrollView;

  @NonNull
  public final TextView bgItemOne;

  @NonNull
  public final TextView bgItemThree;

  @NonNull
  public final TextView bgItemTwo;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final LinearLayout linearLayoutFooter;

  @NonNull
  public final TableLayout tableMain;

  private BreedingbatchinfoformBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout RowHeader, @NonNull ScrollView ScrollView,
      @NonNull TextView bgItemOne, @NonNull TextView bgItemThree, @NonNull TextView bgItemTwo,
      @NonNull Button buttonExit, @NonNull LinearLayout linearLayoutFooter,
      @NonNull TableLayout tableMain) {
    this.rootView = rootView;
    this.RowHeader = RowHeader;
    this.ScrollView = ScrollView;
    this.bgItemOne = bgItemOne;
    this.bgItemThree = bgItemThree;
    this.bgItemTwo = bgItemTwo;
    this.buttonExit = buttonExit;
    this.linearLayoutFooter = linearLayoutFooter;
    this.tableMain = tableMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreedingbatchinfoformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent LayoutParams to apply, so root layout attributes
    // that depend on them are dropped and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreedingbatchinfoformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the inflated root rather than
    // the parent, which bind needs for its cast; the parent is passed only so the root gets
    // LayoutParams from it.
    View root = inflater.inflate(R.layout.breedingbatchinfoform, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreedingbatchinfoformBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // Each step records the field name before its lookup, so a break leaves missingId naming the
    // first absent view; views after that one are never searched.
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

      missingId = "bgItemOne";
      TextView bgItemOne = rootView.findViewById(R.id.bgItemOne);
      if (bgItemOne == null) {
        break missingId;
      }

      missingId = "bgItemThree";
      TextView bgItemThree = rootView.findViewById(R.id.bgItemThree);
      if (bgItemThree == null) {
        break missingId;
      }

      missingId = "bgItemTwo";
      TextView bgItemTwo = rootView.findViewById(R.id.bgItemTwo);
      if (bgItemTwo == null) {
        break missingId;
      }

      missingId = "buttonExit";
      Button buttonExit = rootView.findViewById(R.id.buttonExit);
      if (buttonExit == null) {
        break missingId;
      }

      missingId = "linearLayoutFooter";
      LinearLayout linearLayoutFooter = rootView.findViewById(R.id.linearLayoutFooter);
      if (linearLayoutFooter == null) {
        break missingId;
      }

      missingId = "tableMain";
      // The resource id is table_main but missingId holds the field name, so a missing table is
      // reported as "Missing required view with ID: tableMain".
      TableLayout tableMain = rootView.findViewById(R.id.table_main);
      if (tableMain == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new BreedingbatchinfoformBinding((RelativeLayout) rootView, RowHeader, ScrollView,
          bgItemOne, bgItemThree, bgItemTwo, buttonExit, linearLayoutFooter, tableMain);
    }
    // Reached only through a break, for example with the message ending in bgItemOne when that
    // view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
