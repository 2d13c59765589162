/*
 * Shows the herd's filters as a list and handles the user's actions on them. A tap or a selection
 * opens the list screen for that filter, and a long press toggles whether the filter is active.
 * setFilters copies entries into the same list object the adapter reads. Each change is followed
 * by refresh, which posts notifyDataSetChanged to the handler so the redraw runs on a later pass
 * of the looper. onResume also redraws, so rows show each filter's current state.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.developerlife.Utils.AppUtils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.model.HospitalList;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.VetList;
import com.norvelin.pcc.view.activity.ListActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterListWidget extends ListView implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
	/**
	 * The adapter keeps this exact list, so it must be changed in place (clear, then addAll)
	 * rather than replaced.
	 */
	private final List<IFilter>actions = new ArrayList<IFilter>();
	private FilterListAdapter actionListAdapter;
	/**
	 * Handler bound to the looper of the thread that creates the widget; refresh posts to it
	 * instead of notifying the adapter directly.
	 */
	private final Handler eventQueue = new Handler();

	public FilterListWidget(Context context) {
		super(context);
		
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
		setOnItemLongClickListener(this);
		
		actionListAdapter = new FilterListAdapter(context, actions);
		setAdapter(actionListAdapter);
	}

	public void onResume() {
		refresh();
	}

	public void setFilters(List<IFilter> list) {
		actions.clear();
		actions.addAll(list);
		refresh();
	}
	
	private void refresh() {
		eventQueue.post(new Runnable() {
			@Override
			public void run() {
				actionListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		viewFilter(parent, view, position, id);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A selection, as by keyboard or trackball, opens the list just as a tap does.
		viewFilter(parent, view, position, id);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		toggleFilter(parent, view, position, id);
		
		// Returning true consumes the long press, so the click listener does not also open the
		// list.
		return true;
	}
	
	private void viewFilter(AdapterView<?> parent, View view,int position, long id) {
		IFilter filter = actionListAdapter.getItem(position);
		
		if (filter != null) {
			filter.isActive();
			try {
				Intent intent;

				// Opens the list screen with the filter's name and description, and the result
				// returns to the hosting activity under REQUEST_VIEW_LIST. The Activity cast
				// throws ClassCastException unless the widget sits in an Activity, and the
				// Throwable catch logs that failure.
				intent = ListActivity.Companion.getIntent(getContext(), filter.getName(), filter.getDescription());

				((Activity) getContext()).startActivityForResult(intent, Intents.REQUEST_VIEW_LIST);
			} catch (ActivityNotFoundException anfe) {
				VASLogger.e(getClass(), getContext().getString(R.string.no_activity_to_handle_intent_) + "com.norvelin.legacy.pcc.action.VIEWLIST");
			} catch (Throwable t) {
				VASLogger.e(getClass(), getContext().getString(R.string.failed_to_launch_view_list_intent), t);
			}
		}
	}
	
	/**
	 * Activates or deactivates the filter. At most 4 lists may be active, and a hospital or vet list
	 * can't be active together with any other list.
	 */
	private void toggleFilter(AdapterView<?> parent, View view,int position, long id) {
		IFilter filter = actionListAdapter.getItem(position);
		
		if (filter != null) {
			PCC pcc = (PCC) getContext().getApplicationContext();
			
			// Without a herd there are no active filters to check against, so the long press does
			// nothing.
			if (pcc.getHerd() == null) {
				return;
			}
			
			final boolean isFilterHospList = filter instanceof HospitalList;
			final boolean isFilterVetList = filter instanceof VetList;
			
			// The checks run in order. Deactivating is always allowed. Then the count limit is
			// tested, then whether a hospital or vet list is being added to others, then whether a
			// hospital or vet list is already active. For example, with two to-do lists active, a
			// third to-do list passes every check and is enabled after a warning toast.
			if (filter.isActive() == true) {
				pcc.disableFilter(filter);
				
				refresh();
			} else if (pcc.getHerd().getActiveFilters().size() > 3) {
				AppUtils.showToastShort(getContext(), getContext().getString(R.string.a_maximum_of_4_lists_may_be_activated));
			} else if (pcc.getHerd().getActiveFilters().size() > 0 && (isFilterHospList || isFilterVetList)) {
			        AppUtils.showToastLong(getContext(), getContext().getString(R.string.can_not_activate_hospital_or_vet_with_todo_lists));
			} else {
			        for (IFilter activeFilter : pcc.getHerd().getActiveFilters()) {
			                if (activeFilter instanceof HospitalList || activeFilter instanceof VetList) {
			                        AppUtils.showToastLong(getContext(), getContext().getString(R.string.can_not_activate_another_list_with_active_hosp_or_vet_list));
			                        return;
			                }
			        }
			        if (pcc.getHerd().getActiveFilters().size() > 1) {
			               AppUtils.showToastLong(getContext(), getContext().getString(R.string.activate_multiple_list_warning));
			        }
				pcc.enableFilter(filter);
				
				refresh();
			}
		}
	}
}
