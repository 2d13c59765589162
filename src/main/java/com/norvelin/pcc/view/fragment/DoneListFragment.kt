/*
 * Shows a scrollable list of done cows from an activity-scoped shared view model, switching
 * between the current pen's list and the herd's list with an "all" chip. Both lists are LiveData
 * observed for the view's lifetime; the pen state and the chip state decide which one reaches the
 * adapter. A sort menu item toggles between two orders, kept in currentSortingState and applied
 * again whenever the menu is rebuilt. Cow actions and messages go to the hosting activity by cast,
 * so that activity must implement DoneListAdapter.DoneCowActionListener and FeedbackListener.
 */
package com.norvelin.pcc.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.activity.FeedbackListener
import com.norvelin.pcc.view.activity.PCCActivity
import com.norvelin.pcc.view.adapter.DoneListAdapter
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel

/**
 * Sort codes held in currentSortingState; this one is paired with scan-time ordering in sortList.
 */
private const val SORT_BY_SCANTIME = 0

/**
 * Paired with the checked sort item and mAdapter.sortAscending in sortList.
 */
private const val SORT_BY_ID_DESCENDING = 1

class DoneListFragment : PageFragment(), DoneListAdapter.DoneCowActionListener {
    companion object {
        fun getInstance(): DoneListFragment = DoneListFragment()
    }

    /**
     * Lives as long as the fragment, not the view, so onDestroyView detaches it and drops its
     * observer before a new view attaches it again.
     */
    private val mAdapter = DoneListAdapter(this)
    private lateinit var sharedViewModel: ListFragmentsSharedViewModel
    private var chipAll: Chip? = null
    /**
     * Starts at 0, which is SORT_BY_SCANTIME, so the first menu shows scan-time order.
     */
    private var currentSortingState = 0
    /**
     * Kept so onDestroyView can unregister it; otherwise each new view would add one more observer
     * holding on to an old view.
     */
    private var dataObserver: RecyclerView.AdapterDataObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so every fragment of that activity gets the same instance and
        // the same lists.
        sharedViewModel = ViewModelProvider(requireActivity()).get(ListFragmentsSharedViewModel::class.java)

        // A current pen of -1 hides the "all" chip
        if (sharedViewModel.currentPen.value != -1) {
            // Left null when the pen is -1, which makes the observers below always pick the herd
            // list.
            chipAll = view.findViewById(R.id.chip_all)
            chipAll?.visibility = View.VISIBLE
            // Swaps in the last cached list; if that LiveData has no value yet, the adapter keeps
            // its current items.
            chipAll?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val herdDoneList = sharedViewModel.herdDoneListModel.value
                    if (herdDoneList != null) {
                        mAdapter.setItems(herdDoneList)
                    }
                } else {
                    val doneList = sharedViewModel.doneListModel.value
                    if (doneList != null) {
                        mAdapter.setItems(doneList)
                    }
                }
                view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).scrollToPosition(0)
            }
            // Each new view starts on the pen's list; the listener runs only if this actually
            // changes the checked state.
            chipAll?.isChecked = false
        }

        setupDoneListObserver(sharedViewModel)

        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Scrolls to the top after items are inserted, removed or moved, so a refreshed or
        // re-sorted list opens at its first row.
        dataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).scrollToPosition(0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).scrollToPosition(0)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).scrollToPosition(0)
            }
        }.also { mAdapter.registerAdapterDataObserver(it) }
        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).adapter = mAdapter
    }

    override fun onDestroyView() {
        dataObserver?.let { mAdapter.unregisterAdapterDataObserver(it) }
        dataObserver = null
        // Detaches the long-lived adapter so it no longer points at the destroyed RecyclerView.
        view?.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    /**
     * The two conditions never hold at once. With pen 5 and the chip unchecked, only doneListModel
     * updates are shown; with pen -1 (chipAll null) or the chip checked, only herdDoneListModel
     * updates are shown.
     */
    private fun setupDoneListObserver(viewModel: ListFragmentsSharedViewModel) {
        viewModel.doneListModel.observe(viewLifecycleOwner, Observer {
            if (viewModel.currentPen.value != -1 && chipAll?.isChecked == false) {
                setListModel(it)
            }
        })

        viewModel.herdDoneListModel.observe(viewLifecycleOwner, Observer {
            if (viewModel.currentPen.value == -1 || chipAll?.isChecked == true) {
                setListModel(it)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_list_sort, menu)
        val actionSort = menu.findItem(R.id.actionSort)
        // The menu is rebuilt without its old state, so the checked flag comes from
        // currentSortingState and the order is applied again without a message.
        actionSort.isChecked = currentSortingState == SORT_BY_ID_DESCENDING
        sortList(actionSort.isChecked, actionSort, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == R.id.actionSort) {
            // Flips the check first, so sortList gets the new state.
            item.isChecked = !item.isChecked
            sortList(item.isChecked, item, true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies the chosen order, records it, and sets the item's icon and title to that order;
     * showMessage is false when only restoring the order.
     */
    private fun sortList(isChecked: Boolean, item: MenuItem, showMessage: Boolean) {
        if (isChecked) {
            mAdapter.sortAscending()
            if (showMessage) {
                showMessage(getString(R.string.done_sorted_by_id))
            }
            currentSortingState = SORT_BY_ID_DESCENDING
            item.setIcon(R.drawable.vector_sort_id)
            item.title = getString(R.string.done_sorted_by_id)
        } else {
            mAdapter.sortDownByScanTime()
            if (showMessage) {
                showMessage(getString(R.string.done_sorted_down_by_scan))
            }
            currentSortingState = SORT_BY_SCANTIME
            item.setIcon(R.drawable.vector_sort_downby_scan)
            item.title = getString(R.string.done_sorted_down_by_scan)
        }
        view?.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.smoothScrollToPosition(0)
    }

    /**
     * The cast fails if the fragment is detached or the activity does not implement
     * FeedbackListener.
     */
    private fun showMessage(message: String) {
        (activity as FeedbackListener).showMessage(message, PCCActivity.FeedbackType.FEEDBACK_INFO)
    }

    /**
     * Also called by the LiveData observers, so every list change shows the list from its first
     * row.
     */
    fun setListModel(doneCows: ListModel.DoneListModel) {
        mAdapter.setItems(doneCows)
        view?.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.scrollToPosition(0)
    }

    /**
     * The cast fails unless the hosting activity implements the listener.
     */
    override fun onDoneCowErase(cowId: Int) {
        (activity as DoneListAdapter.DoneCowActionListener).onDoneCowErase(cowId)
    }

    override fun onDoneCowModify(cowId: Int) {
        (activity as DoneListAdapter.DoneCowActionListener).onDoneCowModify(cowId)
    }

    /**
     * Returns to the first row each time this page is selected.
     */
    override fun onPageSelected() {
        view?.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.scrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
        // Reads the flag once: it unchecks the chip to show the pen's list, then clears the flag
        // so later resumes leave the chip alone.
        if (sharedViewModel.wasPenUpdated.value == true) {
            chipAll?.isChecked = false
            sharedViewModel.wasPenUpdated.value = false
        }
    }
}
