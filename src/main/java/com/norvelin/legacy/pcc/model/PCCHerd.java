/*
 * Keeps the working state of one herd session on top of a loaded herd file. Lists read from
 * serialized files become named filters that can be switched on and off. Calls such as mark,
 * queue, addCow, addEid, addEvent and reportPen record marks, added cows, EIDs, events and pen
 * scans in memory. getPendingChanges later turns all of that into maps with ObjectType
 * "BatchCommand" and a command string. getCowFromID looks in the base herd first, then at cows
 * added or commanded in this session, then at dead cows. A static sire cache is shared by every
 * instance that reports the same herd id.
 */
package com.norvelin.legacy.pcc.model;

import android.util.Log;

import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.norvelin.dsee.AbortEvent;
import com.norvelin.dsee.BredEvent;
import com.norvelin.dsee.CalfVacEvent;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.DiedEvent;
import com.norvelin.dsee.EIDNotFoundException;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.MoveEvent;
import com.norvelin.dsee.PrevEvent;
import com.norvelin.dsee.ProtocolEvent;
import com.norvelin.dsee.SoldEvent;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.StrUtils;
import com.norvelin.dsee.XidEvent;
import com.norvelin.dsee.block.BlockHerd;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.dsee.block.ItemDef;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.utils.EIDExtKt;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.persistence.IPersist;
import com.norvelin.persistence.Persister;
import com.norvelin.persistence.Transactional;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@SuppressWarnings({"ConstantConditions", "UnusedDeclaration", "unchecked"})
public class PCCHerd extends BlockHerd implements IPCCHerd, IPersist {
    // Supplies the file suffix that listFilter matches in loadLists.
    private static final PCCOptions pccOptions = new PCCOptions();

    // Only the file name is upper-cased before endsWith, which is case-sensitive, so a file
    // matches only when the configured suffix is itself upper case.
    private static final FileFilter listFilter = f -> f.getName().toUpperCase().endsWith(pccOptions
            .getSupportFiles()
            .getExtensions()
            .getList());

    // Handed out by getConverterList for persistence of DcDate values.
    private static final SingleValueConverter[] converters = {
            new DcDateConverter()
    };

    // Static, so sires survive across instances and are shared by all herds with the same herd id.
    // Each LinkedHashSet keeps insertion order, so its first element is the oldest sire;
    // addSireToCache caps it at 10.
    private static final HashMap<String, Set<String>> CACHED_SIRES = new HashMap<>();

    // Set by setCow and by every mark overload. getCowFromID returns it directly when the id
    // matches, without asking the base herd.
    volatile ICow currentCow;

    // Item numbers that getActiveFilterItems never speaks. It is null until
    // initializeSoundBlackList runs at the end of loadLists.
    private List<Integer> soundBlackList;

    // Maps an EID string to a cow id. getCowFromEID uses it as a fallback and getPendingAddEids
    // turns it into commands. A non-preview getPendingAddCows removes the entries it consumes.
    public TreeMap<String, Integer> addedEids = new TreeMap<>();

    // Starts as two empty lists, so testIfNotInQueuedNorTodoForActiveFilters checks against
    // nothing until enableFilter or disableFilter rebuilds it.
    private CombinedTodoQueuedList combinedTodoQueuedList = new CombinedTodoQueuedList(new ArrayList<>(), new ArrayList<>());

    // A subset of filterMap. Being a TreeMap, it is iterated in name order, and the bit positions
    // in testActiveFilters follow that order.
    TreeMap<String, IFilter> activeFilterMap = new TreeMap<>();
    TreeMap<String, IFilter> filterMap = new TreeMap<>();
    // Receives every mark whatever filters are active. Its done cows feed getPendingMarkEvents.
    MarkFilter markFilter = new MarkFilter();

    // Maps an EID to the item number it is written to. When an EID has no entry, the first of
    // getEidItemNumbers is used.
    TreeMap<String, Integer> addedEidItems = new TreeMap<>();
    // Cows added this session. Duplicates by cow id are kept out by isCowAdded checks, not by the
    // set itself.
    Set<MarkedCow> addedCows = new HashSet<>();
    // Events per cow id from addEvent. They are emitted by getPendingAddEvents and handed to
    // AddedCow by getCowFromID.
    TreeMap<Integer, List<Event>> addedEvents = new TreeMap<>();


    // Session remarks that are not already in the overhead's remark list, appended after those by
    // getVetEnterRemarks.
    List<String> cachedRemarks = new ArrayList<>();

    // Stays -1 until reportPen or setCurrentPen is called.
    int currentPen = -1;

    // Every reportPen call appends a record here, and each record becomes one pen-scan command.
    private final ArrayList<PenRecord> reportedPens = new ArrayList<>();
    // Outer key is the id from getFormattedCowId. The value is a one-entry map from the raw cow id
    // to its command text.
    private final Map<Integer, Map<Integer, String>> addedCommandedCows = new HashMap<>();
    // Holds "eid-cowId" keys. A matching add-cow command gets the "ADD " prefix in
    // getPendingAddCows.
    private final Set<String> cowsToAddRecord = new HashSet<>();

    // The base herd is loaded by super before loadLists, because the list filters and the sound
    // blacklist read the herd and overhead.
    public PCCHerd(File dcd, BlockOverhead overhead, File listDir) throws IOException, ClassNotFoundException {
        super(dcd, overhead);
        loadLists(listDir);
    }

    public PCCHerd(File dcd, File listDir) throws IOException, ClassNotFoundException {
        super(dcd);
        loadLists(listDir);
    }

    private void loadLists(File listDir) throws IOException, ClassNotFoundException {

        // A herd id seen before keeps its earlier sire set. Only a missing or null entry is
        // replaced.
        if(!CACHED_SIRES.containsKey(this.getHerdId()) || CACHED_SIRES.get(this.getHerdId()) == null)
            CACHED_SIRES.put(this.getHerdId(), new LinkedHashSet<>());

        if (listDir != null) {
            // listFiles returns null when listDir is not a readable directory, so listDir must be
            // an existing directory when it is non-null.
            File[] lists = listDir.listFiles(listFilter);

            for (final File list : lists) {
                // Each file is expected to hold a HashMap whose "rpttype" string decides the list
                // kind by its first character.
                HashMap<String, Object> filter = (HashMap<String, Object>) read(list);
                IFilter iFilter = null;

                // 'H', 'L' and 'V' are handled. Any other first character leaves iFilter null, so
                // that file is ignored.
                switch (((String) filter.get("rpttype")).charAt(0)) {//ListType
                    case 'H':
                        HospitalList hl = new HospitalList(filter, this);

                        // Set before the empty check. It is later read by getMacroType when this
                        // list is the first active filter.
                        hl.macroType = (String) filter.get("macrotype");

                        if (hl.getListSize() <= 0) {
                            VASLogger.w(this.getClass(), "Ignoring " + hl.getName() + " HOSPITAL list because list is empty");
                            break;
                        }
                        iFilter = hl;
                        break;
                    case 'L':
                        ToDoList tdl = new ToDoList(filter, this);

                        if (tdl.getListSize() <= 0) {
                            VASLogger.w(this.getClass(), "Ignoring " + tdl.getName() + " TODO list because list is empty");
                            break;
                        }
                        iFilter = tdl;
                        break;
                    case 'V':
                        VetList vetlist = new VetList(filter, this);
                        if (vetlist.getListSize() <= 0) {
                            VASLogger.w(this.getClass(), "Ignoring " + vetlist.getName() + " VET list because list is empty");
                            break;
                        }
                        iFilter = vetlist;
                        break;
                }

                // Keyed by list name, so a later file with the same name replaces an earlier one.
                if (iFilter != null) filterMap.put(iFilter.getName(), iFilter);
            }
        }
        // Built last because it reads overhead.itemDefs, and getActiveFilterItems relies on it
        // being set.
        initializeSoundBlackList();
        VASLogger.d(PCCHerd.class, "Black List Sounds initialized");
    }

    @Override
    public void setCowToAddRecord(String cowId) {
        // The key must be formed as eid + "-" + cowId to match the lookup in
        // getAddCowCommandPrefix.
        cowsToAddRecord.add(cowId);
    }

    @Override
    @Transactional
    public void addCow(int cowId) {
        // A cow id already present in addedCows is ignored, so the first MarkedCow recorded for an
        // id wins.
        if (!isCowAdded(cowId))
            addedCows.add(new MarkedCow(cowId, MarkType.TAP, Utils.newTimestamp(), false, false));
    }

    @Override
    @Transactional
    public void addBGCow(int cowId) {
        // Same as addCow(int) except that the fourth MarkedCow argument is true.
        if (!isCowAdded(cowId))
            addedCows.add(new MarkedCow(cowId, MarkType.TAP, Utils.newTimestamp(), true, false));
    }

    @Override
    @Transactional
    public void addBGCow(int cowId, int eidItemNumber, String eid) {
        if (!isCowAdded(cowId)) {
            // Records a SCAN mark rather than TAP. The EID mapping is stored only when the cow is
            // new, unlike addCow(String, int).
            addedCows.add(new MarkedCow(cowId, MarkType.SCAN, Utils.newTimestamp(), true, false));
            addedEids.put(eid, cowId);
        }
    }

    @Override
    @Transactional
    public void addCow(String eid, int cowId) {
        // The EID mapping is written even when the cow was already added, so one cow can collect
        // several EIDs.
        addCow(cowId);

        addedEids.put(eid, cowId);
    }

    @Override
    @Transactional
    public void addCow(int cowId, String sfCommand) {
        // Commanded cows go to addedCommandedCows, not addedCows, and are emitted by
        // getPendingCommandedCows.
        addCommandedCow(cowId, sfCommand);
    }

    // Stores nothing when getFormattedCowId returns -1, which happens when the value after "WITH
    // SF" itself contains "SF".
    private void addCommandedCow(int cowId, String sfCommand) {
        Map<Integer, String> cow = new HashMap<>();
        cow.put(cowId, sfCommand);
        // Example: cow 123 with "X WITH SF=45" gives key 45123, while a command without "WITH SF"
        // keeps key 123.
        int id = this.getFormattedCowId(cowId, sfCommand);
        if (id > 0) addedCommandedCows.put(this.getFormattedCowId(cowId, sfCommand), cow);
    }

    // Prefixes the cow id with the first token after "WITH SF", after "=" is removed. Example: 123
    // with "A WITH SF=45 B" gives "45 B", then token "45", then 45123. If there is no text after
    // "WITH SF", the id is returned unchanged. A non-numeric token makes Integer.valueOf throw
    // NumberFormatException.
    @Override
    public int getFormattedCowId(int cowId, String sfCommand) {
        if (sfCommand.contains("WITH SF")) {
            String[] sf = sfCommand.split("WITH SF");
            if (sf.length > 1) {
                // Removing every "=" and splitting on spaces leaves the SF value as the first
                // token.
                String[] commandSplit = sf[1].replace("=", "").trim().split(" ");
                String stringId = commandSplit[0];
                // The value is joined as text, not added. An over-long result, for example a token
                // of "99999" in front of 123456, overflows int and throws.
                if (!stringId.contains("SF")) cowId = Integer.valueOf(stringId + cowId);
                else return -1;
            }
        }
        return cowId;
    }

    @Override
    public void updateCommandInAddedCows(String command) {
        if (!addedCows.isEmpty()) {
            // When no record has that id, getCowWithRecordId returns null and nothing changes.
            MarkedCow selectedCow = getCowWithRecordId(addedCows.size());
            if (selectedCow != null) {
                addedCows.remove(selectedCow);
                selectedCow.sfCommand = command;
                addedCows.add(selectedCow);
            }
        }
    }

    // Linear search over addedCows. It returns null when no record matches.
    private MarkedCow getCowWithRecordId(int recordId) {
        MarkedCow cowRecord = null;

        for (MarkedCow c : addedCows){
            if (c.recordId == recordId) {
                cowRecord = c;
                break;
            }
        }

        return cowRecord;
    }

    @Transactional
    @Override
    public void addCow(int cowId, int eidItemNumber, String eid, String command, boolean addRecord) {
        if (!isEidAdded(eid)) {
            // Built at add time with the TAP code and the configured device id. getPendingAddCows
            // uses this stored phrase only when the cow's sfCommand is non-empty.
            String phrase = getEntryPhrase(Utils.newTimestamp(), MarkType.TAP.getCode(), Settings.getInt(Setting.dc_device_id, 0));
            // The record id is size+1 before insertion: the first cow gets 1, the second 2, and so
            // on.
            addedCows.add(new MarkedCow(cowId, MarkType.TAP, Utils.newTimestamp(), !addRecord, false, eid, command, addedCows.size() + 1, phrase));
        }
        addedEids.put(eid, cowId);
        addedEidItems.put(eid, eidItemNumber);
        // The key matches the eid + "-" + cowId string rebuilt in getPendingAddCows.
        if (addRecord)
            setCowToAddRecord(eid + "-" + cowId);
    }

    @Transactional
    @Override
    public void addCow(int cowId, int eidItemNumber, String eid, boolean addRecord) {
        // An empty command means getPendingAddCows looks for a "WITH SF" mark command instead of
        // using the stored phrase.
        addCow(cowId, eidItemNumber, eid, "", addRecord);
    }

    @Override
    @Transactional
    public void addEid(int cowId, int eidItemNumber, String eid) {
        // Records only the EID link without adding a cow, so the result is an EID command from
        // getPendingAddEids.
        addedEids.put(eid, cowId);
        addedEidItems.put(eid, eidItemNumber);
    }

    @Override
    @Transactional
    public void addEvent(int cowId, Event event) throws CowNotFoundException {
        // Throws before anything is stored when the id is unknown to the base herd, the added or
        // commanded cows and the dead cows.
        ICow cow = getCowFromID(cowId);
        if (!addedEvents.containsKey(cowId)) {
            addedEvents.put(cowId, new ArrayList<>());
        }
        addedEvents.get(cowId).add(event);
        // Updates calf tag counters, the sire cache and the remark cache from the event.
        inspectEvents(cow, event);
    }

    @Override
    @Transactional
    public void disableFilter(String filterName) {
        // An unknown or inactive name is only logged and changes no state.
        IFilter remove = activeFilterMap.remove(filterName);
        if (remove != null) {
            remove.setActive(false);
            onChangingActiveFilters();
        } else
            VASLogger.e(getClass(), "Unknown filter \"" + filterName + "\"");
    }

    private void onChangingActiveFilters() {
        // Recomputed from the current active filters so that
        // testIfNotInQueuedNorTodoForActiveFilters matches them.
        combinedTodoQueuedList = IFilterExtKt.getCombinedTodoQueuedList(getActiveFilters());
    }

    @Override
    @Transactional
    public void enableFilter(String filterName) {
        // Only names loaded by loadLists can be enabled. Enabling an active list again just
        // re-puts it and rebuilds the combined list.
        IFilter f = filterMap.get(filterName);
        if (f != null) {
            activeFilterMap.put(filterName, f);
            f.setActive(true);
            onChangingActiveFilters();
        } else
            VASLogger.e(getClass(), "Unknown filter \"" + filterName + "\"");
    }

    @Override
    public ICow getCow() {
        return currentCow;
    }

    @Override
    public void setCow(Integer cowId) throws CowNotFoundException {
        currentCow = getCowFromID(cowId);
    }

    @Override
    public ICow getCowFromEID(long eid) throws EIDNotFoundException {
        // On a base-herd miss, the normalized EID string is looked up in addedEids. A mapped cow
        // that getCowFromID cannot resolve surfaces as a RuntimeException.
        ICow cow;
        try {
            cow = super.getCowFromEID(eid);
        } catch (EIDNotFoundException e) {
            // Keys in addedEids must be stored in the same normalized form for this fallback to
            // find them.
            String e_id = EIDExtKt.normalizeEID(eid);
            if (addedEids.containsKey(e_id)) {
                int id = addedEids.get(e_id);
                try {
                    cow = getCowFromID(id);
                } catch (CowNotFoundException e1) {
                    throw new RuntimeException(e1);
                }
            } else
                throw new EIDNotFoundException(eid);
        }
        return cow;
    }

    @Override
    public ICow getCowFromID(int cowId) throws CowNotFoundException {
        try {
            // The current cow is returned without asking the base herd, so it wins whenever the id
            // matches.
            if (currentCow != null && currentCow.getId() == cowId) {
                return currentCow;
            } else {
                return super.getCowFromID(cowId);
            }
        } catch (CowNotFoundException e) {
            boolean cowCommanded = false;
            for (Integer commandId : addedCommandedCows.keySet()) {
                Map<Integer, String> addedCows = addedCommandedCows.get(commandId);
                if (addedCows != null && addedCows.containsKey(cowId)) {
                    cowCommanded = true;
                    break;
                }
            }
            // A cow that is neither added nor commanded resolves to a DeadCow if it is listed as
            // dead, and otherwise makes the method throw.
            if (!isCowAdded(cowId) && !cowCommanded)
                if (isDeadCow(cowId))
                    return new DeadCow(cowId);
                else
                    throw new CowNotFoundException(cowId);
            Log.e("1189", "PCCHerd.java - is cow added: " + cowId + " cow is added?:" + isCowAdded(cowId));
            // This is null for a cow with no added events, and that null is passed on to AddedCow.
            List<Event> events = addedEvents.get(cowId);
            return new AddedCow(cowId, events);
        }
    }

    private boolean isEidAdded(String eid) {
        if (addedEids.containsKey(eid)) return true;
        return false;
    }

    private boolean isCowAdded(int cowId) {
        boolean res = false;

        for (MarkedCow mc : addedCows){
            if(mc.cowId == cowId) {
                res = true;
                break;
            }
        }

        return res;
    }

    @Override
    public List<Integer> getActiveIDs(boolean sortDone) {
        if (sortDone) {
            Set<Integer> todo = new HashSet<>();
            Map<Integer, DoneId> doneSet = new TreeMap<>();
            for (IFilter f : activeFilterMap.values()) {
                todo.addAll(f.getTodoCows());
                Map<Integer, ArrayList<Mark>> marks = f.getDoneCows();
                for (Map.Entry<Integer, ArrayList<Mark>> e : marks.entrySet()) {
                    int cowId = e.getKey();

                    // Each DoneId starts at epoch 0, so the first date seen always replaces it.
                    if (!doneSet.containsKey(cowId))
                        doneSet.put(cowId, new DoneId(cowId));
                    DoneId doneId = doneSet.get(cowId);

                    // Only the first mark in each list is compared. Across filters the latest of
                    // those dates is kept: first marks at 10:00 and 11:00 give 11:00.
                    if (doneId.date.before(e.getValue().get(0).date))
                        doneId.date = e.getValue().get(0).date;

                }
            }
            List<DoneId> done = new ArrayList<>(doneSet.values());
            // DoneId sorts in reverse date order, so later done dates come first.
            Collections.sort(done);

            List<Integer> out = new ArrayList<>();
            for (DoneId id : done)
                out.add(id.id);

            List<Integer> todoList = new ArrayList<>(todo);
            Collections.sort(todoList);

            out.addAll(todoList);
            return out;
        } else {
            Set<Integer> idSet = new HashSet<>();
            for (IFilter f : activeFilterMap.values()) {
                // Each filter's collection is locked while it is copied into the set.
                synchronized (f.getTodoCows()) {
                    idSet.addAll(f.getTodoCows());
                }
                synchronized (f.getDoneCows()) {
                    idSet.addAll(f.getDoneCows().keySet());
                }
            }
            ArrayList<Integer> out = new ArrayList<>(idSet);
            Collections.sort(out);
            return out;
        }
    }

    /**
     * @return List<MarkedCow> A list of queued cows from all the active filters
     */
    @Override
    public List<MarkedCow> getQueuedIDs() {
        // Queued cows of every active filter that has a queue are collected. A cow queued in two
        // filters appears twice.
        List<MarkedCow> out = new ArrayList<>();
        for (IFilter f : activeFilterMap.values())
            if (f.hasQueue()) out.addAll(f.getQueuedCows());
        // Orders by cowId through its compareTo.
        Collections.sort(out, new Comparator<MarkedCow>() {
            @Override
            public int compare(MarkedCow o1, MarkedCow o2) {
                return o1.cowId.compareTo(o2.cowId);
            }
        });
        return out;
    }

    @Override
    public IFilter getFilter(String filterName) {
        return filterMap.get(filterName);
    }

    @Override
    public List<IFilter> getFilters() {
        // A new list each call, so callers can reorder it without touching filterMap. The filter
        // objects are shared.
        return new ArrayList<>(filterMap.values());
    }

    @Override
    public List<IFilter> getActiveFilters() {
        return new ArrayList<>(activeFilterMap.values());
    }

    @Override
    public List<Map<String, String>> getPendingChanges(boolean isPreview) {
        List<Map<String, String>> out = new ArrayList<>();

        // Runs first because, outside preview, it empties the EID entries that getPendingAddEids
        // would otherwise repeat.
        List<Map<String, String>> addCow = getPendingAddCows(isPreview);
        out.addAll(addCow);

        List<Map<String, String>> addEid = getPendingAddEids();
        out.addAll(addEid);

        List<Map<String, String>> pendingPens = getPendingPenRecords();
        out.addAll(pendingPens);

        // Passing true drops mark commands containing "WITH SF". getPendingAddCows folds those
        // into the add-cow command instead.
        List<Map<String, String>> mark = getPendingMarkEvents(true);
        out.addAll(mark);

        List<Map<String, String>> onDone = getPendingListDones();
        out.addAll(onDone);

        List<Map<String, String>> vet = getPendingVetEvents();
        out.addAll(vet);

        List<Map<String, String>> addEvent = getPendingAddEvents();
        out.addAll(addEvent);

        List<Map<String, String>> pendingCommandedCows = getPendingCommandedCows();
        out.addAll(pendingCommandedCows);
        return out;
    }

    // Emits one ADD command per commanded cow, using the raw cow id.
    private List<Map<String, String>> getPendingCommandedCows() {
        List<Map<String, String>> out = new ArrayList<>();
        String cowItemName = overhead.lookupItemName(1);
        for (Integer commandId : addedCommandedCows.keySet()) {
            Map<Integer, String> addedCows = addedCommandedCows.get(commandId);
            for (Integer cowId : addedCows.keySet()) {
                // Example: item 1 named ID, cow 123 and stored command C give "ADD ID=123 C".
                String command = "ADD " + cowItemName + "=" + cowId + " " + addedCows.get(cowId);
                Map<String, String> cow = new HashMap<>();
                cow.put("ObjectType", "BatchCommand");
                cow.put("command", command);
                out.add(cow);
            }
        }
        return out;
    }

    private List<Map<String, String>> getPendingPenRecords() {
        List<Map<String, String>> out = new ArrayList<>();
        for (final PenRecord pr : reportedPens) {
            Map<String, String> penRecord = new HashMap<>();
            String command = getPenScanPhrase(pr);
            penRecord.put("ObjectType", "BatchCommand");
            penRecord.put("command", command);
            out.add(penRecord);
        }
        return out;
    }

    // Joins the configured scan date, time and pen items, with "#2" added for moves, and ends with
    // " FOR ID=" and the cow id. Overhead item numbers are 1-based indexes into itemDefs, and an
    // item number of 0 or less omits that part.
    private String getPenScanPhrase(PenRecord pr) {
        StringBuilder sb = new StringBuilder();
        String item;

        // A type-41 date item uses the type-41 date string; any other type uses the transaction
        // date format.
        if (overhead.scanDateItem > 0) {
            int type = overhead.itemDefs[overhead.scanDateItem - 1].iType;
            item = overhead.itemDefs[overhead.scanDateItem - 1].getName();
            switch (type) {
                case 41:
                    sb.append(item).append('=').append(DcDate.asType41DateString(pr.date).trim());
                    break;
                default:
                    sb.append(item).append('=').append(DcDate.asTransactionDateString(pr.date));
                    break;
            }
        }

        // When no date item is configured, the builder starts with a space, which the final trim
        // removes.
        if (overhead.scanTimeItem > 0) {
            item = overhead.itemDefs[overhead.scanTimeItem - 1].getName();
            sb.append(' ').append(item).append('=').append(DcDate.asHiResDC305TimeString(pr.date).trim());
        }

        if (overhead.scanPenItem > 0) {
            item = overhead.itemDefs[overhead.scanPenItem - 1].getName();
            sb.append(' ').append(item).append("=").append(pr.scanPen);
        }

        if (pr.moveFlag){
            // Moves also write the pen to "#2".
            sb.append(' ').append("#2").append("=").append(pr.scanPen);
        }

        // Uses the literal "ID" rather than the item-1 name looked up by the other builders.
        sb.append(" FOR ID=" + pr.cowId);

        String penScanPhrase = sb.toString();
        return penScanPhrase.trim();
    }

    // Emits one command per mark in markFilter: the entry phrase, then any stored command, then "
    // FOR " plus the item-1 name and cow id. Example: phrase P, command "WITH SF=45", cow 12, item
    // ID gives "P WITH SF=45  FOR ID=12", with two spaces before FOR.
    private List<Map<String, String>> getPendingMarkEvents(boolean ignoreSfCommands) {
        List<Map<String, String>> out = new ArrayList<>();
        String cowItemName = overhead.lookupItemName(1);

        for (int cowId : markFilter.getDoneCows().keySet())
            for (Mark m : markFilter.getDoneCows().get(cowId)) {
                String command;
                Date date = m.date;
                String status = m.markType.getCode();

                StringBuilder markCommand = new StringBuilder();

                markCommand.append(getEntryPhrase(date, status, Settings.getInt(Setting.dc_device_id, 0)));

                // The padding spaces around the command produce the doubled space that
                // getPendingAddCows cuts off at " FOR ID=".
                if (m.command != null)
                    markCommand.append(" " + m.command + " ");

                markCommand.append(" FOR " + cowItemName + '=' + cowId);
                command = markCommand.toString();

                Map<String, String> cow = new HashMap<>();
                cow.put("ObjectType", "BatchCommand");
                cow.put("command", command);
                // With ignoreSfCommands false, "WITH SF" commands are kept so that
                // getPendingAddCows can search them.
                if (ignoreSfCommands) {
                    if (!command.contains("WITH SF")) out.add(cow);
                } else out.add(cow);
            }
        return out;
    }

    // Walks every loaded VetList, active or not. Each done mark yields one command per pending
    // event with a positive code. Every pending event must be a StandardEvent, or the cast throws
    // ClassCastException.
    private List<Map<String, String>> getPendingVetEvents() {
        List<Map<String, String>> out = new ArrayList<>();

        String cowItemName = overhead.lookupItemName(1);
        String dateItemName = overhead.lookupItemName(40);

        // Lists that are not vet lists are handled by getPendingListDones.
        for (IFilter filter : filterMap.values())
            if (filter instanceof VetList) {
                VetList vetList = (VetList) filter;
                for (int cowId : vetList.getDoneCows().keySet())
                    for (Mark m : vetList.getDoneCows().get(cowId)) {
                        Date date = m.date;
                        String status = m.markType.getCode();

                        for (Event event : m.pendingEvents) {
                            // Events with code 0 or below are skipped. A mark with only such
                            // events is emitted by getPendingListDones instead.
                            if (((StandardEvent) event).code <= 0)
                                continue;

                            StringBuilder cmd = new StringBuilder();

                            cmd.append(getEntryPhrase(date, status, Settings.getInt(Setting.dc_device_id, 0)));
                            cmd.append(" ");

                            String echo = event.asCommand(overhead);
                            // Item 40 is written with the mark's date in transaction format after
                            // the event's own command text.
                            cmd.append(echo).append(" ").append(dateItemName).append('=').append(DcDate.asTransactionDateString(date));

                            if (vetList.hasOnDoneCommand())
                                cmd.append(' ').append(vetList.getOnDoneCommand());

                            cmd.append(" FOR ").append(cowItemName).append('=').append(cowId);

                            Map<String, String> map = new HashMap<>();
                            map.put("ObjectType", "BatchCommand");
                            map.put("command", cmd.toString());

                            out.add(map);
                        }
                    }
                // Added once per vet list that has done cows, after that list's event commands.
                if (vetList.getDoneCount() > 0 && vetList.hasPostProcessCommand()){
                    Map<String, String> map = new HashMap<>();
                    map.put("ObjectType", "BatchCommand");
                    map.put("command", vetList.getPostProcessCommand());

                    out.add(map);
                }
            }
        return out;
    }

    // Emits one command per added event: the event's command text followed by " FOR " plus the
    // item-1 name and cow id.
    private List<Map<String, String>> getPendingAddEvents() {
        List<Map<String, String>> out = new ArrayList<>();
        String cowItemName = overhead.lookupItemName(1);

        for (int cowId : addedEvents.keySet()) {
            for (Event event : addedEvents.get(cowId)) {
                event.date.asDate();
                // Example: an event whose command is E on cow 57, with item 1 named ID, gives "E
                // FOR ID=57".
                String command = event.asCommand(overhead) + " FOR " + cowItemName + '=' + cowId;
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("ObjectType", "BatchCommand");
                eventMap.put("command", command);
                out.add(eventMap);
            }
        }
        return out;
    }

    // Emits one "<eid item>=<eid> FOR <item 1>=<cow>" command per remaining addedEids entry, only
    // when the herd defines EID items. Entries follow TreeMap order, so EIDs appear in ascending
    // string order.
    private List<Map<String, String>> getPendingAddEids() {
        List<Map<String, String>> out = new ArrayList<>();
        ArrayList<Integer> eidItemNumbers = getEidItemNumbers();
        if (eidItemNumbers != null && !eidItemNumbers.isEmpty()) {
            String cowItemName = overhead.lookupItemName(1);

            for (String eid : addedEids.keySet()) {
                String command = "";
                try {
                    int cowId = addedEids.get(eid);
                    // The first EID item number is the default. A per-EID entry in addedEidItems
                    // overrides it.
                    int eidItemNumber = eidItemNumbers.get(0);
                    if (addedEidItems.containsKey(eid))
                        eidItemNumber = addedEidItems.get(eid);
                    String eidItemName = overhead.lookupItemName(eidItemNumber);

                    command = eidItemName + '=' + eid + " FOR " + cowItemName + '=' + cowId;
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> map = new HashMap<>();
                map.put("ObjectType", "BatchCommand");
                map.put("command", command);
                out.add(map);
            }
        }
        return out;
    }

    // Builds one add-cow command for each added cow whose isBreedingGridFormMode is false, and
    // only when the herd defines EID items. The command combines an optional "ADD " prefix, item 1
    // = id, an entry phrase and an EID assignment. Outside preview, the EIDs used here are removed
    // from addedEids.
    private List<Map<String, String>> getPendingAddCows(boolean isPreview) {
        List<Map<String, String>> out = new ArrayList<>();
        // Includes "WITH SF" commands so they can be matched to cows that have no sfCommand of
        // their own.
        List<Map<String, String>> pendingMarkEvents = getPendingMarkEvents(false);
        String cowItemName = overhead.lookupItemName(1);

        ArrayList<Integer> eidItemNumbers = getEidItemNumbers();
        if (eidItemNumbers != null && !eidItemNumbers.isEmpty()) {

            for (MarkedCow markedCow : addedCows) {
                if (!markedCow.isBreedingGridFormMode) {
                    int cowId = markedCow.cowId;

                    String addCowEntryPhrase = "";
                    // With no stored sfCommand, the phrase comes from a "WITH SF" mark command for
                    // this cow, cut before " FOR ID=". If several match, the last one wins.
                    if (markedCow.sfCommand.isEmpty()) {
                        for (int i = 0; i < pendingMarkEvents.size(); i++) {
                            String command = pendingMarkEvents.get(i).get("command");
                            if (command.contains("WITH SF")) {
                                // Requires the mark command to end with " FOR ID=" and a bare
                                // number. A command built with another item-1 name or with
                                // trailing text makes the parse throw.
                                int currentCowId = Integer.valueOf(command.split(" FOR ID=")[1]);
                                if (cowId == currentCowId)
                                    addCowEntryPhrase = command.substring(0, command.indexOf(" FOR ID="));
                            } else
                                continue;
                        }
                    } else
                        addCowEntryPhrase = markedCow.entryPhrase + " " + markedCow.sfCommand;//add SF command
                    String eid = markedCow.eId;
                    int eidItemNumber;
                    String addCowEid = "";
                    // A cow without its own EID takes the first addedEids key, in ascending string
                    // order, that maps to its id. If none maps to it, the EID stays empty.
                    if (eid.isEmpty()) {
                        // The loop variable shares the field's name, so the field is reached
                        // through this.addedEids.
                        for (String addedEids : addedEids.keySet()) {
                            int addedCowId = this.addedEids.get(addedEids);
                            eidItemNumber = eidItemNumbers.get(0);
                            if (this.addedEidItems.containsKey(addedEids))
                                eidItemNumber = this.addedEidItems.get(addedEids);
                            String eidItemName = overhead.lookupItemName(eidItemNumber);
                            if (cowId == addedCowId) {
                                eid = addedEids;
                                addCowEid = eidItemName + '=' + addedEids;
                                // The break right after removal ends iteration over the key set,
                                // so the removal cannot trigger a ConcurrentModificationException.
                                if (!isPreview)
                                    this.addedEids.remove(addedEids);
                                break;
                            }
                        }
                    } else {
                        eidItemNumber = eidItemNumbers.get(0);

                        if (this.addedEidItems.containsKey(eid))
                            eidItemNumber = this.addedEidItems.get(eid);
                        String eidItemName = overhead.lookupItemName(eidItemNumber);
                        addCowEid = eidItemName + '=' + eid;
                        if (!isPreview)
                            this.addedEids.remove(eid);
                    }

                    // Example: cow 57, phrase "P WITH SF=45 ", EID item EID and value E, with
                    // "E-57" registered. The result is "ADD ID=57 P WITH SF=45  EID=E", and the
                    // check below adds " FOR ID=57".
                    String addCowCommand = getAddCowCommandPrefix(eid + "-" + cowId) + cowItemName + '=' + cowId + ' ' + addCowEntryPhrase + " " + addCowEid;

                    Map<String, String> addCowMap = new HashMap<>();
                    addCowMap.put("ObjectType", "BatchCommand");
                    // Builds without a "FOR ID" part are trimmed and given " FOR ID=" plus the cow
                    // id.
                    if (!addCowCommand.contains("FOR ID"))
                        addCowCommand = addCowCommand.trim() + " FOR ID=" + cowId;
                    addCowMap.put("command", addCowCommand);
                    out.add(addCowMap);
                }
            }
        }
        return out;
    }

    private List<Map<String, String>> getPendingListDones() {
        List<Map<String, String>> out = new ArrayList<>();
        String cowItemName = overhead.lookupItemName(1);

        for (IFilter filter : filterMap.values())
            if (filter instanceof ToDoList || filter instanceof HospitalList || filter instanceof VetList) {
                CommandList cmds = (CommandList) filter;
                // Vet marks with a positive-code event are left to getPendingVetEvents, so each
                // vet mark is emitted by exactly one of the two builders.
                for (int cowId : cmds.getDoneCows().keySet())
                    for (Mark m : cmds.getDoneCows().get(cowId)) {
                        // getPendingVetEvents sends a vet mark that carries an event
                        if (filter instanceof VetList && hasVetEvent(m))
                            continue;
                        Date date = m.date;
                        String status = m.markType.getCode();
                        StringBuilder command = new StringBuilder();

                        command.append(getEntryPhrase(date, status, Settings.getInt(Setting.dc_device_id, 0)));

                        if (cmds.hasOnDoneCommand())
                            command.append(' ').append(cmds.getOnDoneCommand());
                        command.append(" FOR ").append(cowItemName).append('=').append(cowId);
                        String cmdTodo = command.toString();
                        Map<String, String> cow = new HashMap<>();
                        cow.put("ObjectType", "BatchCommand");
                        cow.put("command", cmdTodo);
                        out.add(cow);
                    }
                // Vet lists are excluded here because getPendingVetEvents adds their post-process
                // command.
                if (cmds.getDoneCount() > 0 && cmds.hasPostProcessCommand() && !(filter instanceof VetList)){
                    Map<String, String> map = new HashMap<>();
                    map.put("ObjectType", "BatchCommand");
                    map.put("command", cmds.getPostProcessCommand());

                    out.add(map);
                }
            }
        return out;
    }

    // Uses the same positive-code rule that getPendingVetEvents applies when it picks events.
    private static boolean hasVetEvent(Mark m) {
        for (Event event : m.pendingEvents)
            if (((StandardEvent) event).code > 0)
                return true;
        return false;
    }

    private String getAddCowCommandPrefix(String cowAndEid) {
        // Only cows registered through setCowToAddRecord get "ADD "; all others get an empty
        // prefix.
        return cowsToAddRecord.contains(cowAndEid)
                ? "ADD "
                : "";
    }

    @Override
    public BitSet testActiveFilters(int cowId) throws CowNotFoundException {
        Set<String> activeFilterNames = activeFilterMap.keySet();
        // The size is only a hint, so with no active filters the BitSet is empty.
        BitSet ret = new BitSet(activeFilterNames.size());
        int x = 0;

        for (String name : activeFilterNames) {
            IFilter filter = activeFilterMap.get(name);
            if (filter.test(cowId)) ret.set(x);
            x++;
        }
        return ret;
    }

    @Override
    public boolean testIfNotInQueuedNorTodoForActiveFilters(int cowId) {
        // Checks against the list rebuilt at the last filter change, not against the filters
        // directly.
        return IFilterExtKt.notInQueueNorTodo(combinedTodoQueuedList, cowId);
    }

    @Override
    public List<String> getActiveFilterItems(int cowId, String item) throws CowNotFoundException {
        ICow cow = getCowFromID(cowId);

        // Repeated tokens, such as the reenter token from two done lists, collapse to one.
        Set<String> radData = new LinkedHashSet<>();
        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);

            boolean isDone = filter.isDone(cowId),
                    inTodo = filter.isTodo(cowId),
                    vetData = false;


            if (!inTodo && !isDone) continue;

            if (filter instanceof CommandList) {
                CommandList commandList = (CommandList) filter;
                if (commandList instanceof VetList) {
                    VetList vetList = (VetList) filter;
                    vetData = true;
                    if (isDone) {
                        // For vet lists the reenter token comes before the vet code. For other
                        // lists it comes after their items.
                        radData.add("RAW-" + R.raw.reenter);
                    }

                    // Item 83 must be present on the cow, because its text is trimmed and added as
                    // the vet code token.
                    String vetCode = cow.getItem(83).toString().trim();

                    radData.add(vetCode);

                    if (!Settings.getBoolean(Setting.enable_tts_sounds_with_vet_codes, false)) {
                        // With vet-code TTS off, only a "PREG" code adds a number: item 86 with
                        // the item label.
                        if ("PREG".equals(vetCode)) {
                            int item_86 = cow.getItem(86).getNumber().intValue();

                            // The bounds are exclusive, so only 22 through 282 are spoken: 21 and
                            // 283 add nothing.
                            if (item_86 > 21 && item_86 < 283)
                                radData.add(item_86 + " " + item);
                        }
                    } else {
                        int vetCodeNumber = cow.getItem(3).getNumber().intValue();

                        if (vetCodeNumber > 0) {
                            // Item 3 is a 1-based index into vcCodeDataList: code 1 reads entry 0.
                            // A code of 0 or below adds nothing.
                            Map<String, Object> vcCodeDataMap = getOverhead().vcCodeDataList.get(vetCodeNumber - 1);
                            Object aBoolean = vcCodeDataMap.get("TTS");

                            if (Boolean.TRUE.equals(aBoolean)) {
                                // Speaks the value of the item named by "Constraint1Item" when the
                                // code's "TTS" flag is Boolean true and the constraint is
                                // positive.
                                Integer ttsConstraint = (Integer) vcCodeDataMap.get("Constraint1Item");

                                if (ttsConstraint != null && ttsConstraint > 0) {
                                    int itemNumberVet = cow.getItem(ttsConstraint).getNumber().intValue();
                                    VASLogger.d(PCCHerd.class, "Item number vet: " + itemNumberVet);
                                    radData.add(itemNumberVet + " " + item);
                                }
                            }
                        }
                    }
                }
                List<Integer> itemNumbers = commandList.getItemNumbers();

                for (int itemNumber : itemNumbers) {
                    String itemNumberString = String.valueOf(itemNumber);
                    VASLogger.d(PCCHerd.class, "Item number non vet: " + itemNumberString);
                    // soundBlackList must be initialized by then, because contains is called on
                    // it.
                    if (!soundBlackList.contains(itemNumber)) {
                        IItem iItem = cow.getItem(itemNumber);
                        String itemString;
                        // Date values are spoken as month and day. Non-Date values of a date item
                        // fall back to toString.
                        if (iItem.isDateItem()){
                            Object value = iItem.getItemValue();
                            if(value instanceof Date) {
                                Date date = (Date) value;
                                // "MMMMM" gives the full month name in the default locale.
                                // Upper-cased, March 5 becomes "MARCH|05" in English.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMMMM|dd");

                                itemString = sdf.format(date).toUpperCase();
                            } else {
                                itemString = value.toString();
                            }
                        } else {
                            itemString = cow.getItemValue(itemNumber);
                        }

                        // A value with dots is split on each literal dot: "12.5" adds "12" and "5"
                        // as separate tokens.
                        if (itemString.indexOf('.') > -1) {
                            for (String s : itemString.split("\\.")) {
                                radData.add(s);
                            }
                        } else
                            radData.add(itemString);
                    }
                }
            }
            // Done cows in non-vet lists get the reenter token after their items. A vet list
            // already added it earlier.
            if (isDone && !vetData)
                radData.add("RAW-" + R.raw.reenter);
        }
        return new ArrayList<>(radData);
    }

    // Collects the 1-based item numbers of every type-19 item definition, adds 21, 84 and 85, and
    // sorts the result. The build time is logged.
    private void initializeSoundBlackList() {
        List<ItemDef> itemDefs = Arrays.asList(overhead.itemDefs);
        Long time = System.currentTimeMillis();
        String timeString = String.valueOf(time);
        VASLogger.d(PCCHerd.class, "Initialize Black List  " + timeString);

        // The list index is 0-based, so one is added to match the 1-based item numbers used by
        // getItem.
        List<Integer> blackListItems =itemDefs.stream()
                .filter(def -> def.iType == 19)
                .map(def -> itemDefs.indexOf(def)+1)
                .collect(Collectors.toList());
        // Collectors.toList is used only to fill a list that is then extended with fixed items.
        blackListItems.add(21);
        blackListItems.add(84);
        blackListItems.add(85);

        // Sorting is for the log output. Membership checks do not depend on order.
        soundBlackList = blackListItems.stream().sorted().collect(Collectors.toList());
        time = System.currentTimeMillis() - time;
        String timeNewString = String.valueOf(time);
        VASLogger.d(PCCHerd.class, "Finish Black List  " + timeNewString);
        String ignoredSounds = soundBlackList.toString();
        VASLogger.d(PCCHerd.class, "Ignored sounds: " + ignoredSounds);
    }

    @Override
    public List<Integer> getItemsForActiveFiler() {
        String vetListName = "";
        // getActiveFilters returns a new list, so this loop does not hold activeFilterMap.
        for (IFilter filter : getActiveFilters()){
            if (filter.isActive()){
                vetListName = filter.getName();
                break;
            }
        }
        IFilter activeFilter = getFilter(vetListName);

        // With no active filter the name stays "", and the result is null unless a list named ""
        // was loaded.
        if (activeFilter instanceof VetList) {
            VetList vetList = (VetList) activeFilter;
            return vetList.getItemNumbers();
        }

        return null;
    }

    @Override
    @Transactional
    public void mark(int cowId, Timestamp rightNow, String code) throws CowNotFoundException {
        currentCow = getCowFromID(cowId);

        // markFilter records the mark even when no filter is active, so getPendingMarkEvents still
        // sees it.
        markFilter.mark(cowId, rightNow, code);
        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);
            filter.mark(cowId, rightNow, code);
        }
    }

    @Override
    @Transactional
    public void mark(int cowId, Timestamp rightNow, String code, Event... events) throws CowNotFoundException {
        currentCow = getCowFromID(cowId);

        markFilter.mark(cowId, rightNow, code);
        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);
            // A new Mark per filter means filters do not share one Mark object.
            filter.mark(cowId, rightNow, code,
                    new Mark(rightNow, code, events));
        }
        // Uses the cow just resolved, so tag counters follow that cow's item 15.
        inspectEvents(currentCow, events);
    }

    @Override
    @Transactional
    public void mark(int cowId, Timestamp rightNow, String code, Event event) throws CowNotFoundException {
        currentCow = getCowFromID(cowId);

        markFilter.mark(cowId, rightNow, code);
        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);
            filter.mark(cowId, rightNow, code,
                    new Mark(rightNow, code, event));
        }
        inspectEvents(currentCow, event);
    }

    @Override
    @Transactional
    public void mark(int cowId, Timestamp rightNow, String code, String cmd) throws CowNotFoundException {
        // The extra command is stored only in markFilter, where it becomes text in
        // getPendingMarkEvents. Active filters get a plain mark.
        currentCow = getCowFromID(cowId);

        // A cmd containing "WITH SF" is held back by getPendingChanges and reused by
        // getPendingAddCows.
        markFilter.mark(cowId, rightNow, code, cmd);
        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);
            filter.mark(cowId, rightNow, code);
        }
    }

    @Override
    @Transactional
    public void ignore(int cowId, Timestamp rightNow, String code) throws CowNotFoundException {
        // Only checks that the cow resolves, throwing CowNotFoundException otherwise. Nothing else
        // is recorded.
        getCowFromID(cowId);

    }

    @Override
    @Transactional
    public void queue(int cowId, Timestamp rightNow, String code, boolean queued) throws CowNotFoundException {
        // Resolves the cow first so an unknown id throws before any filter is changed.
        getCowFromID(cowId);

        for (String name : activeFilterMap.keySet()) {
            IFilter filter = activeFilterMap.get(name);
            filter.queue(cowId, rightNow, MarkType.forCode(code), queued);
        }
    }

    // Deserializes a single object from the file. If the ObjectInputStream cannot be built, the
    // file stream is closed before the exception is rethrown; otherwise closing in also closes it.
    public Object read(File from) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(from);
        ObjectInputStream in;
        // The ObjectInputStream constructor reads the stream header, so a short or foreign file
        // fails here.
        try {
            in = new ObjectInputStream(fis);
        } catch (IOException e) {
            fis.close();
            throw e;
        }
        // The finally block closes the streams whether readObject returns or throws.
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    @Override
    @Transactional
    public void unmark(int cowId) {
        // Iterates over a snapshot, so changes to activeFilterMap made during unmark do not
        // disturb the loop.
        TreeMap<String, IFilter> aMap = new TreeMap<>(activeFilterMap);
        for (String name : aMap.keySet()) {
            IFilter filter = aMap.get(name);
            filter.unmark(cowId);
        }
    }

    // For calf vaccinations, stores the tag as the last bull or heifer tag. For breedings, caches
    // any sire other than "BULL". For any event that allows remarks, caches a non-blank remark
    // that is new to both the overhead list and the session cache, ignoring case.
    private void inspectEvents(ICow cow, Event... events) {
        for (Event event : events) {
            if (event instanceof CalfVacEvent) {
                CalfVacEvent e = (CalfVacEvent) event;
                // Item 15 equal to 8 selects the bull tag counter; any other value selects the
                // heifer counter.
                boolean isMale = cow.getItem(15).getNumber().intValue() == 8;
                if (isMale)
                    overhead.lastBullTag = e.tag;
                else
                    overhead.lastHeiferTag = e.tag;

            } else if (event instanceof BredEvent) {
                String sire = ((BredEvent) event).sire;
                // "BULL" is compared ignoring case, so "bull" is not cached either.
                if (!sire.equalsIgnoreCase("BULL")) {
                    addSireToCache(sire);
                }
            }
            if (event.allowRemark()) {
                String remark = event.getRemark();
                if (remark != null && remark.trim().length() > 0) {
                    // Remarks already in the overhead list are not cached, so getVetEnterRemarks
                    // does not list them twice.
                    if (shouldAddRemark(overhead.venterRemarksList, remark)) {
                        // Keep only the 10 most recent remarks
                        if (shouldAddRemark(cachedRemarks, remark)) {
                            // The oldest entry sits at index 0, so removing it keeps the newest
                            // ten.
                            cachedRemarks.add(remark);
                            if (cachedRemarks.size() > 10)
                                cachedRemarks.remove(0);
                        }
                    }
                }
            }
        }
    }

    // Returns false when the list already holds the remark ignoring case. The parameter shares a
    // field's name but refers to the passed list.
    private boolean shouldAddRemark(List<String> cachedRemarks, String remark) {
        for (String r : cachedRemarks)
            if (r.equalsIgnoreCase(remark))
                return false;
        return true;
    }

    @Override
    public List<String> getVetEnterRemarks() {
        List<String> list = new ArrayList<>();
        // Strips a leading "8=" with one or two digits: "8=12SICK" becomes "SICK". Empty entries
        // are dropped, but a prefix with nothing after it still adds "".
        Pattern patt = Pattern.compile("^8=\\d{1,2}");

        for (String e : overhead.venterRemarksList) {
            Matcher matcher = patt.matcher(e);
            // \d{1,2} is greedy, so the match takes two digits when they are present.
            if (matcher.find()) {
                list.add(e.substring(matcher.group().length()));
            } else if (!e.equals("")) {
                list.add(e);
            }
        }
        // Session remarks follow the overhead remarks in insertion order.
        list.addAll(cachedRemarks);
        return list;
    }

    @Override
    public String getNextCalfVacTag(int cowId) throws CowNotFoundException {
        // Uses the same item-15 rule as inspectEvents to choose which last tag to increment.
        ICow cow = getCowFromID(cowId);
        boolean isMale = cow.getItem(15).getNumber().intValue() == 8;
        if (isMale)
            return StrUtils.incrementTag(overhead.lastBullTag);
        else
            return StrUtils.incrementTag(overhead.lastHeiferTag);

    }

    @Override
    public List<String> getRecentSires() {
        // Returns a copy in oldest-to-newest order. loadLists guarantees a set exists for this
        // herd id.
        return new ArrayList<>(CACHED_SIRES.get(this.getHerdId()));
    }

    @Override
    public Map<String, Class<?>> getAliasMap() {
        TreeMap<String, Class<?>> aliasMap = new TreeMap<>();
        aliasMap.put("stdEvt", StandardEvent.class);
        aliasMap.put("prevEvt", PrevEvent.class);
        aliasMap.put("abortEvt", AbortEvent.class);
        aliasMap.put("protEvt", ProtocolEvent.class);
        aliasMap.put("moveEvt", MoveEvent.class);
        aliasMap.put("soldEvt", SoldEvent.class);
        aliasMap.put("diedEvt", DiedEvent.class);
        aliasMap.put("xidEvt", XidEvent.class);
        aliasMap.put("calfVacEvt", CalfVacEvent.class);
        // Covers arrays of events under one alias.
        aliasMap.put("evt[", Event[].class);
        return aliasMap;
    }

    @Override
    public List<SingleValueConverter> getConverterList() {
        return Arrays.asList(converters);
    }

    @Override
    public Persister.Persistence getPersistence() {
        // Tells Persister to use the aliases and converters supplied here.
        return Persister.Persistence.CUSTOM;
    }

    @Override
    public boolean isDeadCow(int cowId) {
        // A missing dead-cow list counts as no dead cows.
        if (overhead.deadCows != null) {
            return overhead.deadCows.contains(cowId);
        } else
            return false;
    }

    @Override
    public boolean testForVetList(int cowId) {
        boolean pass;
        for (IFilter filter : activeFilterMap.values()) {
            if (filter instanceof VetList) {
                pass = filter.isTodo(cowId) || filter.isDone(cowId);
                if (pass) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean testForHospitalList(int cowId) {
        boolean pass;
        for (IFilter filter : activeFilterMap.values()) {
            if (filter instanceof HospitalList) {
                pass = filter.isTodo(cowId) || filter.isDone(cowId);
                if (pass) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @Transactional
    public void reportPen(Timestamp timestamp, int cowId, int pen, boolean moveFlag) {
        // Also updates the current pen, so getCurrentPen returns the last reported pen.
        this.currentPen = pen;
        this.reportedPens.add(new PenRecord(cowId, timestamp, pen, moveFlag));
    }

    @Override
    @Transactional
    public void setCurrentPen(int pen) {
        this.currentPen = pen;
    }

    @Override
    public int getCurrentPen() {
        return currentPen;
    }

    @Override
    public String getDcSerial() {
        return overhead.getDcSerial();
    }

    @Override
    public TreeSet<Integer> getAddedCows() {
        TreeSet<Integer> ret = new TreeSet<>();
        for (MarkedCow markedCow : addedCows)
            ret.add(markedCow.cowId);
        return ret;
    }

    @Override
    public Set<String> getCachedSires() {
        // Returns the live shared set, not a copy, unlike getRecentSires.
        return CACHED_SIRES.get(this.getHerdId());
    }

    @Override
    public void addSireToCache(String sire) {
        // Removing and then adding moves an existing sire to the newest position.
        Set<String> cachedSires = CACHED_SIRES.get(this.getHerdId());

        // Without the removal, re-adding an existing sire would leave it at its old position.
        cachedSires.remove(sire);
        cachedSires.add(sire);

        // With 11 entries the first, the oldest, is dropped, keeping the newest ten.
        if (cachedSires.size() > 10)
            cachedSires.remove(cachedSires.toArray()[0]);
    }

    @Override
    public boolean isCowAddedWithCommand(int cowId) {
        // Looks up the formatted key, so a cow added "WITH SF=45" as 123 is found under 45123, not
        // 123.
        return addedCommandedCows.containsKey(cowId);
    }

    @Override
    public Map<Integer, String> getAddedCommandedCow(int cowId) {
        return addedCommandedCows.get(cowId);
    }

    @Override
    public int getPinAccessType() {
        return overhead != null ? overhead.pinAccessType : -1;
    }

    @Override
    @Transactional
    public void addCow(int cowId, String command, String markCode, Timestamp timestamp) {
        this.addCommandedCow(cowId, getEntryPhrase(
                timestamp, markCode,
                Settings.getInt(Setting.dc_device_id, 0)) + " " + command);
    }

    @Override
    public String getMacroType() {
        // Looks only at the first active filter in name order. Any other case gives "".
        if (!getActiveFilters().isEmpty() && this.getActiveFilters().get(0) instanceof HospitalList)
            return ((HospitalList) getActiveFilters().get(0)).macroType;
        return "";
    }

    // Sort key for getActiveIDs. The date starts at epoch 0 and is raised to the latest first-mark
    // date found.
    private static class DoneId implements Comparable<DoneId> {
        Date date = new Date(0);
        final Integer id;

        DoneId(Integer id) {
            this.id = id;
        }

        @Override
        public int compareTo(DoneId doneId) {
            // Negated so that later dates sort first: a 11:00 entry comes before a 10:00 one.
            return -this.date.compareTo(doneId.date);
        }
    }
}
