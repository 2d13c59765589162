/*
 * Gives typed access to the five named views of the progresspanel layout. inflate builds the tree
 * from R.layout.progresspanel and passes its root to bind. bind fetches the views in field order
 * and throws on the first id it cannot find. The private constructor runs only after all five are
 * found, so every public field is non-null.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ProgresspanelBinding implements ViewBinding {
  /**
   * Returned by getRoot, and must be a RelativeLayout, otherwise bind's final cast fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These field names keep the capitalised spelling of their ids, and bind reports a missing one
   * under that same spelling.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView progressCaption;

  @NonNull
  public final TextView progressMessage;

  private ProgresspanelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull RelativeLayout RelativeLayout1,
      @NonNull ProgressBar progressBar1, @NonNull TextView progressCaption,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.RelativeLayout1 = RelativeLayout1;
    this.progressBar1 = progressBar1;
    this.progressCaption = progressCaption;
    this.progressMessage = progressMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgresspanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgresspanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the panel's own root for bind. A non-null
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.progresspanel, parent, false);
    // Attachment happens separately through addView, so this branch relies on parent being
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgresspanelBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // Each failed lookup breaks out of this block with missingId already naming it, which skips
    // the constructor and lands on the throw.
    missingId: {
      missingId = "LinearLayout1";
      LinearLayout LinearLayout1 = rootView.findViewById(R.id.LinearLayout1);
      if (LinearLayout1 == null) {
        break missingId;
      }

      missingId = "RelativeLayout1";
      RelativeLayout RelativeLayout1 = rootView.findViewById(R.id.RelativeLayout1);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      missingId = "progressBar1";
      ProgressBar progressBar1 = rootView.findViewById(R.id.progressBar1);
      if (progressBar1 == null) {
        break missingId;
      }

      missingId = "progressCaption";
      TextView progressCaption = rootView.findViewById(R.id.progressCaption);
      if (progressCaption == null) {
        break missingId;
      }

      missingId = "progressMessage";
      TextView progressMessage = rootView.findViewById(R.id.progressMessage);
      if (progressMessage == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a root of that class. Binding some other
      // root view throws ClassCastException here.
      return new ProgresspanelBinding((RelativeLayout) rootView, LinearLayout1, RelativeLayout1,
          progressBar1, progressCaption, progressMessage);
    }
    // For example, a layout without progressCaption passes the first three lookups and fails with
    // "Missing required view with ID: progressCaption"; progressMessage is then never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
