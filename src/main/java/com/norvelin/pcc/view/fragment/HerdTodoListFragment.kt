package com.norvelin.pcc.view.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.activity.FeedbackListener
import com.norvelin.pcc.view.activity.PCCActivity
import com.norvelin.pcc.view.activity.TrackingListener
import com.norvelin.pcc.view.adapter.TodoListAdapter
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel

/**
 * Event names sent through the host's TrackingListener; the grid one is sent on every setUpGrid
 * call, including the one made for each model update.
 */
private const val TRACKING_EVENT_GRID = "herd_todo_view_grid"
private const val TRACKING_EVENT_LIST = "herd_todo_view_list"

class HerdTodoListFragment : PageFragment(), TodoListAdapter.IDActionListener {

    private lateinit var mAdapter: TodoListAdapter
    /**
     * Measured column width the current adapter was built with; replaced on every setUpGrid call.
     */
    private lateinit var column: TodoListAdapter.TodoColumn
    /**
     * Menu item last inflated for sorting, kept so its checked state survives menu recreation and
     * can be reapplied after each model update; null until the options menu is created.
     */
    private var sortItem: MenuItem? = null

    companion object {
        fun getInstance(): HerdTodoListFragment {
            return HerdTodoListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    private fun setupTodoListAdapter(listFragmentsSharedViewModel: ListFragmentsSharedViewModel) {
        listFragmentsSharedViewModel.herdTodoListModel.observe(viewLifecycleOwner, object : Observer<ListModel.TodoListModel> {
            override fun onChanged(todoListModel: ListModel.TodoListModel) {
                view?.let {
                    // Rebuilds the adapter and layout with a column width measured from the
                    // current cows, so the steps below act on a fresh adapter.
                    setUpGrid(it, todoListModel.todoCows)
                }
                mAdapter.setModel(todoListModel)
                // The fresh adapter has no sort applied, so the menu's current choice is reapplied
                // without a message; this is skipped if the menu has not been created yet.
                sortItem?.let { sortList(it.isChecked, it, false) }
                // Registered after the model and sort are applied, so the initial load does not
                // trigger it; later insertions or moves reported by this adapter instance scroll
                // the list back to the top.
                mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        view?.let {
                            it.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.scrollToPosition(0)
                        }
                    }

                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                        view?.let {
                            it.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)?.scrollToPosition(0)
                        }
                    }
                })
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the grid before any data arrives so mAdapter is initialised; with the default
        // empty list the column is measured with no text.
        setUpGrid(view)

        // Scoped to the activity, so this is the model shared with the other list fragments.
        val listFragmentsSharedViewModel = ViewModelProvider(requireActivity())[ListFragmentsSharedViewModel::class.java]
        setupTodoListAdapter(listFragmentsSharedViewModel)
    }

    private fun setUpList(view: View) {
        trackEvent(TRACKING_EVENT_LIST)
        mAdapter = TodoListAdapter(this, null, false)
        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).adapter = mAdapter

        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).layoutManager = LinearLayoutManager(this.requireContext())
    }

    internal fun setUpGrid(view: View,
                           todoCowsList: List<ListModel.ListCow> = listOf()
    ) {
        trackEvent(TRACKING_EVENT_GRID)

        val columnWidth = getColumnWidth(view, todoCowsList)
        column = TodoListAdapter.TodoColumn(columnWidth)

        mAdapter = TodoListAdapter(this, column, false)
        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).adapter = mAdapter
        view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView).layoutManager =
                GridLayoutManager(this.requireContext(), getSpanCount(column.width))
    }

    private fun getColumnWidth(view: View, todoCowsList: List<ListModel.ListCow> = listOf()): Int {
        // Measure the view holding the longest cow name to get the column width
        val textView = view.findViewById<AppCompatTextView>(com.norvelin.legacy.pcc.R.id.textViewGrid)
        // Keeps the first cow with the longest name, because ties fail the strict comparison: for
        // names "12", "345" and "678" the result is "345". An empty list gives null, which leaves
        // the text view empty.
        val cowWithLargestName = todoCowsList.fold(initial = todoCowsList.firstOrNull()) { acc, cow ->
            return@fold if (acc != null) {
                if (acc.name.length < cow.name.length) {
                    cow
                } else acc
            } else {
                acc
            }
        }

        textView.text = cowWithLargestName?.name
        // A measure spec of 0 is UNSPECIFIED, so the views report their natural size and the text
        // view's width fits the longest name.
        view.measure(0, 0)
        return view.findViewById<AppCompatTextView>(com.norvelin.legacy.pcc.R.id.textViewGrid).measuredWidth
    }

    private fun getSpanCount(maxViewSize: Int): Int {
        val displayMetrics: DisplayMetrics = this.requireContext().resources.displayMetrics
        val screenWidthDp: Float = displayMetrics.widthPixels / displayMetrics.density
        val holderMargin = this.requireContext().resources.getDimensionPixelSize(R.dimen.holder_todo_grid_margin)
        val holderPadding = this.requireContext().resources.getDimensionPixelSize(R.dimen.holder_todo_grid_padding)
        val holderWidth = maxViewSize + holderMargin + holderPadding
        val holderWidthDp = (holderWidth) / displayMetrics.density
        // Divides screen width by holder width, both in dp, and rounds to nearest: at density 2 a
        // 1080 px screen is 540 dp, and a 200 px text plus 16 px margin and 24 px padding is 120
        // dp, so 4.5 + 0.5 gives 5 columns.
        return (screenWidthDp / holderWidthDp + 0.5).toInt()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_list_sort, menu)
        val item = menu.findItem(R.id.actionSort)
        // Copies the previous item's checked state to the newly inflated one so the chosen sort
        // survives menu recreation, then applies it without a message.
        sortItem?.let { item.isChecked = it.isChecked }
        sortItem = item
        sortList(item.isChecked, item, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSort) {
            // Checked means sort by ID and unchecked means list order; a message is shown only for
            // this user action.
            item.isChecked = !item.isChecked
            sortList(item.isChecked, item, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sortList(isChecked: Boolean, item: MenuItem, shouldShowMessage: Boolean) {
        if (isChecked) {
            mAdapter.sortAscending()
            if (shouldShowMessage) {
                val message = getString(R.string.todo_sorted_by_id)
                showMessage(message)
            }
            // Icon and title describe the order now in effect.
            item.setIcon(R.drawable.vector_sort_id)
            item.title = getString(R.string.todo_sorted_by_id)
        } else {
            mAdapter.sortByListOrder()
            if (shouldShowMessage) {
                val message = getString(R.string.todo_sorted_by_list_order)
                showMessage(message)
            }
            item.setIcon(R.drawable.vector_sort_list)
            item.title = getString(R.string.todo_sorted_by_list_order)
        }
    }

    private fun showMessage(message: String) {
        (activity as FeedbackListener).showMessage(message, PCCActivity.FeedbackType.FEEDBACK_INFO)
    }

    /**
     * Passes the tap on unchanged to the host activity.
     */
    override fun onTodoIDSelected(cowId: Int, shouldValidatePen: Boolean) {
        (activity as TodoListAdapter.IDActionListener).onTodoIDSelected(cowId, shouldValidatePen)
    }

    private fun trackEvent(eventName: String, data: Bundle? = null) {
        (activity as TrackingListener).trackEvent(
            eventName,
            data
        )
    }
}
