/*
 * Binds the fragment_dialog_breeding_grid_date layout: a LinearLayout at the top with a DatePicker
 * and two Buttons. The inflate methods create the tree and pass it to bind. bind resolves the
 * three views in field order and throws at the first one absent, so a returned instance always has
 * all three.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class FragmentDialogBreedingGridDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a direct reference to the picker, so callers read the chosen date from this field rather
   * than looking the view up again.
   */
  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private FragmentDialogBreedingGridDateBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker, @NonNull Button negativeButton,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogBreedingGridDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogBreedingGridDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the return value is the layout's top view, which bind
    // needs as a LinearLayout. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_breeding_grid_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogBreedingGridDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its binding name.
    String viewName;
    missingId: {
      viewName = "datePicker";
      // findViewById also searches rootView itself, and the result must be a DatePicker or the
      // assignment throws ClassCastException.
      DatePicker datePicker = rootView.findViewById(R.id.datePicker);
      if (datePicker == null) {
        break missingId;
      }

      viewName = "negativeButton";
      Button negativeButton = rootView.findViewById(R.id.negativeButton);
      if (negativeButton == null) {
        break missingId;
      }

      viewName = "positiveButton";
      Button positiveButton = rootView.findViewById(R.id.positiveButton);
      if (positiveButton == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast to LinearLayout throws
      // ClassCastException if bind was given a tree with another kind of top view.
      return new FragmentDialogBreedingGridDateBinding((LinearLayout) rootView, datePicker,
          negativeButton, positiveButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
