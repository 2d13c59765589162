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
	void addBGCow(int id, int pen, String bg);

	@Transactional
	void addCow(int id);

	@Transactional
	void addCow(int id, String type);

	@Transactional
	void addCow(int id, int pen, String type, boolean lock);

	@Transactional
	void addCow(int id, int pen, String tag, String type, boolean lock);

	@Transactional
	void addCow(int id, String bgCowId, String type, Timestamp ts);

	@Transactional
	void addCow(String tag, int pen);

	/**
	 * The date arrives as text here, while mark, queue and ignore take a Timestamp.
	 */
	@Transactional
	void addEid(int eid, int cow, String date);

	/**
	 * Declares CowNotFoundException for an event whose cow cannot be found in the herd.
	 */
	@Transactional
	void addEvent(int category, Event e) throws CowNotFoundException;

	void addSireToCache(String sire);

	CharSequence describeHerd();

	@Transactional
	void disableFilter(String name);

	@Transactional
	void enableFilter(String name);

	/**
	 * Dot IDs expand in two forms: from a pen and a numeric value, or from a text ID.
	 */
	int expandDotID(int trailPen, int val);

	String expandDotID(String thisID);

	List<String> getActiveFilterItems(int pen, String col)
			throws CowNotFoundException;

	List<IFilter> getActiveFilters();

	List<Integer> getActiveIDs(boolean plus_done);

	Map<Integer, String> getAddedCommandedCow(int id);

	TreeSet<Integer> getAddedCows();

	String getBarnName(int pen);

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

	int getFormattedCowId(int idinput, String tag23id);

	String getHerdId();

	String getHerdname();

	int[] getIDs();

	String getItemName(int choosevet);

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
	void ignore(int id, Timestamp ts, String bg) throws CowNotFoundException;

	boolean isCowAddedWithCommand(int id);

	boolean isDeadCow(int id);

	boolean isSourceFarmDotCow();

	/**
	 * Every mark overload takes the cow id and the time of the mark, and declares
	 * CowNotFoundException for an unknown id.
	 */
	@Transactional
	void mark(int id, Timestamp ts, String mark) throws CowNotFoundException;

	/**
	 * @throws CowNotFoundException
	 */
	@Transactional
	void mark(int id, Timestamp ts, String rtg, Event e)
			throws CowNotFoundException;

	/**
	 * @param bg
	 * @throws CowNotFoundException
	 */
	@Transactional
	void mark(int id, Timestamp ts, String mark, String bg)
			throws CowNotFoundException;

	@Transactional
	void mark(int id, Timestamp ts, String mark, Event... events)
			throws CowNotFoundException;

	/**
	 * Takes the same id, time and mark as mark, plus the voc flag.
	 */
	@Transactional
	void queue(int id, Timestamp ts, String mark, boolean voc)
			throws CowNotFoundException;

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

	BitSet testActiveFilters(int id) throws CowNotFoundException;

	boolean testForHospitalList(int id);

	boolean testForVetList(int id);

	boolean testIfNotInQueuedNorTodoForActiveFilters(int id);

	/**
	 * Unlike mark and queue, unmark declares no not-found exception.
	 */
	@Transactional
	void unmark(int id);

	void updateCommandInAddedCows(String fbg);

}
