/*
 * Binds the undo dialog layout, rooted in a ConstraintLayout, which holds two image actions, a
 * message view, a second text view and a separator view. The inflate overloads create the view
 * tree and delegate to bind. bind resolves each child by ID, throws on the first one absent, and
 * then builds the binding with final fields.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DialogUndoCowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionAccept;

  @NonNull
  public final ImageView actionDecline;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView textView11;

  private DialogUndoCowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionAccept, @NonNull ImageView actionDecline,
      @NonNull TextView messageView, @NonNull View separator2, @NonNull TextView textView11) {
    this.rootView = rootView;
    this.actionAccept = actionAccept;
    this.actionDecline = actionDecline;
    this.messageView = messageView;
    this.separator2 = separator2;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUndoCowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUndoCowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so a true attachToParent with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_undo_cow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUndoCowBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The actionAccept, actionDecline and messageView IDs come from the com.norvelin.pcc R
      // class, while separator2 and textView11 use the package's own R; each lookup needs its ID
      // to exist in the inflated layout.
      missingId = "actionAccept";
      ImageView actionAccept = rootView.findViewById(com.norvelin.pcc.R.id.actionAccept);
      if (actionAccept == null) {
        break missingId;
      }

      missingId = "actionDecline";
      ImageView actionDecline = rootView.findViewById(com.norvelin.pcc.R.id.actionDecline);
      if (actionDecline == null) {
        break missingId;
      }

      missingId = "messageView";
      TextView messageView = rootView.findViewById(com.norvelin.pcc.R.id.messageView);
      if (messageView == null) {
        break missingId;
      }

      // separator2 is looked up as a plain View, so a widget of any type with that ID satisfies
      // the check.
      missingId = "separator2";
      View separator2 = rootView.findViewById(R.id.separator2);
      if (separator2 == null) {
        break missingId;
      }

      missingId = "textView11";
      TextView textView11 = rootView.findViewById(R.id.textView11);
      if (textView11 == null) {
        break missingId;
      }

      return new DialogUndoCowBinding((ConstraintLayout) rootView, actionAccept, actionDecline,
          messageView, separator2, textView11);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
