/*
 * Binds the custom_sire_row layout, a ConstraintLayout root holding a RadioButton and four
 * TextViews that are exposed as fields. inflate creates the row and passes it to bind, which
 * fetches the five children by id in declaration order and throws a NullPointerException naming
 * the first one absent. A returned binding therefore has all five children present.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class CustomSireRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView txtIso;

  @NonNull
  public final TextView txtShortName;

  @NonNull
  public final TextView txtSire;

  @NonNull
  public final TextView txtType;

  private CustomSireRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView txtIso, @NonNull TextView txtShortName,
      @NonNull TextView txtSire, @NonNull TextView txtType) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.txtIso = txtIso;
    this.txtShortName = txtShortName;
    this.txtSire = txtSire;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSireRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is created detached and without LayoutParams from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSireRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the row take LayoutParams from its container, while the false flag keeps the
    // inflater returning the row itself for bind.
    View root = inflater.inflate(R.layout.custom_sire_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSireRowBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // Checks run in field order, and the first null found stops the rest: if txtIso and txtType
    // are both missing, only txtIso is reported.
    missingId: {
      missingId = "radioButton";
      RadioButton radioButton = rootView.findViewById(com.norvelin.pcc.R.id.radioButton);
      if (radioButton == null) {
        break missingId;
      }

      missingId = "txtIso";
      TextView txtIso = rootView.findViewById(R.id.txtIso);
      if (txtIso == null) {
        break missingId;
      }

      missingId = "txtShortName";
      TextView txtShortName = rootView.findViewById(R.id.txtShortName);
      if (txtShortName == null) {
        break missingId;
      }

      missingId = "txtSire";
      TextView txtSire = rootView.findViewById(com.norvelin.pcc.R.id.txtSire);
      if (txtSire == null) {
        break missingId;
      }

      missingId = "txtType";
      TextView txtType = rootView.findViewById(R.id.txtType);
      if (txtType == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new CustomSireRowBinding((ConstraintLayout) rootView, radioButton, txtIso,
          txtShortName, txtSire, txtType);
    }
    // For example, a row lacking only txtShortName produces "Missing required view with ID:
    // txtShortName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
