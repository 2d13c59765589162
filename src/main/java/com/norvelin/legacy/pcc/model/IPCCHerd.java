/*
 * Declares the operations a herd model offers. Cows are added through overloads that differ by cow
 * id, EID item number, EID text, command and mark code. Cows are found by tag, int id or long EID,
 * with checked not-found exceptions. Filters are named, enabled and tested, and cows are marked,
 * queued, ignored and unmarked with timestamps. Operations that add, mark, queue, ignore, unmark,
 * toggle filters or set and report pens carry @Transactional, while lookups and tests do not.
 */
package com.norvelin.legacy.pcc.model;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.EIDNotFoundException;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.SearchResult;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.persistence.Transactional;

import java.io.File;
import java.sql.Timestamp;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public interface IPCCHerd {

	@Transactional
	void addBGCow(int id);

	@Transactional
	void addBGCow(int cowId, int eidItemNumber, String eid);

	@Transactional
	void addCow(int id);

	@Transactional
	void addCow(int cowId, String sfCommand);

	/**
	 * Of the addCow overloads, only this one and the next take addRecord; the next also takes a
	 * command.
	 */
	@Transactional
	void addCow(int cowId, int eidItemNumber, String eid, boolean addRecord);

	@Transactional
	void addCow(int cowId, int eidItemNumber, String eid, String command, boolean addRecord);

	/**
	 * The only addCow that takes a Timestamp, pairing a command with a mark code.
	 */
	@Transactional
	void addCow(int cowId, String command, String markCode, Timestamp timestamp);

	/**
	 * Same parameter types as addCow(int, String) in reverse order, so argument order alone picks
	 * the overload: addCow(42, "x") and addCow("x", 42) reach different methods.
	 */
	@Transactional
	void addCow(String eid, int cowId);

	/**
	 * The EID arrives as text here, after the cow id and the number of the item that holds it.
	 */
	@Transactional
	void addEid(int cowId, int eidItemNumber, String eid);

	/**
	 * Declares CowNotFoundException, while no addCow overload declares a checked exception.
	 */
	@Transactional
	void addEvent(int cowId, Event event) throws CowNotFoundException;

	void addSireToCache(String sire);

	CharSequence describeHerd();

	@Transactional
	void disableFilter(String name);

	@Transactional
	void enableFilter(String name);

	/**
	 * Dot IDs expand in two forms: from a source herd and a cow number, or from a text ID.
	 */
	int expandDotID(int sourceHerd, int cow);

	String expandDotID(String thisID);

	List<String> getActiveFilterItems(int cowId, String item)
			throws CowNotFoundException;

	List<IFilter> getActiveFilters();

	List<Integer> getActiveIDs(boolean plus_done);

	Map<Integer, String> getAddedCommandedCow(int id);

	TreeSet<Integer> getAddedCows();

	String getBarnName(int id);

	Set<String> getCachedSires();

	ICow getCow();

	ICow getCow(String tag) throws CowNotFoundException;

	int getCowCount();

	/**
	 * @param eid
	 * @return Cow
	 * @throws EIDNotFoundException
	 */
	ICow getCowFromEID(long eid) throws EIDNotFoundException;

	/**
	 * @param id
	 * @return ICow
	 * @throws CowNotFoundException
	 */
	ICow getCowFromID(int id) throws CowNotFoundException;

	int getCurrentPen();

	String getDcSerial();

	File getFile();

	IFilter getFilter(String filterName);

	List<IFilter> getFilters();

	int getFormattedCowId(int cowId, String sfCommand);

	String getHerdId();

	String getHerdname();

	int[] getIDs();

	String getItemName(int itemNumber);

	List<Integer> getItemsForActiveFiler();

	Date getLastRefresh();

	String getMacroType();

	String getNextCalfVacTag(int id) throws CowNotFoundException;

	BlockOverhead getOverhead();

	List<Map<String, String>> getPendingChanges(boolean includeDoneItems);

	int getPinAccessType();

	List<MarkedCow> getQueuedIDs();

	List<String> getRecentSires();

	List<Integer> getSourceFarmIds();

	List<String> getVetEnterRemarks();

	boolean hasBarnNames();

	boolean hasId(int id);

	@Transactional
	void ignore(int id, Timestamp ts, String code) throws CowNotFoundException;

	boolean isCowAddedWithCommand(int id);

	boolean isDeadCow(int id);

	boolean isSourceFarmDotCow();

	@Transactional
	void mark(int id, Timestamp ts, String mark) throws CowNotFoundException;

	/**
	 * @throws CowNotFoundException
	 */
	@Transactional
	void mark(int id, Timestamp ts, String mark, Event event)
			throws CowNotFoundException;

	/**
	 * @param cmd
	 * @throws CowNotFoundException
	 */
	@Transactional
	void mark(int id, Timestamp ts, String mark, String cmd)
			throws CowNotFoundException;

	/**
	 * Java tries the fixed-arity overloads first, so mark(id, ts, m) reaches the three-argument
	 * form and mark(id, ts, m, e) the single-Event form; this one runs only for two or more events
	 * or an Event[]. A bare null fourth argument does not compile, since Event, String and Event[]
	 * all match.
	 */
	@Transactional
	void mark(int id, Timestamp ts, String mark, Event... events)
			throws CowNotFoundException;

	/**
	 * Takes the same id, time and mark as mark, plus the queued flag.
	 */
	@Transactional
	void queue(int id, Timestamp ts, String mark, boolean queued)
			throws CowNotFoundException;

	/**
	 * Its arguments line up with the fields of PenRecord: time, cow, pen and the moved flag.
	 */
	@Transactional
	void reportPen(Timestamp ts, int transCow, int pen, boolean moved);

	List<SearchResult> search(String src, Collection<Integer> filteredIds);

	/**
	 * @param id
	 * @throws CowNotFoundException
	 */
	void setCow(Integer id) throws CowNotFoundException;

	void setCowToAddRecord(String id);

	@Transactional
	void setCurrentPen(int pen);

	/**
	 * Unlike the boolean tests below, this one declares CowNotFoundException for an unknown id.
	 */
	BitSet testActiveFilters(int id) throws CowNotFoundException;

	boolean testForHospitalList(int id);

	boolean testForVetList(int id);

	boolean testIfNotInQueuedNorTodoForActiveFilters(int id);

	/**
	 * Takes only the id, with no timestamp, and declares no CowNotFoundException, unlike mark.
	 */
	@Transactional
	void unmark(int id);

	void updateCommandInAddedCows(String command);

}
