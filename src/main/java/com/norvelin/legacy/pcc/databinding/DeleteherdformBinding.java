/*
 * Binds the deleteherdform layout: a LinearLayout root with an inner LinearLayout, a button, a
 * RadioGroup, a ScrollView and a title TextView. inflate produces the tree and delegates to bind,
 * which fetches the five children in a fixed order. bind throws a NullPointerException naming the
 * first absent one, so callers get either a fully populated binding or that exception.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class DeleteherdformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final Button buttonSelectServer;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewTitle;

  private DeleteherdformBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull Button buttonSelectServer,
      @NonNull RadioGroup radioGroup1, @NonNull ScrollView scrollView1,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.buttonSelectServer = buttonSelectServer;
    this.radioGroup1 = radioGroup1;
    this.scrollView1 = scrollView1;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteherdformBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteherdformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the inflated root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.deleteherdform, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteherdformBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    // missingId is updated before each lookup, so the break leaves it holding the name of the
    // first view that came back null.
    missingId: {
      missingId = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "buttonSelectServer";
      // Found by the id buttonSelectServer, which is also the name used in the error if this
      // lookup fails.
      Button buttonSelectServer = rootView.findViewById(R.id.buttonSelectServer);
      if (buttonSelectServer == null) {
        break missingId;
      }

      missingId = "radioGroup1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "scrollView1";
      ScrollView scrollView1 = rootView.findViewById(R.id.scrollView1);
      if (scrollView1 == null) {
        break missingId;
      }

      missingId = "textViewTitle";
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new DeleteherdformBinding((LinearLayout) rootView, LinearLayout1, buttonSelectServer,
          radioGroup1, scrollView1, textViewTitle);
    }
    // For example, if radioGroup1 and every later view are missing, the message is "Missing
    // required view with ID: radioGroup1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
