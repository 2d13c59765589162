/*
 * Shows SireData items in a single-choice row, with the name in a CheckedTextView and the
 * identifier next to it. There is no filtering, so the count and items come straight from the
 * constructor list. At most one row is checked, set by selectedPos. The caller changes that row
 * through displaySelection, which stores the position and redraws every row.
 */
package com.norvelin.legacy.pcc.bg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.bg.dto.SireData

class SireDataAdapter(private val ctx: Context, private val sireData: ArrayList<SireData>) :
    ArrayAdapter<SireData>(ctx, R.layout.select_dialog_singlechoice, sireData) {

    /**
     * -1 leaves every row unchecked, because no position equals it.
     */
    private var selectedPos = -1

    override fun getCount(): Int {
        return sireData.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): SireData {
        return sireData.get(position)
    }

    /**
     * This is the only code here that changes selectedPos. The caller must call it on each pick,
     * or the checkmark does not move.
     */
    fun displaySelection(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }

    class ViewHolder {
        lateinit var txtSire: CheckedTextView
        lateinit var txtIdentifier: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder? = null
        val currentItem = getItem(position)
        var view: View? = convertView
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(this.getContext()).inflate(
                R.layout.select_dialog_singlechoice, parent, false
            )
            holder.txtSire = view.findViewById<View>(R.id.optionName) as CheckedTextView
            holder.txtIdentifier = view.findViewById<View>(R.id.sireNumber) as TextView
            view.setTag(holder)
        } else {
            // A recycled row already carries the holder it got when it was inflated.
            holder = view?.getTag() as ViewHolder
        }

        holder.txtSire.setText(currentItem.name)
        holder.txtIdentifier.setText(currentItem.identifier)
        // Set on every bind so a recycled row drops a stale check. For example, with selectedPos
        // 2, only the row at position 2 is checked.
        holder.txtSire.setChecked(position == selectedPos)
        return view!!
    }
}
