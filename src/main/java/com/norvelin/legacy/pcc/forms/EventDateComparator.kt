/*
 * Orders events newest first by their date day count, and treats events on the same day as equal.
 */
package com.norvelin.legacy.pcc.forms

import com.norvelin.dsee.Event

class EventDateComparator : Comparator<Event> {

	override fun compare(e1: Event, e2: Event): Int {
		return when {
			e1.date.days ==e2.date.days -> 0
			e1.date.days<e2.date.days  -> 1
			else -> -1
		}

	}


}
