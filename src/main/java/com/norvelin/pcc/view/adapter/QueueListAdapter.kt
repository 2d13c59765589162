package com.norvelin.pcc.view.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.model.ListModel.ListCow
import com.norvelin.pcc.view.adapter.holder.QueueIDViewHolder

private const val SORT_BY_ASCENDING = 1

private const val SORT_BY_SCAN_TIME = 2

/** The QueueListAdapter binds [QueueIDViewHolder]'s to their data (queue ID's)
 * and calls to notifyDatasetChanged()
 * Required constructor param is a [QueueActionListener] that is told which queue ID was selected
 */

class QueueListAdapter(val listener: QueueActionListener)
    : ListAdapter<ListCow, QueueIDViewHolder>(DiffCallback) {

    companion object {
        const val TAG = "QueueListAdapter"
    }

    interface QueueActionListener {
        fun onQueueIDSelected(id: Int, fromAddButton: Boolean)
    }

    private lateinit var model: ListModel.QueueListModel

    /**
     * Scan-time order means model.cows exactly as the model gives it.
     */
    private var mSortingMethod = SORT_BY_SCAN_TIME

    /**
     * Creates a new [QueueIDViewHolder] when there is not enough views to reuse
     * @param parent the parent view group of the new view
     * @param viewType layout resource of the view to be inflated
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueIDViewHolder {
        // viewType is the layout resource returned by getItemViewType, so it can be inflated
        // directly.
        val view = LayoutInflater
                .from(parent.context)
                .inflate(viewType, parent, false)
        return QueueIDViewHolder(view)
    }

    /**
     * Binds data to views. It is called (usually indirectly) by RecyclerView when there are new
     * views becoming visible or some data has changed and need to be updated on screen
     * @param holder the [QueueIDViewHolder] wrapping around the previously created view
     * @param position position of item passed by the binding process
     */

    override fun onBindViewHolder(holder: QueueIDViewHolder, position: Int) {

        val cow = getItem(position)
        holder.onBind(cow.name, cow.items)

        holder.itemView.setOnClickListener {
            // Reads the item at click time, so the ids sent match the row's current position.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener.onQueueIDSelected(getItem(pos).cowId, getItem(pos).fromAddButton)
            }
        }

    }

    fun setListModel(model: ListModel.QueueListModel) {
        this.model = model

        // Reapplies the stored order whenever a new model arrives.
        when (mSortingMethod) {
            SORT_BY_ASCENDING -> sortAscending()
            SORT_BY_SCAN_TIME -> sortByScanTime()
        }
    }

    fun sortAscending() {

        mSortingMethod = SORT_BY_ASCENDING

        // Before setListModel, only the sorting method is recorded.
        if (::model.isInitialized) {
            // sortedBy is stable, so equal cowIds keep their scan order. Ids [7, 3, 5] become [3,
            // 5, 7].
            val cows = model.cows.sortedBy { cow -> cow.cowId }
            submitList(cows)
        } else {
            Log.e(TAG, "sortAscending: skipping ordering, lateinit property model has not been initialized")
        }

    }

    fun sortByScanTime() {

        mSortingMethod = SORT_BY_SCAN_TIME

        if (::model.isInitialized) {
            val cows = model.cows
            submitList(cows)
        } else {
            Log.e(TAG, "sortByScanTime: skipping ordering, lateinit property model has not been initialized")
        }

    }

    private object DiffCallback : DiffUtil.ItemCallback<ListCow>() {

        override fun areItemsTheSame(oldItem: ListCow, newItem: ListCow) = oldItem.cowId == newItem.cowId

        /**
         * cowId, marks, name and items are compared. A change in any of them rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ListCow, newItem: ListCow) = oldItem.cowId == newItem.cowId && oldItem.marks == newItem.marks &&
                oldItem.name == newItem.name && oldItem.items == newItem.items

    }

    /**
     * Every row uses holder_todo. The layout id doubles as the view type.
     */
    override fun getItemViewType(position: Int): Int {

        return R.layout.holder_todo
    }

}
