/*
 * Wraps the pending changes form: a LinearLayout root with abort, cancel and refresh buttons,
 * caption and message text views, and an inner layout. Inflating always finishes in bind, which
 * finds the six children one after another. A holder is created only when every lookup succeeds,
 * so its public fields are never null.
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

public final class PendingchangesformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAbort;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonRefresh;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout unconfirmedFrm;

  /**
   * Kept private so that instances always come from a full, successful bind.
   */
  private PendingchangesformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAbort,
      @NonNull Button buttonCancel, @NonNull Button buttonRefresh, @NonNull TextView caption,
      @NonNull TextView message, @NonNull LinearLayout unconfirmedFrm) {
    this.rootView = rootView;
    this.buttonAbort = buttonAbort;
    this.buttonCancel = buttonCancel;
    this.buttonRefresh = buttonRefresh;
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
  public static PendingchangesformBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root unattached and without container parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingchangesformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and attachment is deferred to the check
    // below.
    View root = inflater.inflate(R.layout.pendingchangesform, parent, false);
    // This branch requires a non-null parent, since it calls addView on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingchangesformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // The first absent view ends the block and its name goes into the exception; with only message
    // missing, the text ends in "message".
    missingId: {
      missingId = "buttonAbort";
      Button buttonAbort = rootView.findViewById(R.id.buttonAbort);
      if (buttonAbort == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "buttonRefresh";
      Button buttonRefresh = rootView.findViewById(R.id.buttonRefresh);
      if (buttonRefresh == null) {
        break missingId;
      }

      missingId = "caption";
      // Both caption and message are looked up by ID in the root's subtree, so they can sit at any
      // depth below the root.
      TextView caption = rootView.findViewById(R.id.caption);
      if (caption == null) {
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

      // All six views exist at this point; the cast needs the root to be a LinearLayout.
      return new PendingchangesformBinding((LinearLayout) rootView, buttonAbort, buttonCancel,
          buttonRefresh, caption, message, unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
