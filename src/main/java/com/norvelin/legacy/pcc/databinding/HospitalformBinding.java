/*
 * Binds the hospitalform layout, whose root is a relative layout. inflate builds the tree and
 * hands its root to bind, which finds all nine views by id in a fixed order and passes them with
 * the root to the private constructor, so a returned binding has every field set; the first
 * missing view ends the search with a NullPointerException naming it.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class HospitalformBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button buttonOk;

  /**
   * Holds only the view; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView hospitalQuickPickListView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TableLayout tableLayout1;

  @NonNull
  public final TableLayout tableLayout2;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so instances come only from bind, which passes no null view.
   */
  private HospitalformBinding(@NonNull RelativeLayout rootView, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button buttonOk,
      @NonNull RecyclerView hospitalQuickPickListView, @NonNull LinearLayout linearLayout1,
      @NonNull ScrollView scrollView1, @NonNull TableLayout tableLayout1,
      @NonNull TableLayout tableLayout2, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonOk = buttonOk;
    this.hospitalQuickPickListView = hospitalQuickPickListView;
    this.linearLayout1 = linearLayout1;
    this.scrollView1 = scrollView1;
    this.tableLayout1 = tableLayout1;
    this.tableLayout2 = tableLayout2;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HospitalformBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater makes no layout parameters for the root, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HospitalformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root instead of parent, which bind needs; parent still
    // supplies layout parameters. addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hospitalform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HospitalformBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    // break leaves this block and lands on the throw, so only the first missing view in this order
    // is reported: with both buttonOk and textView1 absent, the message ends in buttonOk.
    missingId: {
      id = R.id.button2;
      missingId = "button2";
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      missingId = "button3";
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      missingId = "buttonOk";
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.hospitalQuickPickListView;
      missingId = "hospitalQuickPickListView";
      RecyclerView hospitalQuickPickListView = rootView.findViewById(id);
      if (hospitalQuickPickListView == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      missingId = "scrollView1";
      ScrollView scrollView1 = rootView.findViewById(id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.tableLayout1;
      missingId = "tableLayout1";
      TableLayout tableLayout1 = rootView.findViewById(id);
      if (tableLayout1 == null) {
        break missingId;
      }

      id = R.id.tableLayout2;
      missingId = "tableLayout2";
      TableLayout tableLayout2 = rootView.findViewById(id);
      if (tableLayout2 == null) {
        break missingId;
      }

      id = R.id.textView1;
      missingId = "textView1";
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // rootView is cast only after every lookup passes, so a root that is not a RelativeLayout
      // throws ClassCastException here instead of the named NullPointerException.
      return new HospitalformBinding((RelativeLayout) rootView, button2, button3, buttonOk,
          hospitalQuickPickListView, linearLayout1, scrollView1, tableLayout1, tableLayout2,
          textView1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
