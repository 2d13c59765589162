/*
 * Binds the inittextform layout, a linear layout holding an edit text, a nested linear layout and
 * a title text view. inflate builds the tree and hands its root to bind, which finds the three
 * views in order, throws NullPointerException naming the first one missing, and otherwise returns
 * a binding holding them.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class InittextformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final TextView title;

  private InittextformBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull LinearLayout layoutButtons, @NonNull TextView title) {
    this.rootView = rootView;
    this.editText = editText;
    this.layoutButtons = layoutButtons;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InittextformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InittextformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root rather than parent, so bind receives it; addView attaches it
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inittextform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InittextformBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.editText;
      missingId = "editText";
      // The found view is cast to EditText on assignment, so a view with this id of another class
      // throws ClassCastException before the null check.
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      missingId = "layoutButtons";
      LinearLayout layoutButtons = rootView.findViewById(id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast to LinearLayout follows all three lookups; another root type throws
      // ClassCastException.
      return new InittextformBinding((LinearLayout) rootView, editText, layoutButtons, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
