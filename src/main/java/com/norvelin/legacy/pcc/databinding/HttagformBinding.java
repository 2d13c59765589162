/*
 * Binds the httagform layout, whose root is a relative layout, exposing its accept and cancel
 * buttons, a check box, an edit text, a linear layout and six text views. inflate builds the tree
 * and passes its root to bind; bind looks up all eleven views in a fixed order, stops at the first
 * one not found and throws NullPointerException with its name, and otherwise builds the binding
 * through the private constructor.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HttagformBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAcceptTag;

  @NonNull
  public final Button buttonCancelTag;

  @NonNull
  public final CheckBox checkBoxAuto;

  @NonNull
  public final EditText editTextNewTag;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewID;

  @NonNull
  public final TextView textViewIdLabel;

  @NonNull
  public final TextView textViewOldTag;

  /**
   * Private: only bind calls it, after confirming each argument is non-null.
   */
  private HttagformBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAcceptTag,
      @NonNull Button buttonCancelTag, @NonNull CheckBox checkBoxAuto,
      @NonNull EditText editTextNewTag, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView1, @NonNull TextView textView4, @NonNull TextView textView6,
      @NonNull TextView textViewID, @NonNull TextView textViewIdLabel,
      @NonNull TextView textViewOldTag) {
    this.rootView = rootView;
    this.buttonAcceptTag = buttonAcceptTag;
    this.buttonCancelTag = buttonCancelTag;
    this.checkBoxAuto = checkBoxAuto;
    this.editTextNewTag = editTextNewTag;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textViewID = textViewID;
    this.textViewIdLabel = textViewIdLabel;
    this.textViewOldTag = textViewOldTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HttagformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from the inflater, so its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HttagformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout root, not parent, as the returned view so bind gets it; a non-null
    // parent still provides layout parameters. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.httagform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttagformBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    // Each break jumps past the return to the throw. Because lookups follow this order, a tree
    // lacking both checkBoxAuto and textViewOldTag reports checkBoxAuto, and the later views are
    // never searched.
    missingId: {
      id = R.id.buttonAcceptTag;
      missingId = "buttonAcceptTag";
      Button buttonAcceptTag = rootView.findViewById(id);
      if (buttonAcceptTag == null) {
        break missingId;
      }

      id = R.id.buttonCancelTag;
      missingId = "buttonCancelTag";
      Button buttonCancelTag = rootView.findViewById(id);
      if (buttonCancelTag == null) {
        break missingId;
      }

      id = R.id.checkBoxAuto;
      missingId = "checkBoxAuto";
      CheckBox checkBoxAuto = rootView.findViewById(id);
      if (checkBoxAuto == null) {
        break missingId;
      }

      id = R.id.editTextNewTag;
      missingId = "editTextNewTag";
      // findViewById is generic, so the assignment casts the found view to EditText; a view with
      // this id of another type throws ClassCastException instead of the named error.
      EditText editTextNewTag = rootView.findViewById(id);
      if (editTextNewTag == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      missingId = "textView1";
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView4;
      missingId = "textView4";
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      missingId = "textView6";
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewID;
      missingId = "textViewID";
      TextView textViewID = rootView.findViewById(id);
      if (textViewID == null) {
        break missingId;
      }

      id = R.id.textViewIdLabel;
      missingId = "textViewIdLabel";
      TextView textViewIdLabel = rootView.findViewById(id);
      if (textViewIdLabel == null) {
        break missingId;
      }

      id = R.id.textViewOldTag;
      missingId = "textViewOldTag";
      TextView textViewOldTag = rootView.findViewById(id);
      if (textViewOldTag == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all eleven lookups pass; another root type
      // throws ClassCastException here.
      return new HttagformBinding((RelativeLayout) rootView, buttonAcceptTag, buttonCancelTag,
          checkBoxAuto, editTextNewTag, linearLayout1, textView1, textView4, textView6, textViewID,
          textViewIdLabel, textViewOldTag);
    }
    // Reached only through break, so missingId holds the name set just before the lookup that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
