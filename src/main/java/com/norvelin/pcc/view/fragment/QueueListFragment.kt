/*
 * Shows the queue list from an activity-scoped shared view model in a RecyclerView and lets the
 * user switch its order between ID and scan time from an options menu. The view model's queue
 * LiveData pushes each new model into the adapter. An adapter data observer scrolls the list back
 * to the top whenever items are inserted or moved. The sort choice lives in mSortChecked, survives
 * recreation through the saved instance state bundle, and is reapplied each time the menu is
 * built. The host activity must implement both FeedbackListener and QueueActionListener, since
 * both are reached by cast.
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

import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.activity.FeedbackListener
import com.norvelin.pcc.view.activity.PCCActivity
import com.norvelin.pcc.view.adapter.QueueListAdapter
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel

class QueueListFragment : PageFragment(), QueueListAdapter.QueueActionListener {
    private val mAdapter = QueueListAdapter(this)
    private var mScrollObserver: RecyclerView.AdapterDataObserver? = null
    /**
     * Null until the user toggles the sort or a saved value is restored; while null, the checked
     * state defined in the menu resource decides the order.
     */
    private var mSortChecked: Boolean? = null

    companion object {
        fun getInstance() = QueueListFragment()
        private const val KEY_SORT_CHECKED = "queue_sort_checked"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Read only when the key was written, so an unset choice stays null rather than turning
        // into false.
        savedInstanceState?.let { if (it.containsKey(KEY_SORT_CHECKED)) mSortChecked = it.getBoolean(KEY_SORT_CHECKED) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSortChecked?.let { outState.putBoolean(KEY_SORT_CHECKED, it) }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the observer must be removed here. Otherwise it would
        // keep the old view alive, and another observer would be added on each onViewCreated.
        mScrollObserver?.let { mAdapter.unregisterAdapterDataObserver(it) }
        mScrollObserver = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val model = ViewModelProvider(requireActivity()).get(ListFragmentsSharedViewModel::class.java)
        setupQueueListAdapter(model)

        with (requireView().findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(this@QueueListFragment.context)

            // Scroll to top of list when items are inserted or moved
            mScrollObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Both callbacks look the list up again through the captured root view and
                    // scroll to position 0, so a sort that reorders rows also returns the user to
                    // the top.
                    view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).smoothScrollToPosition(0)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                    view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).smoothScrollToPosition(0)
                }
            }.also { mAdapter.registerAdapterDataObserver(it) }

            adapter = mAdapter
        }
    }

    private fun setupQueueListAdapter(listFragmentsSharedViewModel: ListFragmentsSharedViewModel) {
        // Tying the observer to viewLifecycleOwner ends it with the view and adds a fresh one for
        // each new view, so subscriptions do not pile up.
        listFragmentsSharedViewModel.queueListModel.observe(viewLifecycleOwner,
            Observer<ListModel.QueueListModel> { model ->
                mAdapter.setListModel(model)
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_list_sort, menu)

        val itemSort: MenuItem = menu.findItem(R.id.actionSort)
        mSortChecked?.let { itemSort.isChecked = it }
        // Reapplies the current order silently on every menu creation so the adapter, icon and
        // title match a restored state. For example, if mSortChecked is true after a rotation, the
        // list is sorted by ID with no message.
        sortList(itemSort.isChecked, itemSort, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionSort -> {
                // The flipped state is stored in mSortChecked so it is saved in
                // onSaveInstanceState and restored after recreation.
                item.isChecked = !item.isChecked
                mSortChecked = item.isChecked
                sortList(item.isChecked, item, true)
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A checked value of true sorts by ID and false sorts by scan time. Icon and title always show
     * the active order, and the message appears only when showToast is true, which happens only
     * for taps.
     */
    private fun sortList(checked: Boolean, item: MenuItem, showToast: Boolean) {
        if (checked) {
            mAdapter.sortAscending()
            if (showToast) showMessage(getString(R.string.queue_sorted_by_id))

            item.setIcon(R.drawable.vector_sort_id)
            item.title = getString(R.string.queue_sorted_by_id)
        } else {
            mAdapter.sortByScanTime()
            if (showToast) showMessage(getString(R.string.queue_sorted_by_scan))

            item.setIcon(R.drawable.vector_sort_by_scan)
            item.title = getString(R.string.queue_sorted_by_scan)
        }
    }

    private fun showMessage(message: String) {
        (activity as FeedbackListener).showMessage(message, PCCActivity.FeedbackType.FEEDBACK_INFO)
    }

    /**
     * Passes the row selection unchanged to the host activity.
     */
    override fun onQueueIDSelected(qID: Int, fromAddButton: Boolean) {
        (activity as QueueListAdapter.QueueActionListener).onQueueIDSelected(qID, fromAddButton)
    }
}
