/*
 * Gives typed access to the server-selection layout: a title, a radio group in a scroll view, a
 * select button and an inner linear layout, each kept as a non-null field beside the LinearLayout
 * root. Both inflate methods build the layout and pass its root to bind. bind looks up every child
 * by id in a fixed order, and it either returns a filled instance or throws naming the first id
 * not found.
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

public final class SelectserversformBinding implements ViewBinding {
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

  private SelectserversformBinding(@NonNull LinearLayout rootView,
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
  public static SelectserversformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectserversformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the view by hand keeps the returned view as the
    // layout root, which bind needs, while parent still supplies layout params; attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.selectserversform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectserversformBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing.
    String id;
    // A failed lookup records its name and breaks to the throw, while success returns from inside
    // the block. If buttonSelectServer and radioGroup1 are both absent, the message names
    // buttonSelectServer, because it is checked first.
    missingId: {
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        id = "LinearLayout1";
        break missingId;
      }
      Button buttonSelectServer = rootView.findViewById(R.id.buttonSelectServer);
      if (buttonSelectServer == null) {
        id = "buttonSelectServer";
        break missingId;
      }
      RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        id = "radioGroup1";
        break missingId;
      }
      ScrollView scrollView1 = rootView.findViewById(R.id.scrollView1);
      if (scrollView1 == null) {
        id = "scrollView1";
        break missingId;
      }
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        id = "textViewTitle";
        break missingId;
      }
      // Throws ClassCastException if rootView is not a LinearLayout.
      return new SelectserversformBinding((LinearLayout) rootView, LinearLayout1,
          buttonSelectServer, radioGroup1, scrollView1, textViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
