/*
 * Holds typed references to the acknowledge-message layout: a caption, a message text, an
 * acknowledge button and an inner linear layout under a LinearLayout root. inflate builds the
 * layout and defers to bind, which resolves the four children in order and returns a binding only
 * when every one exists.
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

public final class ShowmessageformBinding implements ViewBinding {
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

  private ShowmessageformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAck,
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
  public static ShowmessageformBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowmessageformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent; the
    // root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.showmessageform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowmessageformBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    // Lookups run buttonAck, caption, message, unconfirmedFrm, and the first null one is named in
    // the exception; a layout lacking both caption and message reports caption.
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
      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new ShowmessageformBinding((LinearLayout) rootView, buttonAck, caption, message,
          unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
