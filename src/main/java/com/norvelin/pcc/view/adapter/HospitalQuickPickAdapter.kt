/*
 * Shows quick-pick entries, each a comma-separated string, as colored text rows and hands a tapped
 * entry's parsed parts to the listener. Colors come from the app's night-mode state when a view
 * holder is created. They are stored in two adapter-wide fields that binding reads. Binding splits
 * each string into title, event code and command, then wires a click handler that reports those
 * values.
 */
package com.norvelin.pcc.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.norvelin.legacy.android.ui.Constants
import com.norvelin.legacy.pcc.PCC
import com.norvelin.pcc.R
import com.norvelin.pcc.view.adapter.holder.HospitalQuickPickViewHolder

/**
 * An item is its whole string, so identity and content are the same check.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}

class HospitalQuickPickAdapter(val listener: HospitalQuickPickListener) : ListAdapter<String, HospitalQuickPickViewHolder>(DIFF_CALLBACK) {

    interface HospitalQuickPickListener {

        fun onItemClick(hospitalQuickPicked: String, eventCode: String, eventCommand: String, isCommand: Boolean)

    }

    /**
     * Both colors stay gray until the first onCreateViewHolder call overwrites them, and every row
     * shares the same pair.
     */
    var quickBackgroundColor: Int = Color.GRAY
    var quickTextColor: Int = Color.GRAY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HospitalQuickPickViewHolder {
        // Recomputed on each holder creation: night mode gives a light gray background with dark
        // gray text, day mode a dark gray background with white text.
        quickBackgroundColor = if ((parent.context.applicationContext as PCC).isNightMode()) {
            Constants.COLOR_LIGHT_GRAY
        } else {
            Constants.COLOR_DARK_GRAY
        }
        quickTextColor = if ((parent.context.applicationContext as PCC).isNightMode()) {
            Constants.COLOR_DARK_GRAY
        } else {
            Constants.COLOR_WHITE
        }

        return HospitalQuickPickViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_hospital_quick_pick, parent, false))
    }

    override fun onBindViewHolder(holder: HospitalQuickPickViewHolder, position: Int) {
        // These defaults remain when an item has fewer than three fields: empty title, code "0",
        // no command.
        var event = ""
        var eventCode = "0"
        var eventCommand = ""
        var isCommand = false

        // Items are "X,<title>,<command>" for commands, otherwise "<flag>,<code>,<title>"
        val eventDesc: String = currentList[position]
        val splitInput = eventDesc.split(",")

        // For "X,Rounds,open" the title is "Rounds" and the command is "open". For "A,12,Fever"
        // the title is "Fever" and the code is "12". Fields after the third are ignored.
        if (splitInput.size > 2) {
            isCommand = splitInput[0] == "X"

            if (isCommand) {
                event = splitInput[1]
                eventCommand = splitInput[2]
            } else {
                event = splitInput[2]
                eventCode = splitInput[1]
            }
        }

        holder.itemView.apply {
            findViewById<TextView>(com.norvelin.legacy.pcc.R.id.tv_title_quick).text = event
            findViewById<TextView>(com.norvelin.legacy.pcc.R.id.tv_title_quick).setTextColor(quickTextColor)
            findViewById<TextView>(com.norvelin.legacy.pcc.R.id.tv_title_quick).setBackgroundColor(quickBackgroundColor)
            // The click lambda captures the values parsed in this bind, and rebinding the row
            // replaces it.
            findViewById<TextView>(com.norvelin.legacy.pcc.R.id.tv_title_quick).setOnClickListener {
                listener.onItemClick(
                        event,
                        eventCode,
                        eventCommand,
                        isCommand
                )
            }
        }

    }

}
