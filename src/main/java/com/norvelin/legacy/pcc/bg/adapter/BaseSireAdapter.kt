/*
 * Shows SirePickerModel rows in custom_sire_row and narrows them with a text filter. getCount,
 * getItem and getView read filterSireList, which starts as the full list and is swapped in
 * publishResults after each filter run. Each filter run searches the constructor list, so a new
 * query is not limited by the previous one. Rows are recycled through a ViewHolder kept in the
 * view tag. A row click passes that row's sire text to the registered OnSireClickedListener, and
 * the radio button stays hidden here.
 */
package com.norvelin.legacy.pcc.bg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.TextView
import com.norvelin.legacy.pcc.R

open class BaseSireAdapter(
    context: Context,
    private val sires: ArrayList<SirePickerModel>
) :
    ArrayAdapter<SirePickerModel>(context, R.layout.custom_sire_row, sires),
    Filterable {
    /**
     * Protected so SirePickerAdapter can call it from its own click handlers; while null, row
     * clicks do nothing.
     */
    protected var onSireClickedListener: OnSireClickedListener? = null
    /**
     * Starts as the same list object as sires and is replaced by publishResults, so positions
     * passed to this adapter index the filtered list.
     */
    private var filterSireList = sires

    /**
     * Child views of one inflated row, stored as that row's tag so a recycled row skips
     * findViewById; protected so the subclass can reach radioButton.
     */
    protected class ViewHolder {
        lateinit var txtSire: TextView
        lateinit var radioButton: RadioButton
        lateinit var txtIso: TextView
        lateinit var txtShortName: TextView
        lateinit var txtType: TextView
    }

    override fun getCount(): Int {
        return filterSireList.size
    }

    /**
     * The id is the position in the current filtered list, so one sire can get a different id once
     * the filter changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * After a filter run, position 0 is the first match, not the first sire in the constructor
     * list.
     */
    override fun getItem(position: Int): SirePickerModel {
        return filterSireList[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder? = null
        val currentItem = getItem(position)
        var view: View? = convertView
        // A row is inflated only when no recycled view is offered; otherwise the holder comes back
        // from the tag set below.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(this.context).inflate(
                R.layout.custom_sire_row, parent, false
            )
            holder.txtSire = view.findViewById<View>(com.norvelin.pcc.R.id.txtSire) as TextView
            holder.txtIso = view.findViewById<View>(R.id.txtIso) as TextView
            holder.txtShortName = view.findViewById<View>(R.id.txtShortName) as TextView
            holder.txtType = view.findViewById<View>(R.id.txtType) as TextView
            holder.radioButton = view.findViewById<View>(com.norvelin.pcc.R.id.radioButton) as RadioButton
            holder.radioButton.setChecked(false)
            view.setTag(holder)
        } else {
            holder = view?.getTag() as ViewHolder?
        }

        holder!!.txtSire.text = currentItem.sire
        holder.txtSire.text = currentItem.sire
        holder.txtIso.text = currentItem.iso
        holder.txtShortName.text = currentItem.shortName
        holder.txtType.text = currentItem.type
        // Hidden on every bind; SirePickerAdapter makes it visible again after calling this
        // method.
        holder.radioButton.setVisibility(View.GONE)

        // The listener is set again on each bind and reads txtSire when the click happens, so a
        // recycled row reports the sire it currently shows.
        view!!.setOnClickListener(View.OnClickListener {
            if (onSireClickedListener != null) onSireClickedListener!!.onSireSelected(
                (view.findViewById<View>(R.id.txtSire) as TextView).text.toString()
            )
        })

        return view
    }

    fun setOnItemClickListener(onSireClickedListener: OnSireClickedListener) {
        this.onSireClickedListener = onSireClickedListener
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the list is swapped only on the UI thread.
     */
    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredResults: MutableList<SirePickerModel>
            val filteredSires = constraint?.toString()?.lowercase()

            // A match needs any of sire, shortName, iso or type to start with the text, ignoring
            // case. For example, "ab" matches a sire "Abbot" or an iso "AB1". A null or empty
            // constraint returns the full list.
            if (!filteredSires.isNullOrEmpty()) {
                filteredResults = sires.filter {
                    it.sire.startsWith(filteredSires, true) ||
                            it.shortName.startsWith(filteredSires, true) ||
                            it.iso.startsWith(filteredSires, true) || it.type.startsWith(filteredSires, true)
                } as ArrayList<SirePickerModel>
            } else
                filteredResults = sires
            val filterResults = FilterResults()
            filterResults.values = filteredResults
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The displayed list is replaced first, so that notifyDataSetChanged redraws from the
            // new results.
            filterSireList = results!!.values as ArrayList<SirePickerModel>
            notifyDataSetChanged()
        }
    }

}
