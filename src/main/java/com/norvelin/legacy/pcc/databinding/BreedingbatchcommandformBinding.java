/*
 * Gives typed access to the views of the breedingbatchcommandform layout, rooted at a
 * RelativeLayout. The views are two table layouts, a scroll view, several buttons, a toggle
 * button, a checkbox and two linear layouts. inflate builds the tree and calls bind, which looks
 * up each view in field order. bind throws a NullPointerException naming the first view not found,
 * or else stores all of them. Every ID in this file comes from this package's R.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class BreedingbatchcommandformBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TableLayout RowHeader;

    /**
     * This field shares its type's name. Inside this class, wherever either a variable or a type
     * could be meant, the simple name ScrollView refers to this field.
     */
    @NonNull
    public final ScrollView ScrollView;

    @NonNull
    public final Button buttonClearRow;

    @NonNull
    public final Button buttonExit;

    @NonNull
    public final Button buttonPostTrans;

    /**
     * Typed as ToggleButton, so the view under buttonRFID must be a ToggleButton or a subclass, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ToggleButton buttonRFID;

    @NonNull
    public final Button infoButton;

    @NonNull
    public final LinearLayout linearLayoutFooter;

    @NonNull
    public final LinearLayout linearLayoutPenSelection;

    @NonNull
    public final CheckBox screenCowCheckBox;

    @NonNull
    public final TableLayout tableMain;

    /**
     * Only stores the references. Several parameters share a type (four Buttons, two TableLayouts,
     * two LinearLayouts), so swapped arguments in bind would compile and attach views to the wrong
     * fields.
     */
    private BreedingbatchcommandformBinding(@NonNull RelativeLayout rootView,
            @NonNull TableLayout RowHeader, @NonNull ScrollView ScrollView,
            @NonNull Button buttonClearRow, @NonNull Button buttonExit,
            @NonNull Button buttonPostTrans, @NonNull ToggleButton buttonRFID,
            @NonNull Button infoButton, @NonNull LinearLayout linearLayoutFooter,
            @NonNull LinearLayout linearLayoutPenSelection, @NonNull CheckBox screenCowCheckBox,
            @NonNull TableLayout tableMain) {
        this.rootView = rootView;
        this.RowHeader = RowHeader;
        this.ScrollView = ScrollView;
        this.buttonClearRow = buttonClearRow;
        this.buttonExit = buttonExit;
        this.buttonPostTrans = buttonPostTrans;
        this.buttonRFID = buttonRFID;
        this.infoButton = infoButton;
        this.linearLayoutFooter = linearLayoutFooter;
        this.linearLayoutPenSelection = linearLayoutPenSelection;
        this.screenCowCheckBox = screenCowCheckBox;
        this.tableMain = tableMain;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BreedingbatchcommandformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BreedingbatchcommandformBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root LayoutParams for that parent while
        // returning the RelativeLayout itself, which bind needs.
        View root = inflater.inflate(R.layout.breedingbatchcommandform, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BreedingbatchcommandformBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            int id;
            // Lookups run in this order and stop at the first null. A missing RowHeader is
            // reported even if other views are also absent, because nothing after it is checked.
            id = R.id.RowHeader;
            TableLayout RowHeader = rootView.findViewById(id);
            if (RowHeader == null) {
                missingId = "RowHeader";
                break missingId;
            }

            id = R.id.ScrollView;
            ScrollView ScrollView = rootView.findViewById(id);
            if (ScrollView == null) {
                missingId = "ScrollView";
                break missingId;
            }

            // Four lookups from here on all return Button, so each ID must point to a Button or a
            // subclass for its assignment to succeed.
            id = R.id.buttonClearRow;
            Button buttonClearRow = rootView.findViewById(id);
            if (buttonClearRow == null) {
                missingId = "buttonClearRow";
                break missingId;
            }

            id = R.id.buttonExit;
            Button buttonExit = rootView.findViewById(id);
            if (buttonExit == null) {
                missingId = "buttonExit";
                break missingId;
            }

            id = R.id.buttonPostTrans;
            Button buttonPostTrans = rootView.findViewById(id);
            if (buttonPostTrans == null) {
                missingId = "buttonPostTrans";
                break missingId;
            }

            id = R.id.buttonRFID;
            ToggleButton buttonRFID = rootView.findViewById(id);
            if (buttonRFID == null) {
                missingId = "buttonRFID";
                break missingId;
            }

            id = R.id.infoButton;
            Button infoButton = rootView.findViewById(id);
            if (infoButton == null) {
                missingId = "infoButton";
                break missingId;
            }

            id = R.id.linearLayoutFooter;
            LinearLayout linearLayoutFooter = rootView.findViewById(id);
            if (linearLayoutFooter == null) {
                missingId = "linearLayoutFooter";
                break missingId;
            }

            id = R.id.linearLayoutPenSelection;
            LinearLayout linearLayoutPenSelection = rootView.findViewById(id);
            if (linearLayoutPenSelection == null) {
                missingId = "linearLayoutPenSelection";
                break missingId;
            }

            id = R.id.screenCowCheckBox;
            CheckBox screenCowCheckBox = rootView.findViewById(id);
            if (screenCowCheckBox == null) {
                missingId = "screenCowCheckBox";
                break missingId;
            }

            // The resource ID is table_main, but a failure reports the field name tableMain.
            id = R.id.table_main;
            TableLayout tableMain = rootView.findViewById(id);
            if (tableMain == null) {
                missingId = "tableMain";
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even after
            // all lookups succeed.
            return new BreedingbatchcommandformBinding((RelativeLayout) rootView, RowHeader,
                    ScrollView, buttonClearRow, buttonExit, buttonPostTrans, buttonRFID,
                    infoButton, linearLayoutFooter, linearLayoutPenSelection, screenCowCheckBox,
                    tableMain);
        }
        // For example, if only linearLayoutFooter is missing, the message reads "Missing required
        // view with ID: linearLayoutFooter".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
