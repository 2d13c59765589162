/*
 * Binds the dialog_duplicated_eid layout, a ConstraintLayout root holding an acknowledge button,
 * an icon, a RecyclerView and two TextViews. Both inflate overloads build the tree and hand it to
 * bind, which looks each child up in turn and stops at the first missing one with a
 * NullPointerException carrying that field's name. A returned binding holds all five children.
 * Nothing here sets an adapter or layout manager on the RecyclerView, so that is the caller's job.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DialogDuplicatedEidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDuplicatedAck;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final RecyclerView dialogRecyclerView;

  @NonNull
  public final TextView dialogTextView;

  @NonNull
  public final TextView dialogTitle;

  private DialogDuplicatedEidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDuplicatedAck, @NonNull ImageView dialogIcon,
      @NonNull RecyclerView dialogRecyclerView, @NonNull TextView dialogTextView,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.buttonDuplicatedAck = buttonDuplicatedAck;
    this.dialogIcon = dialogIcon;
    this.dialogRecyclerView = dialogRecyclerView;
    this.dialogTextView = dialogTextView;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDuplicatedEidBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent LayoutParams applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDuplicatedEidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not done by the inflater, so it returns the ConstraintLayout root for bind to
    // cast.
    View root = inflater.inflate(R.layout.dialog_duplicated_eid, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDuplicatedEidBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // Views are checked in the order they are declared, and later ones are skipped once any lookup
    // returns null.
    missingId: {
      missingId = "buttonDuplicatedAck";
      Button buttonDuplicatedAck = rootView.findViewById(R.id.buttonDuplicatedAck);
      if (buttonDuplicatedAck == null) {
        break missingId;
      }

      missingId = "dialogIcon";
      ImageView dialogIcon = rootView.findViewById(R.id.dialogIcon);
      if (dialogIcon == null) {
        break missingId;
      }

      missingId = "dialogRecyclerView";
      // Only its presence is checked here; the RecyclerView is returned with whatever adapter the
      // layout gives it, which is none unless set elsewhere.
      RecyclerView dialogRecyclerView = rootView.findViewById(R.id.dialogRecyclerView);
      if (dialogRecyclerView == null) {
        break missingId;
      }

      missingId = "dialogTextView";
      TextView dialogTextView = rootView.findViewById(R.id.dialogTextView);
      if (dialogTextView == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialogTitle);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new DialogDuplicatedEidBinding((ConstraintLayout) rootView, buttonDuplicatedAck,
          dialogIcon, dialogRecyclerView, dialogTextView, dialogTitle);
    }
    // For example, a layout lacking only dialogIcon produces "Missing required view with ID:
    // dialogIcon".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
