/*
 * Wraps the holder_brend_renderer layout, whose ConstraintLayout root has no child looked up by
 * id, so the binding holds only that root. The inflate overloads inflate the layout and call bind,
 * which checks and casts the view. getRoot returns that same view.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBrendRendererBinding implements ViewBinding
{

    @NonNull
    private final ConstraintLayout rootView;

    private HolderBrendRendererBinding(@NonNull ConstraintLayout rootView)
    {
        this.rootView = rootView;
    }

    @NonNull
    public static HolderBrendRendererBinding bind(@NonNull View view)
    {
        // There is no child lookup here. The only check is on the view itself, and a null view
        // raises NullPointerException with the message rootView.
        if (view != null)
        {
            // A non-null view that is not a ConstraintLayout throws ClassCastException here.
            return new HolderBrendRendererBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static HolderBrendRendererBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderBrendRendererBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        View view = inflater.inflate(R.layout.holder_brend_renderer, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return this.rootView;
    }
}
