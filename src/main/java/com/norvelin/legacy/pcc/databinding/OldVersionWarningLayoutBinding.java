/*
 * Wraps the old-version warning layout: a ConstraintLayout root holding a continue button, an
 * inner ConstraintLayout and two text views. Both inflate methods pass the new root to bind, which
 * looks up the four children in order. It returns a holder only when all four are found.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class OldVersionWarningLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout cookie;

  @NonNull
  public final AppCompatTextView txtWarnMessage;

  @NonNull
  public final TextView txtWarnTitle;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private OldVersionWarningLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull ConstraintLayout cookie,
      @NonNull AppCompatTextView txtWarnMessage, @NonNull TextView txtWarnTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cookie = cookie;
    this.txtWarnMessage = txtWarnMessage;
    this.txtWarnTitle = txtWarnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldVersionWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and carries no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldVersionWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attachment stays off, so the next step controls
    // whether the view is added.
    View root = inflater.inflate(R.layout.old_version_warning_layout, parent, false);
    // A true flag with a null parent is not allowed, because addView is called on the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldVersionWarningLayoutBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // A missing view exits the block with its name kept; if only cookie were absent, the thrown
    // message would end in "cookie".
    missingId: {
      missingId = "btnContinue";
      Button btnContinue = rootView.findViewById(R.id.btnContinue);
      if (btnContinue == null) {
        break missingId;
      }

      missingId = "cookie";
      ConstraintLayout cookie = rootView.findViewById(R.id.cookie);
      if (cookie == null) {
        break missingId;
      }

      missingId = "txtWarnMessage";
      // The view under this ID is used as an AppCompatTextView, so a plain view of another type
      // there fails with ClassCastException rather than returning null.
      AppCompatTextView txtWarnMessage = rootView.findViewById(R.id.txtWarnMessage);
      if (txtWarnMessage == null) {
        break missingId;
      }

      missingId = "txtWarnTitle";
      TextView txtWarnTitle = rootView.findViewById(R.id.txtWarnTitle);
      if (txtWarnTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new OldVersionWarningLayoutBinding((ConstraintLayout) rootView, btnContinue, cookie,
          txtWarnMessage, txtWarnTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
