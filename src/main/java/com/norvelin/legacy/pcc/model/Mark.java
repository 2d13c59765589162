/*
 * Records one mark on a cow: when it happened, its MarkType looked up from a mark code, an
 * optional command and any events given with it.
 */
package com.norvelin.legacy.pcc.model;

import com.norvelin.dsee.Event;
import com.norvelin.legacy.pcc.MarkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Mark implements Serializable {

	private static final long serialVersionUID = 1L;

	public final List<Event> pendingEvents = new ArrayList<Event>();

	public final String command;

	public Date date;

	public MarkType markType;

	public Mark(Date date, String markString) {
		// The (String) cast is needed because a bare null would match both the String and Event...
		// constructors and fail to compile; this form leaves command null.
		this(date, markString, (String) null);
	}

	public Mark(Date date, String markString, String command) {
		this.command = command;
		this.date = date;
		this.markType = MarkType.forCode(markString);
	}

	public Mark(Date date, String markString, Event... events) {
		// Unlike the other constructors, the events form sets command to an empty string rather
		// than null.
		command = "";
		this.date = date;
		this.markType = MarkType.forCode(markString);
		if (events != null) {
			pendingEvents.addAll(Arrays.asList(events));
		}
	}

	public Mark(String markString) {
		this(new Date(), markString, (String) null);
	}
}
