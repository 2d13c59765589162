/*
 * Lists IItem objects as name/value text rows, with one item per row or, in double-column mode,
 * two items per row. Rows are built in code by the inner ListRenderer, reused through convertView,
 * and filled by display(), which reads items back through the adapter's getItem. In double-column
 * mode row r shows item r on the left and item getCount()+r on the right, so the list is split
 * into a first half and a second half.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.dsee.IItem;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.R;

import java.util.List;

@SuppressWarnings({"unchecked"})
public class ItemListAdapter extends BaseAdapter {
  private final Context context;
  private final List<IItem> objects;
  private final DisplayMetrics metrics;
  private final int fontSize;
  // When true, getCount returns rows rather than items and each row carries a second label/value
  // pair.
  private final boolean showDoubleColumn;

  public ItemListAdapter(Context context_, List<IItem> objects_, DisplayMetrics metrics_, boolean showDoubleColumn_, int fontSize_) {
    this.context = context_;
    this.objects = objects_;
    this.metrics = metrics_;
    this.fontSize = fontSize_;
    this.showDoubleColumn = showDoubleColumn_;
  }

  public int getCount() {
    if (objects == null) {
      return 0;
    }

    if (showDoubleColumn) {
      // The row count is the item count divided by two and rounded up, so 5 items give 3 rows.
      int size = objects.size() / 2;
      if (objects.size() % 2 > 0) {
        size++;
      }
      return size;
    }

    return objects.size();
  }

  // position is an index into objects, not a row number, which lets display() ask for the second
  // column's item.
  public IItem getItem(int position) {
    if (objects == null || objects.size() == 0) {
      return null;
    }
    return objects.get(position);
  }

  public long getItemId(int position) {
    if (objects == null || objects.size() == 0) {
      return 0;
    }
    return objects.get(position).hashCode();
  }

  // convertView is assumed to be a ListRenderer made by this adapter; any other view type fails
  // the cast.
  public View getView(int position, View convertView, ViewGroup parent) {
    ListRenderer renderer;
    if (convertView == null) {
      renderer = new ListRenderer();
    } else {
      renderer = (ListRenderer) convertView;
    }
    renderer.display(position);
    return renderer;
  }

  class ListRenderer extends LinearLayout {
    private TextView label;
    private TextView value;
    private TextView label2;
    private TextView value2;
    final int leftInset = 0;
    final int topInset = 2;
    final int bottomInset = 2;
    private int primaryTextColor = 0;
    private int PrimaryLightTextColor= 0;

    public ListRenderer() {
      super(context);
      // Theme colors are read once per renderer and reused on every display.
      primaryTextColor = Utils.getColorsAccordingSelectedTheme(context,R.attr.PrimaryTextColor);
      PrimaryLightTextColor = Utils.getColorsAccordingSelectedTheme(context,R.attr.PrimaryLightTextColor);

      _createUI();
    }

    private void _createUI() {


      setPadding(leftInset, topInset, 0, bottomInset);

      label = new TextView(context);
      label.setTypeface(Typeface.MONOSPACE);
      label.setTextSize(fontSize);
      label.setPadding(0, 0, 0, 0);
      // The label is 60 density-independent pixels wide; at density 2.0 that is 120 px.
      label.setWidth((int) (metrics.density * 60));
      value = new TextView(context);
      value.setTypeface(Typeface.MONOSPACE);
      value.setTextSize(fontSize);
      // In double-column mode the first value is fixed at 175 dp wide; otherwise it fills the rest
      // of the row.
      if (showDoubleColumn) {
        value.setWidth((int) (metrics.density * 175));
      } else {
        LayoutUtils.Layout.WidthFill_HeightWrap.applyTableLayoutParams(value);
      }
      value.setPadding(0, 0, 0, 0);

      addView(label);
      addView(value);

      if (showDoubleColumn) {
        label2 = new TextView(context);
        label2.setTypeface(Typeface.MONOSPACE);
        label2.setTextSize(fontSize);
        label2.setPadding(0, 0, 0, 0);
        label2.setWidth((int) (metrics.density * 60));

        value2 = new TextView(context);
        value2.setTypeface(Typeface.MONOSPACE);
        value2.setTextSize(fontSize);
        LayoutUtils.Layout.WidthFill_HeightWrap.applyTableLayoutParams(value2);
        value2.setPadding(0, 0, 0, 0);

        addView(label2);
        addView(value2);
      }
    }

    private void display(int position) {
      IItem arg = getItem(position);
      if (arg != null) {
        label.setTextColor(primaryTextColor);
        label.setText(arg.getItemName());

        value.setTextColor(PrimaryLightTextColor);
        value.setText(arg.toString());
      } else {
        label.setTextColor(primaryTextColor);
        label.setText("");

        value.setTextColor(primaryTextColor);
        value.setText("");
      }
      if (showDoubleColumn) {
        // second column shows the item from the second half of the list
        int next = getCount();
        IItem arg2 = null;
        try {
          // With 5 items getCount() is 3, so row 2 asks for index 5, get throws, the exception is
          // swallowed, and the right column is blanked.
          arg2 = getItem(next + position);
        } catch (Throwable e) {
        }

        if (arg2 != null) {
          label2.setTextColor(primaryTextColor);
          label2.setText(arg2.getItemName());

          value2.setTextColor(PrimaryLightTextColor);
          value2.setText(arg2.toString());
        } else {
          label2.setTextColor(primaryTextColor);
          label2.setText("");

          value2.setTextColor(primaryTextColor);
          value2.setText("");
        }
      }
    }
  }
}
