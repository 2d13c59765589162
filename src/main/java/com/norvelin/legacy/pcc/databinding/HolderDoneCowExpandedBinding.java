/*
 * Binds the holder_done_cow_expanded layout, a CardView root with the same action, id, item, scan
 * and separator views as HolderDoneCowBinding. It has no inner cardView child, but adds an events
 * container and a second separator. bind checks the eleven required children in a fixed order and
 * throws on the first that is missing, naming it. Otherwise it builds the binding with the root as
 * the outer CardView. Both inflate overloads end in bind, and getRoot returns the view bind
 * received.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HolderDoneCowExpandedBinding implements ViewBinding
{

    @NonNull
    public final ImageView actionErase;

    @NonNull
    public final ImageView actionModify;

    @NonNull
    public final AppCompatTextView cowIdTextView;

    /**
     * A container found by the id eventsContainer. Among the views this binding requires, only
     * this one and separator2 are absent from HolderDoneCowBinding.
     */
    @NonNull
    public final LinearLayoutCompat eventsContainer;

    @NonNull
    public final LinearLayoutCompat itemContainer;

    @NonNull
    public final ImageView itemsButton;

    @NonNull
    public final LinearLayout linearLayout9;

    @NonNull
    public final ImageView scanMethodView;

    @NonNull
    public final TextView scanTimeTextView;

    @NonNull
    public final View separator;

    /**
     * Typed as plain View, like separator, so any view class with this id is accepted.
     */
    @NonNull
    public final View separator2;

    /**
     * The CardView passed to bind, which getRoot returns. No separate inner card child is held,
     * unlike HolderDoneCowBinding.
     */
    @NonNull
    private final CardView rootView;

    private HolderDoneCowExpandedBinding(@NonNull CardView rootView, @NonNull ImageView actionErase, @NonNull ImageView actionModify, @NonNull AppCompatTextView cowIdTextView, @NonNull LinearLayoutCompat eventsContainer, @NonNull LinearLayoutCompat itemContainer, @NonNull ImageView itemsButton, @NonNull LinearLayout linearLayout9, @NonNull ImageView scanMethodView, @NonNull TextView scanTimeTextView, @NonNull View separator, @NonNull View separator2)
    {
        this.rootView = rootView;
        this.actionErase = actionErase;
        this.actionModify = actionModify;
        this.cowIdTextView = cowIdTextView;
        this.eventsContainer = eventsContainer;
        this.itemContainer = itemContainer;
        this.itemsButton = itemsButton;
        this.linearLayout9 = linearLayout9;
        this.scanMethodView = scanMethodView;
        this.scanTimeTextView = scanTimeTextView;
        this.separator = separator;
        this.separator2 = separator2;
    }

    @NonNull
    public static HolderDoneCowExpandedBinding bind(@NonNull View view)
    {
        ImageView imageView1 = view.findViewById(com.norvelin.pcc.R.id.actionErase);
        // Records which child was missing. Exactly one else branch assigns it before the shared
        // throw. For example, if every lookup succeeds up to scanTimeTextView but separator is
        // absent, s becomes "separator" and separator2 is never searched.
        String s;
        if (imageView1 != null)
        {
            ImageView imageView2 = view.findViewById(com.norvelin.pcc.R.id.actionModify);
            if (imageView2 != null)
            {
                AppCompatTextView appCompatTextView = view.findViewById(com.norvelin.pcc.R.id.cowIdTextView);
                if (appCompatTextView != null)
                {
                    // The lookup sits between cowIdTextView and itemContainer, so a layout lacking
                    // both reports eventsContainer, the first one checked.
                    LinearLayoutCompat linearLayoutCompat1 = view.findViewById(com.norvelin.pcc.R.id.eventsContainer);
                    if (linearLayoutCompat1 != null)
                    {
                        LinearLayoutCompat linearLayoutCompat2 = view.findViewById(com.norvelin.pcc.R.id.itemContainer);
                        if (linearLayoutCompat2 != null)
                        {
                            ImageView imageView3 = view.findViewById(com.norvelin.pcc.R.id.itemsButton);
                            if (imageView3 != null)
                            {
                                // Like the two separators, this id comes from this package's R and
                                // not from com.norvelin.pcc.R. Whichever class supplies it, the
                                // value must match an id in the inflated layout.
                                LinearLayout linearLayout = view.findViewById(R.id.linearLayout9);
                                if (linearLayout != null)
                                {
                                    ImageView imageView4 = view.findViewById(com.norvelin.pcc.R.id.scanMethodView);
                                    if (imageView4 != null)
                                    {
                                        TextView textView = view.findViewById(com.norvelin.pcc.R.id.scanTimeTextView);
                                        if (textView != null)
                                        {
                                            View view2 = view.findViewById(R.id.separator);
                                            if (view2 != null)
                                            {
                                                // The last required lookup. Only when it succeeds
                                                // are all eleven children known to be non-null.
                                                View view1 = view.findViewById(R.id.separator2);
                                                if (view1 != null)
                                                {
                                                    // The root cast throws ClassCastException unless the
                                                    // view is a CardView. The argument order follows the
                                                    // constructor, where the four ImageViews and two
                                                    // plain Views could be swapped without a compile
                                                    // error.
                                                    return new HolderDoneCowExpandedBinding((CardView) view, imageView1, imageView2, appCompatTextView, linearLayoutCompat1, linearLayoutCompat2, imageView3, linearLayout, imageView4, textView, view2, view1);
                                                }
                                                s = "separator2";
                                            }
                                            else
                                            {
                                                s = "separator";
                                            }
                                        }
                                        else
                                        {
                                            s = "scanTimeTextView";
                                        }
                                    }
                                    else
                                    {
                                        s = "scanMethodView";
                                    }
                                }
                                else
                                {
                                    s = "linearLayout9";
                                }
                            }
                            else
                            {
                                s = "itemsButton";
                            }
                        }
                        else
                        {
                            s = "itemContainer";
                        }
                    }
                    else
                    {
                        s = "eventsContainer";
                    }
                }
                else
                {
                    s = "cowIdTextView";
                }
            }
            else
            {
                s = "actionModify";
            }
        }
        else
        {
            s = "actionErase";
        }
        // The message carries the field name recorded in s, so it names the binding field that
        // could not be filled.
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderDoneCowExpandedBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderDoneCowExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflating with attachToRoot false returns the new CardView itself. Attaching, if
        // requested, follows as a separate step.
        View view = inflater.inflate(R.layout.holder_done_cow_expanded, parent, false);
        if (attachToParent)
        {
            // Requires a non-null parent whenever attachToParent is true. The view is attached
            // before bind runs, so a failed bind still leaves it added.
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
