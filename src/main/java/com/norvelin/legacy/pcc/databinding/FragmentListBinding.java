/*
 * Binds the fragment_list layout, a ConstraintLayout at the top holding a Material Chip and a
 * RecyclerView. inflate builds the tree and delegates to bind. bind looks up the two views in
 * order and throws naming the first missing one, so an instance always carries both.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.norvelin.legacy.pcc.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentListBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipAll,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's top view for the cast in bind. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its binding name.
    String viewName;
    missingId: {
      viewName = "chipAll";
      // The resource ID chip_all maps to the field chipAll, and the field name is the one the
      // error message would show.
      Chip chipAll = rootView.findViewById(R.id.chip_all);
      if (chipAll == null) {
        break missingId;
      }

      viewName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(com.norvelin.pcc.R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view given to bind is not a
      // ConstraintLayout, even when both children were found.
      return new FragmentListBinding((ConstraintLayout) rootView, chipAll, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
