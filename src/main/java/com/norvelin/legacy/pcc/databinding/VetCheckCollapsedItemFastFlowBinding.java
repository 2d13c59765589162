/*
 * Binds the vet_check_collapsed_item_fast_flow layout, whose ConstraintLayout root must contain a
 * ConstraintLayout with id eventPanel; inflate builds the tree and bind finds that child, then
 * both are kept in final fields.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class VetCheckCollapsedItemFastFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout eventPanel;

  private VetCheckCollapsedItemFastFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout eventPanel) {
    this.rootView = rootView;
    this.eventPanel = eventPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VetCheckCollapsedItemFastFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VetCheckCollapsedItemFastFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from parent; attachToParent
    // true with a null parent throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.vet_check_collapsed_item_fast_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VetCheckCollapsedItemFastFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.eventPanel;
      ConstraintLayout eventPanel = (ConstraintLayout) rootView.findViewById(id);
      // A missing panel yields "Missing required view with ID: eventPanel"; a root that is not a
      // ConstraintLayout fails instead at the cast below with ClassCastException.
      if (eventPanel == null) {
        missingId = "eventPanel";
        break missingId;
      }

      return new VetCheckCollapsedItemFastFlowBinding((ConstraintLayout) rootView, eventPanel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
