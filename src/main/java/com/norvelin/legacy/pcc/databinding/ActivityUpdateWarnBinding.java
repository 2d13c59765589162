/*
 * Gives typed access to the views of the activity_update_warn layout: two AppCompatTextView
 * buttons, an image and two text views. inflate builds the tree and passes its root to bind. bind
 * looks the views up in field order and throws a NullPointerException naming the first one that is
 * absent. Otherwise it casts the root to ConstraintLayout and stores everything. getRoot returns
 * that same root, and no other state is kept.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ActivityUpdateWarnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView buttonCall;

    @NonNull
    public final AppCompatTextView buttonConfirm;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    /**
     * Only stores references, which bind supplies in the order it looked them up.
     */
    private ActivityUpdateWarnBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView buttonCall, @NonNull AppCompatTextView buttonConfirm,
            @NonNull ImageView imageView, @NonNull TextView textView12,
            @NonNull TextView textView13) {
        this.rootView = rootView;
        this.buttonCall = buttonCall;
        this.buttonConfirm = buttonConfirm;
        this.imageView = imageView;
        this.textView12 = textView12;
        this.textView13 = textView13;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateWarnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateWarnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the root gets LayoutParams for that parent,
        // while the returned view stays the layout's root, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_update_warn, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateWarnBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            int id;
            // IDs come from both com.norvelin.pcc.R and this package's R. Each value must match an ID
            // present in the inflated layout, or that lookup returns null and bind throws.
            id = com.norvelin.pcc.R.id.buttonCall;
            // findViewById's result is cast on assignment, so the view under this ID must be an
            // AppCompatTextView or a subclass, or a ClassCastException is thrown here.
            AppCompatTextView buttonCall = rootView.findViewById(id);
            if (buttonCall == null) {
                missingId = "buttonCall";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.buttonConfirm;
            AppCompatTextView buttonConfirm = rootView.findViewById(id);
            if (buttonConfirm == null) {
                missingId = "buttonConfirm";
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                missingId = "imageView";
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = rootView.findViewById(id);
            if (textView12 == null) {
                missingId = "textView12";
                break missingId;
            }

            id = com.norvelin.pcc.R.id.textView13;
            TextView textView13 = rootView.findViewById(id);
            if (textView13 == null) {
                missingId = "textView13";
                break missingId;
            }

            // If the root is not a ConstraintLayout this cast throws, even though every lookup
            // passed.
            return new ActivityUpdateWarnBinding((ConstraintLayout) rootView, buttonCall,
                    buttonConfirm, imageView, textView12, textView13);
        }
        // For example, with textView12 and textView13 both missing, only "textView12" is reported,
        // because the lookups stop at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
