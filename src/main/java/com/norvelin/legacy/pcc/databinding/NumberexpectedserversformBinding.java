/*
 * Wraps the expected-server-count form: a LinearLayout root with a discover button, three radio
 * buttons, a radio group and a title. Inflating ends in bind, which finds the six children in a
 * fixed order through the root's subtree. An instance exists only when none is missing.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class NumberexpectedserversformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDiscover;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so the only way to build the holder is through bind's complete set of lookups.
   */
  private NumberexpectedserversformBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDiscover, @NonNull RadioButton radio1, @NonNull RadioButton radio2,
      @NonNull RadioButton radio3, @NonNull RadioGroup radioGroup1,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDiscover = buttonDiscover;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radioGroup1 = radioGroup1;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberexpectedserversformBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the inflated root is detached and has no container
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberexpectedserversformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here, and attachment is handled separately so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.numberexpectedserversform, parent, false);
    // When true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberexpectedserversformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // The first missing view ends the block with its name in missingId; if radio2 alone were
    // absent, later lookups would be skipped and the message would end in "radio2".
    missingId: {
      missingId = "buttonDiscover";
      Button buttonDiscover = rootView.findViewById(R.id.buttonDiscover);
      if (buttonDiscover == null) {
        break missingId;
      }

      missingId = "radio1";
      // findViewById searches the whole subtree under the root, so each radio button is found
      // wherever it sits below it.
      RadioButton radio1 = rootView.findViewById(R.id.radio1);
      if (radio1 == null) {
        break missingId;
      }

      missingId = "radio2";
      RadioButton radio2 = rootView.findViewById(R.id.radio2);
      if (radio2 == null) {
        break missingId;
      }

      missingId = "radio3";
      RadioButton radio3 = rootView.findViewById(R.id.radio3);
      if (radio3 == null) {
        break missingId;
      }

      missingId = "radioGroup1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // All six views are known to exist here; the cast requires the root to be a LinearLayout.
      return new NumberexpectedserversformBinding((LinearLayout) rootView, buttonDiscover, radio1,
          radio2, radio3, radioGroup1, textViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
