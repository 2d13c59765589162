/*
 * Binds the activity_event_entry_prev layout: a ConstraintLayout root and sixteen named children,
 * including a RecyclerView list, a spinner, three buttons and a toolbar. Both inflate methods end
 * in bind, which finds each child by ID in order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent child. The layout contains a
 * child whose ID is rootView, so the binding keeps two root-like fields: rootView_ for the view
 * that was bound and rootView for that child.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.norvelin.legacy.pcc.R;

public final class ActivityEventEntryPrevBinding implements ViewBinding {
  /**
   * The bound view itself, returned by getRoot. The trailing underscore keeps it apart from the
   * public rootView field, which holds the child with ID rootView.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final AppCompatButton buttonAccept;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final CardView constraintLayout2;

  @NonNull
  public final TextView currentDCC;

  @NonNull
  public final ConstraintLayout linearLayout1;

  @NonNull
  public final AppCompatButton newDCC;

  @NonNull
  public final RecyclerView prevList;

  /**
   * This is the child found by the rootView ID, not the view returned by getRoot. Because
   * findViewById also checks the view it is called on, this is the same object as rootView_ when
   * the bound view itself carries that ID.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final TextView techLabel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameter order must match the call at the end of bind: the first argument becomes the root
   * and the tenth becomes the rootView child. Swapping these two would still compile but would
   * change what getRoot returns.
   */
  private ActivityEventEntryPrevBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppBarLayout appbarLayout, @NonNull AppCompatButton buttonAccept,
      @NonNull AppCompatButton buttonCancel, @NonNull CardView constraintLayout2,
      @NonNull TextView currentDCC, @NonNull ConstraintLayout linearLayout1,
      @NonNull AppCompatButton newDCC, @NonNull RecyclerView prevList,
      @NonNull ConstraintLayout rootView, @NonNull AppCompatSpinner spinner,
      @NonNull TextView techLabel, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull MaterialToolbar toolbar) {
    this.rootView_ = rootView_;
    this.appbarLayout = appbarLayout;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.constraintLayout2 = constraintLayout2;
    this.currentDCC = currentDCC;
    this.linearLayout1 = linearLayout1;
    this.newDCC = newDCC;
    this.prevList = prevList;
    this.rootView = rootView;
    this.spinner = spinner;
    this.techLabel = techLabel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootView_, the bound view, not the public rootView field.
    return rootView_;
  }

  @NonNull
  public static ActivityEventEntryPrevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventEntryPrevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching is left to addView below,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_event_entry_prev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventEntryPrevBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.appbarLayout;
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      // Like several lookups below, this one reads its ID from com.norvelin.pcc.R instead of the
      // imported R class, so the value used is that class's buttonAccept.
      id = com.norvelin.pcc.R.id.buttonAccept;
      missingId = "buttonAccept";
      AppCompatButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.buttonCancel;
      missingId = "buttonCancel";
      AppCompatButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      missingId = "constraintLayout2";
      CardView constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.currentDCC;
      missingId = "currentDCC";
      TextView currentDCC = rootView.findViewById(id);
      if (currentDCC == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      missingId = "linearLayout1";
      ConstraintLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.newDCC;
      missingId = "newDCC";
      AppCompatButton newDCC = rootView.findViewById(id);
      if (newDCC == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.prevList;
      missingId = "prevList";
      RecyclerView prevList = rootView.findViewById(id);
      if (prevList == null) {
        break missingId;
      }

      // Inside bind the names are swapped. The parameter rootView is the view being bound, so the
      // child with ID rootView is stored in a local named rootView_ and later passed as the
      // constructor's rootView argument.
      id = com.norvelin.pcc.R.id.rootView;
      missingId = "rootView";
      ConstraintLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.spinner;
      missingId = "spinner";
      AppCompatSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.techLabel;
      missingId = "techLabel";
      TextView techLabel = rootView.findViewById(id);
      if (techLabel == null) {
        break missingId;
      }

      id = R.id.textView1;
      missingId = "textView1";
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      missingId = "textView2";
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      missingId = "textView3";
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      missingId = "textView4";
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = com.norvelin.pcc.R.id.toolbar;
      missingId = "toolbar";
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Here the cast parameter becomes the root field rootView_, and the local rootView_ becomes
      // the public rootView field. The cast needs the bound view to be a ConstraintLayout and runs
      // only after all sixteen lookups pass.
      return new ActivityEventEntryPrevBinding((ConstraintLayout) rootView, appbarLayout,
          buttonAccept, buttonCancel, constraintLayout2, currentDCC, linearLayout1, newDCC,
          prevList, rootView_, spinner, techLabel, textView1, textView2, textView3, textView4,
          toolbar);
    }
    // Only a break reaches this line. For example, a layout lacking both spinner and toolbar
    // reports "Missing required view with ID: spinner", since spinner is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
