/*
 * Binds the activity_discovery layout to an object holding its RelativeLayout root and fourteen
 * named children: three buttons, four text views, five linear layouts, a list view and a progress
 * bar. The two inflate overloads both lead into bind, which looks up each child by ID in a fixed
 * order. It constructs the binding only after all fourteen are found. A failed lookup throws a
 * NullPointerException naming that child, so callers can read the public fields without null
 * checks.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ActivityDiscoveryBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout, the concrete type that bind casts
   * the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDiscover;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final TextView lblDevices;

  @NonNull
  public final TextView lblLastScanner;

  @NonNull
  public final ListView listViewDevices;

  @NonNull
  public final LinearLayout panelBottom;

  @NonNull
  public final LinearLayout panelCenter;

  @NonNull
  public final LinearLayout panelTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView textViewLastScanner;

  @NonNull
  public final TextView textViewStatus;

  /**
   * Called only from bind, with lookups that all succeeded. The argument order here must match the
   * order in the return in bind. Several parameters share a type, so a swap would still compile
   * but would bind the wrong view.
   */
  private ActivityDiscoveryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDiscover, @NonNull Button buttonRetry,
      @NonNull LinearLayout firstRow, @NonNull TextView lblDevices,
      @NonNull TextView lblLastScanner, @NonNull ListView listViewDevices,
      @NonNull LinearLayout panelBottom, @NonNull LinearLayout panelCenter,
      @NonNull LinearLayout panelTop, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout secondRow, @NonNull TextView textViewLastScanner,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDiscover = buttonDiscover;
    this.buttonRetry = buttonRetry;
    this.firstRow = firstRow;
    this.lblDevices = lblDevices;
    this.lblLastScanner = lblLastScanner;
    this.listViewDevices = listViewDevices;
    this.panelBottom = panelBottom;
    this.panelCenter = panelCenter;
    this.panelTop = panelTop;
    this.progressBar = progressBar;
    this.secondRow = secondRow;
    this.textViewLastScanner = textViewLastScanner;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is unattached and its parent-dependent layout attributes
    // are not resolved. The caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done by the explicit addView below, which throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.activity_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its name.
    int id;
    String missingId;
    missingId: {
      // This ID comes from com.norvelin.pcc.R rather than the imported R class, so the lookup uses
      // whatever value that class holds for buttonCancel.
      id = com.norvelin.pcc.R.id.buttonCancel;
      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonDiscover;
      missingId = "buttonDiscover";
      Button buttonDiscover = rootView.findViewById(id);
      if (buttonDiscover == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      missingId = "buttonRetry";
      Button buttonRetry = rootView.findViewById(id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.firstRow;
      missingId = "firstRow";
      LinearLayout firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.lblDevices;
      missingId = "lblDevices";
      TextView lblDevices = rootView.findViewById(id);
      if (lblDevices == null) {
        break missingId;
      }

      id = R.id.lblLastScanner;
      missingId = "lblLastScanner";
      TextView lblLastScanner = rootView.findViewById(id);
      if (lblLastScanner == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants and casts the match to the declared
      // type. A view with this ID that is not a ListView therefore fails with ClassCastException
      // rather than the missing-view error.
      id = R.id.listViewDevices;
      missingId = "listViewDevices";
      ListView listViewDevices = rootView.findViewById(id);
      if (listViewDevices == null) {
        break missingId;
      }

      id = R.id.panelBottom;
      missingId = "panelBottom";
      LinearLayout panelBottom = rootView.findViewById(id);
      if (panelBottom == null) {
        break missingId;
      }

      id = R.id.panelCenter;
      missingId = "panelCenter";
      LinearLayout panelCenter = rootView.findViewById(id);
      if (panelCenter == null) {
        break missingId;
      }

      id = R.id.panelTop;
      missingId = "panelTop";
      LinearLayout panelTop = rootView.findViewById(id);
      if (panelTop == null) {
        break missingId;
      }

      id = R.id.progressBar;
      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondRow;
      missingId = "secondRow";
      LinearLayout secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.textViewLastScanner;
      missingId = "textViewLastScanner";
      TextView textViewLastScanner = rootView.findViewById(id);
      if (textViewLastScanner == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      missingId = "textViewStatus";
      TextView textViewStatus = rootView.findViewById(id);
      if (textViewStatus == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and runs only after all fourteen lookups pass.
      return new ActivityDiscoveryBinding((RelativeLayout) rootView, buttonCancel, buttonDiscover,
          buttonRetry, firstRow, lblDevices, lblLastScanner, listViewDevices, panelBottom,
          panelCenter, panelTop, progressBar, secondRow, textViewLastScanner, textViewStatus);
    }
    // Only a break reaches this line. The name reported is the earliest missing one in lookup
    // order. For example, with panelTop and textViewStatus both absent, it reads "Missing required
    // view with ID: panelTop".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
