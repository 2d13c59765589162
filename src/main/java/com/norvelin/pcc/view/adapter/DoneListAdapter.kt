/*
 * Lists the cows of a DoneListModel with erase and modify buttons per row, keeping at most one row
 * expanded. setItems stores the model and submits a sorted copy according to the remembered sort
 * mode; the public sort methods change that mode and resort at once. Expansion works through
 * getItemViewType returning a layout resource id, which onCreateViewHolder inflates directly, so
 * toggling a row makes RecyclerView recreate it with the other layout. Nothing is submitted before
 * the model is set, so binding can always read model.canRedo.
 */
package com.norvelin.pcc.view.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.norvelin.legacy.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.adapter.holder.DoneCowViewHolder

import kotlin.comparisons.compareValues

private const val SORT_BY_SCAN_TIME = 0
private const val SORT_BY_ASCENDING = 1
private const val SORT_BY_DESCENDING = 2

class DoneListAdapter(
    val listener: DoneCowActionListener
) : ListAdapter<ListModel.ListCow, DoneCowViewHolder>(DiffCallback) {

    /**
     * Only the sort methods change this, and setItems reapplies it to every new model.
     */
    private var mSortingMethod = SORT_BY_SCAN_TIME

    private var mExpandedCow: ListModel.ListCow? = null

    private lateinit var model : ListModel.DoneListModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoneCowViewHolder {
        // viewType is the layout id chosen in getItemViewType, either the collapsed or the
        // expanded cow layout.
        return DoneCowViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DoneCowViewHolder, position: Int) {
        val cow = currentList[position]
        holder.onBind(cow, model.canRedo)

        holder.itemView.findViewById<ImageView>(R.id.actionErase).setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onDoneCowErase(currentList[holder.adapterPosition].cowId)
        }

        holder.itemView.findViewById<ImageView>(R.id.actionModify).setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onDoneCowModify(currentList[holder.adapterPosition].cowId)
        }

        // Set the click listeners
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Index of the expanded cow in the current list, or -1 when none is expanded or it is
            // no longer present.
            val oldCow = currentList.indexOf(mExpandedCow)
            // -1 when the click collapses the already expanded row, otherwise the clicked position
            // becomes the newly expanded one.
            val currentCow = if(oldCow == holder.adapterPosition) -1 else holder.adapterPosition
            mExpandedCow = if (mExpandedCow == currentList[holder.adapterPosition]) null else currentList[holder.adapterPosition]

            // With one row affected, only it is redrawn; when two rows change, every row from the
            // lower index to the end is redrawn, e.g. expanded at 5 and click at 2 redraws
            // positions 2 through the last.
            if (oldCow < 0 || oldCow == holder.adapterPosition)
                if(currentCow == -1) notifyItemChanged(oldCow) else notifyItemChanged(currentCow)
            else {
                if (oldCow > currentCow)
                    notifyItemRangeChanged(currentCow, currentList.size - currentCow)
                else
                    notifyItemRangeChanged(oldCow, currentList.size - oldCow)
            }
        }
    }

    /**
     * Item Collapsing/Expansion is done via inflating a different layout for the expanded cow.
     * ( see [holder_done_cow_expanded.xml] )
     */
    override fun getItemViewType(position: Int): Int {
        val cowId = currentList[position].cowId
        // Matching by cowId keeps the expanded layout on the same cow after the list is resorted.
        return if (mExpandedCow != null && cowId == mExpandedCow!!.cowId)
            com.norvelin.pcc.R.layout.holder_done_cow_expanded else
            com.norvelin.pcc.R.layout.holder_done_cow
    }

    /**
     * Stores the new model and re-applies the current sorting method.
     */
    fun setItems(newData: ListModel.DoneListModel) {
        model = newData

        when(mSortingMethod) {
            SORT_BY_SCAN_TIME -> sortDownByScanTime()
            SORT_BY_ASCENDING -> sortAscending()
            SORT_BY_DESCENDING -> sortDescending()
        }
    }

    fun sortDownByScanTime() {
        mSortingMethod = SORT_BY_SCAN_TIME

        if(!this::model.isInitialized) {
            Log.e(
                "DoneListAdapter",
                "sortDownByScanTime: skipping ordering, lateinit property model has not been initialized"
            )
            return
        }

        // The lambda parameters are swapped, so cows whose last mark is newest come first; each
        // cow needs at least one mark, since last() throws on an empty list.
        submitList(
            model.cows.sortedWith(Comparator { second, first ->
                // Returns the opposite order, this is now sorted with the most recent first
                compareValues(first.marks.last().date, second.marks.last().date)
            })
        )
    }

    fun sortAscending() {
        mSortingMethod = SORT_BY_ASCENDING

        if(!this::model.isInitialized) {
            Log.e(
                "DoneListAdapter",
                "sortAscending: skipping ordering, lateinit property model has not been initialized"
            )
            return
        }

        // Orders by cowId from lowest to highest, e.g. 3, 1, 2 becomes 1, 2, 3.
        submitList(
            model.cows.sortedWith(Comparator { first, second ->
                compareValues(first.cowId, second.cowId)
            })
        )
    }

    /**
     * Private, so only setItems reaches it, and only when mSortingMethod already holds
     * SORT_BY_DESCENDING.
     */
    private fun sortDescending() {
        mSortingMethod = SORT_BY_DESCENDING

        if(!this::model.isInitialized) {
            Log.e(
                "DoneListAdapter",
                "sortDescending: skipping ordering, lateinit property model has not been initialized"
            )
            return
        }

        // Submits a sorted copy of the list
        submitList(
            model.cows.sortedWith(Comparator { first, second ->
                compareValues(second.cowId, first.cowId)
            })
        )
    }

    /**
     * DiffUtil uses this to decide which rows to move or rebind when a sorted list is submitted.
     */
    private object DiffCallback : DiffUtil.ItemCallback<ListModel.ListCow>() {
        override fun areItemsTheSame(oldItem: ListModel.ListCow, newItem: ListModel.ListCow): Boolean {
            // Identity is determined by Cow ID
            return oldItem.cowId == newItem.cowId
        }

        /**
         * Marks, name and items are compared, so a change to any of them rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ListModel.ListCow, newItem: ListModel.ListCow): Boolean {
            // Equality is determined by comparing the list of scans, name and items of a cow
            return oldItem.marks == newItem.marks && oldItem.name == newItem.name && oldItem.items == newItem.items
        }

    }

    companion object {
        private const val TAG = "DoneListAdapter"
    }

    /**
     * Both callbacks receive the cowId of the row at its current adapter position when the button
     * is tapped.
     */
    interface DoneCowActionListener {
        fun onDoneCowErase(cowId: Int)
        fun onDoneCowModify(cowId: Int)
    }
}
