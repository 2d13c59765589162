/*
 * List of events; subclasses supply lookup by event code and lactation number, and toString
 * reports only the count.
 */
package com.norvelin.dsee;

import java.util.ArrayList;
import java.util.List;

public abstract class IEvents extends ArrayList<Event> {

	private static final long serialVersionUID = 1L;

	public abstract Event getEvent(int eventCode, int lactNumber);

	/**
	 * Returns a new list, in stored order, of the events whose code equals criteria; the list is
	 * empty when none match.
	 */
	public List<Event> asListLike(int criteria) {
		List<Event> list = new ArrayList<Event>();
		for (int i = 0; i < size(); i++) {
			Event e = get(i);
			if (e.code == criteria)
				list.add(e);
		}
		return list;
	}

	public String toString() {
		return "Events (" + size() + ")";
	}

}
