/*
 * Binds the custom_sire_picker_list_dialog layout, a FrameLayout root wrapping one ListView that
 * is exposed as listViewQuickSireList. inflate creates the tree and defers to bind, which requires
 * that ListView to be present and the root to be a FrameLayout.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class CustomSirePickerListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listViewQuickSireList;

  private CustomSirePickerListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listViewQuickSireList) {
    this.rootView = rootView;
    this.listViewQuickSireList = listViewQuickSireList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSirePickerListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSirePickerListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the inflater returns the FrameLayout root and not
    // the parent.
    View root = inflater.inflate(R.layout.custom_sire_picker_list_dialog, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSirePickerListDialogBinding bind(@NonNull View rootView) {
    // missingId holds the field name of the view currently being looked up
    String missingId;
    missingId: {
      missingId = "listViewQuickSireList";
      // Only one view is required, so when this lookup fails the message always ends in
      // listViewQuickSireList.
      ListView listViewQuickSireList = rootView.findViewById(R.id.listViewQuickSireList);
      if (listViewQuickSireList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new CustomSirePickerListDialogBinding((FrameLayout) rootView, listViewQuickSireList);
    }
    // Thrown only when the ListView lookup above returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
