package com.norvelin.legacy.pcc.forms.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.CommandList;
import com.norvelin.legacy.pcc.model.CowIdentity;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 *
 * ID List
 *
 */
public class IDListAdapter extends BaseAdapter {
    public enum Sort {
        none, reverse, ascending, descending
    }

    /**
     * IDs drawn in the highlight colour; null means none. The reference is stored as given, so
     * later changes to the caller's set show on the next redraw.
     */
    private Set<Integer> highlightedIds;

    /**
     * Source of the rows; re-read on every notifyDataSetChanged, so changes to this set show once
     * that is called.
     */
    private final Set<Integer> cowIds;

    private final List<IFilter> activeFilters;

    /**
     * Filter given to setFilter; only a CommandList makes the cells show item names or values.
     */
    private IFilter ifilter;

    /**
     * Read by showItem only when three or four items are displayed; with one or two the name/value
     * layout is fixed.
     */
    private volatile boolean showItemName; // show item name instead of item value

    private final Context context;
    private final int fontSize;
    /**
     * Sort order of the display
     */
    private volatile Sort sort;
    /**
     * Supplies barn names and the current pen.
     */
    private IPCCHerd herd;

    /**
     * Rows in display order; rebuilt from cowIds on each notifyDataSetChanged.
     */
    private CowIdentity[] displayedCows = null;
    /**
     * The list of displayed items (item numbers), at most getMaxItemCount()
     */
    private final List<Integer> displayedItems = Collections.synchronizedList(new ArrayList<Integer>());

    public IDListAdapter(final Context context, final List<IFilter> activeFilters, final Set<Integer> cowIds, final int fontSize) {
        this.context = context;
        PCC aapp = (PCC) context.getApplicationContext();
        this.activeFilters = activeFilters;
        this.cowIds = cowIds;
        // Active-list mode keeps the set's own iteration order and shows filter status in the
        // cells.
        this.sort = Sort.none;
        this.herd = aapp.getHerd();
        this.fontSize = fontSize;
        // herd is assigned first because initDisplayedCows reads barn names from it.
        initDisplayedCows(cowIds, herd);
    }

    /**
     * populates the left-hand display
     *
     * @param context
     * @param ids
     * @param fontSize
     * @param sort
     */
    public IDListAdapter(final Context context, final Set<Integer> ids, final int fontSize, final Sort sort) {
        this.context = context;
        PCC aapp = (PCC) context.getApplicationContext();
        // No active filters: cells stay empty unless setFilter later installs a CommandList.
        this.activeFilters = null;
        this.cowIds = ids;
        this.sort = sort;
        this.herd = aapp.getHerd();
        this.fontSize = fontSize;
        initDisplayedCows(ids, herd);
    }

    /**
     * populates the left-hand display
     *
     * @param context
     * @param ids
     * @param fontSize
     */
    public IDListAdapter(final Context context, final Set<Integer> ids, final int fontSize) {
        // Plain ID lists default to ascending order.
        this(context, ids, fontSize, Sort.ascending);
    }

    /**
     * Rebuilds displayedCows from ids using the sort field as it is now, so setSort must come
     * before this call to take effect.
     */
    private void initDisplayedCows(Set<Integer> ids, IPCCHerd herd) {
        // A null set makes size() throw inside the try; the Throwable is swallowed and the list
        // comes out empty.
        Integer[] int_ids = new Integer[0];
        try {
            int_ids = ids.toArray(new Integer[ids.size()]);
        } catch (Throwable t) {
            // ignore
        }

        displayedCows = new CowIdentity[int_ids.length];

        if (int_ids.length > 0) {
            // Asked once for the whole pass rather than per ID.
            boolean hasbn = herd.hasBarnNames();
            for (int i = 0; i < int_ids.length; i++) {
                int int_id = int_ids[i];
                if (hasbn) {
                    displayedCows[i] = new CowIdentity(int_id, herd.getBarnName(int_id));
                } else {
                    displayedCows[i] = new CowIdentity(int_id);
                }
            }

            switch (sort) {
                case ascending:
                    // Uses CowIdentity's own ordering.
                    Arrays.sort(displayedCows);
                    break;
                case descending:
                    // Largest dcId first; compares with > instead of subtracting, so IDs far apart
                    // with opposite signs cannot overflow int.
                    Arrays.sort(displayedCows, new Comparator<CowIdentity>() {
                        @Override
                        public int compare(CowIdentity ci1, CowIdentity ci2) {
                            if (ci2.getDcId() > ci1.getDcId()) {
                                return 1;
                            } else if (ci1.getDcId() > ci2.getDcId()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    break;
                // Reverses the set's iteration order by swapping ends toward the middle: for 5
                // rows half is 2, swapping 0 with 4 and 1 with 3 while index 2 stays put.
                case reverse:
                    int half = displayedCows.length / 2;
                    for (int i = 0; i < half; ++i) {
                        int li = displayedCows.length - i - 1;
                        CowIdentity curr = displayedCows[i];
                        displayedCows[i] = displayedCows[li];
                        displayedCows[li] = curr;
                    }
                    break;
                // Keeps the set's iteration order.
                default:
                    // none
                    break;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before notifying so the list view reads the new array.
        initDisplayedCows(cowIds, herd);
        super.notifyDataSetChanged();
    }

    public void setSort(Sort pSort) {
        // Only stored; rows are reordered on the next notifyDataSetChanged.
        sort = pSort;
    }

    public Sort getSort() {
        return sort;
    }

    public void setHighlightedIds(Set<Integer> highlightedIds) {
        this.highlightedIds = highlightedIds;
    }

    /**
     * A CommandList replaces displayedItems with its first getMaxItemCount() item numbers, so 6
     * items keep the first 4; any other filter or null only replaces ifilter and leaves
     * displayedItems as it was.
     */
    public void setFilter(final IFilter ifilter) {
        this.ifilter = ifilter;
        if (ifilter != null) {
            if (ifilter instanceof CommandList) {
                displayedItems.clear();
                final List<Integer> itemNumbers = ((CommandList) this.ifilter).getItemNumbers();
                if (itemNumbers.size() > getMaxItemCount()) {
                    displayedItems.addAll(itemNumbers.subList(0, getMaxItemCount()));
                } else {
                    displayedItems.addAll(itemNumbers);
                }
            }
        }
    }

    public int getMaxItemCount() {
        // Matches the four cells in each row.
        return 4;
    }

    /**
     * Appends an item number while fewer than four are shown and reports whether it was added;
     * false means the cells are full.
     */
    public boolean displayCowItem(final int cowId) {
        if (displayedItems.size() < getMaxItemCount()) {
            displayedItems.add(cowId);
            return true;
        } else {
            return false;
        }
    }

    public void removeCowItem(final int cowId) {
        // Boxing selects List.remove(Object), which removes the first matching value; remove(int)
        // would remove by position instead.
        displayedItems.remove(new Integer(cowId));
    }

    public boolean isCowItemDisplayed(final int cowId) {
        return displayedItems.contains(cowId);
    }

    public void toggleItemNames() {
        showItemName = showItemName ? false : true;
    }

    @Override
    public int getCount() {
        if (displayedCows == null) {
            return 0;
        }
        return displayedCows.length;
    }

    @Override
    public Object getItem(final int position) {
        // Out-of-range positions give null, which display turns into a blanked row.
        if ((displayedCows == null) || (displayedCows.length <= 0) || (position >= displayedCows.length)) {
            return null;
        }
        return displayedCows[position];
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        IDListRenderer idl;
        if (convertView == null) {
            idl = new IDListRenderer();
        } else {
            // This adapter only ever creates IDListRenderer rows, so a recycled view can be cast
            // back and refilled.
            idl = (IDListRenderer) convertView;
        }
        idl.display(position);
        return idl;
    }

    /**
     * One list row laid out horizontally: the ID text followed by a right-aligned block of two
     * rows holding filter1/filter2 and filter3/filter4.
     */
    class IDListRenderer extends LinearLayout {

        private TextView id, filter1, filter2, filter3, filter4;
        private int defaultPaintFlags;
        final int leftInset = 0, topInset = 2, bottomInset = 2;

        public IDListRenderer() {
            super(IDListAdapter.this.context);
            _createUI();
        }

        private void _createUI() {
            setPadding(leftInset, topInset, 0, bottomInset);

            this.id = new TextView(IDListAdapter.this.context);
            this.id.setTypeface(Typeface.MONOSPACE);
            this.id.setTextSize(fontSize);
            this.id.setPadding(0, 0, 0, 0);
            this.defaultPaintFlags = this.id.getPaintFlags();


            DisplayMetrics metrics = new DisplayMetrics();
            // The adapter's context must be an Activity here, or this cast fails.
            Activity activity = (Activity) IDListAdapter.this.context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Each cell is 80 density-independent pixels wide; at density 2.0 that is 160 pixels.
            int width = Math.round(80 * metrics.density);

            this.filter1 = createFilter(width);
            this.filter2 = createFilter(width);
            this.filter3 = createFilter(width);
            this.filter4 = createFilter(width);

            LinearLayout row1 = createRow(filter1, filter2);
            LinearLayout row2 = createRow(filter3, filter4);

            LinearLayout filterContainer = new LinearLayout(IDListAdapter.this.context);
            filterContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            filterContainer.setOrientation(LinearLayout.VERTICAL);
            filterContainer.addView(row1);
            filterContainer.addView(row2);

            LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(filterContainer);

            addView(id);

            // Checked once when the row is built: the cell block is added only if a filter or
            // active-filter list exists at that moment, and reused rows keep that layout.
            if ((IDListAdapter.this.ifilter != null)
                    || (IDListAdapter.this.activeFilters != null)) {
                addView(filterContainer);
            }
        }

        private LinearLayout createRow(TextView... filters) {
            LinearLayout row = new LinearLayout(IDListAdapter.this.context);
            row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (TextView t : filters) {
                row.addView(t);
            }
            LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(row);
            return row;
        }

        private TextView createFilter(final int width) {
            TextView filter = new TextView(IDListAdapter.this.context);
            // Cells use a fixed 14sp size, independent of fontSize.
            filter.setTextSize(14.0f);
            filter.setPadding(5, 0, 0, 0);
            filter.setWidth(width);
            return filter;
        }

        /**
         * @param position
         */
        private void display(final int position) {
            final Object obj = getItem(position);

            if (obj != null) {
                // deal with current pen indicator
                if (obj.hashCode() == IDListAdapter.this.herd.getCurrentPen()) {
                    id.setTextColor(Constants.INFORMATION_BACKGROUND_COLOR);
                } else {
                    id.setTextColor(Utils.getColorsAccordingSelectedTheme(getContext(), R.attr.PrimaryTextColor));
                }

                // display id
                if (obj.hashCode() == -1) {
                    id.setText(R.string.all);
                } else {
                    id.setText(obj.toString());
                }

                // Only CowIdentity rows carry a dcId; the highlight and cell logic below runs only
                // for them.
                final Integer iid = obj instanceof CowIdentity ? ((CowIdentity) obj).getDcId() : null;

                if (iid != null) {
                    if (highlightedIds != null && highlightedIds.contains(iid)) {
                        id.setTextColor(Constants.COLOR_HIGHLIGHTED_ID);
                    }

                    if (IDListAdapter.this.ifilter != null) {
                        showItem(filter1, 0, iid);
                        showItem(filter2, 1, iid);
                        showItem(filter3, 2, iid);
                        showItem(filter4, 3, iid);
                    }

                    // Runs after showItem, so when both ifilter and activeFilters are set the
                    // status texts overwrite the item cells.
                    if (IDListAdapter.this.activeFilters != null) {
                        indicateStatus(filter1, 0, iid);
                        indicateStatus(filter2, 1, iid);
                        indicateStatus(filter3, 2, iid);
                        indicateStatus(filter4, 3, iid);

                        // Any active filter that has this cow queued turns the ID to the highlight
                        // colour.
                        for (IFilter f : activeFilters) {
                            if (f.isActive()) {
                                if (f.isQueued(iid)) {
                                    id.setTextColor(Constants.COLOR_HIGHLIGHTED_ID);
                                }
                            }
                        }
                    }
                }
            } else {
                clear();
            }
        }

        private void indicateStatus(TextView tv, int index, Integer iid) {
            if (index < activeFilters.size()) {
                final IFilter filter = activeFilters.get(index);
                if (!filter.isActive()) {
                    tv.setText("");
                } else if (filter.isTodo(iid)) {
                    todo(tv, filter.getName());
                } else if (filter.isDone(iid)) {
                    done(tv, filter.getName());
                } else {
                    tv.setText("");
                }
            } else {
                tv.setText("");
            }
        }

        /**
         * @param tv
         * @param index
         * @param iid
         */
        private void showItem(final TextView tv, int index, final Integer iid) {
            if (ifilter instanceof CommandList) {
                final CommandList cl = (CommandList) ifilter;

                if ((displayedItems == null) || (displayedItems.size() == 0)) {
                    tv.setText("");
                } else {
                    boolean isShowingItemNames;
                    // With one or two items, cells pair up per row as name then value: cell 0 is
                    // the name of item 0, cell 1 its value, cell 2 the name of item 1, cell 3 its
                    // value.
                    if (displayedItems.size() <= 2) {
                        /*
                         * With one or two items on the display, each item is
                         * shown as its name followed by its value.
                         */
                        isShowingItemNames = true;

                        switch (index) {
                            case 0:
                                break;
                            case 1:
                                index = 0;
                                isShowingItemNames = false;
                                break;
                            case 2:
                                index = 1;
                                break;
                            case 3:
                                index = 1;
                                isShowingItemNames = false;
                                break;
                            default:
                                isShowingItemNames = false;
                        }
                    } else {
                        // With three or four items each cell shows the item at its own index, as
                        // names or values depending on toggleItemNames.
                        isShowingItemNames = showItemName;
                    }

                    // Unused cells are blanked: with one item, cells 2 and 3 map to index 1, past
                    // the end.
                    if (index >= displayedItems.size()) {
                        tv.setText("");
                    } else {
                        final String strval;
                        final int color;
                        if (isShowingItemNames) {
                            strval = cl.getItemName(displayedItems
                                    .get(index));
                            final boolean isNightMode = ((PCC) context.getApplicationContext()).isNightMode();
                            // Item names take a colour chosen by night mode; values use the
                            // theme's light text colour.
                            color = isNightMode ? Constants.COLOR_COW_ITEM_NAME : Constants.COLOR_DARK_BLUE;
                        } else {
                            color = Utils.getColorsAccordingSelectedTheme(IDListAdapter.this.context, R.attr.PrimaryLightTextColor);
                            strval = cl.getItemValueForId(iid,
                                    displayedItems.get(index));
                        }

                        // Text is cut to 8 characters, so "Temperature" shows as "Temperat".
                        if (strval.length() > 8) {
                            tv.setText(strval.substring(0, 8));
                        } else {
                            tv.setText(strval);
                        }
                        tv.setTextColor(color);
                    }
                }
            } else {
                tv.setText("");
            }
        }

        private void todo(TextView tv, String s) {
            tv.setTextColor(Constants.COLOR_BLUE);
            // Resetting paint flags clears a strike-through left by done on a reused row.
            tv.setPaintFlags(defaultPaintFlags);
            tv.setText(s);
        }

        private void done(TextView tv, String s) {
            tv.setTextColor(Color.GRAY);
            // Done entries are grey and struck through.
            tv.setPaintFlags(defaultPaintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setText(s);
        }

        private void clear() {
            // Resets colour and every text so a reused row shows nothing from its previous
            // position.
            id.setTextColor(Utils.getColorsAccordingSelectedTheme(getContext(), R.attr.PrimaryTextColor));
            id.setText("");
            filter1.setText("");
            filter2.setText("");
            filter3.setText("");
            filter4.setText("");
        }
    }
}
