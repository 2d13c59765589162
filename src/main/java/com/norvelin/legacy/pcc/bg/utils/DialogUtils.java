/*
 * Shows AlertDialogs and restyles their buttons: each button background is tinted with a colour
 * resource through a PorterDuff MULTIPLY filter, and the text is set to white. A dialog's buttons
 * and panels exist only once it is shown, so each helper that shows a dialog does so before
 * styling it. The yes/no, accept/cancel and acknowledge helpers build non-cancelable dialogs and
 * register configureButtons as the show listener. They then pass the dialog to showDialog, so both
 * stylings are applied.
 */
package com.norvelin.legacy.pcc.bg.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norvelin.legacy.pcc.R;

public class DialogUtils {
  private DialogUtils() {
    throw new AssertionError("Utility classes shouldn't be instantiated");
  }

  /**
   * Shows the dialog stretched to full width, with a white custom panel filling its height.
   */
  public static void configureCustomDialogOptionsButtonAndShow(AlertDialog.Builder builder) {
    AlertDialog alertDialog = builder.create();
    Context context = builder.getContext();
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    alertDialog.show(); // create the physical dialog and show it
    // The framework's customPanel ID is resolved by name at runtime, and the lookup comes after
    // show() because the dialog's views are only built then.
    FrameLayout frameLayout = alertDialog.findViewById(context.getResources().getIdentifier("customPanel", "id", "android"));

    frameLayout.getChildAt(0).setBackgroundColor(Color.WHITE);
    frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    // The current window attributes are copied first, so only width and height change when they
    // are set back.
    lp.copyFrom(alertDialog.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    alertDialog.getWindow().setAttributes(lp);
    setupOptionsButton(alertDialog, context);
  }

  /**
   * Shows the dialog and styles its buttons without touching the window size or the custom panel.
   */
  public static void configureOptionsButtonAndShow(AlertDialog.Builder builder) {
    AlertDialog alertDialog = builder.create();
    Context context = builder.getContext();
    alertDialog.show(); // create the physical dialog and show it
    setupOptionsButton(alertDialog, context);
  }

  /**
   * Each button is tinted only if getButton returns it: positive red, negative green, and neutral
   * with tab_highlight.
   */
  private static final void setupOptionsButton(AlertDialog alertDialog, Context context) {
    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    if (button != null) {
      button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red),
              PorterDuff.Mode.MULTIPLY);
      button.setTextColor(context.getResources().getColor(R.color.white));
    }

    button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    if (button != null) {
      button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green),
              PorterDuff.Mode.MULTIPLY);
      button.setTextColor(context.getResources().getColor(R.color.white));
    }

    button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
    if (button != null) {
      button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.tab_highlight),
              PorterDuff.Mode.MULTIPLY);
      button.setTextColor(context.getResources().getColor(R.color.white));
    }
  }

  /**
   * Shows the dialog and then colours negative red and positive green; both buttons are used
   * without a null check.
   */
  public static void showDialog(AlertDialog dialog, Context context) {
    dialog.show();

    Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.MULTIPLY);
    button.setTextColor(ContextCompat.getColor(context, R.color.white));

    button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY);
    button.setTextColor(ContextCompat.getColor(context, R.color.white));
  }

  /**
   * Yes sits on the negative button and no on the positive one, so the shared listener receives
   * yes as DialogInterface.BUTTON_NEGATIVE and no as BUTTON_POSITIVE. The shown dialog is returned
   * to the caller.
   */
  public static Dialog showYesNoDialog(Context context, String title, CharSequence msg, YesNoDialogType type, DialogInterface.OnClickListener listener) {
    // setCancelable(false) keeps the back key and outside touches from closing the dialog, so only
    // a button click ends it.
    Dialog dialog = (Dialog) new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(R.string.yes, listener)
            .setPositiveButton(R.string.no, listener)
            .setCancelable(false)
            .setIcon(type.icon()).create();

    ((AlertDialog) dialog).setOnShowListener(dialog1 -> configureButtons((AlertDialog) dialog1));

    showDialog((AlertDialog) dialog, context);

    return dialog;
  }

  /**
   * Accept arrives in the shared listener as BUTTON_NEGATIVE and cancel as BUTTON_POSITIVE; unlike
   * the yes/no variant, the dialog is not returned.
   */
  public static void showAcceptCancelDialog(Context context, String title, CharSequence msg, YesNoDialogType type, DialogInterface.OnClickListener listener) {
    AlertDialog dialog = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(R.string.accept, listener)
            .setPositiveButton(R.string.cancel, listener)
            .setCancelable(false)
            .setIcon(type.icon())
            .create();

    dialog.setOnShowListener(dialog1 -> configureButtons((AlertDialog) dialog1));

    showDialog(dialog, context);
  }

  /**
   * Only a neutral button is set, and its click arrives as BUTTON_NEUTRAL. showDialog and
   * configureButtons style just the positive and negative buttons, so this one keeps its default
   * look.
   */
  public static void showAcknowledgeDialog(Context context, String title, CharSequence msg, YesNoDialogType type, DialogInterface.OnClickListener listener) {
    AlertDialog dialog = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNeutralButton(R.string.acknowledge, listener)
            .setCancelable(false)
            .setIcon(type.icon())
            .create();

    dialog.setOnShowListener(dialog1 -> configureButtons((AlertDialog) dialog1));

    showDialog(dialog, context);
  }

  /**
   * Shows the dialog and colours its positive and negative buttons.
   */
  public static void configureButtonsAndShow(AlertDialog.Builder builder) {
    // builder.show() creates and shows the dialog in one call, so its buttons can be fetched right
    // after. Positive is tinted red and negative green, with no null check.
    AlertDialog dialog = builder.show();
    Context context = dialog.getContext();

    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.MULTIPLY);
    button.setTextColor(context.getResources().getColor(R.color.white));

    button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY);
    button.setTextColor(context.getResources().getColor(R.color.white));
  }

  /**
   * The helpers above register this as their show listener. It colours positive red and negative
   * green, and gives both buttons one shared LinearLayout params object with weight 1 and
   * MATCH_PARENT size. In a horizontal LinearLayout, this makes the two buttons split the width
   * equally.
   */
  public static void configureButtons(AlertDialog dialog) {
    Context context = dialog.getContext();

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    button.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.MULTIPLY);
    button.setTextColor(context.getResources().getColor(R.color.white));
    button.setLayoutParams(params);

    Button button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    button1.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY);
    button1.setTextColor(context.getResources().getColor(R.color.white));
    button1.setLayoutParams(params);

    // Asks each button to redraw with its new tint and text colour.
    button.invalidate();
    button1.invalidate();
  }
}
