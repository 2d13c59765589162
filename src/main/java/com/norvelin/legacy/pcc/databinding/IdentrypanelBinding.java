/*
 * Binds the identrypanel layout, a linear layout holding a toggle button, three buttons and three
 * layouts. inflate builds the tree and passes its root to bind, which finds the seven views in
 * order, throws NullPointerException naming the first one missing, and otherwise returns a binding
 * with every field set.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class IdentrypanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ToggleButton buttonScan;

  @NonNull
  public final Button buttonSpeak;

  @NonNull
  public final Button buttonTap;

  @NonNull
  public final Button buttonView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  private IdentrypanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomPanel,
      @NonNull ToggleButton buttonScan, @NonNull Button buttonSpeak, @NonNull Button buttonTap,
      @NonNull Button buttonView, @NonNull LinearLayout linearLayout1,
      @NonNull RelativeLayout relativeLayout1) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.buttonScan = buttonScan;
    this.buttonSpeak = buttonSpeak;
    this.buttonTap = buttonTap;
    this.buttonView = buttonView;
    this.linearLayout1 = linearLayout1;
    this.relativeLayout1 = relativeLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentrypanelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without inflater-made layout parameters, so its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentrypanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root rather than parent, as bind requires; attachToParent true then
    // adds it through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.identrypanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentrypanelBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported by name.
    int id;
    String missingId;
    missingId: {
      // findViewById can match rootView itself, so a layout field may refer to the root when the
      // root carries that id.
      id = R.id.bottomPanel;
      missingId = "bottomPanel";
      LinearLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.buttonScan;
      missingId = "buttonScan";
      // The generic findViewById result is cast to ToggleButton on assignment, so a view with this
      // id of another class throws ClassCastException rather than the named NullPointerException.
      ToggleButton buttonScan = rootView.findViewById(id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.buttonSpeak;
      missingId = "buttonSpeak";
      Button buttonSpeak = rootView.findViewById(id);
      if (buttonSpeak == null) {
        break missingId;
      }

      id = R.id.buttonTap;
      missingId = "buttonTap";
      Button buttonTap = rootView.findViewById(id);
      if (buttonTap == null) {
        break missingId;
      }

      id = R.id.buttonView;
      missingId = "buttonView";
      Button buttonView = rootView.findViewById(id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      missingId = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      missingId = "relativeLayout1";
      RelativeLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast to LinearLayout can still throw
      // ClassCastException for another root type.
      return new IdentrypanelBinding((LinearLayout) rootView, bottomPanel, buttonScan, buttonSpeak,
          buttonTap, buttonView, linearLayout1, relativeLayout1);
    }
    // The message carries the name of the first view not found, for example buttonTap when both
    // buttonTap and relativeLayout1 are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
