/*
 * Extends BaseSireAdapter so each row shows its radio button and the adapter tracks one selected
 * position. getView lets the base adapter inflate and bind the row first. It then shows the radio
 * button, tags it with the row position, and replaces the click and check listeners. A row click
 * or a button check stores the position, tells the listener the sire text, and redraws the list,
 * so only that row stays checked. Positions index the base adapter's filtered list.
 */
package com.norvelin.legacy.pcc.bg.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.norvelin.legacy.pcc.R

class SirePickerAdapter(context: Context, private val sires: ArrayList<SirePickerModel>) :
    BaseSireAdapter(context, sires) {
    /**
     * While this is -1, getView does not touch the checked state of recycled radio buttons.
     */
    private var selectedPosition = -1 //selected index

    /**
     * Reads the base adapter's filtered list rather than sires directly.
     */
    override fun getCount(): Int {
        return super.getCount()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): SirePickerModel {
        return super.getItem(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        //This calls the parent's view building first
        val view = super.getView(position, convertView, parent)
        // The base getView set this tag, so super must run before this line.
        val holder = view.tag as BaseSireAdapter.ViewHolder
        val radioButton = holder.radioButton
        radioButton.visibility = View.VISIBLE

        if (selectedPosition >= 0) {
            // The listener is cleared before setChecked, so the programmatic check does not call
            // checkedSire and start another notifyDataSetChanged.
            holder.radioButton.setOnCheckedChangeListener(null)
            holder.radioButton.setChecked(position == selectedPosition)

            holder.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->

                val sireName: String =
                    (view.findViewById<View>(R.id.txtSire) as TextView).getText().toString()
                checkedSire(isChecked, sireName, position)
            }
        }

        // The row click handler reads this value back to learn which position was tapped.
        holder.radioButton.tag = position

        // This replaces the base adapter's row click listener. It stores the tapped position
        // before redrawing, so the redraw checks the right row.
        view.setOnClickListener {
            val selectedRadioButton = view.findViewById<RadioButton>(R.id.radioButton)
            selectedPosition = selectedRadioButton.tag as Int
            notifyDataSetChanged()
            if (onSireClickedListener != null) {
                onSireClickedListener!!.onSireSelected(
                    (view.findViewById<View>(R.id.txtSire) as TextView).text.toString()
                )
            }
        }

        // Set after the if block, so this listener is the one in effect on either branch.
        holder.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            val sireName: String =
                (view.findViewById<View>(R.id.txtSire) as TextView).getText().toString()

            checkedSire(isChecked, sireName, position)
        }

        return view
    }


    /**
     * Stores position as the selection, reports sireName, and redraws so getView checks only that
     * row.
     */
    private fun checkedSire(isChecked: Boolean, sireName: String, position: Int) {
        selectedPosition = position
        if (onSireClickedListener != null) onSireClickedListener!!.onSireSelected(sireName)
        notifyDataSetChanged()
    }
}
