/*
 * Provides typed access to the date-difference notice layout, which has the same four children as
 * the acknowledge-message binding: caption, message, acknowledge button and an inner linear
 * layout, under a LinearLayout root. Both inflate paths end in bind, and bind returns only once
 * all four children are found.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class SystemdatedifferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAck;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout unconfirmedFrm;

  private SystemdatedifferenceBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAck,
      @NonNull TextView caption, @NonNull TextView message,
      @NonNull LinearLayout unconfirmedFrm) {
    this.rootView = rootView;
    this.buttonAck = buttonAck;
    this.caption = caption;
    this.message = message;
    this.unconfirmedFrm = unconfirmedFrm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemdatedifferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemdatedifferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return this layout's root for bind; with attachToParent
    // true the root is added to parent afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.systemdatedifference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemdatedifferenceBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    // The first missing child, in the order buttonAck, caption, message, unconfirmedFrm, is the
    // one named; a layout lacking only unconfirmedFrm passes three checks and then throws naming
    // it.
    missingId: {
      Button buttonAck = rootView.findViewById(R.id.buttonAck);
      if (buttonAck == null) {
        id = "buttonAck";
        break missingId;
      }
      TextView caption = rootView.findViewById(R.id.caption);
      if (caption == null) {
        id = "caption";
        break missingId;
      }
      TextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        id = "message";
        break missingId;
      }
      LinearLayout unconfirmedFrm = rootView.findViewById(R.id.unconfirmedFrm);
      if (unconfirmedFrm == null) {
        id = "unconfirmedFrm";
        break missingId;
      }
      return new SystemdatedifferenceBinding((LinearLayout) rootView, buttonAck, caption, message,
          unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
