/*
 * Shows a to-do list of cows from a shared view model in a RecyclerView, either as a one-column
 * list or as a grid sized to the longest cow name, chosen by a boolean setting. onViewCreated
 * builds a first adapter and layout, then for each new model the observer rebuilds them, gives the
 * model to the adapter and reapplies the sort chosen in the options menu. The sort menu item is
 * kept in sortItem so its checked state survives menu recreation; toggling it switches between ID
 * order and list order. Selections, messages and tracking events go to the host activity, which
 * must implement the matching listener interfaces.
 */
package com.norvelin.pcc.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.activity.FeedbackListener
import com.norvelin.pcc.view.activity.PCCActivity
import com.norvelin.pcc.view.activity.TrackingListener
import com.norvelin.pcc.view.adapter.TodoListAdapter
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel
import com.norvelin.legacy.pcc.R as LegacyR

class TodoListFragment : PageFragment(), TodoListAdapter.IDActionListener {
	private lateinit var mAdapter: TodoListAdapter
	/**
	 * Only assigned in setUpGrid; in list mode it stays unset and the adapter gets null instead.
	 */
	private lateinit var column: TodoListAdapter.TodoColumn
	/**
	 * Latest sort menu item, null until onCreateOptionsMenu runs; while null, a new model is shown
	 * without re-sorting.
	 */
	private var sortItem: MenuItem? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this, onCreateOptionsMenu is not called and sortItem stays null.
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_list, container,
			false)

	/**
	 * Setting up listener to update the adapter after the new model arrives
	 *
	 * @param listFragmentsSharedViewModel shared view model providing the to-do list
	 */
	private fun setupTodoListAdapter(listFragmentsSharedViewModel: ListFragmentsSharedViewModel) {
		// Every emission replaces mAdapter with a fresh adapter, so the model, sort and scroll
		// observer below are applied to the new instance.
		listFragmentsSharedViewModel.todoListModel.observe(viewLifecycleOwner, {
			view?.run {
				// Grid mode gets the current cows so the column fits the longest name; the setup
				// in onViewCreated had only an empty list.
				if (Settings.getBoolean(Setting.worklist_id_in_column)) setUpGrid(this,
						it.todoCows)
				else setUpList(this)
			}
			mAdapter.setModel(it)
			// Sorting after setModel keeps the menu's chosen order for the new data; no message is
			// shown for this automatic sort.
			sortItem?.let { item -> sortList(item.isChecked, item, false) }
			// Scrolls to the top whenever the adapter reports inserted or moved items.
			mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
				override fun onItemRangeInserted(positionStart: Int,
						itemCount: Int) {
					super.onItemRangeInserted(positionStart, itemCount)

					view?.run { findViewById<RecyclerView>(LegacyR.id.recyclerView)?.scrollToPosition(0) }
				}

				override fun onItemRangeMoved(fromPosition: Int, toPosition: Int,
						itemCount: Int) {
					super.onItemRangeMoved(fromPosition, toPosition, itemCount)

					view?.run { findViewById<RecyclerView>(LegacyR.id.recyclerView)?.scrollToPosition(0) }
				}
			})
		})
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Gives the RecyclerView an adapter and layout before any model arrives.
		if (Settings.getBoolean(Setting.worklist_id_in_column)) setUpGrid(view)
		else setUpList(view)

		setupTodoListAdapter(ViewModelProvider(requireActivity()).get(
				ListFragmentsSharedViewModel::class.java))
	}

	fun setUpList(
			view: View) {
		trackEvent(
				TRACKING_EVENT_LIST)
		mAdapter = TodoListAdapter(this, null, true)
		view.findViewById<RecyclerView>(LegacyR.id.recyclerView).adapter = mAdapter
		view.findViewById<RecyclerView>(LegacyR.id.recyclerView).layoutManager = LinearLayoutManager(
				requireContext())
	}

	fun setUpGrid(view: View,
			todoCowsList: List<ListModel.ListCow> = emptyList()) {
		trackEvent(TRACKING_EVENT_GRID)
		val columnWidth = getColumnWidth(view, todoCowsList)
		column = TodoListAdapter.TodoColumn(columnWidth)
		mAdapter = TodoListAdapter(this, column, true)
		view.findViewById<RecyclerView>(LegacyR.id.recyclerView).adapter = mAdapter
		view.findViewById<RecyclerView>(LegacyR.id.recyclerView).layoutManager = GridLayoutManager(
				requireContext(), getSpanCount(column.width))
	}

	private fun getColumnWidth(view: View,
			todoCowsList: List<ListModel.ListCow> = emptyList()): Int {
		// With an empty list maxByOrNull returns null, so the probe text is cleared and the width
		// is that of an empty text view.
		view.findViewById<AppCompatTextView>(LegacyR.id.textViewGrid).text = todoCowsList.maxByOrNull {
			it.name.length
		}?.name
		// Measuring with UNSPECIFIED lets the text view take its natural width for the longest
		// name.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

		return view.findViewById<AppCompatTextView>(LegacyR.id.textViewGrid).measuredWidth
	}

	private fun getSpanCount(maxViewSize: Int): Int {
		val displayMetrics = requireContext().resources.displayMetrics
		// Screen width in dp, e.g. 1080 px at density 2.5 gives 432 dp.
		val dpWidth = displayMetrics.widthPixels / displayMetrics.density
		// One cell's width in dp including margin and padding, e.g. (200 + 10 + 10) px / 2.5 = 88
		// dp.
		val viewPadding = (maxViewSize + requireContext().resources.getDimensionPixelSize(
				R.dimen.holder_todo_grid_margin) + requireContext().resources
				.getDimensionPixelSize(R.dimen.holder_todo_grid_padding)) / displayMetrics.density

		// Rounds to the nearest whole count: 432 / 88 = 4.91, plus 0.5 is 5.41, giving 5 columns.
		return (dpWidth / viewPadding + .5).toInt()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_fragment_list_sort, menu)

		with(menu.findItem(R.id.actionSort)) {
			// Carries the checked state of the previous menu item over to the newly inflated one
			// before replacing it.
			sortItem?.let { isChecked = it.isChecked }
			sortItem = this
			sortList(isChecked, this, false)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean =
			when (item.itemId) {
				R.id.actionSort -> {
					// Toggles the order, and only this user action shows a feedback message.
					item.isChecked = !item.isChecked
					sortList(item.isChecked, item, true)
					true
				}
				else -> {
					super.onOptionsItemSelected(item)
				}
			}

	/**
	 * Set sort option
	 *
	 * @param isSetByID set sort by ID, otherwise default (by input order)
	 * @param item sort Menu item
	 * @param showMessage allow show feedback message
	 */
	private fun sortList(isSetByID: Boolean, item: MenuItem, showMessage: Boolean) {
		// Checked sorts by ascending ID, unchecked by list order; icon and title always show the
		// order now in effect.
		if (isSetByID) {
			mAdapter.sortAscending()
			if (showMessage) showMessage(getString(R.string.todo_sorted_by_id))
			item.setIcon(R.drawable.vector_sort_id)
			item.title = getString(R.string.todo_sorted_by_id)
		} else {
			mAdapter.sortByListOrder()
			if (showMessage) showMessage(getString(R.string.todo_sorted_by_list_order))
			item.setIcon(R.drawable.vector_sort_list)
			item.title = getString(R.string.todo_sorted_by_list_order)
		}
	}

	private fun showMessage(message: String) {
		(activity as FeedbackListener).showMessage(message, PCCActivity.FeedbackType.FEEDBACK_INFO)
	}

	/**
	 * Using Activity as the `callback`, which should implement
	 * [TodoListAdapter.IDActionListener.onTodoIDSelected] method.
	 *
	 * @param cowId selected ID
	 * @param shouldValidatePen whether the pen should be validated
	 */
	override fun onTodoIDSelected(cowId: Int, shouldValidatePen: Boolean) {
		(activity as TodoListAdapter.IDActionListener).onTodoIDSelected(cowId,
				shouldValidatePen)
	}

	companion object {
		/**
		 * Each access builds a new fragment rather than returning a shared one.
		 */
		val instance: TodoListFragment get() = TodoListFragment()
	}

	private fun trackEvent(eventName: String,
			data: Bundle? = null) {
		(activity as TrackingListener).trackEvent(eventName,
				data)
	}
}

/**
 * Event names sent to the activity when the grid or list layout is set up.
 */
private const val TRACKING_EVENT_GRID = "todo_view_grid"
private const val TRACKING_EVENT_LIST = "todo_view_list"
