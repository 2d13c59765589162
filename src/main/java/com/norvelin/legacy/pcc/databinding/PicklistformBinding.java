/*
 * Wraps the pick list form: a LinearLayout root holding a button area layout, a list view and a
 * text view. Inflating passes the new root to bind, which looks up the three children in order and
 * builds the holder only when all are found.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class PicklistformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final TextView textView1;

  /**
   * Only bind calls this, after each of the three lookups has succeeded.
   */
  private PicklistformBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutButtons, @NonNull ListView listView1,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.layoutButtons = layoutButtons;
    this.listView1 = listView1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicklistformBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicklistformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root fitting layout parameters, and the attach step below adds it at
    // most once, which requires a non-null parent.
    View root = inflater.inflate(R.layout.picklistform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicklistformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // The first missing view ends the block with its name kept; with only listView1 absent,
    // textView1 is never searched and the message ends in "listView1".
    missingId: {
      missingId = "layoutButtons";
      LinearLayout layoutButtons = rootView.findViewById(R.id.layoutButtons);
      if (layoutButtons == null) {
        break missingId;
      }

      missingId = "listView1";
      ListView listView1 = rootView.findViewById(R.id.listView1);
      if (listView1 == null) {
        break missingId;
      }

      missingId = "textView1";
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new PicklistformBinding((LinearLayout) rootView, layoutButtons, listView1, textView1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
