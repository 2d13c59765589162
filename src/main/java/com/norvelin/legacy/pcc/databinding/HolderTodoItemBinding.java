/*
 * Binds the holder_todo_item layout, a linear layout holding a name text view and a value text
 * view. inflate builds the tree and passes its root to bind, which looks up both views in order
 * and returns a binding only when both are found.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderTodoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemName;

  @NonNull
  public final AppCompatTextView itemValue;

  private HolderTodoItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemName, @NonNull AppCompatTextView itemValue) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than parent, which bind expects; addView
    // below attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTodoItemBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    // Lookups run in declaration order and stop at the first miss: if both views are absent, the
    // message names only itemName.
    missingId: {
      // Both ids come from com.norvelin.pcc.R rather than this package's R. A view is found only if the
      // inflated layout uses the same id values.
      id = com.norvelin.pcc.R.id.itemName;
      missingId = "itemName";
      AppCompatTextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.itemValue;
      missingId = "itemValue";
      AppCompatTextView itemValue = rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when both views exist.
      return new HolderTodoItemBinding((LinearLayout) rootView, itemName, itemValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
