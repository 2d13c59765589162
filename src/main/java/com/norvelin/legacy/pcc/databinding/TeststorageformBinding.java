/*
 * Wraps the test storage form: a button, two text views, a progress bar, two spinners and a
 * LinearLayout. The inflate overloads create the tree and pass its root to bind. bind finds each
 * of the seven views by id and throws a NullPointerException naming the first missing one;
 * otherwise it hands them to the private constructor. The root is typed as a LinearLayout.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class TeststorageformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout unconfirmedFrm;

  private TeststorageformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView caption, @NonNull ProgressBar progressBar1, @NonNull Spinner spinner1,
      @NonNull Spinner spinner2, @NonNull TextView textView1,
      @NonNull LinearLayout unconfirmedFrm) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.caption = caption;
    this.progressBar1 = progressBar1;
    this.spinner1 = spinner1;
    this.spinner2 = spinner2;
    this.textView1 = textView1;
    this.unconfirmedFrm = unconfirmedFrm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeststorageformBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeststorageformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached by the inflater, so the call returns
    // the root rather than parent. parent must be non-null when attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.teststorageform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeststorageformBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports the name of its field.
    String missingId;
    // A failed lookup breaks to the throw with missingId naming that view. For example, if
    // R.id.spinner2 is missing, the message is "Missing required view with ID: spinner2" and
    // textView1 and unconfirmedFrm are never looked up.
    missingId: {
      missingId = "buttonOk";
      Button buttonOk = rootView.findViewById(R.id.buttonOk);
      if (buttonOk == null) {
        break missingId;
      }

      missingId = "caption";
      TextView caption = rootView.findViewById(R.id.caption);
      if (caption == null) {
        break missingId;
      }

      missingId = "progressBar1";
      ProgressBar progressBar1 = rootView.findViewById(R.id.progressBar1);
      if (progressBar1 == null) {
        break missingId;
      }

      missingId = "spinner1";
      Spinner spinner1 = rootView.findViewById(R.id.spinner1);
      if (spinner1 == null) {
        break missingId;
      }

      missingId = "spinner2";
      Spinner spinner2 = rootView.findViewById(R.id.spinner2);
      if (spinner2 == null) {
        break missingId;
      }

      missingId = "textView1";
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      missingId = "unconfirmedFrm";
      LinearLayout unconfirmedFrm = rootView.findViewById(R.id.unconfirmedFrm);
      if (unconfirmedFrm == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a LinearLayout.
      return new TeststorageformBinding((LinearLayout) rootView, buttonOk, caption, progressBar1,
          spinner1, spinner2, textView1, unconfirmedFrm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
