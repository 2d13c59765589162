/*
 * Wraps the pen list form: a LinearLayout root with two inner layouts, assign and cancel buttons,
 * a radio group, a scroll view and a title. Inflating always leads to bind, which finds the seven
 * children in a fixed order within the root's subtree. A holder exists only when all seven are
 * present, so callers can use every field directly.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class PenlistformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final LinearLayout LinearLayout2;

  @NonNull
  public final Button buttonAssignPen;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so every instance carries the seven views that bind has found.
   */
  private PenlistformBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayout1,
      @NonNull LinearLayout LinearLayout2, @NonNull Button buttonAssignPen,
      @NonNull Button buttonCancel, @NonNull RadioGroup radioGroup1,
      @NonNull ScrollView scrollView1, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.LinearLayout2 = LinearLayout2;
    this.buttonAssignPen = buttonAssignPen;
    this.buttonCancel = buttonCancel;
    this.radioGroup1 = radioGroup1;
    this.scrollView1 = scrollView1;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenlistformBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenlistformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while keeping attachment off gives matching layout parameters without
    // adding the view yet.
    View root = inflater.inflate(R.layout.penlistform, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenlistformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // Lookups stop at the first missing view, so its name is the one reported; if LinearLayout2
    // were absent, buttonAssignPen and the later views would not be searched and the message would
    // end in "LinearLayout2".
    missingId: {
      missingId = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "LinearLayout2";
      LinearLayout LinearLayout2 = rootView.findViewById(R.id.LinearLayout2);
      if (LinearLayout2 == null) {
        break missingId;
      }

      missingId = "buttonAssignPen";
      // findViewById searches the whole subtree, so a view nested inside one of the inner layouts
      // or the scroll view is still found from the root.
      Button buttonAssignPen = rootView.findViewById(R.id.buttonAssignPen);
      if (buttonAssignPen == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "radioGroup1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "scrollView1";
      ScrollView scrollView1 = rootView.findViewById(R.id.scrollView1);
      if (scrollView1 == null) {
        break missingId;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails unless the root is a
      // LinearLayout.
      return new PenlistformBinding((LinearLayout) rootView, LinearLayout1, LinearLayout2,
          buttonAssignPen, buttonCancel, radioGroup1, scrollView1, textViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
