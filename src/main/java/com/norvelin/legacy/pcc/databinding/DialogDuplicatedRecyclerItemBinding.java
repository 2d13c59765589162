/*
 * Binds the dialog_duplicated_recycler_item layout, a ConstraintLayout root with two TextViews
 * exposed as eidNumberText and visualIdCodeText. inflate builds the item and passes it to bind,
 * which throws a NullPointerException naming the first of the two TextViews that is absent.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DialogDuplicatedRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eidNumberText;

  @NonNull
  public final TextView visualIdCodeText;

  private DialogDuplicatedRecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eidNumberText, @NonNull TextView visualIdCodeText) {
    this.rootView = rootView;
    this.eidNumberText = eidNumberText;
    this.visualIdCodeText = visualIdCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDuplicatedRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDuplicatedRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return parent instead of the item, so the root
    // is added separately and only when requested.
    View root = inflater.inflate(R.layout.dialog_duplicated_recycler_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDuplicatedRecyclerItemBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    missingId: {
      missingId = "eidNumberText";
      // The resource id is eid_number_text, but missingId stores the field name, so a missing view
      // is reported as eidNumberText.
      TextView eidNumberText = rootView.findViewById(R.id.eid_number_text);
      if (eidNumberText == null) {
        break missingId;
      }

      missingId = "visualIdCodeText";
      // Not searched if eidNumberText was already missing; the error then names only the first
      // view.
      TextView visualIdCodeText = rootView.findViewById(R.id.visual_id_code_text);
      if (visualIdCodeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDuplicatedRecyclerItemBinding((ConstraintLayout) rootView, eidNumberText,
          visualIdCodeText);
    }
    // For example, a missing visual_id_code_text view yields "Missing required view with ID:
    // visualIdCodeText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
