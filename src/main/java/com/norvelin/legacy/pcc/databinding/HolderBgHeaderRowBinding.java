/*
 * Wraps the inflated holder_bg_header_row layout, a LinearLayout root with one TextView, so
 * callers reach the title without repeating lookups. Both inflate overloads inflate the layout and
 * hand the result to bind, which finds the title and builds the instance. getRoot returns the view
 * that bind received.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderBgHeaderRowBinding implements ViewBinding
{

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    private HolderBgHeaderRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle)
    {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HolderBgHeaderRowBinding bind(@NonNull View view)
    {
        // The lookup searches the given view and its descendants. If tv_title is absent, binding
        // fails at once instead of leaving a null field.
        TextView textView = view.findViewById(com.norvelin.pcc.R.id.tv_title);
        if (textView == null)
        {
            throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
        }
        // The cast assumes the bound view is a LinearLayout, so any other root type throws
        // ClassCastException here.
        return new HolderBgHeaderRowBinding((LinearLayout) view, textView);
    }

    @NonNull
    public static HolderBgHeaderRowBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderBgHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Passing false means the parent, when given, only supplies layout params. Attaching
        // happens separately below, so bind always gets the inflated root and never the parent.
        View view = inflater.inflate(R.layout.holder_bg_header_row, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return this.rootView;
    }
}
