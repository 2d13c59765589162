/*
 * Gives typed access to the views of the expertbatchcommandform layout, whose top view is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate methods, both
 * of which end in bind, or pass an already inflated tree straight to bind. bind looks up 42 child
 * views by resource ID, in the same order as the fields, and either builds an instance holding all
 * of them or throws at the first one it cannot find. A built instance holds only final references,
 * all found to be non-null, so callers can read any field without checking it.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.android.ui.NoDefaultSpinner;
import com.norvelin.legacy.pcc.R;

public final class ExpertbatchcommandformBinding implements ViewBinding {
  /**
   * The top view of the tree, either inflated here or handed to bind. It is private and reached
   * only through getRoot, which exposes it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names follow the layout IDs, with underscores turned into camel case (command_constraint
   * becomes commandConstraint). This one keeps the capital letter of its ID, EditText1.
   */
  @NonNull
  public final EditText EditText1;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonCommand;

  @NonNull
  public final Button buttonCowOnList;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final Button buttonId;

  /**
   * A ToggleButton rather than a plain Button, so unlike the other buttons it carries a checked
   * state that callers can read or set.
   */
  @NonNull
  public final ToggleButton buttonRFID;

  @NonNull
  public final Button buttonReview;

  @NonNull
  public final Button buttonView;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final ConstraintLayout commandConstraint;

  @NonNull
  public final RelativeLayout containerCommandButton;

  @NonNull
  public final TextView enterTextView;

  @NonNull
  public final TextView equalsTextView;

  @NonNull
  public final TextView exampleTextView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Typed as RelativeLayout although its name matches the LinearLayout fields around it, as is
   * linearLayout5. Code using these fields must treat them as RelativeLayout, and bind throws
   * ClassCastException if the view under this ID is of another class.
   */
  @NonNull
  public final RelativeLayout linearLayout4;

  @NonNull
  public final RelativeLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout linearLayoutBatchName;

  @NonNull
  public final LinearLayout linearLayoutLastThree;

  @NonNull
  public final ConstraintLayout simpleCommandConstraint;

  /**
   * Typed as the app's own NoDefaultSpinner, while spinner1 below is a plain Spinner, so the two
   * are not interchangeable where a specific type is expected.
   */
  @NonNull
  public final NoDefaultSpinner singleCommandSpinner;

  @NonNull
  public final TextView singleCommandTextView;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final ImageView switchView;

  @NonNull
  public final TextView textBatchName;

  @NonNull
  public final TextView textEid;

  @NonNull
  public final TextView textLabelEid;

  @NonNull
  public final TextView textLabelReg;

  @NonNull
  public final TextView textReg;

  @NonNull
  public final TextView textView0;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewLastThree;

  @NonNull
  public final TextView textViewLastThreeLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references and does no lookups of its own.
   */
  private ExpertbatchcommandformBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText EditText1, @NonNull Button buttonAccept, @NonNull Button buttonCommand,
      @NonNull Button buttonCowOnList, @NonNull Button buttonExit, @NonNull Button buttonId,
      @NonNull ToggleButton buttonRFID, @NonNull Button buttonReview, @NonNull Button buttonView,
      @NonNull CheckBox checkBox1, @NonNull ConstraintLayout commandConstraint,
      @NonNull RelativeLayout containerCommandButton, @NonNull TextView enterTextView,
      @NonNull TextView equalsTextView, @NonNull TextView exampleTextView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull RelativeLayout linearLayout4,
      @NonNull RelativeLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout linearLayoutBatchName, @NonNull LinearLayout linearLayoutLastThree,
      @NonNull ConstraintLayout simpleCommandConstraint,
      @NonNull NoDefaultSpinner singleCommandSpinner, @NonNull TextView singleCommandTextView,
      @NonNull Spinner spinner1, @NonNull ImageView switchView, @NonNull TextView textBatchName,
      @NonNull TextView textEid, @NonNull TextView textLabelEid, @NonNull TextView textLabelReg,
      @NonNull TextView textReg, @NonNull TextView textView0, @NonNull TextView textView10,
      @NonNull TextView textView3, @NonNull TextView textView8, @NonNull TextView textViewCount,
      @NonNull TextView textViewLastThree, @NonNull TextView textViewLastThreeLabel) {
    this.rootView = rootView;
    this.EditText1 = EditText1;
    this.buttonAccept = buttonAccept;
    this.buttonCommand = buttonCommand;
    this.buttonCowOnList = buttonCowOnList;
    this.buttonExit = buttonExit;
    this.buttonId = buttonId;
    this.buttonRFID = buttonRFID;
    this.buttonReview = buttonReview;
    this.buttonView = buttonView;
    this.checkBox1 = checkBox1;
    this.commandConstraint = commandConstraint;
    this.containerCommandButton = containerCommandButton;
    this.enterTextView = enterTextView;
    this.equalsTextView = equalsTextView;
    this.exampleTextView = exampleTextView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayoutBatchName = linearLayoutBatchName;
    this.linearLayoutLastThree = linearLayoutLastThree;
    this.simpleCommandConstraint = simpleCommandConstraint;
    this.singleCommandSpinner = singleCommandSpinner;
    this.singleCommandTextView = singleCommandTextView;
    this.spinner1 = spinner1;
    this.switchView = switchView;
    this.textBatchName = textBatchName;
    this.textEid = textEid;
    this.textLabelEid = textLabelEid;
    this.textLabelReg = textLabelReg;
    this.textReg = textReg;
    this.textView0 = textView0;
    this.textView10 = textView10;
    this.textView3 = textView3;
    this.textView8 = textView8;
    this.textViewCount = textViewCount;
    this.textViewLastThree = textViewLastThree;
    this.textViewLastThreeLabel = textViewLastThreeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertbatchcommandformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertbatchcommandformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own top view rather than parent, which is
    // what bind expects to cast. The parent is still passed so the inflater can build matching
    // layout params.
    View root = inflater.inflate(R.layout.expertbatchcommandform, parent, false);
    // Attaching by hand after inflation has the same effect as letting the inflater attach, but
    // keeps root pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertbatchcommandformBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its binding name.
    String viewName;
    // Each failed lookup breaks out of this labeled block and skips the return at its end. Control
    // therefore reaches the throw below only when a view is missing, and all 42 checks share that
    // single exit without nested ifs.
    missingId: {
      // viewName is set before each lookup, so when a break happens it still holds the name of the
      // view that was just not found.
      viewName = "EditText1";
      // findViewById searches rootView itself and all its descendants. The result is assigned to
      // EditText, so a view of another class under this ID raises ClassCastException here instead
      // of reaching the null check.
      EditText EditText1 = rootView.findViewById(R.id.EditText1);
      if (EditText1 == null) {
        break missingId;
      }

      viewName = "buttonAccept";
      Button buttonAccept = rootView.findViewById(com.norvelin.pcc.R.id.buttonAccept);
      if (buttonAccept == null) {
        break missingId;
      }

      viewName = "buttonCommand";
      Button buttonCommand = rootView.findViewById(R.id.buttonCommand);
      if (buttonCommand == null) {
        break missingId;
      }

      viewName = "buttonCowOnList";
      Button buttonCowOnList = rootView.findViewById(R.id.buttonCowOnList);
      if (buttonCowOnList == null) {
        break missingId;
      }

      viewName = "buttonExit";
      Button buttonExit = rootView.findViewById(R.id.buttonExit);
      if (buttonExit == null) {
        break missingId;
      }

      viewName = "buttonId";
      Button buttonId = rootView.findViewById(R.id.buttonId);
      if (buttonId == null) {
        break missingId;
      }

      viewName = "buttonRFID";
      ToggleButton buttonRFID = rootView.findViewById(R.id.buttonRFID);
      if (buttonRFID == null) {
        break missingId;
      }

      viewName = "buttonReview";
      Button buttonReview = rootView.findViewById(R.id.buttonReview);
      if (buttonReview == null) {
        break missingId;
      }

      viewName = "buttonView";
      Button buttonView = rootView.findViewById(R.id.buttonView);
      if (buttonView == null) {
        break missingId;
      }

      viewName = "checkBox1";
      CheckBox checkBox1 = rootView.findViewById(R.id.checkBox1);
      if (checkBox1 == null) {
        break missingId;
      }

      viewName = "commandConstraint";
      // The resource ID is command_constraint while viewName and the field use commandConstraint.
      // The error message therefore shows the field name, not the name found in the layout file.
      ConstraintLayout commandConstraint = rootView.findViewById(R.id.command_constraint);
      if (commandConstraint == null) {
        break missingId;
      }

      viewName = "containerCommandButton";
      RelativeLayout containerCommandButton = rootView.findViewById(R.id.containerCommandButton);
      if (containerCommandButton == null) {
        break missingId;
      }

      viewName = "enterTextView";
      TextView enterTextView = rootView.findViewById(R.id.enter_text_view);
      if (enterTextView == null) {
        break missingId;
      }

      viewName = "equalsTextView";
      TextView equalsTextView = rootView.findViewById(R.id.equals_text_view);
      if (equalsTextView == null) {
        break missingId;
      }

      viewName = "exampleTextView";
      TextView exampleTextView = rootView.findViewById(R.id.example_text_view);
      if (exampleTextView == null) {
        break missingId;
      }

      viewName = "linearLayout1";
      LinearLayout linearLayout1 = rootView.findViewById(R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      viewName = "linearLayout2";
      LinearLayout linearLayout2 = rootView.findViewById(R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      viewName = "linearLayout3";
      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      viewName = "linearLayout4";
      RelativeLayout linearLayout4 = rootView.findViewById(R.id.linearLayout4);
      if (linearLayout4 == null) {
        break missingId;
      }

      viewName = "linearLayout5";
      RelativeLayout linearLayout5 = rootView.findViewById(R.id.linearLayout5);
      if (linearLayout5 == null) {
        break missingId;
      }

      viewName = "linearLayout6";
      LinearLayout linearLayout6 = rootView.findViewById(R.id.linearLayout6);
      if (linearLayout6 == null) {
        break missingId;
      }

      viewName = "linearLayout7";
      LinearLayout linearLayout7 = rootView.findViewById(R.id.linearLayout7);
      if (linearLayout7 == null) {
        break missingId;
      }

      viewName = "linearLayout8";
      LinearLayout linearLayout8 = rootView.findViewById(R.id.linearLayout8);
      if (linearLayout8 == null) {
        break missingId;
      }

      viewName = "linearLayoutBatchName";
      LinearLayout linearLayoutBatchName = rootView.findViewById(R.id.linearLayoutBatchName);
      if (linearLayoutBatchName == null) {
        break missingId;
      }

      viewName = "linearLayoutLastThree";
      LinearLayout linearLayoutLastThree = rootView.findViewById(R.id.linearLayoutLastThree);
      if (linearLayoutLastThree == null) {
        break missingId;
      }

      viewName = "simpleCommandConstraint";
      ConstraintLayout simpleCommandConstraint = rootView.findViewById(R.id.simple_command_constraint);
      if (simpleCommandConstraint == null) {
        break missingId;
      }

      viewName = "singleCommandSpinner";
      NoDefaultSpinner singleCommandSpinner = rootView.findViewById(R.id.single_command_spinner);
      if (singleCommandSpinner == null) {
        break missingId;
      }

      viewName = "singleCommandTextView";
      TextView singleCommandTextView = rootView.findViewById(R.id.single_command_text_view);
      if (singleCommandTextView == null) {
        break missingId;
      }

      viewName = "spinner1";
      Spinner spinner1 = rootView.findViewById(R.id.spinner1);
      if (spinner1 == null) {
        break missingId;
      }

      viewName = "switchView";
      ImageView switchView = rootView.findViewById(R.id.switchView);
      if (switchView == null) {
        break missingId;
      }

      viewName = "textBatchName";
      TextView textBatchName = rootView.findViewById(R.id.textBatchName);
      if (textBatchName == null) {
        break missingId;
      }

      viewName = "textEid";
      TextView textEid = rootView.findViewById(R.id.textEid);
      if (textEid == null) {
        break missingId;
      }

      viewName = "textLabelEid";
      TextView textLabelEid = rootView.findViewById(R.id.textLabelEid);
      if (textLabelEid == null) {
        break missingId;
      }

      viewName = "textLabelReg";
      TextView textLabelReg = rootView.findViewById(R.id.textLabelReg);
      if (textLabelReg == null) {
        break missingId;
      }

      viewName = "textReg";
      TextView textReg = rootView.findViewById(R.id.textReg);
      if (textReg == null) {
        break missingId;
      }

      viewName = "textView0";
      TextView textView0 = rootView.findViewById(R.id.textView0);
      if (textView0 == null) {
        break missingId;
      }

      viewName = "textView10";
      TextView textView10 = rootView.findViewById(R.id.textView10);
      if (textView10 == null) {
        break missingId;
      }

      viewName = "textView3";
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      viewName = "textView8";
      TextView textView8 = rootView.findViewById(R.id.textView8);
      if (textView8 == null) {
        break missingId;
      }

      viewName = "textViewCount";
      TextView textViewCount = rootView.findViewById(R.id.textViewCount);
      if (textViewCount == null) {
        break missingId;
      }

      viewName = "textViewLastThree";
      TextView textViewLastThree = rootView.findViewById(R.id.textViewLastThree);
      if (textViewLastThree == null) {
        break missingId;
      }

      viewName = "textViewLastThreeLabel";
      TextView textViewLastThreeLabel = rootView.findViewById(R.id.textViewLastThreeLabel);
      if (textViewLastThreeLabel == null) {
        break missingId;
      }

      // Reached only after all 42 lookups return non-null. The cast still throws
      // ClassCastException if the given root is some other ViewGroup, even when every child was
      // found.
      return new ExpertbatchcommandformBinding((RelativeLayout) rootView, EditText1, buttonAccept,
          buttonCommand, buttonCowOnList, buttonExit, buttonId, buttonRFID, buttonReview, buttonView,
          checkBox1, commandConstraint, containerCommandButton, enterTextView, equalsTextView,
          exampleTextView, linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5,
          linearLayout6, linearLayout7, linearLayout8, linearLayoutBatchName, linearLayoutLastThree,
          simpleCommandConstraint, singleCommandSpinner, singleCommandTextView, spinner1, switchView,
          textBatchName, textEid, textLabelEid, textLabelReg, textReg, textView0, textView10,
          textView3, textView8, textViewCount, textViewLastThree, textViewLastThreeLabel);
    }
    // For example, if textReg is absent the message reads "Missing required view with ID:
    // textReg". Views checked after it, such as textView0, are never looked up, so only the first
    // gap is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
