/*
 * Wraps the managed transactions form, whose root is a LinearLayout holding an inner layout,
 * cancel and erase buttons and a list view. Inflating routes into bind, which finds the four
 * children in a fixed order and builds the holder only when all are present.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ManagedtransactionsformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonErase;

  @NonNull
  public final ListView listView1;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null.
   */
  private ManagedtransactionsformBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull Button buttonCancel, @NonNull Button buttonErase,
      @NonNull ListView listView1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.buttonCancel = buttonCancel;
    this.buttonErase = buttonErase;
    this.listView1 = listView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagedtransactionsformBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagedtransactionsformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off here even when requested, so the view is added exactly once below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.managedtransactionsform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagedtransactionsformBinding bind(@NonNull View rootView) {
    // Each lookup first records the name reported if that view is missing.
    String missingId;
    // A missing view breaks out of the block with missingId still naming it; if buttonErase were
    // absent, the exception text would end in "buttonErase".
    missingId: {
      missingId = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "buttonErase";
      Button buttonErase = rootView.findViewById(R.id.buttonErase);
      if (buttonErase == null) {
        break missingId;
      }

      missingId = "listView1";
      ListView listView1 = rootView.findViewById(R.id.listView1);
      if (listView1 == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ManagedtransactionsformBinding((LinearLayout) rootView, LinearLayout1, buttonCancel,
          buttonErase, listView1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
