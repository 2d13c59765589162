/*
 * Parses a binary cowfile image laid out in 4096-byte blocks into header values and typed record
 * lists that callers read through getters. Either constructor fills a byte buffer and calls
 * read(), which first pulls scalar header fields, rejects an image whose overhead version byte is
 * not 8, then slices fixed-size records from set blocks through getRecord and hands each to a
 * record class. Order matters: items are read before updateItems, and event codes before
 * readProtocol0, because both search those lists by name. The buffer is dropped at the end of
 * read(), so every parse step must run inside it.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.CountryCode;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.DeeSeeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class V8Overhead {

	/**
	 * Character set passed to every string and record decoder in this class.
	 */
	public static final String ENCODING = "ISO8859-1";

	/**
	 * Lower bound for herdOffset: a stored value below 1024, including 0, is replaced by 1024.
	 */
	public static final int V8BASEOFFSET = 1024;
	/**
	 * Block size; every header and record position is K4LEN times a block number plus an offset.
	 */
	public static final int K4LEN = 4096;

	/**
	 * Whole file image, used only during read(), which sets it to null when done.
	 */
	private byte[] buffer;

	private String herdcode;
	private String dairyname;
	private String ownername;
	private String startupCommand;
	private String password;

	private DcDate sendDate;
	private DcDate receiveDate;
	private DcDate today;
	private DcDate loDate;
	private DcDate hiDate;
	private DcDate backupDate;
	private DcDate lastEDate;
	private String lastBullTag;
	private String lastHeiferTag;

	private int dateFormat;
	private int port;
	private int baud;
	private int parity;

	private int majorVersion;
	private int minorVersion;
	private int overheadVersion;

	private int herdOffset;
	private int herdSize;
	private int size;

	private String bSFName;
	private String scaleRay;

	private int dotFillLength;
	private int reverseDot;

	private int tdSrc;
	private boolean tdReverse;
	private int vwp;
	private int tmsMilked;

	private int easeItem;
	private int barnNameItem;
	private int costItem;
	private int idLocation;

	private int milkWithdrawalDateItem;
	private int meatWithdrawalDateItem;
	private int lastTreatmentDateItem;
	private int hospitalDateItem;
	private int recheckItem;
	private int THDsItem;
	private int previousPenItem;

	private int mastEvent;
	private int pneuEvent;
	private int lameEvent;
	private int retainPEvent;
	private int metrEvent;
	private int ketosisEvent;
	private int milkFeverEvent;
	private int daEvent;

	private int cowPurgeDays;
	private int hfrPurgeDays;
	private int prevPurgeDays;

	private String cowFVer;
	private String scoutSerial;

	private int sireShortNames;
	private int manufacturer;

	private int alphaId;
	private int atabVer;
	
	private TTinyTable ccPageOrder;
	private TTinyTable page4Order;
	private TTinyTable receiveTable;
	private TTinyTable pccScanItems;
	private TTinyTable pccPage1Items;

	private List<TItem> items;
	private List<TCommand> commands;
	private List<TECode> ecodes;
	private List<TTask> tasks;
	private List<TPen> pens;
	private List<TBredcode> bredcodes;
	private List<TTech> techs;
	private TCowPage cowPages;
	private List<TSire> sires;
	private List<TATab> atabs;
	private List<TVetParm> vetparms;
	private List<TVetRemind> vetreminders;
	private List<TProt> protocols;
	private List<TDetail> details;


	public V8Overhead(File file) {		
		// 4194304 bytes is 1024 blocks of K4LEN. Open or read failures are reported as a
		// DeeSeeException that carries the underlying cause.
		buffer = new byte[4194304];
		try {
			FileInputStream fis = new FileInputStream(file);
			// One read call fills the buffer from its start; file bytes past 4194304 are never
			// read.
			fis.read(buffer);
			fis.close();
		} catch (Exception x) {
			DeeSeeException e = new DeeSeeException("Cannot read " + file + ": " + x);
			e.initCause(x);
			throw e;
		};
		read();
	}
	
	/**
	 * Uses the caller's array directly and parses it the same way; read() then drops the
	 * reference.
	 */
	public V8Overhead(byte[] buffer) {
		this.buffer = buffer;
		read();
	}

	public String getHerdcode() {
		return herdcode;
	}

	public String getDairyname() {
		return dairyname;
	}
	public String getOwnername() {
		return ownername;
	}


	/**
	 * Header value 1 selects day-first; any other value, including 0, gives month-first.
	 */
	public String getDateFormat() {
		return dateFormat == 1 ? "dd/MM/yy" : "MM/dd/yy";
	}
	
	/**
	 * Builds a new formatter on each call, so callers never share one instance.
	 */
	public DateFormat getDateFormatter() {
		return new SimpleDateFormat(getDateFormat());
	}
	
	/**
	 * Joins the two header shorts with a dot, e.g. 8 and 2 give "8.2".
	 */
	public String getVersion() {
		return majorVersion + "." + minorVersion;
	}

	public DcDate getSendDate() {
		return sendDate;
	}

	public DcDate getReceiveDate() {
		return receiveDate;
	}

	public int getDotFillLength() {
		return dotFillLength;
	}

	public int getReverseDotLength() {
		return reverseDot;
	}

	public int getHerdOffset() {
		return herdOffset;
	}
	
	public int getHerdSize() {
		return herdSize;
	}

	public DcDate getToday() {
		return today;
	}

	public DcDate getLoDate() {
		return loDate;
	}

	public DcDate getHiDate() {
		return hiDate;
	}

	public DcDate getBackupDate() {
		return backupDate;
	}

	public DcDate getLastEDate() {
		return lastEDate;
	}

	/**
	 * A stored item number of 0 means none and returns null without searching; a positive number
	 * with no matching item also yields null through getItem.
	 */
	public TItem getBarnNameItem() {
		if (barnNameItem > 0)
			return getItem(barnNameItem);
		return null; 
	}

	public String getLastHeiferTag() {
		return lastHeiferTag;
	}

	public String getLastBullTag() {
		return lastBullTag;
	}

	public int getTimesMilked() {
		return this.tmsMilked;
	}

	public int getVoluntaryWaitPeriod() {
		return this.vwp;
	}

	public int getTdSrc() {
		return this.tdSrc;
	}

	public String getStartupCommand() {
		return this.startupCommand;
	}

	public String getPassword() {
		return password;
	}

	public List<TCommand> getCommands() {
		return commands;
	}

	public List<TItem> getItems() {
		return items;
	}

	/**
	 * Linear search by one-based item number over the sorted list; returns the first match or
	 * null.
	 */
	public TItem getItem(int number) {
		for (TItem item : items)
			if (item.number() == number)
				return item;
		return null;
	}

	public List<TECode> getECodes() {
		return ecodes;
	}

	public List<TTask> getTasks() {
		return tasks;
	}

	public List<TPen> getPens() {
		return pens;
	}

	/**
	 * Same lookup as getItem, over pens, which holds only slots with a non-empty type.
	 */
	public TPen getPen(int number) {
		for (TPen pen : pens)
			if (pen.number() == number)
				return pen;
		return null;
	}

	public List<TBredcode> getBredcodes() {
		return bredcodes;
	}

	public List<TTech> getTechs() {
		return techs;
	}

	public TCowPage getCowPages() {
		return cowPages;
	}

	public List<TSire> getSires() {
		return sires;
	}

	public List<TATab> getATabs() { return atabs; }

	public List<TVetParm> getVetListParameters() {
		return vetparms;
	}

	public List<TVetRemind> getVetReminders() {
		return vetreminders;
	}

	public List<TProt> getProtocols() { return protocols; }

	public List<TDetail> getDetails() { return details; }
	
	/**
	 * Maps the table's item numbers to items in table order, skipping zeros; a number with no
	 * matching item still adds a null entry.
	 */
	public List<TItem> getPCCPage1Items() {
		List<TItem> pccItems = new ArrayList<TItem>();
		for (int n: pccPage1Items.items) {
			if (n > 0) {
				TItem item = getItem(n);
				pccItems.add(item);
			}
		}
		return pccItems;
	}
	
	/**
	 * Same mapping as getPCCPage1Items, applied to the scan table.
	 */
	public List<TItem> getPCCScanItems() {
		List<TItem> pccItems = new ArrayList<TItem>();
		for (int n: pccScanItems.items) {
			if (n > 0) {
				TItem item = getItem(n);
				pccItems.add(item);
			}
		}
		return pccItems;
	}
	
	/**
	 * Keeps commands whose isPCC() is true, in the sorted order of the commands field; the local
	 * list shadows that field.
	 */
	public List<TCommand> getPCCLists() {
		List<TCommand> commands = new ArrayList<TCommand>();
		for (TCommand command: this.commands) {
			if (command.isPCC()) commands.add(command);
		}
		return commands;
	}
	
	/**
	 * Exceptions from readFields are only printed, so a failure before the version byte is read
	 * leaves overheadVersion at 0 and the check below rejects the file.
	 */
	void read() {
		try {
			readFields();
		} catch (Exception x) {
			x.printStackTrace();
		}

		if (this.overheadVersion != 8) throw new DeeSeeException("Not a V8 cowfile!");

		// Any exception here is printed and ends the sequence: fields assigned before it keep
		// their values and every later one stays null.
		try {
			
			// Items must be loaded before updateItems, which reads item 1 and searches items by
			// name.
			commands = readCommands();
			items = readItems();
			updateItems();
			
			// Event codes are needed later by readProtocol0, which resolves event numbers by name.
			ecodes = readECodes();
			tasks = readTasks();
			
			pens = readPens();
			
			bredcodes = readBredcodes();
			
			techs = readTechs();
			
			cowPages = readCowPages();
			sires = readSires();
			
			atabs = readATabs();
			
			vetparms = readVetParms();
			vetreminders = readVetReminders();

			protocols = readProtocols();
			details = readDetails();
			
			ccPageOrder = readTinyTable(TTinyTable.Table.PageOrder);
			
			page4Order = readTinyTable(TTinyTable.Table.Page4Order);
			
			receiveTable = readTinyTable(TTinyTable.Table.Rcv);
			
			pccScanItems = readTinyTable(TTinyTable.Table.PccScan);
			
			pccPage1Items= readTinyTable(TTinyTable.Table.PccPage1);
			
			// protocol0
			readProtocol0();

		} catch (Exception x) {
			x.printStackTrace();
		}		
		
		
		// Releases the image; any helper that touches buffer after this point fails with a
		// NullPointerException.
		this.buffer = null;
		
	}
	
	/**
	 * idLocation takes op1 of item number 1; easeItem keeps its header value when positive, else
	 * falls back to an item named EASE, else 0.
	 */
	void updateItems() {
		this.idLocation = this.getItem(1).op1;
		this.easeItem = findItemNumber(easeItem, "EASE");
	}
	
	/**
	 * Header bytes are addressed as block plus byte offset, e.g. block 0x0001 offset 123 is byte
	 * 4096 + 123 = 4219. Dates are unsigned 16-bit values wrapped in DcDate and strings are
	 * trimmed.
	 */
	void readFields() throws UnsupportedEncodingException {
		this.lastHeiferTag = getHeaderAnyId(0x0, 14);

		this.receiveDate = getHeaderDate(0x0000, 128);
		this.sendDate = getHeaderDate(0x0000, 130);
		this.today = getHeaderDate(0x0000, 132);
		this.backupDate = getHeaderDate(0x0000, 134);
		this.lastEDate = getHeaderDate(0x0000, 136);

		this.tdSrc = getHeaderByte(0x0000, 162);

		this.atabVer  = getHeaderByte(0x0000, 166);

		this.alphaId = getHeaderByte(0x0000, 170);

		this.dotFillLength = getHeaderByte(0x0000, 188);
		this.reverseDot = getHeaderByte(0x0000, 190);
		this.loDate = getHeaderDate(0x0000, 192);
		this.hiDate = getHeaderDate(0x0000, 194);
		this.lastBullTag = getHeaderAnyId(0x0000, 200);

		this.overheadVersion = getHeaderByte(0x0000, 221);
		// Stored values below V8BASEOFFSET are raised to it, e.g. 0 becomes 1024.
		this.herdOffset = Math.max(getHeaderInt(0x0000, 222), V8BASEOFFSET);
		this.herdSize = getHeaderInt(0x0000, 226);

		this.majorVersion = getHeaderShort(0x00, 230);
		this.minorVersion = getHeaderShort(0x00, 232);

		this.ownername = getHeaderString(0x0001, 0x0000, 31);
		this.herdcode = getHeaderString(0x0001, 0x0020, 9);
		this.startupCommand = getHeaderString(0x0001, 0x002a, 76);

		this.dateFormat = getHeaderByte(0x0001, 123);
		this.password = getHeaderString(0x0001, 124, 17);
		this.port = getHeaderByte(0x0001, 140);
		// Stored in hundreds, e.g. a byte of 96 yields 9600.
		this.baud = getHeaderByte(0x0001, 141) * 100;
		this.parity = getHeaderByte(0x0001, 142);
		this.cowFVer = getHeaderString(0x0001, 161, 3);
		this.scoutSerial = getHeaderString(0x0001, 164, 9);

		this.dairyname = getHeaderString(0x0001, 174, 32);

		this.bSFName = getHeaderString(0x0001, 0x0120, 16);
		this.scaleRay = getHeaderString(0x0001, 0x0130, 24);

		this.easeItem = getHeaderShort(0x0001, 348);
		this.barnNameItem = getHeaderShort(0x0001, 373);
		this.cowPurgeDays = getHeaderShort(0x0001, 375);
		this.hfrPurgeDays = getHeaderShort(0x0001, 377);
		this.prevPurgeDays = getHeaderShort(0x0001, 379);

		this.sireShortNames = getHeaderByte(0x0001, 393);
		this.manufacturer = getHeaderByte(0x0001, 394);
		this.size = getHeaderByte(0x0001, 395);

		this.vwp = getHeaderByte(0x0001, 834);

		this.tmsMilked = getHeaderByte(0x0002, 528);

		// Any nonzero byte counts as true.
		this.tdReverse = getHeaderByte(0x0002, 540) > 0;

	}

	/**
	 * Block 646 is slot 0 of the protocols block 0x0286, which readProtocols skips, so these
	 * values come from that slot as unsigned shorts at even offsets. Event fields may be replaced
	 * by a lookup by name, which needs ecodes already loaded.
	 */
	void readProtocol0() {
		milkWithdrawalDateItem = readProtocol0Item(0x00);
		meatWithdrawalDateItem = readProtocol0Item(0x02);
		lastTreatmentDateItem = readProtocol0Item(0x04);
		costItem = readProtocol0Item(0x06);
		mastEvent = readProtocol0Event(0x08, "MAST");
		pneuEvent = readProtocol0Event(0x0a, "PNEU", "RESP");
		lameEvent = readProtocol0Event(0x0c, "LAME");
		metrEvent = readProtocol0Event(0x0e, "METR");
		previousPenItem = readProtocol0Item(0x10);
		hospitalDateItem = readProtocol0Item(0x12);
		recheckItem = readProtocol0Item(0x14);
		THDsItem = readProtocol0Item(0x16);
		retainPEvent = readProtocol0Event(0x18, "RETAINP", "RP");
		ketosisEvent = readProtocol0Event(0x1a, "KETOSIS", "KET");
		milkFeverEvent = readProtocol0Event(0x1c, "MF", "MFEVER", "MLKFVR");
		daEvent = readProtocol0Event(0x1e, "DA", "LDA");

	}

	/**
	 * Reads an unsigned short from block 646 at the given byte offset, with no fallback.
	 */
	int readProtocol0Item(int offset) {
		return BinaryOps.getUShort(buffer, 646 * K4LEN + offset);
	}

	/**
	 * Stored numbers up to 18, including 0, are swapped for the first event code in sorted list
	 * order whose name matches any given alias; if none matches, the stored number is returned
	 * unchanged. E.g. a stored 5 with an ecode named LDA present becomes that ecode's number for
	 * the DA field.
	 */
	int readProtocol0Event(int offset, String... names) {
		int number = BinaryOps.getUShort(buffer, 646 * K4LEN + offset);
		if (number == 0 || number <= 18) {
			TECode ecode = findEvent(names);
			if (ecode != null) number = ecode.number();
		}
		return number;
	}

	/**
	 * A positive stored number wins; otherwise the first item matching a name, else 0.
	 */
	int findItemNumber(int number, String... names) {
		if (number > 0) return number;
		TItem item = findItem(names);
		if (item != null) return item.number();
		return 0;
	}

	/**
	 * Aliases are uppercased but item names are compared as stored, so only items whose names are
	 * already uppercase can match; the first match in list order wins.
	 */
	TItem findItem(String... names) {
		TreeSet<String> namesToMatch = new TreeSet<String>();
	    for (String s : names) {
	    	namesToMatch.add(s.toUpperCase());
	    }
		for (TItem item : items) {
	        if (namesToMatch.contains(item.name)) return item;
	    }
		return null;
	}

	/**
	 * Same matching rules as findItem, applied to the event code list.
	 */
	TECode findEvent(String... names) {
		TreeSet<String> namesToMatch = new TreeSet<String>();
	    for (String s : names) {
	    	namesToMatch.add(s.toUpperCase());
	    }
		for (TECode ecode : ecodes) {
	        if (namesToMatch.contains(ecode.name)) return ecode;
	    }
		return null;
	}

	/**
	 * The header count is capped at 2048 records of 256 bytes, at most 524288 bytes or 128 blocks
	 * from block 0x0204; every record is kept.
	 */
	List<TCommand> readCommands() throws UnsupportedEncodingException {
		int number = Math.min(getHeaderShort(0x0000, 168), 2048);
		List<TCommand> commands = new ArrayList<TCommand>();
		for (int i=0; i<number; i++) {
			byte[] rec = getRecord(0x0204, i, 256);
			TCommand command = new TCommand(i, rec, ENCODING);
			commands.add(command);
		}
		Collections.sort(commands);
		return commands;
	}

	/**
	 * The header count is capped at 1024 records of 64 bytes, at most 16 blocks from block 0x028c;
	 * every record is kept.
	 */
	List<TItem> readItems() throws UnsupportedEncodingException {
		int number = Math.min(getHeaderShort(0x0003, 0), 1024);
		List<TItem> items = new ArrayList<TItem>();
		for (int i=0; i<number; i++) {
			byte[] rec = getRecord(0x028c, i, 64);
			TItem item = new TItem(i, rec, ENCODING);
			items.add(item);
		}
		Collections.sort(items);
		return items;
	}

	/**
	 * The count is one unsigned header byte, so 0 to 255 records of 32 bytes are read from block
	 * 0x0284.
	 */
	List<TECode> readECodes() throws UnsupportedEncodingException {
		int number = Math.min(getHeaderByte(0x0000, 70), 256);
		List<TECode> ecodes = new ArrayList<TECode>();
		for (int i=0; i<number; i++) {
			byte[] rec = getRecord(0x0284, i, 32);
			TECode ecode = new TECode(i, rec, ENCODING);
			ecodes.add(ecode);
		}
		Collections.sort(ecodes);
		return ecodes;
	}

	/**
	 * Scans 128 fixed slots and keeps only tasks with a non-empty command.
	 */
	List<TTask> readTasks() throws UnsupportedEncodingException {
		List<TTask> tasks = new ArrayList<TTask>();
		for (int i=0; i<128; i++) {
			byte[] rec = getRecord(0x028a, i, 64);
			TTask task = new TTask(i, rec, ENCODING);
			if (task.command.length() > 0) tasks.add(task);
		}
		Collections.sort(tasks);
		return tasks;
	}

	/**
	 * Scans 1023 slots of 32 bytes and keeps pens whose type is non-empty.
	 */
	List<TPen> readPens() throws UnsupportedEncodingException {
		List<TPen> pens = new ArrayList<TPen>();
		for (int i=0; i<1023; i++) {
			byte[] rec = getRecord(0x02a4, i, 32);
			TPen pen = new TPen(i, rec, ENCODING);
			if (!pen.type.isEmpty()) pens.add(pen);
		}
		Collections.sort(pens);
		return pens;
	}

	/**
	 * Scans 128 slots and keeps breeding codes with a positive code.
	 */
	List<TBredcode> readBredcodes() throws UnsupportedEncodingException {
		List<TBredcode> bredcodes = new ArrayList<TBredcode>();
		for (int i=0; i<128; i++) {
			byte[] rec = getRecord(0x029d, i, 32);
			TBredcode bredcode = new TBredcode(i, rec, ENCODING);
			if (bredcode.code > 0) bredcodes.add(bredcode);
		}
		Collections.sort(bredcodes);
		return bredcodes;
	}

	/**
	 * Scans 128 slots and keeps techs with a positive id.
	 */
	List<TTech> readTechs() throws UnsupportedEncodingException {
		List<TTech> techs = new ArrayList<TTech>();
		for (int i=0; i<128; i++) {
			byte[] rec = getRecord(0x029c, i, 32);
			TTech tech = new TTech(i, rec, ENCODING);
			if (tech.id > 0) techs.add(tech);
		}
		Collections.sort(techs);
		return techs;
	}
	
	/**
	 * One 1024-byte record at the start of block 0x029e.
	 */
	TCowPage readCowPages() {
		byte[] rec = getRecord(0x029e, 0, 1024);
		TCowPage cowPages = new TCowPage(rec);
		return cowPages;		
	}

	/**
	 * The header count is capped at 16384 records of 32 bytes; each sire is decoded with numeric
	 * country codes.
	 */
	List<TSire> readSires() throws UnsupportedEncodingException {
		int number = Math.min(getHeaderShort(0, 51), 16384);
		List<TSire> sires = new ArrayList<TSire>();
		for (int i=0; i<number; i++) {
			byte[] rec = getRecord(0x02ac, i, 32);
			TSire sire = new TSire(i, rec, ENCODING, CountryCode.CDL.Numeric);
			sires.add(sire);
		}
		Collections.sort(sires);
		return sires;
	}

	/**
	 * Reads a fixed 131072 records of 16 bytes, which is 2097152 bytes or 512 blocks from block 4,
	 * ending exactly where block 0x0204 begins; every record is kept regardless of content.
	 */
	List<TATab> readATabs() {
		List<TATab> atabs = new ArrayList<TATab>();
		for (int i=0; i<16384 * 8; i++) {
			byte[] rec = getRecord(4, i, 16);
			TATab atab = new TATab(i, rec);
			atabs.add(atab);
		}
		Collections.sort(atabs);
		return atabs;
	}

	/**
	 * Scans 64 slots of TVetParm.LENGTH bytes and keeps those with a non-empty name; since
	 * TVetParm compares by index, the sort leaves slot order intact.
	 */
	List<TVetParm> readVetParms() throws UnsupportedEncodingException {
		List<TVetParm> vets = new ArrayList<TVetParm>();
		for (int i=0; i<64; i++) {
			byte[] rec = getRecord(0x029f, i, TVetParm.LENGTH);
			TVetParm vet = new TVetParm(i, rec, ENCODING);
			if (vet.name.length() > 0) vets.add(vet);
		}
		Collections.sort(vets);
		return vets;
	}

	/**
	 * Scans 16 slots of 64 bytes and keeps reminders with a non-empty description.
	 */
	List<TVetRemind> readVetReminders() throws UnsupportedEncodingException {
		List<TVetRemind> reminds = new ArrayList<TVetRemind>();
		for (int i=0; i<16; i++) {
			byte[] rec = getRecord(0x02a1, i, TVetRemind.LENGTH);
			TVetRemind remind = new TVetRemind(i, rec, ENCODING);
			if (remind.description.length() > 0) reminds.add(remind);
		}
		Collections.sort(reminds);
		return reminds;
	}

	/**
	 * Starts at slot 1, so slot 0 is read only by readProtocol0; keeps protocols with a positive
	 * order.
	 */
	List<TProt> readProtocols() throws UnsupportedEncodingException {
		List<TProt> protocols = new ArrayList<TProt>();
		for (int i=1; i<256; i++) {
			byte[] rec = getRecord(0x0286, i, 64);
			TProt prot = new TProt(i, rec, ENCODING);
			if (prot.order > 0) protocols.add(prot);
		}
		Collections.sort(protocols);
		return protocols;
	}

	/**
	 * Scans 256 slots of 16 bytes and keeps details with a positive protocol.
	 */
	List<TDetail> readDetails() throws UnsupportedEncodingException {
		List<TDetail> details = new ArrayList<TDetail>();
		for (int i=0; i<256; i++) {
			byte[] rec = getRecord(0x0333, i, 16);
			TDetail detail = new TDetail(i, rec, ENCODING);
			if (detail.protocol > 0) details.add(detail);
		}
		Collections.sort(details);
		return details;
	}
	
	TTinyTable readTinyTable(TTinyTable.Table table) {
		byte[] record = getTinyTableBytes(table);
		TTinyTable tinyIntegers = new TTinyTable(record);
		return tinyIntegers;
	}
	
	/**
	 * The record sits at table.index times table.length within the chosen block, e.g. index 3 with
	 * length 64 starts 192 bytes in; the index is not reset for the second block.
	 */
	byte[] getTinyTableBytes(TTinyTable.Table table) {
		int block = (table.index > 0xf ? 0x2a3 : 0x2a2) ; // tables above index 15 are read from the next block
		byte[] record = getRecord(block, table.index, table.length);
		return record;
	}

	/**
	 * Copies length bytes starting at K4LEN * block + offset * length, so offset is a record slot,
	 * not a byte offset; e.g. block 0x029f, slot 2, length 128 starts 256 bytes into that block. A
	 * range past the buffer end throws an IndexOutOfBoundsException.
	 */
	byte[] getRecord(int block, int offset, int length) {
		byte[] record = new byte[length];
		System.arraycopy(buffer, K4LEN * block + offset * length, record, 0,
				length);
		return record;
	}

	/**
	 * Unlike getRecord, offset here is a byte offset within the block, and the byte is returned
	 * unsigned.
	 */
	int getHeaderByte(int block, int offset) {
		return BinaryOps.ubyte(buffer[K4LEN * block + offset]);
	}

	int getHeaderShort(int block, int offset) {
		return BinaryOps.getUShort(buffer, K4LEN * block + offset);
	}

	int getHeaderInt(int block, int offset) {
		return BinaryOps.getInt(buffer, K4LEN * block + offset);
	}

	/**
	 * Unpacks a 10-byte identifier at the block position with numeric country codes.
	 */
	String getHeaderAnyId(int block, int offset) throws UnsupportedEncodingException {
		return BinaryOps.unpackAnyID(buffer, K4LEN * block + offset, 10, ENCODING, CountryCode.CDL.Numeric);
	}

	/**
	 * The unsigned 16-bit header value is passed to DcDate unchanged.
	 */
	DcDate getHeaderDate(int block, int offset) {
		int julian = getHeaderShort(block, offset);
		return new DcDate(julian);
	}

	/**
	 * The result is trimmed of leading and trailing whitespace.
	 */
	String getHeaderString(int block, int offset, int length) throws UnsupportedEncodingException {
		return BinaryOps.getString(buffer, K4LEN * block + offset, length, ENCODING).trim();
	}

}
