/*
 * Turns the activity_breeding_grid layout into an object that holds its root RelativeLayout and
 * nine child views as final fields. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing view to bind. Both paths end in bind, which looks up each
 * child by ID in a fixed order and only then builds the instance through the private constructor.
 * A missing child ends the lookup with a NullPointerException, so a returned binding never holds a
 * null field.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.tableview.TableView;
import com.norvelin.legacy.pcc.R;

public final class ActivityBreedingGridBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it as a RelativeLayout
   * instead of a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button buttonClearRow;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final Button buttonPostTrans;

  @NonNull
  public final ToggleButton buttonRFID;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final CheckBox screenCowCheckBox;

  @NonNull
  public final TableView tableView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private ActivityBreedingGridBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull Button buttonClearRow,
      @NonNull Button buttonExit, @NonNull Button buttonPostTrans,
      @NonNull ToggleButton buttonRFID, @NonNull LinearLayout headerView,
      @NonNull Button infoButton, @NonNull CheckBox screenCowCheckBox,
      @NonNull TableView tableView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.buttonClearRow = buttonClearRow;
    this.buttonExit = buttonExit;
    this.buttonPostTrans = buttonPostTrans;
    this.buttonRFID = buttonRFID;
    this.headerView = headerView;
    this.infoButton = infoButton;
    this.screenCowCheckBox = screenCowCheckBox;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreedingGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's layout attributes that depend on a parent are not
    // turned into layout params, and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreedingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while leaving the actual add to the next step. If attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_breeding_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreedingGridBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.bottomView;
      missingId = "bottomView";
      LinearLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.buttonClearRow;
      missingId = "buttonClearRow";
      Button buttonClearRow = rootView.findViewById(id);
      if (buttonClearRow == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      missingId = "buttonExit";
      Button buttonExit = rootView.findViewById(id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonPostTrans;
      missingId = "buttonPostTrans";
      Button buttonPostTrans = rootView.findViewById(id);
      if (buttonPostTrans == null) {
        break missingId;
      }

      id = R.id.buttonRFID;
      missingId = "buttonRFID";
      ToggleButton buttonRFID = rootView.findViewById(id);
      if (buttonRFID == null) {
        break missingId;
      }

      id = R.id.headerView;
      missingId = "headerView";
      LinearLayout headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      missingId = "infoButton";
      Button infoButton = rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.screenCowCheckBox;
      missingId = "screenCowCheckBox";
      CheckBox screenCowCheckBox = rootView.findViewById(id);
      if (screenCowCheckBox == null) {
        break missingId;
      }

      id = R.id.tableView;
      missingId = "tableView";
      TableView tableView = rootView.findViewById(id);
      if (tableView == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new ActivityBreedingGridBinding((RelativeLayout) rootView, bottomView, buttonClearRow,
          buttonExit, buttonPostTrans, buttonRFID, headerView, infoButton, screenCowCheckBox,
          tableView);
    }
    // Only a break reaches this line, because the block's one normal exit is the return above. The
    // message uses the name string, not the numeric id. For example, a layout lacking both
    // headerView and tableView yields "Missing required view with ID: headerView", because
    // headerView is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
