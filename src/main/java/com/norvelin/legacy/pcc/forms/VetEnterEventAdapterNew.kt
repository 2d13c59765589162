/*
 * Lists quick events in a RecyclerView as tappable text items. A tap flips the event's
 * isEventSelected flag and passes the event and the container to the click callback. The highlight
 * is decided separately: a row is highlighted when its code matches the selected code set by the
 * host, or when it is the code -1 event and the other-event text is not empty.
 */
package com.norvelin.legacy.pcc.forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.R

class VetEnterEventAdapterNew(private val eventList: List<VetEnterForm.QuickEvent>,
                              private val container: VetEnterForm.EventContainer?,
                              private val onItemClicked: (VetEnterForm.QuickEvent, VetEnterForm.EventContainer?) -> Unit,
								private val pcc: PCC?
                              ) :
	RecyclerView.Adapter<VetEnterEventAdapterNew.EventViewHolder>() {
	private var selectedEventCode : Int? = null
	private var otherEventNameText  = ""
	/**
	 * Rebinds every row, so only rows with this code are highlighted.
	 */
	fun setSelectedEventCode(selectedEventCode:Int){
		this.selectedEventCode = selectedEventCode
		notifyDataSetChanged()
	}
	/**
	 * Does not rebind on its own; the new text appears at the next bind, e.g. after
	 * setSelectedEventCode.
	 */
	fun setOtherEventName(otherEventName:String){
		otherEventNameText  = otherEventName
	}

	inner class EventViewHolder(view: View) :
		RecyclerView.ViewHolder(view) {
		val eventCheckItem: TextView = itemView.findViewById(R.id.item_name)
		init {
			// When a PCC is given, its theme background and text color are applied once per
			// holder.
			pcc?.let {
				eventCheckItem.setBackgroundResource(pcc.fastFlowVetRecyclerItemBg)
				eventCheckItem.setTextColor(pcc.fastFlowVetTextColor)

			}
			eventCheckItem.setOnClickListener(object : View.OnClickListener {
				override fun onClick(i: View?) {
					// Ignores taps that arrive while the holder has no adapter position, such as
					// during a removal.
					if (adapterPosition == RecyclerView.NO_POSITION) return
					eventList[adapterPosition].isEventSelected = !eventList[adapterPosition].isEventSelected
					onItemClicked(eventList[adapterPosition], container)

				}

			})
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
		return EventViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.vet_event_fast_flow, parent, false)
		)
	}

	override fun getItemCount(): Int = eventList.size

	override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
		val event = eventList[position]
		holder.eventCheckItem.isSelected =  (selectedEventCode != null && selectedEventCode==event.code)  || (event.code==-1 && otherEventNameText.length>0)
		// For code -1, the other text goes on a new line after the name and a colon, e.g. Other, a
		// line break, then the text; with no text, the name is followed by an empty line.
		holder.eventCheckItem.text = if (event.code == -1) {
			if (otherEventNameText.length>0) {
				"${event.name}:\n$otherEventNameText"
			} else{
				"${event.name}\n"}
		} else{
			event.name
		}

	}
}
