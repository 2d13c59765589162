/*
 * Binds sixteen named views of the selector_quarters layout, whose root is a ConstraintLayout, to
 * final fields. inflate builds the tree from R.layout.selector_quarters and passes its root to
 * bind. bind looks up each id in field order and throws on the first that is absent. The ids are
 * written in snake_case while the fields and error messages use camelCase, so a failure message
 * names the field, not the resource. The private constructor runs only after all sixteen lookups
 * succeed.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class SelectorQuartersBinding implements ViewBinding {
  /**
   * The view that bind received, returned by getRoot. It must be a ConstraintLayout, otherwise
   * bind's final cast fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final ImageView cancelSelection;

  @NonNull
  public final TextView confirmSelection;

  @NonNull
  public final ConstraintLayout flLayout;

  @NonNull
  public final CheckBox flName;

  @NonNull
  public final ConstraintLayout frLayout;

  @NonNull
  public final CheckBox frName;

  @NonNull
  public final ConstraintLayout hlLayout;

  @NonNull
  public final CheckBox hlName;

  @NonNull
  public final ConstraintLayout hrLayout;

  @NonNull
  public final CheckBox hrName;

  @NonNull
  public final ConstraintLayout quartersSelector;

  @NonNull
  public final CheckBox selectAllCowIndicator;

  @NonNull
  public final FrameLayout spacer;

  @NonNull
  public final LinearLayout subLayout1;

  @NonNull
  public final LinearLayout subLayout2;

  /**
   * Only bind calls this, and only with arguments it has already checked against null.
   */
  private SelectorQuartersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsContainer, @NonNull ImageView cancelSelection,
      @NonNull TextView confirmSelection, @NonNull ConstraintLayout flLayout,
      @NonNull CheckBox flName, @NonNull ConstraintLayout frLayout, @NonNull CheckBox frName,
      @NonNull ConstraintLayout hlLayout, @NonNull CheckBox hlName,
      @NonNull ConstraintLayout hrLayout, @NonNull CheckBox hrName,
      @NonNull ConstraintLayout quartersSelector, @NonNull CheckBox selectAllCowIndicator,
      @NonNull FrameLayout spacer, @NonNull LinearLayout subLayout1,
      @NonNull LinearLayout subLayout2) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.cancelSelection = cancelSelection;
    this.confirmSelection = confirmSelection;
    this.flLayout = flLayout;
    this.flName = flName;
    this.frLayout = frLayout;
    this.frName = frName;
    this.hlLayout = hlLayout;
    this.hlName = hlName;
    this.hrLayout = hrLayout;
    this.hrName = hrName;
    this.quartersSelector = quartersSelector;
    this.selectAllCowIndicator = selectAllCowIndicator;
    this.spacer = spacer;
    this.subLayout1 = subLayout1;
    this.subLayout2 = subLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment, so the root's layout_ attributes are
   * ignored.
   */
  @NonNull
  public static SelectorQuartersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectorQuartersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the selector's own root for bind to cast.
    // The layout parameters still come from parent when one is given.
    View root = inflater.inflate(R.layout.selector_quarters, parent, false);
    // Attachment is done by hand, so this branch relies on parent being non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorQuartersBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // Every lookup below shares this block's exit. A break skips the constructor and reaches the
    // throw with missingId already holding the camelCase field name.
    missingId: {
      missingId = "buttonsContainer";
      // The id is buttons_container, but the name recorded for the error message is
      // buttonsContainer.
      ConstraintLayout buttonsContainer = rootView.findViewById(R.id.buttons_container);
      if (buttonsContainer == null) {
        break missingId;
      }

      missingId = "cancelSelection";
      // This id and several after it come from com.norvelin.pcc.R instead of the imported R. Each
      // lookup succeeds only if that constant matches the id in the inflated layout.
      ImageView cancelSelection = rootView.findViewById(com.norvelin.pcc.R.id.cancel_selection);
      if (cancelSelection == null) {
        break missingId;
      }

      missingId = "confirmSelection";
      TextView confirmSelection = rootView.findViewById(com.norvelin.pcc.R.id.confirm_selection);
      if (confirmSelection == null) {
        break missingId;
      }

      missingId = "flLayout";
      ConstraintLayout flLayout = rootView.findViewById(com.norvelin.pcc.R.id.fl_layout);
      if (flLayout == null) {
        break missingId;
      }

      missingId = "flName";
      // The result is cast to CheckBox on assignment, so a view with this id but of another class
      // throws ClassCastException instead of breaking out.
      CheckBox flName = rootView.findViewById(com.norvelin.pcc.R.id.fl_name);
      if (flName == null) {
        break missingId;
      }

      missingId = "frLayout";
      ConstraintLayout frLayout = rootView.findViewById(com.norvelin.pcc.R.id.fr_layout);
      if (frLayout == null) {
        break missingId;
      }

      missingId = "frName";
      CheckBox frName = rootView.findViewById(com.norvelin.pcc.R.id.fr_name);
      if (frName == null) {
        break missingId;
      }

      missingId = "hlLayout";
      ConstraintLayout hlLayout = rootView.findViewById(com.norvelin.pcc.R.id.hl_layout);
      if (hlLayout == null) {
        break missingId;
      }

      missingId = "hlName";
      CheckBox hlName = rootView.findViewById(com.norvelin.pcc.R.id.hl_name);
      if (hlName == null) {
        break missingId;
      }

      missingId = "hrLayout";
      ConstraintLayout hrLayout = rootView.findViewById(com.norvelin.pcc.R.id.hr_layout);
      if (hrLayout == null) {
        break missingId;
      }

      missingId = "hrName";
      CheckBox hrName = rootView.findViewById(com.norvelin.pcc.R.id.hr_name);
      if (hrName == null) {
        break missingId;
      }

      missingId = "quartersSelector";
      // quartersSelector is found by id under the root like every other field, using the imported
      // R again.
      ConstraintLayout quartersSelector = rootView.findViewById(R.id.quarters_selector);
      if (quartersSelector == null) {
        break missingId;
      }

      missingId = "selectAllCowIndicator";
      // The assignment is split over two lines only for length; the lookup and its null check work
      // the same as the others.
      CheckBox selectAllCowIndicator =
          rootView.findViewById(com.norvelin.pcc.R.id.select_all_cow_indicator);
      if (selectAllCowIndicator == null) {
        break missingId;
      }

      missingId = "spacer";
      FrameLayout spacer = rootView.findViewById(R.id.spacer);
      if (spacer == null) {
        break missingId;
      }

      missingId = "subLayout1";
      LinearLayout subLayout1 = rootView.findViewById(R.id.sub_layout_1);
      if (subLayout1 == null) {
        break missingId;
      }

      missingId = "subLayout2";
      LinearLayout subLayout2 = rootView.findViewById(R.id.sub_layout_2);
      if (subLayout2 == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found. The cast to ConstraintLayout fails if the
      // bound root has another class.
      return new SelectorQuartersBinding((ConstraintLayout) rootView, buttonsContainer,
          cancelSelection, confirmSelection, flLayout, flName, frLayout, frName, hlLayout, hlName,
          hrLayout, hrName, quartersSelector, selectAllCowIndicator, spacer, subLayout1,
          subLayout2);
    }
    // For example, if fr_name is absent, the five lookups before it succeed, the ten after it
    // never run, and the message reads "Missing required view with ID: frName" rather than
    // fr_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
