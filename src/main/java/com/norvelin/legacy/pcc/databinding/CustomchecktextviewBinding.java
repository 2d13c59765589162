/*
 * Binds the customchecktextview layout, whose root is itself a CheckedTextView. bind requires a
 * view with the platform id android.R.id.text1 and stores it beside the root.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class CustomchecktextviewBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private CustomchecktextviewBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomchecktextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomchecktextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the CheckedTextView root itself because attaching is done separately
    // here.
    View root = inflater.inflate(R.layout.customchecktextview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomchecktextviewBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    missingId: {
      missingId = "text1";
      // findViewById also tests the view it is called on, so when the root carries
      // android.R.id.text1 it is returned here, and text1 and getRoot() then refer to the same
      // CheckedTextView.
      CheckedTextView text1 = rootView.findViewById(android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a CheckedTextView, or this cast throws ClassCastException.
      return new CustomchecktextviewBinding((CheckedTextView) rootView, text1);
    }
    // Only text1 is looked up, so this message always names text1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
