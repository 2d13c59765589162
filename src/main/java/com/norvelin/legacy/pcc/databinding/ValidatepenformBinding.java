/*
 * Binds the validatepenform layout to typed view references. inflate turns the layout resource
 * into a view tree and passes its root to bind, which looks up eighteen child views by id, casts
 * each to its expected widget class and hands them with the root to the private constructor.
 * Callers can inflate fresh views or call bind on a tree inflated elsewhere; both routes end in
 * the same checks. The resulting object holds only final references and does no further lookups,
 * so it reflects the tree as it was at bind time.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

/**
 * The constructor is private and bind is its only caller, so every public field is non-null
 * whenever an instance exists.
 */
public final class ValidatepenformBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view to that class; getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ButtonAssign;

  @NonNull
  public final Button ButtonAutomaticallyAssign;

  @NonNull
  public final Button ButtonDontAsk;

  @NonNull
  public final Button ButtonKeep;

  @NonNull
  public final Button ButtonNewPen;

  @NonNull
  public final Button ButtonReassign;

  @NonNull
  public final Button buttonViewCow;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow3;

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

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewTitle;

  private ValidatepenformBinding(@NonNull LinearLayout rootView, @NonNull Button ButtonAssign,
      @NonNull Button ButtonAutomaticallyAssign, @NonNull Button ButtonDontAsk,
      @NonNull Button ButtonKeep, @NonNull Button ButtonNewPen, @NonNull Button ButtonReassign,
      @NonNull Button buttonViewCow, @NonNull ScrollView scrollView2, @NonNull TableRow tableRow1,
      @NonNull TableRow tableRow2, @NonNull TableRow tableRow3, @NonNull TextView techLabel,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView6, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.ButtonAssign = ButtonAssign;
    this.ButtonAutomaticallyAssign = ButtonAutomaticallyAssign;
    this.ButtonDontAsk = ButtonDontAsk;
    this.ButtonKeep = ButtonKeep;
    this.ButtonNewPen = ButtonNewPen;
    this.ButtonReassign = ButtonReassign;
    this.buttonViewCow = buttonViewCow;
    this.scrollView2 = scrollView2;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.techLabel = techLabel;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The narrowed LinearLayout return type overrides ViewBinding's View-returning getRoot, so
    // callers can use the root as a LinearLayout without a cast.
    return rootView;
  }

  @NonNull
  public static ValidatepenformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes; this suits a root that
    // is attached later, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidatepenformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the inflater build root layout params of
    // parent's type, so the root's layout_width and similar attributes take effect; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.validatepenform, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidatepenformBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    // A failed lookup breaks out of this labeled block to the throw below, and reaching the return
    // skips that throw, so missingId is always assigned when the throw runs.
    missingId: {
      id = R.id.ButtonAssign;
      Button ButtonAssign = (Button) rootView.findViewById(id);
      if (ButtonAssign == null) {
        missingId = "ButtonAssign";
        break missingId;
      }

      id = R.id.ButtonAutomaticallyAssign;
      Button ButtonAutomaticallyAssign = (Button) rootView.findViewById(id);
      if (ButtonAutomaticallyAssign == null) {
        missingId = "ButtonAutomaticallyAssign";
        break missingId;
      }

      id = R.id.ButtonDontAsk;
      Button ButtonDontAsk = (Button) rootView.findViewById(id);
      if (ButtonDontAsk == null) {
        missingId = "ButtonDontAsk";
        break missingId;
      }

      id = R.id.ButtonKeep;
      Button ButtonKeep = (Button) rootView.findViewById(id);
      if (ButtonKeep == null) {
        missingId = "ButtonKeep";
        break missingId;
      }

      id = R.id.ButtonNewPen;
      Button ButtonNewPen = (Button) rootView.findViewById(id);
      if (ButtonNewPen == null) {
        missingId = "ButtonNewPen";
        break missingId;
      }

      id = R.id.ButtonReassign;
      Button ButtonReassign = (Button) rootView.findViewById(id);
      if (ButtonReassign == null) {
        missingId = "ButtonReassign";
        break missingId;
      }

      id = R.id.buttonViewCow;
      Button buttonViewCow = (Button) rootView.findViewById(id);
      if (buttonViewCow == null) {
        missingId = "buttonViewCow";
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = (ScrollView) rootView.findViewById(id);
      if (scrollView2 == null) {
        missingId = "scrollView2";
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = (TableRow) rootView.findViewById(id);
      if (tableRow1 == null) {
        missingId = "tableRow1";
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = (TableRow) rootView.findViewById(id);
      if (tableRow2 == null) {
        missingId = "tableRow2";
        break missingId;
      }

      id = R.id.tableRow3;
      TableRow tableRow3 = (TableRow) rootView.findViewById(id);
      if (tableRow3 == null) {
        missingId = "tableRow3";
        break missingId;
      }

      // Unlike every other id here, this one is read from the com.norvelin.pcc R class instead of
      // the imported com.norvelin.legacy.pcc R, so this lookup depends on that package's resource
      // ids.
      id = com.norvelin.pcc.R.id.techLabel;
      TextView techLabel = (TextView) rootView.findViewById(id);
      if (techLabel == null) {
        missingId = "techLabel";
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) rootView.findViewById(id);
      if (textView1 == null) {
        missingId = "textView1";
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        missingId = "textView2";
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        missingId = "textView3";
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        missingId = "textView4";
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) rootView.findViewById(id);
      if (textView6 == null) {
        missingId = "textView6";
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        missingId = "textViewTitle";
        break missingId;
      }

      // The root cast throws ClassCastException if the bound root is not a LinearLayout; a null
      // rootView never gets this far, because the first findViewById call already throws.
      return new ValidatepenformBinding((LinearLayout) rootView, ButtonAssign,
          ButtonAutomaticallyAssign, ButtonDontAsk, ButtonKeep, ButtonNewPen, ButtonReassign,
          buttonViewCow, scrollView2, tableRow1, tableRow2, tableRow3, techLabel, textView1,
          textView2, textView3, textView4, textView6, textViewTitle);
    }
    // The message names the field, not the resource: a missing textView6 gives "Missing required
    // view with ID: textView6". Checks run in field order, so if ButtonKeep and textView3 are both
    // absent only ButtonKeep is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
