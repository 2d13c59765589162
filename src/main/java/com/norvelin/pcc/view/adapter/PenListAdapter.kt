package com.norvelin.pcc.view.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.view.adapter.holder.PenViewHolder

private const val SORT_BY_ASCENDING = 1

private const val SORT_BY_DESCENDING = 2

/** The PenListAdapter binds [PenViewHolder]'s to their data (pen ids)
 * and calls to notifyDatasetChanged()
 * Required constructor param is a [PenActionListener] that is told which pen was selected
 */

class PenListAdapter(val listener: PenActionListener) : ListAdapter<Int, PenViewHolder>(DiffCallback) {

    companion object {
        const val TAG = "PenListAdapter"
    }

    interface PenActionListener {
        fun onPenSelected(penId: Int)
    }

    private lateinit var model: ListModel.PenListModel

    /**
     * Holds a pen id, not a position, so the selection survives resorting.
     */
    private var mSelectedId: Int = -1
    private var mSortingMethod = SORT_BY_ASCENDING

    /**
     * Creates a new [PenViewHolder] when there is not enough views to reuse
     * @param parent the parent view group of the new view
     * @param viewType type of a view holder to be inflated
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PenViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_pen, parent, false)
        return PenViewHolder(view)

    }

    /**
     * Binds data to views. It is called (usually indirectly) by RecyclerView when there are new
     * views becoming visible or some data has changed and need to be updated on screen
     * @param holder the [PenViewHolder] wrapping around the previously created view
     * @param position position of item passed by the binding process
     */

    override fun onBindViewHolder(holder: PenViewHolder, position: Int) {

        holder.onBind(getItem(holder.adapterPosition))
        holder.setSelected(mSelectedId == getItem(holder.adapterPosition))

        holder.itemView.setOnClickListener {

            // adapterPosition is -1 while the holder is detached from the current data, and
            // getItem(-1) would throw.
            if (holder.adapterPosition == -1) {
                return@setOnClickListener
            }

            mSelectedId = getItem(holder.adapterPosition)
            holder.setSelected(true)

            listener.onPenSelected(getItem(holder.adapterPosition))
            // A full rebind is needed to clear the old highlight. DiffCallback compares ids only,
            // so a diff would never rebind the previously selected row.
            notifyDataSetChanged()

        }

    }

    /**
     * Changes only the highlight. The listener is not called.
     */
    fun setSelectedPen(pen: Int) {
        mSelectedId = pen
        notifyDataSetChanged()
    }

    fun sortDescending() {

        mSortingMethod = SORT_BY_DESCENDING

        // Before setModel, only the sorting method is recorded. setModel applies it later.
        if (::model.isInitialized) {
            val pens = model.pens.sortedDescending().toMutableList()

            // Extra rows with ids -1 and -2 around the sorted pens
            pens.add(0, -1)
            pens.add(-2)

            submitList(pens)
        } else {
            Log.e(TAG, "sortDescending: skipping ordering, lateinit property model has not been initialized")
        }

    }

    fun sortAscending() {

        mSortingMethod = SORT_BY_ASCENDING

        if (::model.isInitialized) {
            // Pens [3, 1, 2] become [-1, 1, 2, 3, -2].
            val pens = model.pens.sorted().toMutableList()

            // Extra rows with ids -1 and -2 around the sorted pens
            pens.add(0, -1)
            pens.add(-2)

            submitList(pens)
        } else {
            Log.e(TAG, "sortAscending: skipping ordering, lateinit property model has not been initialized")
        }

    }

    fun setModel(model: ListModel.PenListModel) {

        this.model = model

        // Reapplies the last chosen order to the new model.
        when (mSortingMethod) {
            SORT_BY_ASCENDING -> sortAscending()
            SORT_BY_DESCENDING -> sortDescending()
        }

    }

    /**
     * Items are the ids themselves, so identity and content are the same check. A row is added or
     * removed only when its id appears or disappears.
     */
    private object DiffCallback : DiffUtil.ItemCallback<Int>() {

        override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

    }

}
