/*
 * Binds the holder_todo layout, a CardView root holding a ConstraintLayout, an item container and
 * a title TextView. bind checks the three children in that order and throws a NullPointerException
 * naming the first one missing. Otherwise it builds the binding with the root as the CardView
 * passed in. The inflate overloads inflate the layout and route through bind, and getRoot returns
 * that CardView.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderTodoBinding implements ViewBinding
{

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final LinearLayoutCompat itemContainer;

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvTitle;

    private HolderTodoBinding(@NonNull CardView rootView, @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayoutCompat itemContainer, @NonNull TextView tvTitle)
    {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.itemContainer = itemContainer;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HolderTodoBinding bind(@NonNull View view)
    {
        // The constraintLayout id comes from this package's R, while itemContainer and tv_title
        // come from com.norvelin.pcc.R. Each value must match an id in the inflated layout.
        ConstraintLayout constraintLayout = view.findViewById(R.id.constraintLayout);
        // Records the field name of the first missing child. For example, if constraintLayout and
        // itemContainer are found but tv_title is not, s becomes "tvTitle", the field name, not
        // the resource id.
        String s;
        if (constraintLayout != null)
        {
            LinearLayoutCompat linearLayoutCompat = view.findViewById(com.norvelin.pcc.R.id.itemContainer);
            if (linearLayoutCompat != null)
            {
                TextView textView = view.findViewById(com.norvelin.pcc.R.id.tv_title);
                if (textView != null)
                {
                    // The root is cast to CardView, so a layout with any other root type throws
                    // ClassCastException after all three lookups pass.
                    return new HolderTodoBinding((CardView) view, constraintLayout, linearLayoutCompat, textView);
                }
                s = "tvTitle";
            }
            else
            {
                s = "itemContainer";
            }
        }
        else
        {
            s = "constraintLayout";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderTodoBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderTodoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so bind works on the inflated CardView itself.
        View view = inflater.inflate(R.layout.holder_todo, parent, false);
        if (attachToParent)
        {
            // Reached only with attachToParent true, which requires a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public CardView getRoot()
    {
        return this.rootView;
    }
}
