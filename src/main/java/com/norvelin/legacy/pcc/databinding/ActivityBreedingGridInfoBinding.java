/*
 * Binds the activity_breeding_grid_info layout: its RelativeLayout root plus an exit button and a
 * TableView. Both inflate methods end in bind, which checks the two children in order and builds
 * the binding only when both are found. Otherwise it throws a NullPointerException that names the
 * first absent child.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.tableview.TableView;
import com.norvelin.legacy.pcc.R;

public final class ActivityBreedingGridInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final TableView tableView;

  private ActivityBreedingGridInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExit, @NonNull TableView tableView) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreedingGridInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreedingGridInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params and never attaches the root here. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_breeding_grid_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreedingGridInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.buttonExit;
      missingId = "buttonExit";
      Button buttonExit = rootView.findViewById(id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.tableView;
      missingId = "tableView";
      TableView tableView = rootView.findViewById(id);
      if (tableView == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout. Once both lookups have passed, a different root
      // type raises ClassCastException instead of the missing-view error.
      return new ActivityBreedingGridInfoBinding((RelativeLayout) rootView, buttonExit, tableView);
    }
    // Only a break from the block gets here. If buttonExit and tableView are both absent, the
    // message names buttonExit, since it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
