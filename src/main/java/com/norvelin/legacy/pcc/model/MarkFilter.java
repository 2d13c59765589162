package com.norvelin.legacy.pcc.model;

import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Done list keyed by cow id. The queue and to-do queries return null or false, and queue and
 * setActive do nothing, so callers must handle the nulls.
 */
public class MarkFilter implements IFilter {

	/**
	 * TreeMap keeps the cow ids in ascending order when the done map is iterated.
	 */
	Map<Integer, ArrayList<Mark>> markedCows = new TreeMap<Integer, ArrayList<Mark>>();

	/*
	 * isDone(id)
	 * 
	 * tests if a cow is on done list since it is mark instead, the mark method
	 * would add the cow to the done list
	 */

	public boolean isDone(int check) {
		return markedCows.containsKey(check);
	}

	/*
	 * mark(id, mark)
	 * 
	 * adds entry or updates the existing entry on the done list with
	 * timestamp and the mark
	 */

	public void mark(int id, Date ts, String mark) {
		ArrayList<Mark> markList = markedCows.get(id);
		if (markList != null) {
			markList.add(new Mark(ts, mark));
		} else {
			markList = new ArrayList<Mark>();
			markList.add(new Mark(ts, mark));
		}
		// Needed only for a new list; an existing list was already changed in place.
		markedCows.put(id, markList);
	}

	/*
	 * mark(id, mark)
	 * 
	 * adds entry or updates the existing entry on the done list with
	 * timestamp and the mark; the given vet mark is not used
	 */

	public void mark(int id, Date ts, String bg, Mark vetMark) {
		// Builds a fresh list, so a list obtained earlier for this id is left unchanged.
		ArrayList<Mark> markList = new ArrayList<Mark>();
		if (markedCows.get(id) != null) {
			markList.addAll(markedCows.get(id));
		}
		// bg is used as the mark code here.
		markList.add(new Mark(ts, bg));
		markedCows.put(id, markList);
	}

	public void mark(int id, Date ts, String mark, String bg) {
		ArrayList<Mark> markList = markedCows.get(id);
		if (markList != null) {
			// Here bg becomes the Mark's command, not its code.
			markList.add(new Mark(ts, mark, bg));
		} else {
			markList = new ArrayList<Mark>();
			markList.add(new Mark(ts, mark, bg));
		}
		markedCows.put(id, markList);
	}

	/**
	 * Same membership check as isDone.
	 */
	public boolean test(int id) {
		return markedCows.containsKey(id);
	}

	/*
	 * unmark(id)
	 * 
	 * removes the entry from the map since mark() always adds the cow on the
	 * done list, calling unmark() with this id will effectively make it un-done
	 */

	public void unmark(int id) {
		// Drops all marks for the id at once; an unknown id is ignored.
		markedCows.remove(new Integer(id));
	}

	public Map<Integer, ArrayList<Mark>> getDoneCows() {
		// Returns the live map, so a caller's changes alter the done list.
		return markedCows;
	}

	public int getDoneCount() {
		return markedCows.size();
	}

	@Override
	public int getListSize() {
		// Counts cows, not marks.
		return markedCows.size();
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public List<Integer> getPens() {
		return null;
	}

	@Override
	public List<MarkedCow> getQueuedCows() {
		return null;
	}

	@Override
	public List<Integer> getTodoCows() {
		return null;
	}

	@Override
	public List<Integer> getTodoForPen(int pen) {
		return null;
	}

	@Override
	public boolean hasQueue() {
		return false;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isQueued(int id) {
		return false;
	}

	@Override
	public boolean isTodo(int id) {
		return false;
	}

	@Override
	public void queue(int id, Timestamp ts, MarkType mark, boolean deleteIfExists) {

	}

	@Override
	public void setActive(boolean isSelected) {

	}
}
