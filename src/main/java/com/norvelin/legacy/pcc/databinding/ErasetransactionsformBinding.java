/*
 * Binds the erase transactions confirmation form, a LinearLayout root holding yes and no buttons,
 * caption and message text, and an inner LinearLayout. bind is the single path to an instance, and
 * the inflate overloads only create the view tree first. A missing child aborts with a
 * NullPointerException naming it, so a returned binding has every field non-null.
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

public final class ErasetransactionsformBinding implements ViewBinding {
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

  private ErasetransactionsformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNo,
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
  public static ErasetransactionsformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErasetransactionsformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; the view joins the parent through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.erasetransactionsform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErasetransactionsformBinding bind(@NonNull View rootView) {
    String missingId;
    // Each missingId assignment comes before its lookup, so a break reports the current view; with
    // buttonNo present but buttonYes absent, the message is "Missing required view with ID:
    // buttonYes".
    missingId: {
      missingId = "buttonNo";
      Button buttonNo = rootView.findViewById(R.id.buttonNo);
      if (buttonNo == null) {
        break missingId;
      }

      missingId = "buttonYes";
      Button buttonYes = rootView.findViewById(R.id.buttonYes);
      if (buttonYes == null) {
        break missingId;
      }

      missingId = "caption";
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
      // unconfirmedFrm is held in its own field, separate from the root LinearLayout returned by
      // getRoot.
      LinearLayout unconfirmedFrm = rootView.findViewById(R.id.unconfirmedFrm);
      if (unconfirmedFrm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child lookup has succeeded.
      return new ErasetransactionsformBinding((LinearLayout) rootView, buttonNo, buttonYes, caption,
          message, unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
