/*
 * Holds typed references to the views of the abortform layout, so callers reach each one through a
 * final field instead of repeated lookups. Both inflate overloads inflate the layout and hand its
 * root to bind. Callers may also call bind directly on a view inflated elsewhere. bind looks up
 * the 18 child views by id in field order, stops at the first one that is absent and throws, so
 * any instance it returns has every field set. The root view is cast to RelativeLayout, and
 * getRoot hands that same object back.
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

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.android.ui.NoDefaultSpinner;
import com.norvelin.legacy.pcc.R;

public final class AbortformBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view passed to bind, not a copy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final CheckBox checkBoxNewLactation;

  @NonNull
  public final EditText currentDCC;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final Button newDCC;

  @NonNull
  public final TextView reproCodeLabel;

  @NonNull
  public final NoDefaultSpinner reproCodeSpinner;

  @NonNull
  public final NoDefaultSpinner spinner;

  @NonNull
  public final TextView techLabel;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so bind is the only source of instances; it just stores views that bind has already
   * found and performs no checks of its own.
   */
  private AbortformBinding(@NonNull RelativeLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull Button buttonAccept, @NonNull Button buttonCancel,
      @NonNull CheckBox checkBoxNewLactation, @NonNull EditText currentDCC,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull Button newDCC, @NonNull TextView reproCodeLabel,
      @NonNull NoDefaultSpinner reproCodeSpinner, @NonNull NoDefaultSpinner spinner,
      @NonNull TextView techLabel, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.checkBoxNewLactation = checkBoxNewLactation;
    this.currentDCC = currentDCC;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.newDCC = newDCC;
    this.reproCodeLabel = reproCodeLabel;
    this.reproCodeSpinner = reproCodeSpinner;
    this.spinner = spinner;
    this.techLabel = techLabel;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  /**
   * Returns RelativeLayout rather than the interface's View, so callers can use RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no container
   * to produce layout params from until a caller adds it somewhere.
   */
  @NonNull
  public static AbortformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbortformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attachToRoot stays false so the inflater can build layout params
    // of the parent's type for the root; attachment, if wanted, happens through addView below.
    View root = inflater.inflate(R.layout.abortform, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static AbortformBinding bind(@NonNull View rootView) {
    // missingId always names the lookup in progress: each break leaves the labelled block and
    // falls through to the throw carrying that name, while a full pass returns from inside the
    // block and never reaches it.
    String missingId;
    missingId: {
      missingId = "actionBar1";
      // findViewById searches rootView and all its descendants, returning null when no view has
      // the id; if the id is on a view of another class, the assignment's cast throws
      // ClassCastException rather than reaching the null check.
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      missingId = "buttonAccept";
      // buttonAccept, buttonCancel, currentDCC, newDCC, spinner and techLabel take their ids from
      // com.norvelin.pcc.R, not the imported R. The inflated layout must carry the id from that class
      // for these lookups to succeed.
      Button buttonAccept = rootView.findViewById(com.norvelin.pcc.R.id.buttonAccept);
      if (buttonAccept == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "checkBoxNewLactation";
      CheckBox checkBoxNewLactation = rootView.findViewById(R.id.checkBoxNewLactation);
      if (checkBoxNewLactation == null) {
        break missingId;
      }

      missingId = "currentDCC";
      EditText currentDCC = rootView.findViewById(com.norvelin.pcc.R.id.currentDCC);
      if (currentDCC == null) {
        break missingId;
      }

      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      missingId = "linearLayout2";
      LinearLayout linearLayout2 = rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      missingId = "linearLayout3";
      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      missingId = "linearLayout4";
      LinearLayout linearLayout4 = rootView.findViewById(R.id.linearLayout4);
      if (linearLayout4 == null) {
        break missingId;
      }

      missingId = "linearLayout5";
      LinearLayout linearLayout5 = rootView.findViewById(R.id.linearLayout5);
      if (linearLayout5 == null) {
        break missingId;
      }

      missingId = "linearLayout6";
      LinearLayout linearLayout6 = rootView.findViewById(R.id.linearLayout6);
      if (linearLayout6 == null) {
        break missingId;
      }

      missingId = "newDCC";
      Button newDCC = rootView.findViewById(com.norvelin.pcc.R.id.newDCC);
      if (newDCC == null) {
        break missingId;
      }

      missingId = "reproCodeLabel";
      TextView reproCodeLabel = rootView.findViewById(R.id.reproCodeLabel);
      if (reproCodeLabel == null) {
        break missingId;
      }

      missingId = "reproCodeSpinner";
      NoDefaultSpinner reproCodeSpinner = rootView.findViewById(R.id.reproCodeSpinner);
      if (reproCodeSpinner == null) {
        break missingId;
      }

      missingId = "spinner";
      NoDefaultSpinner spinner = rootView.findViewById(com.norvelin.pcc.R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      missingId = "techLabel";
      TextView techLabel = rootView.findViewById(com.norvelin.pcc.R.id.techLabel);
      if (techLabel == null) {
        break missingId;
      }

      missingId = "textView2";
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "textView3";
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root throws
      // ClassCastException here, and only after all 18 child lookups have passed.
      return new AbortformBinding((RelativeLayout) rootView, actionBar1, buttonAccept, buttonCancel,
          checkBoxNewLactation, currentDCC, linearLayout1, linearLayout2, linearLayout3,
          linearLayout4, linearLayout5, linearLayout6, newDCC, reproCodeLabel, reproCodeSpinner,
          spinner, techLabel, textView2, textView3);
    }
    // Only the first absent view is reported, because the lookups after it never run. Example: if
    // the layout lacks checkBoxNewLactation, the three lookups before it succeed and the message
    // ends in checkBoxNewLactation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
