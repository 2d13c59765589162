/*
 * Holds direct references to the widgets of an item entry dialog under a ConstraintLayout root: a
 * title, a text view, a spinner, an accept button and a relative layout. Callers either inflate
 * the layout through one of the inflate overloads or pass an existing view to bind, and both paths
 * end in the same lookup sequence. That sequence throws on the first missing ID and otherwise
 * constructs the binding, whose fields are final and set only in the private constructor.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DialogItemEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogItemEntryAcceptButton;

  @NonNull
  public final AppCompatSpinner dialogItemEntrySpinner;

  @NonNull
  public final TextView dialogItemEntryTextView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout relativeLayout;

  private DialogItemEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogItemEntryAcceptButton,
      @NonNull AppCompatSpinner dialogItemEntrySpinner,
      @NonNull TextView dialogItemEntryTextView, @NonNull TextView dialogTitle,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.dialogItemEntryAcceptButton = dialogItemEntryAcceptButton;
    this.dialogItemEntrySpinner = dialogItemEntrySpinner;
    this.dialogItemEntryTextView = dialogItemEntryTextView;
    this.dialogTitle = dialogTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true, so the parent's layout
    // parameters apply but the view is added separately by addView; parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.dialog_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemEntryBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order, and a null result breaks to the throw below with missingId still
    // naming the view that failed; a layout lacking the spinner, for example, gives "Missing
    // required view with ID: dialogItemEntrySpinner".
    missingId: {
      missingId = "dialogItemEntryAcceptButton";
      Button dialogItemEntryAcceptButton = rootView.findViewById(R.id.dialog_item_entry_accept_button);
      if (dialogItemEntryAcceptButton == null) {
        break missingId;
      }

      missingId = "dialogItemEntrySpinner";
      AppCompatSpinner dialogItemEntrySpinner = rootView.findViewById(R.id.dialog_item_entry_spinner);
      if (dialogItemEntrySpinner == null) {
        break missingId;
      }

      missingId = "dialogItemEntryTextView";
      TextView dialogItemEntryTextView = rootView.findViewById(R.id.dialog_item_entry_text_view);
      if (dialogItemEntryTextView == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialogTitle);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "relativeLayout";
      RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_layout);
      if (relativeLayout == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, since it is cast here after all five children
      // are found.
      return new DialogItemEntryBinding((ConstraintLayout) rootView, dialogItemEntryAcceptButton,
          dialogItemEntrySpinner, dialogItemEntryTextView, dialogTitle, relativeLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
