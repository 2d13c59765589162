/*
 * Exposes the views of the yes/no choice layout (caption, message, yes and no buttons and an inner
 * linear layout) as non-null fields next to the LinearLayout root. Instances come only from
 * inflate or bind, since the constructor is private, and bind is where every child is located and
 * checked. A binding therefore never holds a null view.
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

public final class ShowyesnochoiceformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout unconfirmedFrm;

  private ShowyesnochoiceformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNo,
      @NonNull Button buttonYes, @NonNull TextView caption, @NonNull TextView message,
      @NonNull LinearLayout unconfirmedFrm) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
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
  public static ShowyesnochoiceformBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate without a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowyesnochoiceformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced false so the inflater returns this layout's root; when attachToParent is
    // true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.showyesnochoiceform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowyesnochoiceformBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    // buttonNo is checked before buttonYes, so with both buttons absent the exception names
    // buttonNo; reaching the throw means one of the five lookups returned null.
    missingId: {
      Button buttonNo = rootView.findViewById(R.id.buttonNo);
      if (buttonNo == null) {
        id = "buttonNo";
        break missingId;
      }
      Button buttonYes = rootView.findViewById(R.id.buttonYes);
      if (buttonYes == null) {
        id = "buttonYes";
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
      // Casts rootView to LinearLayout, failing with ClassCastException for any other root type.
      return new ShowyesnochoiceformBinding((LinearLayout) rootView, buttonNo, buttonYes, caption,
          message, unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
