/*
 * Binds the cowlistform layout: a LinearLayout root with two inner LinearLayouts, cancel and
 * select buttons, a RadioGroup, a ScrollView and a title TextView. Both inflate overloads produce
 * the view tree and pass it to bind, which fetches all seven children by id in a fixed order. The
 * first missing child ends the search and is named in a NullPointerException. Every public field
 * of a returned binding is therefore non-null, and none changes afterwards.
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

public final class CowlistformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final LinearLayout LinearLayout2;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSelect;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewTitle;

  private CowlistformBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayout1,
      @NonNull LinearLayout LinearLayout2, @NonNull Button buttonCancel,
      @NonNull Button buttonSelect, @NonNull RadioGroup radioGroup1,
      @NonNull ScrollView scrollView1, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.LinearLayout2 = LinearLayout2;
    this.buttonCancel = buttonCancel;
    this.buttonSelect = buttonSelect;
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
  public static CowlistformBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached, and root attributes that need
    // parent LayoutParams are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CowlistformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent in place of the new root, which would
    // break the cast in bind.
    View root = inflater.inflate(R.layout.cowlistform, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CowlistformBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // Lookup order matters only for the error: with both buttonCancel and radioGroup1 missing, the
    // exception names buttonCancel, because the block breaks before radioGroup1 is searched.
    missingId: {
      missingId = "LinearLayout1";
      // findViewById also tests rootView itself, so a root that carries this id would satisfy the
      // lookup.
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "LinearLayout2";
      LinearLayout LinearLayout2 = rootView.findViewById(R.id.LinearLayout2);
      if (LinearLayout2 == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "buttonSelect";
      Button buttonSelect = rootView.findViewById(R.id.buttonSelect);
      if (buttonSelect == null) {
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

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new CowlistformBinding((LinearLayout) rootView, LinearLayout1, LinearLayout2,
          buttonCancel, buttonSelect, radioGroup1, scrollView1, textViewTitle);
    }
    // The message carries the field name last assigned, for example "Missing required view with
    // ID: scrollView1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
