/*
 * Binds the vet_tech_selection_dialog_fast_flow layout: inflate builds the tree from the resource,
 * and bind finds one child ConstraintLayout and stores it beside the ConstraintLayout root in
 * final fields.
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

public final class VetTechSelectionDialogFastFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout techSelectorFastFlow;

  private VetTechSelectionDialogFastFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout techSelectorFastFlow) {
    this.rootView = rootView;
    this.techSelectorFastFlow = techSelectorFastFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VetTechSelectionDialogFastFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes; the caller gets a
    // detached root to place itself, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VetTechSelectionDialogFastFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vet_tech_selection_dialog_fast_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VetTechSelectionDialogFastFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    missingId: {
      // The snake_case resource tech_selector_fast_flow is reported as techSelectorFastFlow if
      // missing; a null rootView fails earlier, in findViewById, with a plain
      // NullPointerException.
      id = R.id.tech_selector_fast_flow;
      ConstraintLayout techSelectorFastFlow = (ConstraintLayout) rootView.findViewById(id);
      if (techSelectorFastFlow == null) {
        missingId = "techSelectorFastFlow";
        break missingId;
      }

      return new VetTechSelectionDialogFastFlowBinding((ConstraintLayout) rootView,
          techSelectorFastFlow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
