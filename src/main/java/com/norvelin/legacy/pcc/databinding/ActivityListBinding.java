/*
 * Gives typed access to the views of the activity_list layout. The inflate overloads build the
 * view tree from that layout and pass its root to bind. bind finds each required child by ID in a
 * fixed order, stops at the first one that is absent and throws, and otherwise hands every view to
 * the private constructor. The resulting object only holds references and keeps no other state,
 * and getRoot returns the same root it was built from. bind can also be called directly on a tree
 * inflated elsewhere, as long as that tree's root is a CoordinatorLayout and contains every ID.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norvelin.legacy.pcc.R;

public final class ActivityListBinding implements ViewBinding {
    /**
     * The view handed to bind, kept privately and returned by getRoot. It is a separate field from
     * the public rootView, which comes from an ID lookup inside the tree.
     */
    @NonNull
    private final CoordinatorLayout rootView_;

    @NonNull
    public final ConstraintLayout actionAdd;

    @NonNull
    public final ImageView actionAddIcon;

    @NonNull
    public final TextView actionAddText;

    @NonNull
    public final ImageView actionScan;

    @NonNull
    public final ImageView actionSpeak;

    @NonNull
    public final ImageView actionTap;

    @NonNull
    public final ConstraintLayout actionView;

    @NonNull
    public final ImageView actionViewIcon;

    @NonNull
    public final TextView actionViewText;

    @NonNull
    public final AppBarLayout appbarLayout;

    @NonNull
    public final CardView bottomNavigationView;

    @NonNull
    public final TextView listDescriptionView;

    @NonNull
    public final TextView listNameView;

    @NonNull
    public final TextView notificationView;

    /**
     * Found by the ID named rootView. findViewById also tests the view it is called on, so this is
     * the same object as getRoot() when the root itself carries that ID, and a nested
     * CoordinatorLayout otherwise.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Only stores the references. The first and sixteenth parameters are both CoordinatorLayout,
     * so swapping them still compiles. bind must pass the root first and the looked-up rootView
     * sixteenth.
     */
    private ActivityListBinding(@NonNull CoordinatorLayout rootView_, @NonNull ConstraintLayout actionAdd,
            @NonNull ImageView actionAddIcon, @NonNull TextView actionAddText, @NonNull ImageView actionScan,
            @NonNull ImageView actionSpeak, @NonNull ImageView actionTap, @NonNull ConstraintLayout actionView,
            @NonNull ImageView actionViewIcon, @NonNull TextView actionViewText, @NonNull AppBarLayout appbarLayout,
            @NonNull CardView bottomNavigationView, @NonNull TextView listDescriptionView,
            @NonNull TextView listNameView, @NonNull TextView notificationView,
            @NonNull CoordinatorLayout rootView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
            @NonNull ViewPager viewPager) {
        this.rootView_ = rootView_;
        this.actionAdd = actionAdd;
        this.actionAddIcon = actionAddIcon;
        this.actionAddText = actionAddText;
        this.actionScan = actionScan;
        this.actionSpeak = actionSpeak;
        this.actionTap = actionTap;
        this.actionView = actionView;
        this.actionViewIcon = actionViewIcon;
        this.actionViewText = actionViewText;
        this.appbarLayout = appbarLayout;
        this.bottomNavigationView = bottomNavigationView;
        this.listDescriptionView = listDescriptionView;
        this.listNameView = listNameView;
        this.notificationView = notificationView;
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build LayoutParams from for the layout's
        // root. The root's layout_ attributes therefore have no effect until the view is added
        // somewhere with its own params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attach set to false lets the inflater create LayoutParams
        // suited to that parent while still returning the layout's own root. With attach true it
        // would return the parent instead, and bind would receive the parent rather than the
        // layout root.
        View root = inflater.inflate(R.layout.activity_list, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListBinding bind(@NonNull View rootView) {
        String missingId;
        // The labeled block lets any failed lookup jump past the return straight to the throw,
        // with missingId holding the field name that was not found.
        missingId: {
            int id;
            // IDs come from both com.norvelin.pcc.R and this package's R. A lookup succeeds only when
            // the value matches an ID used in the inflated layout.
            id = com.norvelin.pcc.R.id.actionAdd;
            // Lookups run in field order, so only the first absent ID is reported and the ones
            // after it are never checked.
            ConstraintLayout actionAdd = rootView.findViewById(id);
            if (actionAdd == null) {
                missingId = "actionAdd";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionAddIcon;
            ImageView actionAddIcon = rootView.findViewById(id);
            if (actionAddIcon == null) {
                missingId = "actionAddIcon";
                break missingId;
            }

            id = R.id.actionAddText;
            TextView actionAddText = rootView.findViewById(id);
            if (actionAddText == null) {
                missingId = "actionAddText";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionScan;
            ImageView actionScan = rootView.findViewById(id);
            if (actionScan == null) {
                missingId = "actionScan";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionSpeak;
            ImageView actionSpeak = rootView.findViewById(id);
            if (actionSpeak == null) {
                missingId = "actionSpeak";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionTap;
            ImageView actionTap = rootView.findViewById(id);
            if (actionTap == null) {
                missingId = "actionTap";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionView;
            ConstraintLayout actionView = rootView.findViewById(id);
            if (actionView == null) {
                missingId = "actionView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionViewIcon;
            ImageView actionViewIcon = rootView.findViewById(id);
            if (actionViewIcon == null) {
                missingId = "actionViewIcon";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.actionViewText;
            TextView actionViewText = rootView.findViewById(id);
            if (actionViewText == null) {
                missingId = "actionViewText";
                break missingId;
            }

            id = R.id.appbarLayout;
            AppBarLayout appbarLayout = rootView.findViewById(id);
            if (appbarLayout == null) {
                missingId = "appbarLayout";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.bottomNavigationView;
            CardView bottomNavigationView = rootView.findViewById(id);
            if (bottomNavigationView == null) {
                missingId = "bottomNavigationView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.listDescriptionView;
            TextView listDescriptionView = rootView.findViewById(id);
            if (listDescriptionView == null) {
                missingId = "listDescriptionView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.listNameView;
            TextView listNameView = rootView.findViewById(id);
            if (listNameView == null) {
                missingId = "listNameView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.notificationView;
            TextView notificationView = rootView.findViewById(id);
            if (notificationView == null) {
                missingId = "notificationView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.rootView;
            // This local is the child found by ID and goes into the public rootView field.
            // rootView_ instead receives the cast root passed as the first constructor argument
            // below.
            CoordinatorLayout rootView_ = rootView.findViewById(id);
            if (rootView_ == null) {
                missingId = "rootView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                missingId = "tabLayout";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                missingId = "toolbar";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                missingId = "viewPager";
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a
            // CoordinatorLayout, even after every lookup has succeeded.
            return new ActivityListBinding((CoordinatorLayout) rootView, actionAdd, actionAddIcon,
                    actionAddText, actionScan, actionSpeak, actionTap, actionView, actionViewIcon,
                    actionViewText, appbarLayout, bottomNavigationView, listDescriptionView,
                    listNameView, notificationView, rootView_, tabLayout, toolbar, viewPager);
        }
        // Reached only through a break. For example, if both actionScan and toolbar are missing,
        // the lookups stop at actionScan and the message reads "Missing required view with ID:
        // actionScan".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
