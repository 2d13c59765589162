/*
 * Sets a pen row's title to the pen number, except that -1 and -2 are special entries labelled
 * with the "all" and "other" strings. setSelected changes the selected state used for
 * highlighting.
 */
package com.norvelin.pcc.view.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvelin.legacy.pcc.R

class PenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun onBind(penNumber: Int) {
        // For example, 4 shows "4", and -1 shows the localized "all" text.
        when (penNumber) {
            -1 -> {
                itemView.findViewById<TextView>(R.id.tv_title).text =
                    itemView.context.getString(com.norvelin.pcc.R.string.all)
            }
            -2 -> {
                itemView.findViewById<TextView>(R.id.tv_title).text =
                    itemView.context.getString(com.norvelin.pcc.R.string.other)
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tv_title).text = penNumber.toString()
            }
        }
    }

    fun setSelected(selected: Boolean) {
        // The state is set on itemView.rootView, not on itemView itself.
        itemView.rootView.isSelected = selected
    }
}
