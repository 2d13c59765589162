/*
 * Filterable list adapter that shows each object's text on one monospace line, drawing
 * PCCListHeader entries in their own colors and Event entries in a color chosen by event code. The
 * filter searches the master list objects, while the list shows displayed. displayed starts as the
 * master list itself and later holds the latest filter result. The filter copies objects under its
 * lock, and publishResults swaps in the result and scrolls to the top.
 */
package com.norvelin.legacy.pcc.forms.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.dsee.Event;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class PCCListAdapter<T> extends BaseAdapter implements Filterable {
  private final Context context;
  private final ListView listView;
  private final List<T> objects;
  private final int fontSize;
  private boolean indexOfFilter = false;
  // Either the objects list itself or a separate list produced by the filter.
  private volatile List<T> displayed = null;

  public PCCListAdapter(Context context_, ListView listView_, List<T> objects_, int fontSize_) {
    this.context = context_;
    this.listView = listView_;
    this.objects = objects_;
    this.displayed = objects_;
    this.fontSize = fontSize_;
  }

  // Replaces the master list's contents in place under its lock, so a filter snapshot sees either
  // all old or all new contents. displayed shows the change at once only while it is the same list
  // as objects; after a non-empty filter result, the change appears only after the next filtering.
  public void setObjects(List<T> objects, boolean refresh) {
    synchronized (this.objects) {
      this.objects.clear();
      this.objects.addAll(objects);
    }
    if (refresh) {
      notifyDataSetChanged();
    }
  }

  // true makes the filter match the query anywhere in an item's text; false, the default, matches
  // only at the start.
  public void enableIndexOfFilter(boolean enabled) {
    indexOfFilter = enabled;
  }

  // A header placed in the list renders with its own foreground and background colors.
  public PCCListHeader createListHeader(String header, int foreground, int background) {
    return new PCCListHeader(header, foreground, background);
  }

  public int getCount() {
    if (displayed == null) {
      return 0;
    }
    return displayed.size();
  }

  public Object getItem(int position) {
    if (displayed == null || displayed.size() == 0) {
      return null;
    }

    return displayed.get(position);
  }

  public long getItemId(int position) {
    if (displayed == null || displayed.size() == 0) {
      return 0;
    }
    return displayed.get(position).hashCode();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    PCCListRenderer renderer;
    if (convertView == null) {
      renderer = new PCCListRenderer();
    } else {
      renderer = (PCCListRenderer) convertView;
    }
    renderer.display(position);

    return renderer;
  }

  private Filter _filter = new Filter() {
    protected FilterResults performFiltering(CharSequence s) {
      // The query is upper-cased and trimmed but item text is not, so " ab" matches "ABC" and not
      // "abc"; with indexOfFilter on, it also matches "XABC".
      String prefix = s.toString().toUpperCase().trim();
      List<T> theList = new ArrayList<T>();
      if (prefix.equals("")) {
        // An empty query shows the master list itself rather than a copy, so later setObjects
        // calls show up without refiltering.
        theList = objects;
      } else {
        List<T> snapshot;
        // Copying under the lock lets the loop run without holding it while setObjects may change
        // the list.
        synchronized (objects) {
          snapshot = new ArrayList<T>(objects);
        }
        for (T c : snapshot) {
          if (indexOfFilter) {
            if (c.toString().indexOf(prefix) > -1) {
              theList.add(c);
            }
          } else {
            if (c.toString().startsWith(prefix)) {
              theList.add(c);
            }
          }
        }
      }
      FilterResults results = new FilterResults();
      results.count = theList.size();
      results.values = theList;
      return results;
    }

    protected void publishResults(CharSequence s, FilterResults results) {
      List<T> items = (List<T>) results.values;

      displayed = items;

      notifyDataSetChanged();

      if (listView != null) {
        // Each new result scrolls back to the first row; when listView is null no scrolling
        // happens.
        listView.setSelection(0);
      }
    }
  };

  @Override
  public Filter getFilter() {
    return _filter;
  }

  class PCCListRenderer extends LinearLayout {

    final int leftInset = 0;
    final int topInset = 2;
    final int bottomInset = 2;
    private int primaryColor = 0;
    private PCC pcc;
    private TextView value;

    public PCCListRenderer() {
      super(context);
      primaryColor = Utils.getColorsAccordingSelectedTheme(context, R.attr.CowCardForegroundColor);
      pcc = (PCC) context.getApplicationContext();
      _createUI();
    }

    private void _createUI() {
      setPadding(leftInset, topInset, 0, bottomInset);

      value = new TextView(context);
      value.setTypeface(Typeface.MONOSPACE);
      value.setTextSize(fontSize);
      LayoutUtils.Layout.WidthFill_HeightWrap.applyTableLayoutParams(value);
      value.setPadding(0, 0, 0, 0);
      addView(value);
    }

    private void display(int position) {
      Object arg = getItem(position);
      // The background is reset first because a recycled renderer may last have shown a header
      // with its own background.
      value.setBackgroundColor(Color.TRANSPARENT);
      if (arg != null) {
        if (arg instanceof PCCListHeader) {
          PCCListHeader header = (PCCListHeader) arg;
          value.setTextColor(header.foreground);
          value.setBackgroundColor(header.background);
          value.setText(header.header);
        } else if (arg instanceof Event) {
          display((Event) arg);
        } else {
          value.setTextColor(primaryColor);
          value.setText(arg.toString());
        }
      } else {
        clear();
      }
    }

    private void clear() {
      value.setTextColor(primaryColor);
      value.setText("");
    }

    // colors the event text by its event code
    private void display(Event event) {
      int color = primaryColor;

      // Codes not listed keep primaryColor, and each listed group has a night-mode color chosen
      // from PCC.isNightMode().
      switch (event.code) {
        case 12:
        case 13: {
          color = pcc.isNightMode() ? Constants.COLOR_RED : Constants.COLOR_DARK_RED;
          break;
        }
        case 2:
        case 4:
        case 5: {
          color = pcc.isNightMode() ? Constants.COLOR_BLUE : Constants.COLOR_DARK_BLUE;
          break;
        }
        case 6:
        case 8: {
          color = pcc.isNightMode() ? Constants.COLOR_GREEN : Constants.COLOR_DARK_GREEN_ANDROID;
          break;
        }
        case 3:
        case 7: {
          color = pcc.isNightMode() ? Constants.COLOR_RED : Constants.COLOR_DARK_RED;
          break;
        }
      }

      value.setTextColor(color);
      value.setText(event.toString());
    }
  }
}
