/*
 * Binds the holder_bred_event layout: a ConstraintLayout root whose children are three TextViews
 * and a nested ConstraintLayout with the id rootView. bind resolves the four children in a fixed
 * order and stops at the first missing one, naming it in the exception. The inflate overloads
 * inflate the layout and go through bind. getRoot returns the outer view passed to bind, not the
 * child stored in the public rootView field.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBredEventBinding implements ViewBinding
{

    /**
     * This is the view handed to bind and returned by getRoot. It is kept apart from the public
     * rootView field because the layout also has a child whose id is rootView.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView daysView;

    /**
     * The child found by the id rootView, which is a different view from the outer root returned
     * by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView sireView;

    private HolderBredEventBinding(@NonNull ConstraintLayout root, @NonNull TextView dateView, @NonNull TextView daysView, @NonNull ConstraintLayout rootView, @NonNull TextView sireView)
    {
        this.root = root;
        this.dateView = dateView;
        this.daysView = daysView;
        this.rootView = rootView;
        this.sireView = sireView;
    }

    @NonNull
    public static HolderBredEventBinding bind(@NonNull View view)
    {
        TextView textView1 = view.findViewById(com.norvelin.pcc.R.id.dateView);
        // Holds the name of the first view found missing. Each failed branch sets it, and the
        // single throw at the end reports it. For example, if dateView and daysView exist but
        // rootView does not, s becomes "rootView" and sireView is never looked up.
        String s;
        if (textView1 != null)
        {
            TextView textView2 = view.findViewById(com.norvelin.pcc.R.id.daysView);
            if (textView2 != null)
            {
                ConstraintLayout constraintLayout = view.findViewById(com.norvelin.pcc.R.id.rootView);
                if (constraintLayout != null)
                {
                    TextView textView = view.findViewById(com.norvelin.pcc.R.id.sireView);
                    if (textView != null)
                    {
                        // The outer view is cast to ConstraintLayout, so a different root type
                        // throws ClassCastException even when every child is present.
                        return new HolderBredEventBinding((ConstraintLayout)view, textView1, textView2, constraintLayout, textView);
                    }
                    s = "sireView";
                }
                else
                {
                    s = "rootView";
                }
            }
            else
            {
                s = "daysView";
            }
        }
        else
        {
            s = "dateView";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderBredEventBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderBredEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so the value passed to bind is the inflated root even when a
        // parent is given.
        View view = inflater.inflate(R.layout.holder_bred_event, parent, false);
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
        return this.root;
    }
}
