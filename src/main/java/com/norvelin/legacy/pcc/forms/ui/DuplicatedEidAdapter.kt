/*
 * Shows each ItemData as one row of two text lines in a RecyclerView. setData swaps the whole list
 * and refreshes every row; each row's view holder looks up its two text views once and fills them
 * on each bind.
 */
package com.norvelin.legacy.pcc.forms.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvelin.legacy.pcc.R

class DuplicatedEidAdapter : RecyclerView.Adapter<DuplicatedEidAdapter.ViewHolder>() {

    private var data: List<ItemData> = emptyList()

    /**
     * Keeps the given list reference; changes made later to that list show only after another
     * setData call.
     */
    fun setData(data: List<ItemData>) {
        this.data = data
        notifyDataSetChanged() // Refresh RecyclerView
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val firstLineTextView: TextView = itemView.findViewById(R.id.eid_number_text)
        private val secondLineTextView: TextView = itemView.findViewById(R.id.visual_id_code_text)

        fun bind(item: ItemData) {
            firstLineTextView.text = item.firstLine
            secondLineTextView.text = item.secondLine
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_duplicated_recycler_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes data directly; getItemCount keeps it in range.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size
}
