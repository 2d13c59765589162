/*
 * Binds the activity_eula layout: a ConstraintLayout root with two app bar layouts, accept and
 * cancel buttons, a text view, a scroll view and a toolbar. Both inflate paths run through bind,
 * which finds the seven children by ID in order. It builds the binding only when none is missing
 * and otherwise throws a NullPointerException with the first absent name.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norvelin.legacy.pcc.R;

public final class ActivityEulaBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Same AppBarLayout type as appBarLayout, so the two are told apart only by their IDs.
   */
  @NonNull
  public final AppBarLayout bottomBar;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final TextView eulaContent;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppBarLayout bottomBar,
      @NonNull Button buttonAccept, @NonNull Button buttonCancel, @NonNull TextView eulaContent,
      @NonNull ScrollView scrollView3, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomBar = bottomBar;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.eulaContent = eulaContent;
    this.scrollView3 = scrollView3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from parent.
    // A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.appBarLayout;
      missingId = "appBarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      missingId = "bottomBar";
      AppBarLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // Four of the IDs in this method, this one included, come from com.norvelin.pcc.R instead of
      // the imported R, so each of those lookups uses that class's value.
      id = com.norvelin.pcc.R.id.buttonAccept;
      missingId = "buttonAccept";
      Button buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.buttonCancel;
      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.eulaContent;
      missingId = "eulaContent";
      TextView eulaContent = rootView.findViewById(id);
      if (eulaContent == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      missingId = "scrollView3";
      ScrollView scrollView3 = rootView.findViewById(id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.toolbar;
      missingId = "toolbar";
      // The lookup casts to the androidx Toolbar type. A view under this ID that is neither that
      // class nor a subclass makes it throw ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the cast runs only once all seven children are
      // found.
      return new ActivityEulaBinding((ConstraintLayout) rootView, appBarLayout, bottomBar,
          buttonAccept, buttonCancel, eulaContent, scrollView3, toolbar);
    }
    // Only a break reaches this line. With appBarLayout and toolbar both missing, the message
    // names appBarLayout, the first one looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
