/*
 * Binds the wifiserverform layout, whose root must be a LinearLayout, to its three buttons, one
 * EditText and two TextViews. inflate loads the layout and passes its root to bind. bind looks the
 * six views up in order and stops at the first absent one, throwing a NullPointerException with
 * its name. Only a complete set reaches the private constructor, so every public field of an
 * instance is non-null.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class WifiserverformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDiscover;

  @NonNull
  public final Button buttonSetAddress;

  @NonNull
  public final EditText editTextAddrees;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so that instances come only from bind after all six views have been found; it only
   * stores the references.
   */
  private WifiserverformBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonDiscover, @NonNull Button buttonSetAddress,
      @NonNull EditText editTextAddrees, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDiscover = buttonDiscover;
    this.buttonSetAddress = buttonSetAddress;
    this.editTextAddrees = editTextAddrees;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiserverformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added with parent.addView after
   * inflation. If bind then throws, the view stays attached.
   */
  @NonNull
  public static WifiserverformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifiserverform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; it is cast only in the return, after every lookup has passed,
   * and any other type throws ClassCastException there.
   */
  @NonNull
  public static WifiserverformBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name first, so a missing view can be reported by name.
    String missingId;
    // Each failed check breaks out of this labeled block to the throw below, so the return inside
    // runs only when all six lookups succeed.
    missingId: {
      missingId = "buttonCancel";
      Button buttonCancel = (Button) rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "buttonDiscover";
      Button buttonDiscover = (Button) rootView.findViewById(R.id.buttonDiscover);
      if (buttonDiscover == null) {
        break missingId;
      }

      missingId = "buttonSetAddress";
      Button buttonSetAddress = (Button) rootView.findViewById(R.id.buttonSetAddress);
      if (buttonSetAddress == null) {
        break missingId;
      }

      missingId = "editTextAddrees";
      EditText editTextAddrees = (EditText) rootView.findViewById(R.id.editTextAddrees);
      if (editTextAddrees == null) {
        break missingId;
      }

      missingId = "textViewMessage";
      TextView textViewMessage = (TextView) rootView.findViewById(R.id.textViewMessage);
      if (textViewMessage == null) {
        break missingId;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. The three Buttons and the
      // two TextViews share types, so a swap would compile and bind the wrong view.
      return new WifiserverformBinding((LinearLayout) rootView, buttonCancel, buttonDiscover,
          buttonSetAddress, editTextAddrees, textViewMessage, textViewTitle);
    }
    // missingId names the first lookup that failed. For example, if buttonSetAddress is absent,
    // the message ends with buttonSetAddress, and editTextAddrees and the later views are never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
