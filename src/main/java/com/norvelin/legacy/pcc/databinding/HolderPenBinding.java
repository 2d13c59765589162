/*
 * Binds the holder_pen layout: a CardView root holding another CardView with the id rootView and a
 * title TextView. bind finds the inner card, then the title, and throws naming the first one
 * missing. The inflate overloads inflate the layout and call bind. getRoot returns the outer card,
 * not the child stored in the public rootView field.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderPenBinding implements ViewBinding
{

    /**
     * The view passed to bind and returned by getRoot. It is named root because the public
     * rootView field holds the inner card with the id rootView.
     */
    @NonNull
    private final CardView root;

    /**
     * The inner CardView found by the id rootView, a different view from the one getRoot returns.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView tvTitle;

    private HolderPenBinding(@NonNull CardView root, @NonNull CardView rootView, @NonNull TextView tvTitle)
    {
        this.root = root;
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HolderPenBinding bind(@NonNull View view)
    {
        CardView cardView = view.findViewById(com.norvelin.pcc.R.id.rootView);
        String s;
        if (cardView != null)
        {
            TextView textView = view.findViewById(com.norvelin.pcc.R.id.tv_title);
            if (textView != null)
            {
                // The first argument is the outer view cast to CardView, and the second is the
                // inner card found above. Swapping them would compile but change what getRoot
                // returns.
                return new HolderPenBinding((CardView) view, cardView, textView);
            }
            s = "tvTitle";
        }
        else
        {
            s = "rootView";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderPenBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderPenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so bind receives the inflated outer card.
        View view = inflater.inflate(R.layout.holder_pen, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public CardView getRoot()
    {
        return this.root;
    }
}
