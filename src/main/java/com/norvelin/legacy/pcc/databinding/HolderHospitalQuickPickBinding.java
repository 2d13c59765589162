/*
 * Binds the holder_hospital_quick_pick layout, a CardView root containing a second CardView and a
 * title TextView. bind checks the inner card first, then the title, and throws naming the first
 * one missing. The inflate overloads inflate the layout and call bind, and getRoot returns the
 * outer card.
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

public final class HolderHospitalQuickPickBinding implements ViewBinding
{

    /**
     * The inner card found by the id card_background_quick_hospital. It is distinct from rootView,
     * which is the outer card handed to bind.
     */
    @NonNull
    public final CardView cardBackgroundQuickHospital;

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvTitleQuick;

    private HolderHospitalQuickPickBinding(@NonNull CardView rootView, @NonNull CardView cardBackgroundQuickHospital, @NonNull TextView tvTitleQuick)
    {
        this.rootView = rootView;
        this.cardBackgroundQuickHospital = cardBackgroundQuickHospital;
        this.tvTitleQuick = tvTitleQuick;
    }

    @NonNull
    public static HolderHospitalQuickPickBinding bind(@NonNull View view)
    {
        // The inner card id comes from this package's R, while the title id comes from
        // com.norvelin.pcc.R. Both must match ids present in the inflated layout.
        CardView cardView = view.findViewById(R.id.card_background_quick_hospital);
        // Holds the camelCase field name of the missing child, not its resource id. For example, a
        // missing tv_title_quick is reported as "tvTitleQuick".
        String s;
        if (cardView != null)
        {
            TextView textView = view.findViewById(com.norvelin.pcc.R.id.tv_title_quick);
            if (textView != null)
            {
                // The outer view is cast to CardView, so a different root type throws
                // ClassCastException even when both children are found.
                return new HolderHospitalQuickPickBinding((CardView) view, cardView, textView);
            }
            s = "tvTitleQuick";
        }
        else
        {
            s = "cardBackgroundQuickHospital";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @NonNull
    public static HolderHospitalQuickPickBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderHospitalQuickPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching, so the value bound is the inflated CardView itself.
        View view = inflater.inflate(R.layout.holder_hospital_quick_pick, parent, false);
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
        return this.rootView;
    }
}
