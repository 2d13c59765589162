/*
 * Binds the vet_event_fast_flow layout: inflate builds the tree from the resource, and bind finds
 * its one TextView and stores it with the ConstraintLayout root in final fields.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class VetEventFastFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemName;

  private VetEventFastFlowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VetEventFastFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VetEventFastFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vet_event_fast_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VetEventFastFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    missingId: {
      // The resource id is item_name while the field and error message use itemName, so a missing
      // view reports "Missing required view with ID: itemName", not the resource name.
      id = R.id.item_name;
      TextView itemName = (TextView) rootView.findViewById(id);
      if (itemName == null) {
        missingId = "itemName";
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // when itemName was found.
      return new VetEventFastFlowBinding((ConstraintLayout) rootView, itemName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
