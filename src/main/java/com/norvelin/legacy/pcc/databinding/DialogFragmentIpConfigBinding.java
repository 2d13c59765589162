/*
 * Wraps an inflated IP configuration dialog layout and exposes its buttons, text fields, list and
 * flipper as final fields, so callers skip repeated view lookups. Both inflate overloads end in
 * bind, which looks up each child by ID and stops at the first one that is absent. Only when every
 * child is found does it build the instance through the private constructor, and getRoot then
 * returns the LinearLayout at the top of the tree.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DialogFragmentIpConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonNewIP;

  @NonNull
  public final Button buttonSelectIp;

  @NonNull
  public final EditText ipDescriptionView;

  @NonNull
  public final EditText ipView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewFlipper viewFlipper;

  private DialogFragmentIpConfigBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button buttonNewIP, @NonNull Button buttonSelectIp,
      @NonNull EditText ipDescriptionView, @NonNull EditText ipView,
      @NonNull RecyclerView recyclerView, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.button = button;
    this.buttonNewIP = buttonNewIP;
    this.buttonSelectIp = buttonSelectIp;
    this.ipDescriptionView = ipDescriptionView;
    this.ipView = ipView;
    this.recyclerView = recyclerView;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentIpConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentIpConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters and
    // attaching happens through the addView call below; when attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_ip_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentIpConfigBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set to each view's name before its lookup, so breaking out of this labelled
    // block leaves the name of the first absent view for the exception; for example, if
    // buttonSelectIp is absent, the message ends in "buttonSelectIp" and the lookups after it
    // never run.
    missingId: {
      missingId = "button";
      Button button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "buttonNewIP";
      Button buttonNewIP = rootView.findViewById(R.id.buttonNewIP);
      if (buttonNewIP == null) {
        break missingId;
      }

      missingId = "buttonSelectIp";
      Button buttonSelectIp = rootView.findViewById(R.id.buttonSelectIp);
      if (buttonSelectIp == null) {
        break missingId;
      }

      missingId = "ipDescriptionView";
      EditText ipDescriptionView = rootView.findViewById(R.id.ipDescriptionView);
      if (ipDescriptionView == null) {
        break missingId;
      }

      missingId = "ipView";
      EditText ipView = rootView.findViewById(R.id.ipView);
      if (ipView == null) {
        break missingId;
      }

      missingId = "recyclerView";
      // This ID is read from the com.norvelin.pcc R class rather than the package's own R, so the
      // lookup succeeds only if that class's recyclerView ID is present in the inflated layout.
      RecyclerView recyclerView = rootView.findViewById(com.norvelin.pcc.R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "viewFlipper";
      ViewFlipper viewFlipper = rootView.findViewById(R.id.viewFlipper);
      if (viewFlipper == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout; any other root type throws ClassCastException
      // here even when every child was found.
      return new DialogFragmentIpConfigBinding((LinearLayout) rootView, button, buttonNewIP,
          buttonSelectIp, ipDescriptionView, ipView, recyclerView, viewFlipper);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
