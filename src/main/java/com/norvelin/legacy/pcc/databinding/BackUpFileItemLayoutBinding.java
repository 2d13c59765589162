/*
 * Gives typed access to the views of back_up_file_item_layout: a ConstraintLayout holding a file
 * name text and a file icon. inflate builds the tree and calls bind, which finds both children or
 * throws naming the first absent one. The parent overload lets a caller inflate with the parent's
 * LayoutParams without attaching the result.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class BackUpFileItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final ImageView imgFileIcon;

    private BackUpFileItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView fileName, @NonNull ImageView imgFileIcon) {
        this.rootView = rootView;
        this.fileName = fileName;
        this.imgFileIcon = imgFileIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackUpFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackUpFileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching it. The addView below does the attaching
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.back_up_file_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackUpFileItemLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            int id;
            // The resource ID is file_name, while the error message uses the field name fileName.
            id = R.id.file_name;
            TextView fileName = rootView.findViewById(id);
            if (fileName == null) {
                missingId = "fileName";
                break missingId;
            }

            id = R.id.img_file_icon;
            ImageView imgFileIcon = rootView.findViewById(id);
            if (imgFileIcon == null) {
                missingId = "imgFileIcon";
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new BackUpFileItemLayoutBinding((ConstraintLayout) rootView, fileName,
                    imgFileIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
