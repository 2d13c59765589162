/*
 * Wraps the unconfirmed storage form: a button, a checkbox, two text views and a LinearLayout.
 * inflate builds the tree and calls bind. bind checks the five views in declared order and either
 * throws a NullPointerException naming the first one that is absent or builds the immutable
 * binding around them.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class UnconfirmedstorageformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAck;

  @NonNull
  public final TextView caption;

  @NonNull
  public final CheckBox checkBoxNag;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout unconfirmedFrm;

  private UnconfirmedstorageformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAck,
      @NonNull TextView caption, @NonNull CheckBox checkBoxNag, @NonNull TextView message,
      @NonNull LinearLayout unconfirmedFrm) {
    this.rootView = rootView;
    this.buttonAck = buttonAck;
    this.caption = caption;
    this.checkBoxNag = checkBoxNag;
    this.message = message;
    this.unconfirmedFrm = unconfirmedFrm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnconfirmedstorageformBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnconfirmedstorageformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself while still letting parent supply layout params.
    // If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.unconfirmedstorageform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnconfirmedstorageformBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports the name of its field.
    String missingId;
    // Any break skips the return and goes to the throw, with missingId set to the view whose
    // lookup failed; if buttonAck is missing, none of the other four views are looked up.
    missingId: {
      missingId = "buttonAck";
      Button buttonAck = rootView.findViewById(R.id.buttonAck);
      if (buttonAck == null) {
        break missingId;
      }

      missingId = "caption";
      TextView caption = rootView.findViewById(R.id.caption);
      if (caption == null) {
        break missingId;
      }

      missingId = "checkBoxNag";
      CheckBox checkBoxNag = rootView.findViewById(R.id.checkBoxNag);
      if (checkBoxNag == null) {
        break missingId;
      }

      missingId = "message";
      TextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        break missingId;
      }

      missingId = "unconfirmedFrm";
      LinearLayout unconfirmedFrm = rootView.findViewById(R.id.unconfirmedFrm);
      if (unconfirmedFrm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new UnconfirmedstorageformBinding((LinearLayout) rootView, buttonAck, caption,
          checkBoxNag, message, unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
