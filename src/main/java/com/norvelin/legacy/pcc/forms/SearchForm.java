/*
 * Searches the herd for a text fragment within a chosen set of items and lists the matching cows;
 * tapping a match passes its cow id to the application's processID. The item numbers to search are
 * kept in searchItems. The multi-choice dialog adds and removes numbers there, and the execute
 * button reads the set when it starts a search. The search runs inside a worker task whose result
 * goes into a fresh SearchResultListAdapter. That adapter's rows are ListRenderer views, which are
 * recycled between positions and refilled through display.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.developerlife.Utils.LayoutUtils;
import com.markupartist.android.widget.ActionBar;
import com.norvelin.dsee.SearchResult;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.android.worker.AsyncTask;
import com.norvelin.legacy.android.worker.Progress;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchForm extends DialogView
{
    /**
     * Dialog ids are the ordinals of this enum; onCreateDialog maps an id back with
     * Dialogs.values().
     */
    private enum Dialogs
    {
        selectItems
    }


    private final int toastLength = Toast.LENGTH_LONG;
    /**
     * Item numbers to search. As a LinkedHashSet it keeps insertion order and holds each number
     * once, so checking the same item twice leaves a single entry.
     */
    final Set<Integer> searchItems = new LinkedHashSet<Integer>();
    /**
     * Items shown in the selection dialog, in the order of the overhead's eidItemNumbers; a dialog
     * position is an index into this list.
     */
    final List<Item> availableItems = new ArrayList<Item>();
    private PCC pcc;


    /**
     * Pairs an item's display name with its number; toString returns the name, so the item shows
     * as that name wherever it is turned into text.
     */
    class Item implements Serializable
    {
        private static final long serialVersionUID = 1L;
        final String name;
        final int number;


        Item(String name, int number)
        {
            this.name = name;
            this.number = number;
        }


        @Override
        public String toString()
        {
            return name;
        }
    }


    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception
    {
        pcc = (PCC) getApplication();

        setContentView(R.layout.searchform);

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionBar1);

        actionBar.setHomeAction(new ActionBar.AbstractAction(R.drawable.actionbar_home)
        {
            @Override
            public void performAction(View view)
            {
                finish();
            }
        });

        actionBar.setTitle(R.string.search);

        // Item names are looked up once here, so the dialog and the search share the same
        // numbering.
        for (int itemNumber : pcc.getHerd().getOverhead().eidItemNumbers)
        {
            String itemName = pcc.getHerd().getOverhead().lookupItemName(itemNumber);
            availableItems.add(new Item(itemName, itemNumber));
        }

        // default init
        if (availableItems.size() > 0)
        {
            // By default only the first available item is searched, which matches checked[0] being
            // preset in the dialog. With no items, the set stays empty and execute asks the user
            // to select items.
            searchItems.add(availableItems.get(0).number);
        }

        findViewById(R.id.searchItemsButton).setBackgroundDrawable(Constants.newGenericButton());
        findViewById(R.id.searchItemsButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // onCreateDialog turns this ordinal back into Dialogs.selectItems.
                showDialog(Dialogs.selectItems.ordinal());
            }
        });

        final ListView listview = (ListView) findViewById(R.id.searchResultsList);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int messageIndex,
                long arg3)
            {
                // The adapter's items are SearchResult objects, so the tapped row's cow id can be
                // read directly.
                SearchResult item = (SearchResult) adapterView.getAdapter().getItem(messageIndex);
                pcc.processID(item.cowId);
            }
        });

        findViewById(R.id.searchExecuteButton).setBackgroundDrawable(Constants.newAcceptButton());
        findViewById(R.id.searchExecuteButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TextView searchText = (TextView) findViewById(R.id.searchEditText);
                final String fragment = searchText.getText().toString();

                // A fragment made only of whitespace counts as empty, but a non-empty fragment is
                // passed to the search untrimmed.
                if (fragment == null || fragment.trim().length() == 0)
                {
                    Toast.makeText(SearchForm.this, R.string.please_enter_a_search_fragment,
                        toastLength).show();
                    return;
                }

                if (searchItems.size() == 0)
                {
                    Toast.makeText(SearchForm.this, R.string.please_select_some_items_to_search_,
                        toastLength).show();
                    return;
                }

                // The task hides the keyboard and shows the action bar progress before searching.
                // It hides the progress again either on a result or on an error.
                new AsyncTask<Void, Progress, List<SearchResult>>(SearchForm.this)
                {
                    @Override
                    protected void onPreExecute()
                    {
                        ((InputMethodManager) SearchForm.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchForm.this.findViewById(R.id.searchEditText)
                                .getWindowToken(), 0);
                        actionBar.setProgressBarVisibility(View.VISIBLE);
                    }


                    @Override
                    protected List<SearchResult> doInBackground(Void... arg0) throws Exception
                    {
                        // The live searchItems set is passed, not a copy, so it should not be
                        // changed while a search is running.
                        return pcc.getHerd().search(fragment, searchItems);
                    }

                    @Override
                    protected void onPostExecute(List<SearchResult> result)
                    {
                        actionBar.setProgressBarVisibility(View.INVISIBLE);
                        // Each search installs a new adapter, which replaces the previous results
                        // completely.
                        listview.setAdapter(new SearchResultListAdapter(result));
                        // The found_0_matches string is formatted with the number of results,
                        // which can be zero.
                        Toast.makeText(SearchForm.this,
                            SearchForm.this.getString(R.string.found_0_matches, result.size()),
                            toastLength).show();
                    }


                    @Override
                    protected void OnThrowable(Throwable t)
                    {
                        actionBar.setProgressBarVisibility(View.INVISIBLE);
                        // Errors go to the application's handler, and the list keeps showing the
                        // previous results.
                        pcc.handleException(t);
                    }
                }.execute();
            }
        });
    }


    /**
     * Adapts a possibly null result list; a null list is treated as empty.
     */
    class SearchResultListAdapter extends BaseAdapter
    {
        private final List<SearchResult> results;


        public SearchResultListAdapter(List<SearchResult> results)
        {
            this.results = results;
        }


        @Override
        public int getCount()
        {
            if (results == null)
            {
                return 0;
            }
            else
            {
                return results.size();
            }
        }


        @Override
        public SearchResult getItem(int _i)
        {
            // A null or empty list yields no item, so display can blank the row.
            if (results == null || results.size() == 0)
            {
                return null;
            }
            else
            {
                return results.get(_i);
            }
        }


        @Override
        public long getItemId(int _i)
        {
            if (results == null || results.size() == 0)
            {
                return 0;
            }
            else
            {
                // The row id is derived from the result's hashCode, not from its position.
                return getItem(_i).hashCode();
            }
        }


        @Override
        public View getView(int _i, View view, ViewGroup viewGroup)
        {
            ListRenderer renderer;

            // A recycled row is always a ListRenderer created here, so the cast holds; otherwise a
            // new row is built.
            if (view == null)
            {
                renderer = new ListRenderer();
            }
            else
            {
                renderer = (ListRenderer) view;
            }

            // Recycled rows are refilled for the new position before they are returned.
            renderer.display(_i);
            return renderer;
        }


        /**
         * Each row is a horizontal LinearLayout: a large monospace cow id on the left, then a
         * right-aligned column whose single row holds the item name and the item value.
         */
        class ListRenderer extends LinearLayout
        {
            private TextView id;
            private TextView itemName;
            private TextView itemValue;


            public ListRenderer()
            {
                super(SearchForm.this);
                _createUI();
            }


            private void _createUI()
            {
                id = new TextView(SearchForm.this);
                id.setTypeface(Typeface.MONOSPACE);
                id.setPadding(0, 0, 0, 0);
                id.setTextSize(36);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // This is 150 dp converted to pixels; for example, a density of 1.5 gives 225 px.
                // The fixed width goes to the value label, while the name label stays unsized.
                int ITEM_NAME_WIDTH = Math.round(metrics.density * 150);

                itemName = createLabel(0);
                itemName.setTextColor(Constants.COLOR_COW_ITEM_NAME);

                itemValue = createLabel(ITEM_NAME_WIDTH);
                itemValue.setTextColor(Color.WHITE);

                LinearLayout row1 = createRow(itemName, itemValue);
                LinearLayout dataColumns = new LinearLayout(SearchForm.this);

                dataColumns.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dataColumns.setOrientation(LinearLayout.VERTICAL);
                dataColumns.addView(row1);
                LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(dataColumns);

                addView(id);
                addView(dataColumns);
            }


            /**
             * Places the given labels side by side, right-aligned and vertically centred, filling
             * the width and wrapping the height.
             */
            private LinearLayout createRow(TextView... args)
            {
                LinearLayout row = new LinearLayout(SearchForm.this);
                row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (TextView v : args)
                {
                    row.addView(v);
                }

                LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(row);
                return row;
            }


            /**
             * A width of zero or less leaves the label to size itself; a positive width fixes it
             * in pixels.
             */
            private TextView createLabel(int width)
            {
                TextView tv = new TextView(SearchForm.this);
                tv.setTextSize(14);
                tv.setPadding(10, 0, 0, 0);
                if (width > 0)
                {
                    tv.setWidth(width);
                }
                return tv;
            }


            /**
             * When there is no item, the labels are cleared so that a recycled row does not keep
             * showing an older result.
             */
            private void display(int _i)
            {
                SearchResult item = getItem(_i);
                if (item != null)
                {
                    id.setText(String.valueOf(item.cowId));
                    itemName.setText(item.itemName);
                    itemValue.setText(item.itemValue);
                }
                else
                {
                    id.setText("");
                    itemName.setText("");
                    itemValue.setText("");
                }
            }
        }
    }


    /**
     * Builds the item selection dialog. The activity keeps dialogs created here, so the same
     * dialog and its checked array are reused every time it opens again.
     */
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        switch (Dialogs.values()[id])
            {
                case selectItems:
                    final String[] items = new String[availableItems.size()];
                    final boolean checked[] = new boolean[availableItems.size()];
                    // The first box starts checked to match the default entry placed in
                    // searchItems.
                    if (checked.length > 0)
                    {
                        checked[0] = true;
                    }

                    for (int i = 0; i < availableItems.size(); i++)
                    {
                        items[i] = availableItems.get(i).name;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_items);
                    builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int which, boolean isChecked)
                        {
                            // The dialog position indexes availableItems, so the item number comes
                            // from the same list the names were built from.
                            Item item = availableItems.get(which);
                            // Keeping checked in step with the user means a reopened dialog shows
                            // the current choices.
                            checked[which] = isChecked;

                            if (isChecked)
                            {
                                searchItems.add(item.number);
                            }
                            else
                            {
                                searchItems.remove(new Integer(item.number));
                            }
                        }
                    });

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            // Dismissing, instead of removing, keeps the dialog and its check
                            // state for the next time it opens.
                            dismissDialog(id);
                        }

                    });

                    return builder.create();
                default:
                    throw new RuntimeException(getString(R.string.dialog_index_out_of_range));
            }
    }
}
