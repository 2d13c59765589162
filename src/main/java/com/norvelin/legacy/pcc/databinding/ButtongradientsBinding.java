/*
 * Binds the buttongradients layout, a LinearLayout root holding a GridView and a nested
 * LinearLayout, and exposes both as fields. inflate builds the tree and passes it to bind, which
 * looks both views up by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ButtongradientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvButtons;

  @NonNull
  public final LinearLayout mainlayout;

  private ButtongradientsBinding(@NonNull LinearLayout rootView, @NonNull GridView gvButtons,
      @NonNull LinearLayout mainlayout) {
    this.rootView = rootView;
    this.gvButtons = gvButtons;
    this.mainlayout = mainlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtongradientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtongradientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root; attaching is done separately below, so
    // bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.buttongradients, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtongradientsBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // If gvButtons is absent, the lookup for mainlayout never runs, so the message reports
    // gvButtons even when both views are missing.
    missingId: {
      missingId = "gvButtons";
      GridView gvButtons = rootView.findViewById(R.id.gvButtons);
      if (gvButtons == null) {
        break missingId;
      }

      missingId = "mainlayout";
      LinearLayout mainlayout = rootView.findViewById(R.id.mainlayout);
      if (mainlayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ButtongradientsBinding((LinearLayout) rootView, gvButtons, mainlayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
