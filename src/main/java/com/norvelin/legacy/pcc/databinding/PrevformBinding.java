/*
 * Holds typed references to the views of the prevform layout, so callers can reach them without
 * doing their own lookups. Either inflate overload builds the view tree from R.layout.prevform and
 * hands its root to bind, and bind can also be called directly on a root that was inflated
 * elsewhere. bind looks up the seventeen child views in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names it. Only when every lookup succeeds
 * does it call the private constructor. The resulting object never changes afterwards, because
 * every field is final and is set exactly once.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.android.ui.NoDefaultSpinner;
import com.norvelin.legacy.pcc.R;

public final class PrevformBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout. getRoot returns it so that the whole tree
   * can be set as content or added to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final EditText currentDCC;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final Button newDCC;

  @NonNull
  public final ListView prevList;

  @NonNull
  public final NoDefaultSpinner spinner;

  @NonNull
  public final TextView techLabel;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null before calling it.
   */
  private PrevformBinding(@NonNull RelativeLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull Button buttonAccept, @NonNull Button buttonCancel, @NonNull EditText currentDCC,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull Button newDCC, @NonNull ListView prevList,
      @NonNull NoDefaultSpinner spinner, @NonNull TextView techLabel, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.currentDCC = currentDCC;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.newDCC = newDCC;
    this.prevList = prevList;
    this.spinner = spinner;
    this.techLabel = techLabel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater ignores the layout_ attributes on the layout's root and
   * the root gets no layout parameters from a container.
   */
  @NonNull
  public static PrevformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrevformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent. parent is still passed so that the root's layout parameters are generated from it.
    View root = inflater.inflate(R.layout.prevform, parent, false);
    // Attaching is done by hand after inflation, so this branch depends on parent being non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind starts its lookups from root rather than from parent, so it behaves the same whether or
    // not the root was just attached.
    return bind(root);
  }

  @NonNull
  public static PrevformBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // A failed lookup breaks out of this labeled block and jumps straight past the constructor
    // call to the throw below. At that point missingId already holds the name of the view that
    // failed.
    missingId: {
      missingId = "actionBar1";
      // findViewById searches rootView and all its descendants, and its result is cast to the
      // declared type on assignment. A view with this id but of another class therefore raises
      // ClassCastException instead of yielding null.
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      missingId = "buttonAccept";
      // This id is taken from com.norvelin.pcc.R rather than the imported R, and so are several
      // below. The lookup only succeeds if that constant equals the id the inflated layout
      // actually assigned.
      Button buttonAccept = rootView.findViewById(com.norvelin.pcc.R.id.buttonAccept);
      if (buttonAccept == null) {
        break missingId;
      }

      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(com.norvelin.pcc.R.id.buttonCancel);
      if (buttonCancel == null) {
        break missingId;
      }

      missingId = "currentDCC";
      EditText currentDCC = rootView.findViewById(com.norvelin.pcc.R.id.currentDCC);
      if (currentDCC == null) {
        break missingId;
      }

      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      missingId = "linearLayout2";
      LinearLayout linearLayout2 = rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      missingId = "linearLayout3";
      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      missingId = "linearLayout4";
      LinearLayout linearLayout4 = rootView.findViewById(R.id.linearLayout4);
      if (linearLayout4 == null) {
        break missingId;
      }

      missingId = "linearLayout5";
      LinearLayout linearLayout5 = rootView.findViewById(R.id.linearLayout5);
      if (linearLayout5 == null) {
        break missingId;
      }

      missingId = "newDCC";
      Button newDCC = rootView.findViewById(com.norvelin.pcc.R.id.newDCC);
      if (newDCC == null) {
        break missingId;
      }

      missingId = "prevList";
      ListView prevList = rootView.findViewById(com.norvelin.pcc.R.id.prevList);
      if (prevList == null) {
        break missingId;
      }

      missingId = "spinner";
      NoDefaultSpinner spinner = rootView.findViewById(com.norvelin.pcc.R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      missingId = "techLabel";
      TextView techLabel = rootView.findViewById(com.norvelin.pcc.R.id.techLabel);
      if (techLabel == null) {
        break missingId;
      }

      missingId = "textView1";
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      missingId = "textView2";
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "textView3";
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      missingId = "textView4";
      TextView textView4 = rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. A root of any other class
      // fails here with ClassCastException, even after all seventeen lookups have passed.
      return new PrevformBinding((RelativeLayout) rootView, actionBar1, buttonAccept, buttonCancel,
          currentDCC, linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5,
          newDCC, prevList, spinner, techLabel, textView1, textView2, textView3, textView4);
    }
    // Reached only through a break. For example, if techLabel is absent, the twelve views before
    // it were found, the four after it are never looked up, and the message reads "Missing
    // required view with ID: techLabel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
