/*
 * Renders one cow card in a recycler list, in one of two modes. The list onBind sets a title and
 * up to four item rows. The grid onBind sets a single text view sized to the column width and sets
 * isGrid. setQueued reads isGrid to choose which title view to recolor, so it should be called
 * after the matching onBind.
 */
package com.norvelin.pcc.view.adapter.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvelin.legacy.pcc.R

/**
 * Caps the rows loadItems inflates, so a list of six items shows only its first four.
 */
private const val MAX_DISPLAYED_ITEMS = 4

open class TodoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Only the grid onBind sets this, and nothing in this class sets it back to false.
     */
    private var isGrid = false

    fun onBind(cowName: String, items: List<String>?) {
        itemView.findViewById<TextView>(R.id.tv_title).apply {
            text = cowName
        }
        loadItems(items)
    }

    fun onBind(cowName: String, columnSize: Int) {
        isGrid = true
        itemView.findViewById<AppCompatTextView>(R.id.textViewGrid).apply {
            text = cowName
        }
        itemView.findViewById<AppCompatTextView>(R.id.textViewGrid).apply {
            width = columnSize
        }
        // Passes columnSize straight in as the width measure spec and 0 as the height spec.
        itemView.measure(columnSize, 0)
    }

    protected fun loadItems(items: List<String>?) {
        if (items.isNullOrEmpty().not()) {

            itemView.findViewById<LinearLayoutCompat>(R.id.itemContainer).visibility = View.VISIBLE
            // Holders are recycled, so rows from an earlier bind are removed first; otherwise each
            // bind would append more rows.
            itemView.findViewById<LinearLayoutCompat>(R.id.itemContainer).removeAllViews()

            val filteredItems = if (items!!.size > MAX_DISPLAYED_ITEMS) {
                items.subList(0, MAX_DISPLAYED_ITEMS)
            } else {
                items
            }

            for (item in filteredItems) {
                val todoView: View = LayoutInflater.from(itemView.context).inflate(
                    com.norvelin.pcc.R.layout.holder_todo_item,
                    itemView.findViewById(R.id.itemContainer),
                    false
                )
                // Each item is split on commas, so "12,Hay" shows value 12 and name Hay. With no
                // comma the name is empty, and text after a second comma is not shown.
                todoView.findViewById<AppCompatTextView>(R.id.itemValue).text =
                    item.split(",")[0]
                todoView.findViewById<AppCompatTextView>(R.id.itemName).text =
                    item.split(",").getOrElse(1) { "" }

                itemView.findViewById<LinearLayoutCompat>(R.id.itemContainer).addView(todoView)
            }
        } else {
            // A null or empty list hides the container, so old rows from a recycled bind are not
            // seen.
            itemView.findViewById<LinearLayoutCompat>(R.id.itemContainer).visibility = View.GONE
        }
    }

    fun setQueued(queued: Boolean) {
        val typedValue = TypedValue()
        val theme: Resources.Theme = itemView.context.theme
        val colorId = if (queued) {
            com.norvelin.pcc.R.attr.colorQueuedCow
        } else {
            com.norvelin.pcc.R.attr.CardTitleTextColor
        }
        // Passing true resolves theme references, so resourceId below holds the color resource the
        // attribute points to.
        theme.resolveAttribute(colorId, typedValue, true)

        if (isGrid) {
            itemView.findViewById<AppCompatTextView>(R.id.textViewGrid).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    typedValue.resourceId
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    typedValue.resourceId
                )
            )
        }
    }
}
