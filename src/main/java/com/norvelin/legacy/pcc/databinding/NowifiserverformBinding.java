/*
 * Wraps the no-Wi-Fi server form: a LinearLayout root with cancel, enable-Wi-Fi and set-address
 * buttons, an address entry field and two text views. Inflating leads to bind, which looks up the
 * six children in order and stops at the first one missing. Only a complete lookup yields an
 * instance, so every public field can be used without a null check.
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

public final class NowifiserverformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonEnableWifi;

  @NonNull
  public final Button buttonSetAddress;

  @NonNull
  public final EditText editTextAddrees;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Reachable only from bind, after each of the six views has been found.
   */
  private NowifiserverformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonEnableWifi, @NonNull Button buttonSetAddress,
      @NonNull EditText editTextAddrees, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonEnableWifi = buttonEnableWifi;
    this.buttonSetAddress = buttonSetAddress;
    this.editTextAddrees = editTextAddrees;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowifiserverformBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowifiserverformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachment off still gives the root layout parameters
    // matching that parent.
    View root = inflater.inflate(R.layout.nowifiserverform, parent, false);
    // Attachment happens here rather than inside the inflater, and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowifiserverformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // Each check exits the block as soon as a view is absent, so later lookups are skipped; with
    // only editTextAddrees missing, the message ends in "editTextAddrees".
    missingId: {
      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "buttonEnableWifi";
      Button buttonEnableWifi = rootView.findViewById(R.id.buttonEnableWifi);
      if (buttonEnableWifi == null) {
        break missingId;
      }

      missingId = "buttonSetAddress";
      Button buttonSetAddress = rootView.findViewById(R.id.buttonSetAddress);
      if (buttonSetAddress == null) {
        break missingId;
      }

      missingId = "editTextAddrees";
      // The field name is taken as it stands, because the string reported on failure is the same
      // name.
      EditText editTextAddrees = rootView.findViewById(R.id.editTextAddrees);
      if (editTextAddrees == null) {
        break missingId;
      }

      missingId = "textViewMessage";
      TextView textViewMessage = rootView.findViewById(R.id.textViewMessage);
      if (textViewMessage == null) {
        break missingId;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // Only reached with all six views found; the root has to be a LinearLayout or the cast
      // fails.
      return new NowifiserverformBinding((LinearLayout) rootView, buttonCancel, buttonEnableWifi,
          buttonSetAddress, editTextAddrees, textViewMessage, textViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
