/*
 * Wraps the herd_id_confirmation_form layout: a LinearLayout root holding two buttons, an edit
 * field for a herd code and two text views. inflate builds the tree from
 * R.layout.herd_id_confirmation_form and passes it to bind. bind finds the five views in a fixed
 * order and throws on the first one that is absent, and the private constructor then stores them
 * as final fields.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HerdIdConfirmationFormBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final EditText editTextHerdCode;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Called only from bind, after every lookup has returned non-null.
   */
  private HerdIdConfirmationFormBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAccept, @NonNull Button buttonCancel,
      @NonNull EditText editTextHerdCode, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.editTextHerdCode = editTextHerdCode;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HerdIdConfirmationFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HerdIdConfirmationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns the new root itself, and parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.herd_id_confirmation_form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HerdIdConfirmationFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    // missingId is updated before each lookup so the throw below names the view that failed. For
    // example, with both buttons present but no editTextHerdCode, the message ends with
    // editTextHerdCode.
    missingView: {
      missingId = "buttonAccept";
      // Both buttons are looked up with ids from com.norvelin.pcc.R. The other three views use this
      // package's R.
      Button buttonAccept = rootView.findViewById(com.norvelin.pcc.R.id.buttonAccept);
      if (buttonAccept == null) {
        break missingView;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingView;
      }

      missingId = "editTextHerdCode";
      EditText editTextHerdCode = rootView.findViewById(R.id.editTextHerdCode);
      if (editTextHerdCode == null) {
        break missingView;
      }

      missingId = "textViewMessage";
      TextView textViewMessage = rootView.findViewById(R.id.textViewMessage);
      if (textViewMessage == null) {
        break missingView;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingView;
      }

      // The LinearLayout cast runs only after all five lookups pass, so a root of another type
      // throws ClassCastException here.
      return new HerdIdConfirmationFormBinding((LinearLayout) rootView, buttonAccept, buttonCancel,
          editTextHerdCode, textViewMessage, textViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
