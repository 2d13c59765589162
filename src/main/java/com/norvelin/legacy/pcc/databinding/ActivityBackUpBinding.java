/*
 * Holds typed references to the views of the activity_back_up layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks up eight child views in field order and throws a NullPointerException naming the first one
 * that is absent, so a returned instance has every field set. Several resource ids are written in
 * snake_case, but the name carried by the exception is always the camelCase field name.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norvelin.legacy.pcc.R;

public final class ActivityBackUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button backUpBtn;

  @NonNull
  public final RecyclerView backUpList;

  @NonNull
  public final AppBarLayout bottomBar;

  @NonNull
  public final FrameLayout loadingLayoutBackUpActivity;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbarBackUpActivity;

  private ActivityBackUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button backUpBtn,
      @NonNull RecyclerView backUpList, @NonNull AppBarLayout bottomBar,
      @NonNull FrameLayout loadingLayoutBackUpActivity, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbarBackUpActivity) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backUpBtn = backUpBtn;
    this.backUpList = backUpList;
    this.bottomBar = bottomBar;
    this.loadingLayoutBackUpActivity = loadingLayoutBackUpActivity;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbarBackUpActivity = toolbarBackUpActivity;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same object that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params of the parent's type;
    // attaching is done by addView only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_back_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackUpBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "appBarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      missingId = "backUpBtn";
      // On failure this reports backUpBtn, while the layout must be checked for the id
      // back_up_btn; the same split applies to backUpList, loadingLayoutBackUpActivity,
      // progressBar and toolbarBackUpActivity.
      Button backUpBtn = rootView.findViewById(R.id.back_up_btn);
      if (backUpBtn == null) {
        break missingId;
      }

      missingId = "backUpList";
      RecyclerView backUpList = rootView.findViewById(R.id.back_up_list);
      if (backUpList == null) {
        break missingId;
      }

      missingId = "bottomBar";
      // bottomBar shares the AppBarLayout type with appBarLayout, so only their ids tell them
      // apart; exchanging the ids in the layout would swap the two fields without any error.
      AppBarLayout bottomBar = rootView.findViewById(R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }

      missingId = "loadingLayoutBackUpActivity";
      FrameLayout loadingLayoutBackUpActivity = rootView.findViewById(R.id.loading_layout_back_up_activity);
      if (loadingLayoutBackUpActivity == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "scrollView";
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      missingId = "toolbarBackUpActivity";
      Toolbar toolbarBackUpActivity = rootView.findViewById(R.id.toolbar_back_up_activity);
      if (toolbarBackUpActivity == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException here
      // after all eight lookups succeeded.
      return new ActivityBackUpBinding((ConstraintLayout) rootView, appBarLayout, backUpBtn,
          backUpList, bottomBar, loadingLayoutBackUpActivity, progressBar, scrollView,
          toolbarBackUpActivity);
    }
    // Example: if the layout has no progress_bar, the first five lookups succeed and the message
    // ends in progressBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
