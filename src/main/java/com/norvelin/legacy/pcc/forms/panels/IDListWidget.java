/*
 * Vertical panel with a hidden banner above a ListView of cow IDs backed by an IDListAdapter.
 * setIDs and setActiveIDs each build a fresh adapter, so a filter, chosen items and the item-name
 * toggle set on the previous adapter are lost and must be applied again afterwards. The other list
 * methods forward to the current adapter and do nothing while none exists. Tapping or selecting a
 * row passes its dcId to the application's processID.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.CowIdentity;
import com.norvelin.legacy.pcc.model.IFilter;

import java.util.List;
import java.util.Set;

public class IDListWidget extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, IdEntryPanel.IdEntryListener {


    private IDListAdapter listAdapter;
    private final ListView listViewID;

    private final int ID_LIST_FONT_SIZE;

    /**
     * text view for displaying "active list" indicator
     */
    private TextView activeListIndicator;

    /**
     * Class Constructors
     *
     * @param context
     */
    public IDListWidget(final Context context) {
        // Default ID font size is 36.
        this(context, 36);
    }

    public IDListWidget(final Context context, final int size) {
        super(context);
        setOrientation(VERTICAL);

        ID_LIST_FONT_SIZE = size;

        this.activeListIndicator = new TextView(context);
        activeListIndicator.setGravity(Gravity.CENTER);
        this.activeListIndicator.setBackgroundColor(Constants.INFORMATION_BACKGROUND_COLOR);
        this.activeListIndicator.setTextColor(Color.WHITE);
        this.activeListIndicator.setTextSize(16.0f);
        // Hidden until setActiveIDs fills it.
        this.activeListIndicator.setVisibility(View.GONE);
        addView(activeListIndicator);

        this.listViewID = new ListView(context);
        this.listViewID.setTextFilterEnabled(true);

        this.listViewID.setOnItemClickListener(this);
        this.listViewID.setOnItemLongClickListener(this);
        this.listViewID.setOnItemSelectedListener(this);

        // The panel and its list both fill the space they are given.
        LayoutUtils.Layout.WidthFill_HeightFill.applyViewGroupParams(this);
        LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(listViewID);

        addView(listViewID);
    }

    public void setIDs(final Context context, final Set<Integer> ids, IDListAdapter.Sort sort) {
        setIDs(context, ids, null, sort);
    }

    public void setIDs(final Context context, final Set<Integer> ids, Set<Integer> highlightedIds, IDListAdapter.Sort sort) {
        // Plain lists hide the banner; highlightedIds may be null for none.
        activeListIndicator.setVisibility(View.GONE);
        this.listAdapter = new IDListAdapter(context, ids, ID_LIST_FONT_SIZE, sort);
        this.listAdapter.setHighlightedIds(highlightedIds);
        this.listViewID.setAdapter(listAdapter);
    }

    public void setActiveIDs(final Context context, List<IFilter> filters, int numActiveIds, final Set<Integer> ids) {

        // Banner text: the active ID count with the cow label, pluralized unless the count is 1,
        // then the number of filters with the list label, pluralized unless there is exactly one
        // filter.
        String txt = new StringBuilder()
                .append(numActiveIds)
                .append(context.getString(R.string._cow))
                .append(numActiveIds == 1 ? "" : context.getString(R.string.pluralSuffix))
                .append(context.getString(R.string._on_))
                .append(filters.size())
                .append(context.getString(R.string._active_list))
                .append(filters.size() != 1 ? context.getString(R.string.pluralSuffix) : "")
                .toString();

        this.activeListIndicator.setText(txt);
        this.activeListIndicator.setVisibility(View.VISIBLE);
        // Uses the filter-list constructor, which keeps the set's iteration order and shows filter
        // status in each row's cells.
        this.listAdapter = new IDListAdapter(context, filters, ids, ID_LIST_FONT_SIZE);
        this.listViewID.setAdapter(listAdapter);
    }

    public IDListAdapter getIdListAdapter() {
        return listAdapter;
    }

    public void toggleItemNames() {
        if (this.listAdapter != null) {
            this.listAdapter.toggleItemNames();
        }
    }

    /**
     * @param ccl
     */
    public void setFilter(final IFilter ccl) {
        if (this.listAdapter != null) {
            this.listAdapter.setFilter(ccl);
        }
    }

    /**
     * @param cowId
     */
    public boolean displayCowItem(final int cowId) {
        if (this.listAdapter != null) {
            return this.listAdapter.displayCowItem(cowId);
        }
        // False when no adapter exists yet; otherwise the adapter reports whether its four item
        // slots had room.
        return false;
    }

    /**
     * @param cowId
     */
    public void removeCowItem(final int cowId) {
        if (this.listAdapter != null) {
            this.listAdapter.removeCowItem(cowId);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        this.selectItem(parent, v, position, id);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Selection, such as by keys, acts exactly like a tap.
        this.selectItem(parent, v, position, id);
    }

    /**
     * @param parent
     * @param v
     * @param position
     * @param id
     */
    private void selectItem(final AdapterView<?> parent, final View v, final int position, final long id) {
        int dcId = getSelectedId(parent, v, position, id);
        idSelected(dcId);
    }

    public void idSelected(int dcId) {
        final PCC application = (PCC) getContext().getApplicationContext();
        application.processID(dcId);
    }

    private int getSelectedId(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Relies on every adapter item being a CowIdentity.
        CowIdentity cid = (CowIdentity) parent.getAdapter().getItem(position);
        return cid.getDcId();
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Returning true consumes long presses so they trigger nothing further.
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void refreshList() {
        // Rebuilds the adapter's rows from its ID set and redraws the list.
        if (this.listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
