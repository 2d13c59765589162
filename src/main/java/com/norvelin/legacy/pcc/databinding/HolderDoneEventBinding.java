/*
 * Binds the holder_done_event layout, a ConstraintLayout root with four TextViews. bind finds them
 * in a fixed order, names the first missing one in a NullPointerException, and otherwise builds
 * the binding around the root. The inflate overloads inflate the layout and route through bind,
 * and getRoot returns the root passed in.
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

public final class HolderDoneEventBinding implements ViewBinding
{

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView eventRemark;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A TextView found by the id textView7, taken from this package's R as is textView9, while the
     * two event ids come from com.norvelin.pcc.R.
     */
    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView9;

    private HolderDoneEventBinding(@NonNull ConstraintLayout rootView, @NonNull TextView eventName, @NonNull TextView eventRemark, @NonNull TextView textView7, @NonNull TextView textView9)
    {
        this.rootView = rootView;
        this.eventName = eventName;
        this.eventRemark = eventRemark;
        this.textView7 = textView7;
        this.textView9 = textView9;
    }

    @NonNull
    public static HolderDoneEventBinding bind(@NonNull View view)
    {
        TextView textView1 = view.findViewById(com.norvelin.pcc.R.id.eventName);
        // Set to the name of the first missing child, then reported by the single throw below. For
        // example, if eventName and eventRemark exist but textView7 does not, s becomes
        // "textView7" and textView9 is not looked up.
        String s;
        if (textView1 != null)
        {
            TextView textView2 = view.findViewById(com.norvelin.pcc.R.id.eventRemark);
            if (textView2 != null)
            {
                TextView textView3 = view.findViewById(R.id.textView7);
                if (textView3 != null)
                {
                    TextView textView4 = view.findViewById(R.id.textView9);
                    if (textView4 != null)
                    {
                        // The outer view must be a ConstraintLayout; any other root type throws
                        // ClassCastException after all four lookups have passed.
                        return new HolderDoneEventBinding((ConstraintLayout)view, textView1, textView2, textView3, textView4);
                    }
                    s = "textView9";
                }
                else
                {
                    s = "textView7";
                }
            }
            else
            {
                s = "eventRemark";
            }
        }
        else
        {
            s = "eventName";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderDoneEventBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderDoneEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so bind gets the inflated root rather than the parent.
        View view = inflater.inflate(R.layout.holder_done_event, parent, false);
        if (attachToParent)
        {
            // Taken only when attachToParent is true, which requires a non-null parent.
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
