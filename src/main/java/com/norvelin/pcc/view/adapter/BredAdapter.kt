/*
 * Shows BredEvent items in a RecyclerView through ListAdapter, binding each event's date, trimmed
 * sire and days elapsed, and highlighting one selected row. DIFF_CALLBACK lets submitted lists be
 * diffed by erBredCode. A click reports the event to the listener, stores its position as the
 * selection and redraws every row so only that row stays selected.
 */
package com.norvelin.pcc.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.norvelin.dsee.BredEvent
import com.norvelin.dsee.block.BlockOverhead
import com.norvelin.pcc.R
import com.norvelin.pcc.view.adapter.holder.BredEventViewHolder

/**
 * Rows count as the same event when erBredCode matches; they are redrawn only when erGap or erTech
 * also differs, so changes to other fields do not rebind a row.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BredEvent>() {
    override fun areItemsTheSame(oldItem: BredEvent, newItem: BredEvent): Boolean {
        return oldItem.erBredCode == newItem.erBredCode
    }

    override fun areContentsTheSame(oldItem: BredEvent, newItem: BredEvent): Boolean {
        return oldItem.erBredCode == newItem.erBredCode &&
                oldItem.erGap == newItem.erGap &&
                oldItem.erTech == newItem.erTech
    }
}

class BredAdapter(
    val listener: BredEventClickListener
) : ListAdapter<BredEvent, BredEventViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds an adapter position, not an event, and -1 means nothing selected; after a new list is
     * submitted the highlight stays on the same index.
     */
    private var mSelectedItem = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BredEventViewHolder {
        return BredEventViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.holder_bred_event, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BredEventViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(com.norvelin.legacy.pcc.R.id.dateView).text = currentList[position].Date().toString()

        holder.itemView.findViewById<TextView>(com.norvelin.legacy.pcc.R.id.sireView).text = currentList[position].sire!!.trim()

        // The count is BlockOverhead.getToday() minus the event's date.days, e.g. 200 - 185 gives
        // 15, which is passed into the _0_days string.
        holder.itemView.findViewById<TextView>(com.norvelin.legacy.pcc.R.id.daysView).text = holder.itemView.context.getString(
            R.string._0_days,
            BlockOverhead.getToday() - currentList[position].date.days
        )

        holder.itemView.rootView.isSelected = mSelectedItem == position

        holder.itemView.setOnClickListener {
            // A click can arrive after the row has left the list, when no position is available.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onItemClick(currentList[holder.adapterPosition])
            mSelectedItem = holder.adapterPosition
            // Rebinding every row clears the selected state of the previously selected row;
            // notifying only the clicked row would leave both highlighted.
            notifyDataSetChanged()
        }
    }

    interface BredEventClickListener {
        fun onItemClick(bredEvent: BredEvent)
    }
}
