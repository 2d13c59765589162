/*
 * Binds the holder_done_cow layout: a CardView root holding action and items images, an id text,
 * an item container, a scan method image, a scan time text, a nested card, a linear layout and a
 * separator. bind finds the ten required children in a fixed order. The first lookup that returns
 * null ends the search with a NullPointerException naming that child, and the binding is built
 * only when all ten succeed. Both inflate overloads finish through bind, and getRoot returns the
 * view bind was given.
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

public final class HolderDoneCowBinding implements ViewBinding
{

    @NonNull
    public final ImageView actionErase;

    @NonNull
    public final ImageView actionModify;

    /**
     * A child with the id cardView, looked up inside the root. It is a separate reference from the
     * private rootView, which is the CardView passed to bind.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView cowIdTextView;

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

    /**
     * Typed as plain View, so a view of any class carrying the separator id satisfies the lookup.
     */
    @NonNull
    public final View separator;

    /**
     * The outer CardView passed to bind and returned by getRoot.
     */
    @NonNull
    private final CardView rootView;

    private HolderDoneCowBinding(@NonNull CardView rootView, @NonNull ImageView actionErase, @NonNull ImageView actionModify, @NonNull CardView cardView, @NonNull AppCompatTextView cowIdTextView, @NonNull LinearLayoutCompat itemContainer, @NonNull ImageView itemsButton, @NonNull LinearLayout linearLayout9, @NonNull ImageView scanMethodView, @NonNull TextView scanTimeTextView, @NonNull View separator)
    {
        this.rootView = rootView;
        this.actionErase = actionErase;
        this.actionModify = actionModify;
        this.cardView = cardView;
        this.cowIdTextView = cowIdTextView;
        this.itemContainer = itemContainer;
        this.itemsButton = itemsButton;
        this.linearLayout9 = linearLayout9;
        this.scanMethodView = scanMethodView;
        this.scanTimeTextView = scanTimeTextView;
        this.separator = separator;
    }

    @NonNull
    public static HolderDoneCowBinding bind(@NonNull View view)
    {
        ImageView imageView = view.findViewById(com.norvelin.pcc.R.id.actionErase);
        // Name of the first child found missing. It is set in exactly one branch and used by the
        // single throw at the end. For example, if actionErase, actionModify and cardView resolve
        // but cowIdTextView does not, s becomes "cowIdTextView" and the remaining six lookups are
        // skipped.
        String s;
        if (imageView != null)
        {
            ImageView imageView2 = view.findViewById(com.norvelin.pcc.R.id.actionModify);
            if (imageView2 != null)
            {
                // cardView, linearLayout9 and separator resolve through this module's R, while the
                // other ids use com.norvelin.pcc.R. Either way, the value must match an id in the
                // inflated layout, or the lookup returns null.
                CardView cardView = view.findViewById(R.id.cardView);
                if (cardView != null)
                {
                    // The generic findViewById casts to the assigned type. A view with this id
                    // whose class is not AppCompatTextView therefore fails with ClassCastException
                    // and does not take the null branch.
                    AppCompatTextView appCompatTextView = view.findViewById(com.norvelin.pcc.R.id.cowIdTextView);
                    if (appCompatTextView != null)
                    {
                        LinearLayoutCompat linearLayoutCompat = view.findViewById(com.norvelin.pcc.R.id.itemContainer);
                        if (linearLayoutCompat != null)
                        {
                            ImageView imageView3 = view.findViewById(com.norvelin.pcc.R.id.itemsButton);
                            if (imageView3 != null)
                            {
                                LinearLayout linearLayout = view.findViewById(R.id.linearLayout9);
                                if (linearLayout != null)
                                {
                                    ImageView imageView4 = view.findViewById(com.norvelin.pcc.R.id.scanMethodView);
                                    if (imageView4 != null)
                                    {
                                        TextView textView = view.findViewById(com.norvelin.pcc.R.id.scanTimeTextView);
                                        if (textView != null)
                                        {
                                            View separatorView = view.findViewById(R.id.separator);
                                            if (separatorView != null)
                                            {
                                                // The root cast succeeds only for a CardView. The
                                                // argument order must match the private constructor,
                                                // because several parameters share the ImageView
                                                // type and a swap would still compile.
                                                return new HolderDoneCowBinding((CardView) view, imageView, imageView2, cardView, appCompatTextView, linearLayoutCompat, imageView3, linearLayout, imageView4, textView, separatorView);
                                            }
                                            s = "separator";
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
                        s = "cowIdTextView";
                    }
                }
                else
                {
                    s = "cardView";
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
        // Reached only after a failed lookup; every path where all lookups succeed returns
        // earlier.
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderDoneCowBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderDoneCowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so bind receives the inflated CardView and not the parent
        // that inflate would otherwise return.
        View view = inflater.inflate(R.layout.holder_done_cow, parent, false);
        if (attachToParent)
        {
            // With attachToParent true, the view is added to parent before binding, so a non-null
            // parent is needed in that case.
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
