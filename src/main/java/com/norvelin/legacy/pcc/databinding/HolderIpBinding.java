/*
 * Binds the holder_ip layout, a FrameLayout root with a CheckBox, two TextViews and a trash
 * ImageView. bind looks them up in that order, and the first one missing ends the search with a
 * NullPointerException naming it. Otherwise the binding is built around the root. Both inflate
 * overloads finish in bind, and getRoot returns the FrameLayout that bind received. Every id here
 * comes from this package's R.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderIpBinding implements ViewBinding
{

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView ipAddress;

    @NonNull
    public final TextView ipDescription;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView trash;

    private HolderIpBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox, @NonNull TextView ipAddress, @NonNull TextView ipDescription, @NonNull ImageView trash)
    {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.ipAddress = ipAddress;
        this.ipDescription = ipDescription;
        this.trash = trash;
    }

    @NonNull
    public static HolderIpBinding bind(@NonNull View view)
    {
        // findViewById casts to the assigned type, so a view with the checkbox id that is not a
        // CheckBox throws ClassCastException and does not reach the null check.
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // Names the first missing child for the shared throw. For example, if checkbox and
        // ipAddress resolve but ipDescription does not, s becomes "ipDescription" and trash is
        // never searched.
        String s;
        if (checkBox != null)
        {
            TextView textView1 = view.findViewById(R.id.ipAddress);
            if (textView1 != null)
            {
                TextView textView2 = view.findViewById(R.id.ipDescription);
                if (textView2 != null)
                {
                    ImageView imageView = view.findViewById(R.id.trash);
                    if (imageView != null)
                    {
                        // The root must be a FrameLayout, or this cast throws ClassCastException.
                        // The two TextViews share a type, so their argument order must follow the
                        // constructor.
                        return new HolderIpBinding((FrameLayout) view, checkBox, textView1, textView2, imageView);
                    }
                    s = "trash";
                }
                else
                {
                    s = "ipDescription";
                }
            }
            else
            {
                s = "ipAddress";
            }
        }
        else
        {
            s = "checkbox";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderIpBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderIpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so bind gets the new FrameLayout rather than the parent.
        View view = inflater.inflate(R.layout.holder_ip, parent, false);
        if (attachToParent)
        {
            // Used only when attachToParent is true, which needs a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return this.rootView;
    }
}
