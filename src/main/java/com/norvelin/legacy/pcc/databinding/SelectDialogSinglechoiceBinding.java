/*
 * Wraps the select_dialog_singlechoice layout, whose ConstraintLayout root holds a CheckedTextView
 * and a TextView that callers reach through optionName and sireNumber. inflate creates the tree,
 * and bind resolves both ids before building the instance, failing on the first one that is
 * absent.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class SelectDialogSinglechoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckedTextView optionName;

  @NonNull
  public final TextView sireNumber;

  private SelectDialogSinglechoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView optionName, @NonNull TextView sireNumber) {
    this.rootView = rootView;
    this.optionName = optionName;
    this.sireNumber = sireNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row's own root, which bind must cast to ConstraintLayout. A
    // non-null parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.select_dialog_singlechoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogSinglechoiceBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // optionName is looked up first, so if both ids are absent the message names only optionName.
    missingId: {
      missingId = "optionName";
      CheckedTextView optionName = rootView.findViewById(R.id.optionName);
      if (optionName == null) {
        break missingId;
      }

      missingId = "sireNumber";
      TextView sireNumber = rootView.findViewById(R.id.sireNumber);
      if (sireNumber == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast fails if the bound root is not a
      // ConstraintLayout.
      return new SelectDialogSinglechoiceBinding((ConstraintLayout) rootView, optionName,
          sireNumber);
    }
    // For example, when only sireNumber is missing, the thrown message reads "Missing required
    // view with ID: sireNumber".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
