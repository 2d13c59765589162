/*
 * Gives typed access to the views of the activity_sdcard_sync layout. inflate builds the tree and
 * passes its root to bind, which looks up the app bar, the fragment container and the toolbar in
 * that order. bind throws naming the first one that is absent, and otherwise stores all three with
 * the root cast to ConstraintLayout. The toolbar ID is taken from com.norvelin.pcc.R, while the
 * other two come from this package's R.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norvelin.legacy.pcc.R;

public final class ActivitySdcardSyncBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySdcardSyncBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull FragmentContainerView fragmentContainerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.fragmentContainerView = fragmentContainerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySdcardSyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySdcardSyncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root LayoutParams for that parent while
        // still returning the root itself. The separate addView below does the attaching and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_sdcard_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySdcardSyncBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            int id;
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                missingId = "appBarLayout";
                break missingId;
            }

            // The resource ID is fragment_container_view, but a failure reports the field name
            // fragmentContainerView, so the message text differs from the XML ID.
            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = rootView.findViewById(id);
            if (fragmentContainerView == null) {
                missingId = "fragmentContainerView";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                missingId = "toolbar";
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all the lookups have passed.
            return new ActivitySdcardSyncBinding((ConstraintLayout) rootView, appBarLayout,
                    fragmentContainerView, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
