/*
 * Binds one row of the expert batch command list, a LinearLayout holding title and description
 * text views. inflate creates the row, and bind resolves both children by ID. bind throws a
 * NullPointerException naming the first one missing, checking description before title.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ExpertBatchCommandListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private ExpertBatchCommandListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertBatchCommandListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached row; calling the three-argument overload with a parent and attachToParent
    // false gives the row that parent's layout parameters without adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertBatchCommandListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.expert_batch_command_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertBatchCommandListRowBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "description";
      TextView description = rootView.findViewById(R.id.description);
      if (description == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ExpertBatchCommandListRowBinding((LinearLayout) rootView, description, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
