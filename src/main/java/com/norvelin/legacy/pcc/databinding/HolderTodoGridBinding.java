/*
 * Binds the holder_todo_grid layout, whose root is one text view: inflate builds the tree and
 * passes its root to bind, which finds the view by id or throws naming it.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderTodoGridBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textViewGrid;

  private HolderTodoGridBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textViewGrid) {
    this.rootView = rootView;
    this.textViewGrid = textViewGrid;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTodoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderTodoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root, not parent, which bind needs; parent still
    // supplies layout parameters. attachToParent true therefore needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.holder_todo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTodoGridBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    missingId: {
      // The id is read from com.norvelin.pcc.R, not from this package's R, which supplies the layout.
      id = com.norvelin.pcc.R.id.textViewGrid;
      missingId = "textViewGrid";
      AppCompatTextView textViewGrid = rootView.findViewById(id);
      if (textViewGrid == null) {
        break missingId;
      }

      // A text view has no children, so a successful lookup can only return the root itself,
      // making textViewGrid and rootView the same object. A root that holds that id as a child
      // passes the lookup and then fails this cast with ClassCastException.
      return new HolderTodoGridBinding((AppCompatTextView) rootView, textViewGrid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
