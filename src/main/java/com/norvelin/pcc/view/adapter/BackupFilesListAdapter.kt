package com.norvelin.pcc.view.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvelin.pcc.R

/**
 * Each pair holds the name shown in the row and the Uri passed to the click callback.
 */
class BackupFilesListAdapter(
    val dataSet: List<Pair<String?, Uri>>,
    private val onBackupItemClicked: (Uri) -> Unit
) : RecyclerView.Adapter<BackupFilesListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            // Holds the view that shows the backup file name
            textView = view.findViewById(R.id.file_name)
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.back_up_file_item_layout, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        dataSet[position].first?.let { file_name ->
            viewHolder.textView.text = file_name
            // The position is read when the click happens, not when the row is bound, so a moved
            // or reused row still reports its current item.
            viewHolder.itemView.setOnClickListener{
                onBackupItemClicked.invoke(dataSet[viewHolder.adapterPosition].second)
            }
        } ?: run {
            viewHolder.textView.text = ""
            viewHolder.itemView.setOnClickListener(null)
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

}
