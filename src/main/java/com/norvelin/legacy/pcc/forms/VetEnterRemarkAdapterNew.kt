/*
 * Shows a list of remark strings as tappable rows and tracks which remarks are selected. Ordinary
 * rows toggle their selection on tap, but only after setEventSelected(true). The rows for
 * VetEnterForm.customRemark and VetEnterForm.otherEventRemark never toggle on tap. Instead,
 * setCustomRemark and setOtherEventRemark set or clear the selection of list positions 0 and 1
 * from typed text, and onBindViewHolder shows that text in those rows. Every tap is also passed to
 * onItemClicked together with the container.
 */
package com.norvelin.legacy.pcc.forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.R

class VetEnterRemarkAdapterNew(
    private val remarkList: ArrayList<String>,
    private val container: VetEnterForm.EventContainer?,
    val onItemClicked: (String, VetEnterForm.EventContainer?) -> Unit,
    private val pcc: PCC?
):
    RecyclerView.Adapter<VetEnterRemarkAdapterNew.EventViewHolder>() {

    /**
     * While this is false, taps still reach onItemClicked but leave selectedRemarks unchanged.
     */
    private var isEventSelected: Boolean = false
    private val selectedRemarks = ArrayList<String>()
    private var customRemarkText = ""
    private var otherEventRemarkText = ""
    private var protocolNumber = ""

    fun setEventSelected(isSelected: Boolean) {
        isEventSelected = isSelected
    }

    /**
     * Requires remarkList to be non-empty, because index 0 is read in both branches. Nothing here
     * calls a notify method, so rows already on screen change only when they are rebound.
     */
    fun setCustomRemark(customRemarkText: String) {
        this.customRemarkText = customRemarkText
        if (customRemarkText.isNotEmpty()) {
            // This check stops index 0's remark from being added twice when the text is set
            // repeatedly.
            if (!selectedRemarks.contains(remarkList[0])) {
                selectedRemarks.add(remarkList[0])
            }
        } else {
            selectedRemarks.remove(remarkList[0])
        }
    }

    /**
     * Requires at least two entries, because index 1 is read. The protocol number is stored so
     * that binding can put it before the text.
     */
    fun setOtherEventRemarkText(otherEventRemarkText: String, protocolNum: String) {
        this.otherEventRemarkText = otherEventRemarkText
        protocolNumber = protocolNum
        if (otherEventRemarkText.isNotEmpty()) {
            if (!selectedRemarks.contains(remarkList[1])) {
                selectedRemarks.add(remarkList[1])
            }
        } else {
            selectedRemarks.remove(remarkList[1])
        }
    }

    inner class EventViewHolder(
        ItemView: View
    ) : RecyclerView.ViewHolder(ItemView) {
        val remarkItem: TextView =
            itemView.findViewById(R.id.item_name)

        init {
            pcc?.let {
                remarkItem.setBackgroundResource(it.fastFlowVetRecyclerItemBg)
                remarkItem.setTextColor(it.fastFlowVetTextColor)
            }
            remarkItem.setOnClickListener {
                val current = remarkList[adapterPosition]
                // The two special rows are left out here, so their selection comes only from the
                // text setters.
                if (isEventSelected && current != VetEnterForm.customRemark
                    && current != VetEnterForm.otherEventRemark
                ) {
                    if (selectedRemarks.contains(current)) {
                        selectedRemarks.remove(current)
                        remarkItem.isSelected = false
                    } else {
                        selectedRemarks.add(current)
                        remarkItem.isSelected = true
                    }
                }
                // This runs on every tap, whether or not the selection changed.
                onItemClicked(current, container)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.vet_event_fast_flow,
            parent,
            false
        )
        return EventViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.remarkItem.apply {
            text = remarkList[position]
            // For example, with customRemark "Other" and custom text "limp", the row reads
            // "Other", a line break, then "limp".
            if (remarkList[position] == VetEnterForm.customRemark) {
                if (customRemarkText.isNotEmpty()) {
                    setText(VetEnterForm.customRemark + ":\n" + customRemarkText)
                    visibility = View.VISIBLE
                } else {
                    setText(VetEnterForm.customRemark)
                    visibility = View.VISIBLE
                }
            } else if (remarkList[position] == VetEnterForm.otherEventRemark) {
                // The other-event row is hidden until text exists, unlike the custom row, which
                // always stays visible.
                if (otherEventRemarkText.isNotEmpty()) {
                    setText(VetEnterForm.otherEventRemark + ":\n" + protocolNumber + otherEventRemarkText)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            } else if (remarkList[position] == customRemarkText
                || remarkList[position] == otherEventRemarkText
            ) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            // Selection is applied again on every bind because recycled holders may still carry
            // the selected state from another row.
            isSelected = selectedRemarks.contains(remarkList[position])
        }
    }

    override fun getItemCount(): Int = remarkList.size
}
