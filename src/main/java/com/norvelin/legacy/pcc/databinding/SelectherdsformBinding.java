/*
 * Gives typed access to the selectherdsform layout, whose root is a LinearLayout, and to its five
 * named child views. inflate builds the tree and calls bind, which looks up the ids in field order
 * and throws a NullPointerException naming the first absent one. Only when all five resolve does
 * the private constructor run.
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

public final class SelectherdsformBinding implements ViewBinding {
  /**
   * Unlike the other fields, this one is the view bind was handed, cast to LinearLayout, rather
   * than a view looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final Button buttonSelectServer;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewTitle;

  private SelectherdsformBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull Button buttonSelectServer,
      @NonNull RadioGroup radioGroup1, @NonNull ScrollView scrollView1,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.buttonSelectServer = buttonSelectServer;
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
  public static SelectherdsformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectherdsformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the form's own root, so bind and the cast to LinearLayout
    // operate on it rather than on parent.
    View root = inflater.inflate(R.layout.selectherdsform, parent, false);
    // The form is attached here with addView, which needs parent to be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectherdsformBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // Any failed lookup breaks to the throw after this block, carrying in missingId the field name
    // of the view that was not found.
    missingId: {
      missingId = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "buttonSelectServer";
      Button buttonSelectServer = rootView.findViewById(R.id.buttonSelectServer);
      if (buttonSelectServer == null) {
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

      // The cast requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException at this point.
      return new SelectherdsformBinding((LinearLayout) rootView, LinearLayout1, buttonSelectServer,
          radioGroup1, scrollView1, textViewTitle);
    }
    // For example, a layout lacking scrollView1 passes the first three lookups, never checks
    // textViewTitle, and fails with "Missing required view with ID: scrollView1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
