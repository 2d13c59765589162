package com.norvelin.legacy.pcc.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VetList extends CommandList {

	/**
	 * Latest vet mark per cow, kept so it can be found and replaced in the done list.
	 */
	private Map<Integer, Mark> mVetMark = new HashMap<Integer, Mark>();

	private List<String> remarks;

	private List<Integer> eventCodes;

	@SuppressWarnings("unchecked")
	public VetList(HashMap<String, Object> hm, PCCHerd pccHerd) {
		super(hm, pccHerd);
		remarks = (List<String>) hm.get("vetrems");
		eventCodes = (List<Integer>) hm.get("vetevtcodes");
	}

	@Override
	public synchronized void mark(int id, Date ts, String mark, Mark vetMark) {
		// Marking a cow takes it off the queue.
		queuedCows.remove(Integer.valueOf(id));
		// Copies into a fresh list rather than changing the stored one in place.
		ArrayList<Mark> markList = new ArrayList<Mark>();
		if (doneCows.get(id) != null) {
			markList.addAll(doneCows.get(id));
		}
		// Only when an earlier vet mark exists. The first vet mark keeps its own type and date.
		if (mVetMark.containsKey(id)) {
			Mark existing = null;
			for (Iterator<Mark> iter = markList.iterator(); iter.hasNext();) {
				existing = iter.next();
				if (existing.equals(mVetMark.get(id))) {
					iter.remove();
				}
			}
			// the previous vet mark is dropped; the new one takes over the
			// type and date of the last mark in the list and goes to the end
			if (existing != null) {
				vetMark.markType = existing.markType;
				vetMark.date = existing.date;
			}
		}
		mVetMark.put(id, vetMark);
		markList.add(vetMark);
		doneCows.put(id, markList);
	}

	/**
	 * returns true, the vet list has a queue
	 */
	@Override
	public boolean hasQueue() {
		return true;
	}

	/**
	 * Does nothing here; vet marks go through the overload taking a Mark.
	 */
	@Override
	public void mark(int id, Date ts, String bg) {

	}
}
