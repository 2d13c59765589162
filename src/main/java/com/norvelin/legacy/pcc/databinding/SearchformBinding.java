/*
 * Binds the searchform layout's ten named views to final fields that stay fixed for the life of
 * the object. inflate builds the tree from R.layout.searchform and calls bind on its root. bind
 * resolves each id under that root in field order and stops at the first one missing, throwing a
 * NullPointerException that names it. Only a complete set of lookups reaches the private
 * constructor, so no public field can be null.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.R;

public final class SearchformBinding implements ViewBinding {
  /**
   * The root that bind received, exposed through getRoot; it must be a RelativeLayout for bind to
   * succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBar actionBar1;

  /**
   * eventPanel, eventPanel1, eventPanel3 and eventPanels are four separate ids. bind looks each
   * one up on its own, so all four must exist in the layout.
   */
  @NonNull
  public final LinearLayout eventPanel;

  @NonNull
  public final LinearLayout eventPanel1;

  @NonNull
  public final LinearLayout eventPanel3;

  @NonNull
  public final LinearLayout eventPanels;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final Button searchExecuteButton;

  @NonNull
  public final Button searchItemsButton;

  @NonNull
  public final ListView searchResultsList;

  /**
   * Only bind calls this, and only after every argument has been found.
   */
  private SearchformBinding(@NonNull RelativeLayout rootView, @NonNull ActionBar actionBar1,
      @NonNull LinearLayout eventPanel, @NonNull LinearLayout eventPanel1,
      @NonNull LinearLayout eventPanel3, @NonNull LinearLayout eventPanels,
      @NonNull RadioGroup radioGroup1, @NonNull EditText searchEditText,
      @NonNull Button searchExecuteButton, @NonNull Button searchItemsButton,
      @NonNull ListView searchResultsList) {
    this.rootView = rootView;
    this.actionBar1 = actionBar1;
    this.eventPanel = eventPanel;
    this.eventPanel1 = eventPanel1;
    this.eventPanel3 = eventPanel3;
    this.eventPanels = eventPanels;
    this.radioGroup1 = radioGroup1;
    this.searchEditText = searchEditText;
    this.searchExecuteButton = searchExecuteButton;
    this.searchItemsButton = searchItemsButton;
    this.searchResultsList = searchResultsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment, so the root gets no layout
   * parameters from a container.
   */
  @NonNull
  public static SearchformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the form's own root instead of parent, which is the view that
    // bind and getRoot expect.
    View root = inflater.inflate(R.layout.searchform, parent, false);
    // Attaching is done here with addView, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchformBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    // The labeled block gives every lookup one shared exit. A break skips the constructor call and
    // reaches the throw with missingId already set.
    missingId: {
      missingId = "actionBar1";
      // The result of findViewById is cast to the declared type. A view with a matching id but a
      // different class raises ClassCastException rather than breaking out of the block.
      ActionBar actionBar1 = rootView.findViewById(R.id.actionBar1);
      if (actionBar1 == null) {
        break missingId;
      }

      missingId = "eventPanel";
      LinearLayout eventPanel = rootView.findViewById(R.id.eventPanel);
      if (eventPanel == null) {
        break missingId;
      }

      missingId = "eventPanel1";
      LinearLayout eventPanel1 = rootView.findViewById(R.id.eventPanel1);
      if (eventPanel1 == null) {
        break missingId;
      }

      missingId = "eventPanel3";
      LinearLayout eventPanel3 = rootView.findViewById(R.id.eventPanel3);
      if (eventPanel3 == null) {
        break missingId;
      }

      missingId = "eventPanels";
      LinearLayout eventPanels = rootView.findViewById(R.id.eventPanels);
      if (eventPanels == null) {
        break missingId;
      }

      missingId = "radioGroup1";
      RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
      if (radioGroup1 == null) {
        break missingId;
      }

      missingId = "searchEditText";
      EditText searchEditText = rootView.findViewById(R.id.searchEditText);
      if (searchEditText == null) {
        break missingId;
      }

      missingId = "searchExecuteButton";
      Button searchExecuteButton = rootView.findViewById(R.id.searchExecuteButton);
      if (searchExecuteButton == null) {
        break missingId;
      }

      missingId = "searchItemsButton";
      Button searchItemsButton = rootView.findViewById(R.id.searchItemsButton);
      if (searchItemsButton == null) {
        break missingId;
      }

      missingId = "searchResultsList";
      ListView searchResultsList = rootView.findViewById(R.id.searchResultsList);
      if (searchResultsList == null) {
        break missingId;
      }

      // Runs only after all ten lookups have succeeded. The cast to RelativeLayout fails if the
      // bound root is of any other class.
      return new SearchformBinding((RelativeLayout) rootView, actionBar1, eventPanel, eventPanel1,
          eventPanel3, eventPanels, radioGroup1, searchEditText, searchExecuteButton,
          searchItemsButton, searchResultsList);
    }
    // For example, if eventPanel3 is absent, actionBar1, eventPanel and eventPanel1 were found,
    // eventPanels and every later view stay unchecked, and the message reads "Missing required
    // view with ID: eventPanel3".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
