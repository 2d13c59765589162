package com.norvelin.pcc.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.norvelin.pcc.R
import com.norvelin.pcc.model.ListModel.ListCow
import com.norvelin.pcc.model.ListModel.TodoListModel
import com.norvelin.pcc.view.adapter.holder.TodoViewHolder

private const val SORT_BY_ASCENDING = 1
private const val SORT_BY_LIST_ORDER = 0

class TodoListAdapter(
        val listener: IDActionListener,
        private val todoColumn: TodoColumn? = null,
        private val shouldValidatePen: Boolean
) :
        ListAdapter<ListCow, TodoViewHolder>(DiffCallback) {
    /**
     * Remembered so that a later setModel call keeps the order the user picked; it starts as list
     * order.
     */
    private var mSortingMethod = SORT_BY_LIST_ORDER
    private lateinit var model: TodoListModel

    interface IDActionListener {
        /**
         * Receives the tapped cow's cowId and the adapter's shouldValidatePen flag unchanged.
         */
        fun onTodoIDSelected(id: Int, shouldValidatePen: Boolean)
    }

    data class TodoColumn(val width: Int)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TodoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        /**
         * viewType is the layout resource id returned by getItemViewType, so it can be inflated
         * directly.
         */
        val view = layoutInflater.inflate(viewType, parent, false)
        return TodoViewHolder(view)
    }

    override fun onBindViewHolder(
            holder: TodoViewHolder,
            position: Int
    ) {
        // The row is read through the holder's adapter position rather than the position
        // parameter.
        val data = currentList[holder.adapterPosition]

        // List rows bind the name with the cow's items, while grid cells bind the name with the
        // fixed column width.
        if (todoColumn == null) {
            holder.onBind(data.name, data.items)
        } else {
            holder.onBind(data.name, todoColumn.width)
        }
        holder.setQueued(data.queued)
        holder.itemView.setOnClickListener {
            // The position is read again when the click happens, so it reflects the current list,
            // and a holder no longer in the adapter reports a negative position and its click is
            // ignored.
            if (holder.adapterPosition >= 0) {
                listener.onTodoIDSelected(currentList[holder.adapterPosition].cowId, shouldValidatePen)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning a layout id lets onCreateViewHolder inflate the matching layout without a
        // separate lookup.
        return if (todoColumn == null) R.layout.holder_todo else R.layout.holder_todo_grid
    }

    /**
     * Stores the model and submits its cows using the current sorting method.
     */
    fun setModel(model: TodoListModel) {
        this.model = model

       // A value other than the two constants would submit nothing.
       when(mSortingMethod) {
           SORT_BY_ASCENDING -> sortAscending()
           SORT_BY_LIST_ORDER -> sortByListOrder()
       }
    }

    fun sortAscending() {
        mSortingMethod = SORT_BY_ASCENDING
        submitList(model.todoCows.sortedBy {
            it.cowId
        })
    }

    fun sortByListOrder() {
        mSortingMethod = SORT_BY_LIST_ORDER
        // The model's list is submitted in its own order.
        submitList(model.todoCows)
    }

    private object DiffCallback : DiffUtil.ItemCallback<ListCow>() {
        override fun areItemsTheSame(
                oldItem: ListCow,
                newItem: ListCow
        ): Boolean {
            // Rows count as the same item when their cowId matches, so DiffUtil moves or updates
            // them instead of removing and re-adding them.
            return oldItem.cowId == newItem.cowId
        }

        override fun areContentsTheSame(
                oldItem: ListCow,
                newItem: ListCow
        ): Boolean {
            // cowId, marks, queued, name and items are compared, so a change to any of them
            // rebinds the row.
            return oldItem.cowId == newItem.cowId
                    && oldItem.marks == newItem.marks
                    && oldItem.queued == newItem.queued
                    && oldItem.name == newItem.name
                    && oldItem.items == newItem.items
        }
    }
}
