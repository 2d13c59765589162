/*
 * Binds the expertbatchcommandlist layout, whose top view is a LinearLayout, to three typed
 * fields: an inner LinearLayout, a ListView and a TextView. inflate builds the tree and hands it
 * to bind. bind looks each view up by ID and either returns an instance or throws, naming the
 * first view it could not find.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ExpertbatchcommandlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ID under rootView. Because findViewById also matches rootView itself, this is the
   * same object as getRoot only if the top view carries this ID.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final TextView textView1;

  private ExpertbatchcommandlistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull ListView listView1,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.listView1 = listView1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertbatchcommandlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertbatchcommandlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout's top view, which bind casts to
    // LinearLayout. When attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.expertbatchcommandlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertbatchcommandlistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its binding name.
    String viewName;
    missingId: {
      viewName = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      viewName = "listView1";
      ListView listView1 = rootView.findViewById(R.id.listView1);
      if (listView1 == null) {
        break missingId;
      }

      viewName = "textView1";
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      // All three lookups succeeded at this point. The cast throws ClassCastException if the top
      // view passed to bind is not a LinearLayout.
      return new ExpertbatchcommandlistBinding((LinearLayout) rootView, LinearLayout1, listView1,
          textView1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
