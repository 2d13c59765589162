/*
 * Wraps one cow's raw byte record and turns the numbered item definitions held in a shared
 * BlockOverhead into displayable values. getItem looks up an item's definition, picks an inner
 * ItemType subclass from the static types table by the definition's type code, builds it by
 * reflection with this cow as its outer instance, and caches it by item number. Raw types read
 * bytes at offset op1 of rawCowRecord, while calculated types treat op1 and op2 as other item
 * numbers or constants and call back into getItemAsString, getItemAsInteger and the lazily loaded
 * events, test days, previous lactations and milk weights. Those sections and the item objects are
 * built on first use and kept for the life of the cow. Most accessors catch failures and answer
 * with "-", 0 or an error text rather than throwing, so one bad item does not stop a page from
 * rendering.
 */
package com.norvelin.dsee.block;

import android.util.Log;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.BredEvent;
import com.norvelin.dsee.Constants;
import com.norvelin.dsee.CountryCode;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.FreshEvent;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IEvents;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.NotImplementedException;
import com.norvelin.dsee.PrevLact;
import com.norvelin.dsee.PrevLacts;
import com.norvelin.dsee.Protocol;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.StrUtils;
import com.norvelin.dsee.TestDay;
import com.norvelin.dsee.TestDays;
import com.norvelin.dsee.WeeklyMilkWeight;
import com.norvelin.dsee.WeeklyMilkWeights;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Only rawCowRecord, dailyMilkWeights and events are non-transient; every other field, including
 * the item cache and overhead, is left out when the object is serialized.
 */
public class BlockCow extends ICow
{
	private static final long serialVersionUID = 1L;
	/**
	 * Size of the item cache; getItem fails for any item number outside 1..1024, and the failure
	 * reaches the caller wrapped in a RuntimeException.
	 */
	public static final int ITEM_COUNT_MAX = 1024;
	public static final int TYPE_COUNT = 256;
	/**
	 * Indexed by ItemDef.iType, so a type code read from the item definitions selects the inner
	 * class to build; codes run 0..255.
	 */
	private static final Class<?>[] types = new Class[TYPE_COUNT];
	static {
		/* Implemented Item Types */
		for (int i = 0; i < types.length; i++) {
			types[i] = NotImplemented.class;
		}

		// Codes are assigned in order by advancing i; each later "i = N" jumps ahead, and the
		// skipped codes keep the NotImplemented default, e.g. codes 13 to 15 after the byte types.
		int i = 0;
		types[i++] = NullItem.class;

		// Signed and unsigned bytes.
		types[i++] = UByte.class;
		// Codes 1 to 6 all read the same unsigned byte, so they differ only in their definitions,
		// not in how they are decoded.
		types[i++] = UByte.class;
		types[i++] = UByte.class;
		types[i++] = UByte.class;
		types[i++] = UByte.class;
		types[i++] = UByte.class;
		types[i++] = Byte.class;
		types[i++] = UByteDiv10.class;
		types[i++] = ByteDiv10.class;
		types[i++] = UByteDiv2.class;
		types[i++] = NotImplemented.class;
		types[i++] = UByteDiv100.class;
		// The 16-bit and date types start at code 16: ShortDiv2 is 16, Short 17, DateType 18, Sire
		// 19 and so on up to TimeOfDay at 23.
		i = 16;

		types[i++] = ShortDiv2.class;
		types[i++] = Short.class;
		types[i++] = DateType.class;
		// Code 19; SireInfo and its lookups search the item definitions for this code.
		types[i++] = Sire.class; // Sire
		types[i++] = TenUShort.class;
		types[i++] = TenShort.class;
		types[i++] = ShortDiv100.class;
		types[i++] = TimeOfDay.class;
		i = 25;

		// Signed and unsigned short integers.
		types[i++] = UShort.class;
		// Codes 31, 32 and 33 are the international ID, the unsigned 32-bit number and free text.
		i = 31;
		types[i++] = InternationalID.class;
		types[i++] = UInt32IT.class;
		types[i++] = AlphaNumeric.class;
		i = 49;

		// Item Types (Calculated types).
		// Dates
		types[i++] = DateDiffType.class;
		// Code 50, the one code isDateItem reports as a date.
		types[i++] = DatePlusConstant.class;
		types[i++] = DatePlusConstantPlus256.class;
		i = 53;
		// Code 53, the second date-difference type checked by LookupTable.
		types[i++] = DateDiffTypePlus1.class;

		types[i++] = SubstringType.class;
		i = 57;

		types[i++] = PenLabel.class;
		i = 59;
		types[i++] = DayOfWeek.class;
		types[i++] = DateDiffAsYrMo.class;
		types[i++] = DateMinusConstant.class;
		types[i++] = VetCode.class;
		// Code 63; Gender finds the first item with this code and reads the item that it points
		// at.
		types[i++] = ReproCode.class;
		types[i++] = LookupTable.class;
		types[i++] = DescriptionTable.class;
		types[i++] = EventCodeText.class;
		types[i++] = PenCode.class;

		i = 70;
		// Codes 70 to 77 read from the cow's event list.
		types[i++] = DateOfEvent.class;
		types[i++] = DIMtoEvent.class;
		types[i++] = DaysSinceEvent.class;
		types[i++] = RemarkOfEvent.class;

		types[i++] = EventCountType.class;
		types[i++] = AgeAtEvent.class;
		types[i++] = CalfInformation.class;
		types[i++] = BredInformation.class;

		// Codes 80 to 89 read fields of the loaded test days, 91 to 95 of previous lactations.
		i = 80;

		// Test Day Fields.
		types[i++] = TestDayDateType.class;
		types[i++] = TestDayDIMType.class;
		types[i++] = TestDayMILKType.class;
		types[i++] = TestDayFATType.class;
		types[i++] = TestDayMiscType.class;
		types[i++] = TestDayFCMType.class;
		types[i++] = TestDay305METype.class;
		types[i++] = TestDayRELVType.class;
		types[i++] = TestDaySCCType.class;
		types[i++] = TestDayPenType.class;
		i = 91;
		types[i++] = PrevLactLactType.class;
		types[i++] = PrevLactTotfType.class;
		types[i++] = PrevLactTotmType.class;
		types[i++] = PrevLactDateType.class;
		types[i++] = PrevLactDimType.class;

		i = 98;
		// From code 98 the table holds calculated types that combine other items or an item with a
		// constant, through code 110.
		types[i++] = Minimum.class;
		types[i++] = Maximum.class;

		types[i++] = MonthOfDate.class;

		types[i++] = ItemPlusItem.class;
		types[i++] = ItemMinusItem.class;
		types[i++] = ItemMultiplyItem.class;
		types[i++] = ItemDivItem.class;

		types[i++] = ItemPlusXType.class;
		types[i++] = ItemMinusXType.class;
		types[i++] = ItemMultiplyXType.class;
		types[i++] = ItemDivXType.class;

		types[i++] = MinimumX.class;
		types[i++] = Percent.class;

		types[i++] = NotImplemented.class;
		i = 112;
		types[i++] = GreaterThan.class;
		i = 118;
		types[i++] = Round.class;
		types[i++] = NotImplemented.class;
		// Codes 120 and 121 read the daily milk weights; WeeklyAverage follows as code 122.
		types[i++] = DailyMilkSingleMilk.class;
		types[i++] = DailyMilkSingleMilkWeeklyAverage.class;

		// Weekly averages
		types[i++] = WeeklyAverage.class;
		i = 128;
		types[i++] = ItemWeeklyProjection.class;
		types[i++] = ItemRelativeProjection.class;

		i = 132;
		// Codes 132 and 133; TechNumberOfEvent and TechNameOfEvent sit at 144 and 145,
		// DetailOfEvent at 173 and SireInfo at 190.
		types[i++] = DotID.class;
		types[i++] = Gender.class;
		i = 144;
		types[i++] = TechNumberOfEvent.class;
		types[i++] = TechNameOfEvent.class;
		i = 173;
		types[i++] = DetailOfEvent.class;
		i = 190;
		types[i++] = SireInfo.class;
	}

	/**
	 * Numeric cow id taken from the record; also shown in InternationalID's diagnostic output.
	 */
	protected transient int intId = 0;
	/**
	 * Display id: the numeric id as text, or the barn name when the index has one; getName falls
	 * back to it.
	 */
	protected transient String id = "";
	/**
	 * The record passed to the constructor, kept by reference; every raw item reads from it and
	 * InternationalID.setNumber writes into it.
	 */
	protected byte[] rawCowRecord;
	/**
	 * Shared item definitions, lookup tables and page layouts; nearly every accessor reads it, so
	 * it must be set before items are used.
	 */
	protected transient BlockOverhead overhead;
	private transient List<IItem> page1Items;
	private transient TestDays testDays;
	private BlockDailyMilkWeights dailyMilkWeights;
	private transient WeeklyMilkWeights weeklyMilkWeights;
	private IEvents events;
	private transient PrevLacts prevLacts;
	/**
	 * Cache of built items, indexed by item number minus one; slots stay null until getItem first
	 * builds them.
	 */
	private transient ItemType[] items = new BlockCow.ItemType[ITEM_COUNT_MAX];

	public BlockCow() {}

	/**
	 * Leaves overhead null and id empty, so item access and the page and section accessors fail
	 * for a cow built this way until overhead is supplied.
	 */
	public BlockCow(int id, byte[] buffer)
	{
		super();
		this.rawCowRecord = buffer;
		this.intId = id;
	}

	/**
	 * The numeric id comes from the overhead's reading of the record; the barn-name index, when
	 * present, overrides the display id.
	 */
	public BlockCow(BlockOverhead rec, byte[] buffer) {
		this.overhead = rec;
		this.rawCowRecord = buffer;
		this.intId = overhead.getFastID(buffer);
		this.id = String.valueOf(intId);
		if (rec.cowIndex.hasBarnNames()) {
			String tmp = rec.cowIndex.getBarnName(intId);
			// A missing barn name (null) keeps the numeric id text.
			this.id = tmp != null ? tmp : id;
		}
	}

	@Override
	public List<IItem> getPage1Items() {
		// Built once from the overhead's page-1 list and reused; zero entries are dropped because
		// keepZeroIndexes is false.
		if (page1Items == null) {
			page1Items = new ArrayList<>();
			page1Items = getItems(overhead.page1List, false);
		}
		return page1Items;
	}

	public List<IItem> getItems(int[] itemIndexes, boolean keepZeroIndexes) {
		ArrayList<IItem> ret = new ArrayList<>();
		int length = itemIndexes.length;
		for (int i = 0; i < length; i++)
			try {
				// Zero and negative indexes are skipped or, with keepZeroIndexes, kept as blank
				// placeholders so slots stay aligned. An item that fails to build is logged and,
				// with keepZeroIndexes, also replaced by a blank placeholder.
				if (itemIndexes[i] > 0) {
					ret.add(getItem(itemIndexes[i]));
				} else if (keepZeroIndexes)
					ret.add(new BlockCow.UndefinedItem());
			} catch (Throwable t) {
				Log.w("BlockCow", "Item " + itemIndexes[i] + " failed to build", t);
				if (keepZeroIndexes)
					ret.add(new BlockCow.UndefinedItem());
			}
		return ret;
	}

	@Override
	public List<IItem> getEventsPageItems() {
		// Pages 0 to 5 of the overhead's page layout map to the events, items 1, items 2, test
		// days, previous lactations and lactation pages; all keep zero entries as blanks so
		// on-screen slots line up.
		return getItems(overhead.pageItems.getPageItemNumbers(0), true);
	}

	@Override
	public List<IItem> getItems1PageItems() {
		return getItems(overhead.pageItems.getPageItemNumbers(1), true);
	}

	@Override
	public List<IItem> getItems2PageItems() {
		return getItems(overhead.pageItems.getPageItemNumbers(2), true);
	}

	@Override
	public List<IItem> getTestDaysPageItems() {
		return getItems(overhead.pageItems.getPageItemNumbers(3), true);
	}

	@Override
	public List<IItem> getPrevLactsPageItems() {
		return getItems(overhead.pageItems.getPageItemNumbers(4), true);
	}

	@Override
	public List<IItem> getLactationPageItems() {
		return getItems(overhead.pageItems.getPageItemNumbers(5), true);
	}

	@Override
	public TestDays getTestDays() {
		if (testDays == null) {
			// If item 29 fails to read, getItemAsObject returns the string "-" and this cast
			// throws ClassCastException out of getTestDays.
			DcDate lact = (DcDate) getItemAsObject(29); // FIXME hard-coded
			testDays = BlockOps.loadTestDays(overhead, rawCowRecord, lact.asDate(), overhead.herdAverage,
					overhead.tdSrc);
		}
		return testDays;
	}

	@Override
	public BlockDailyMilkWeights getDailyMilkWeights() {
		if (dailyMilkWeights == null) {
			dailyMilkWeights = new BlockDailyMilkWeights(overhead, rawCowRecord);
		}
		return dailyMilkWeights;
	}

	@Override
	public IEvents getEvents() {
		// getEvents and getEventsDebug share this cache, so whichever runs first decides the last
		// flag passed to loadEvents for every later call.
		if (events == null) {
			boolean alternateLanguage = BlockOverhead.isAlternateLanguage();
			events = BlockOps.loadEvents(overhead, rawCowRecord, alternateLanguage, false);
		}
		return events;
	}

	public IEvents getEventsDebug(){
		if (events == null) {
			boolean alternateLanguage = BlockOverhead.isAlternateLanguage();
			events = BlockOps.loadEvents(overhead, rawCowRecord, alternateLanguage, true);
		}
		return events;
	}

	@Override
	public PrevLacts getPreviousLactations() {
		if (prevLacts == null) {
			// Passes this cow so the loader can work with the cow's own items.
			prevLacts = BlockOps.loadPrevLacts(overhead, rawCowRecord, this);
		}
		return prevLacts;
	}

	@Override
	public WeeklyMilkWeights getWeeklyMilkWeights() {
		if (weeklyMilkWeights == null) {
			weeklyMilkWeights = BlockOps.loadWeeklyMilkWeights(overhead, rawCowRecord, true);
		}
		return weeklyMilkWeights;
	}

	@Override
	public String getName() {
		// A positive bNInum names the item that holds the cow's name; a blank or "-" value falls
		// back to the display id.
		if ((overhead.bNInum > 0)) {
			String name = getItemAsString(overhead.bNInum);

			if (!name.equals("") && !name.equals("-"))
				return name;
		}
		return id;
	}

	@Override
	public IItem getItem(int position) {
		try {
			if (items[position - 1] == null) {
				ItemDef cd = overhead.itemDefs[position - 1];
				// Inner classes are non-static, so their constructor takes the enclosing cow as
				// its only argument; that is why the lookup passes this class and the instance.
				Constructor<?> constructor = types[cd.iType].getDeclaredConstructor(new Class[] { this.getClass() });
				ItemType location = (ItemType) constructor.newInstance(new Object[] { this });
				// Hands the definition's loc and len to the item as op1 and op2, with its
				// zero-based index, before the item is cached.
				location.initialize(cd.loc, cd.len, position - 1);
				items[position - 1] = location;
			}
			return items[position - 1];
		} catch (Throwable e) {
			// Any failure (bad position, missing definition, reflection error) surfaces as one
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Takes a one-based item number, unlike ItemType.getItemName, which indexes itemDefs with its
	 * stored zero-based number.
	 */
	public String getItemName(int itemNumber) {
		return overhead.itemDefs[itemNumber - 1].getName();
	}

	public int getItemType(int itemNumber) {
		return overhead.itemDefs[itemNumber - 1].iType;
	}

	public String getItemAsString(String itemName) {
		int num = overhead.lookupItemNumber(itemName);
		// A lookup result of 0 is treated as "no such item" and gives "-".
		if (num == 0)
			return "-";
		return getItemAsString(num);
	}

	public int getItemAsInteger(String itemName) {
		int num = overhead.lookupItemNumber(itemName);
		if (num == 0)
			return 0;
		return getItemAsInteger(num);
	}

	/**
	 * Any failure, including the RuntimeException from getItem, yields "-"; NUL bytes in the text
	 * become spaces before trimming.
	 */
	public String getItemAsString(int position) {
		String result = null;
		try {
			result = getItem(position).toString();
			result = result.replace('\0', ' ').trim();
		} catch (Exception e) {
			e.printStackTrace();
			result = "-";
		}
		return result;
	}

	/**
	 * Failures, including a null from getNumber, leave the result at 0, so a missing item and a
	 * true zero look the same to callers.
	 */
	public int getItemAsInteger(int position) {
		int result = 0;
		try {
			result = ((ItemType) getItem(position)).getNumber().intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public float getItemAsFloat(int position) {
		float result = 0f;
		try {
			result = ((ItemType) getItem(position)).getNumber().floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On failure returns the string "-", not null; callers that cast the result to DcDate then
	 * throw ClassCastException.
	 */
	public Object getItemAsObject(int position) {
		Object result = null;
		try
		{
			result = ((ItemType) getItem(position)).getItemValue();
		} catch (Exception e) {
			e.printStackTrace();
			result = "-";
		}
		return result;
	}

	@Override
	public String getItemValue(int number) {
		return getItemAsString(number);
	}

	/**
	 * Accepts "#12", "12" or an item name; null or blank queries return null.
	 */
	@Override
	public String getItemValue(String query) {
		if (query == null)
			return null;

		query = query.trim();
		if (query.length() == 0)
			return null;

		if (query.length() > 0 && '#' == query.charAt(0))
			query = query.substring(1);

		// A numeric query returns the text of that item number on the first pass when totalItems
		// is at least 1; a RuntimeException from getItem is not caught here and propagates.
		try {
			int itemNumber = Integer.parseInt(query);
			for (int i = 1; i <= overhead.totalItems; i++) {
				BlockCow.ItemType ii = (BlockCow.ItemType) getItem(itemNumber);
				if (ii.getItemNumber() == itemNumber) {
					return ii.toString();
				}
			}
		} catch (NumberFormatException nfe) {
			// Non-numeric queries scan items 1..totalItems and return the first whose name matches
			// ignoring case; any failure ends the scan and returns null.
			try {
				for (int i = 1; i <= overhead.totalItems; i++) {
					BlockCow.ItemType ii = (BlockCow.ItemType) getItem(i);
					if (ii.getItemName().equalsIgnoreCase(query)) {
						return ii.toString();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Two cows are equal when getId gives the same int; a null or non-ICow argument throws inside
	 * the try and yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		try {
			ICow cow = (ICow) o;
			if (this.getId() == cow.getId()) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public int getId() {
		return getItemAsInteger(1);
	}

	@Override
	public String toString() {
		return "BlockCow " + getItemAsString(1);
	}

	public List<ItemType> asList() {
		return null;
	}

	public int length() {
		return 0;
	}

	public void setItem(ItemType type, int i) {}

	/**
	 * Base of every item kind; subclasses override getNumber, getItemValue or toString, and the
	 * defaults chain toString to getItemValue to getNumber, which returns 0.
	 */
	class ItemType implements IItem, Serializable {

		private static final long serialVersionUID = 1l;

		protected ItemType() {
		}

		/**
		 * Zero-based index into overhead.itemDefs; getItemNumber adds one.
		 */
		protected int itemNumber;
		/**
		 * For raw types op1 is a byte offset into rawCowRecord; for calculated types op1 and op2
		 * are item numbers or constants, depending on the subclass.
		 */
		protected int op1;
		protected int op2;

		protected static final String ERROR = "BROKEN ITEM!!";

		/**
		 * Any exception from the value chain is turned into handle's diagnostic text instead of
		 * propagating.
		 */
		public String toString() {
			String result;
			try {
				result = getItemValue().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		/**
		 * With an alternate encoding set, the name is decoded from altItemBytes for this index; if
		 * that charset is unsupported the default name is returned in single quotes.
		 */
		public String getItemName() {

			if (itemNumber < 0) {
				return "";
			}
			if (BlockOverhead.altEncoding != null) {
				String s = "";
				try {
					s = new String((byte[]) overhead.altItemBytes.get(itemNumber), BlockOverhead.altEncoding);
				} catch (UnsupportedEncodingException e1) {
					s = "'" + overhead.itemDefs[itemNumber].getName() + "'";
				}
				return s;
			} else {
				return overhead.itemDefs[itemNumber].getName();
			}
		}

		public int getItemType() {
			if (itemNumber < 0) {
				return 0;
			}
			return overhead.itemDefs[itemNumber].iType;
		}

		public Object getItemValue() throws NotImplementedException {
			return getNumber();
		}

		/**
		 * Subclasses that override only toString keep this 0, so getItemAsInteger and
		 * getItemAsFloat read them as 0.
		 */
		public Number getNumber() throws NotImplementedException {
			return 0;
		}

		public boolean isDateItem() {
			// True only for code 50, which the types table maps to DatePlusConstant.
			return getItemType() == 50;
		}

		public int getItemNumber() {
			return itemNumber + 1;
		}

		/**
		 * Called once by getItem right after construction; until then op1, op2 and itemNumber are
		 * 0.
		 */
		protected void initialize(int op1, int op2, int itemNumber) {
			this.op1 = op1;
			this.op2 = op2;
			this.itemNumber = itemNumber;
		}

		/**
		 * A NotImplementedException gives a short "Not Implemented" text; other exceptions add the
		 * class name, message and top stack frame.
		 */
		public String handle(Throwable t) {
			String msg = "Op1= " + op1 + " Op2= " + op2;
			if (t instanceof NotImplementedException) {
				return "Not Implemented - " + msg;
			}
			msg = msg + " " + t.getClass().getSimpleName() + (t.getMessage() == null ? "" : " " + t.getMessage())
					+ " | ";
			StackTraceElement[] elems = t.getStackTrace();
			if (elems.length > 0) {
				String elem = elems[0].toString();
				String pack = getClass().getPackage().getName();
				int packLen = pack.length();
				// Strips this package's prefix from the frame, so a frame starting
				// "com.norvelin.dsee.block.BlockCow$UByte" shows as "BlockCow$UByte...".
				msg = msg + (elem.startsWith(pack) ? elem.substring(packLen + 1) : elem);
			}

			return msg;
		}
	}

	/**
	 * Reads the byte at op1 as signed, giving -128..127.
	 */
	class Byte extends BlockCow.ItemType {

		public Number getNumber() throws NotImplementedException {
			return rawCowRecord[op1];
		}

	}

	class NullItem extends BlockCow.ItemType {
		/**
		 * Text is always "0", while getNumber keeps the base 0.
		 */
		public String toString() {
			return "0";
		}

	}
	/**
	 * Blank placeholder that getItems inserts for zero or failed slots; its name and text are the
	 * placeholder field, empty unless a caller sets it.
	 */
	public class UndefinedItem extends BlockCow.ItemType
	{
		public String placeholder = "";

		public String getItemName() { return placeholder; }
		public String toString() { return placeholder; }
	}

	/**
	 * Default for every unassigned type code.
	 */
	class NotImplemented extends BlockCow.ItemType {

		public String toString() {
			return "Not Implemented";
		}

	}

	/**
	 * Reads the byte at op1 as unsigned, e.g. byte 0xF0 gives 240.
	 */
	class UByte extends BlockCow.ItemType {
		public Number getNumber() {
			int r = 0;
			try {
				r = BinaryOps.ubyte(rawCowRecord[op1]);
			} catch (Exception e) {
				// The message from handle is not kept; the value stays 0.
				handle(e);
			}
			return r;
		}

		public String toString() {
			String result;
			try {
				result = String.valueOf(BinaryOps.ubyte(rawCowRecord[op1]));
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	/**
	 * Signed 16-bit value at op1 as decoded by BinaryOps.getShort.
	 */
	class Short extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = String.valueOf(BinaryOps.getShort(rawCowRecord, op1));
			} catch (IndexOutOfBoundsException e) {
				result = handle(e);
				// On an out-of-range offset also prints the offset and record length to stderr.
				System.err.println("Position: " + op1 + " Len: " + rawCowRecord.length);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public Number getNumber() {
			return BinaryOps.getShort(rawCowRecord, op1);
		}
	}

	class UShort extends BlockCow.ItemType {

		public Number getNumber() {
			return BinaryOps.getUShort(rawCowRecord, op1);
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	/**
	 * Unsigned 32-bit value at op1 as decoded by BinaryOps.getUInt.
	 */
	class UInt32IT extends BlockCow.ItemType {

		public Number getNumber() {
			return BinaryOps.getUInt(rawCowRecord, op1);
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	/**
	 * Only the text is halved, e.g. raw 7 gives "3.5"; numeric reads use the base 0.
	 */
	class UByteDiv2 extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = String.valueOf(BinaryOps.ubyte(rawCowRecord[op1]) / 2f);
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class UByteDiv10 extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// Raw 37 gives "3.7"; a zero byte gives "0" rather than "0.0".
				float num = BinaryOps.ubyte(rawCowRecord[op1]) / 10.0f;
				if (num > 0f) {
					result = new java.text.DecimalFormat("0.0").format(num);
				}
				else {
					result = "0";
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}

	}

	class UByteDiv100 extends BlockCow.ItemType {
		public String toString() {
			String result;
			try {
				// Raw 250 gives "2.5" with one decimal; zero gives "0".
				float num = BinaryOps.ubyte(rawCowRecord[op1]) / 100.0f;
				if (num > 0f) {
					result = new java.text.DecimalFormat("0.0").format(num);
				}
				else {
					result = "0";
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class ByteDiv10 extends BlockCow.ItemType {

		public Number getNumber() throws NotImplementedException {
			// Signed byte over ten, so raw -5 gives -0.5 and the text "-0.5".
			return Integer.valueOf(rawCowRecord[op1]).floatValue() / 10f;
		}

		public String toString() {
			String result;
			try {
				float num = getNumber().floatValue();
				result = new java.text.DecimalFormat("0.0").format(num);
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class ShortDiv2 extends BlockCow.ItemType {

		public Number getNumber() {
			// Half the signed 16-bit value, so raw -7 gives -3.5.
			return BinaryOps.getShort(rawCowRecord, op1) / 2f;
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	/**
	 * Text only: the unsigned 16-bit value over two, e.g. 301 gives "150.5".
	 */
	class UShortDiv2 extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = String.valueOf(BinaryOps.getUShort(rawCowRecord, op1) / 2f);
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	// Handles a date.
	class DateType extends BlockCow.ItemType {

		/**
		 * Day number held as an unsigned 16-bit value at op1; DcDate and getJavaDate turn it into
		 * a date.
		 */
		public int Days() {
			return BinaryOps.getUShort(rawCowRecord, op1);
		}

		public Object getItemValue() {
			return new DcDate(Days());
		}

		public Number getNumber() {
			return Days();
		}

		public String toString() {
			String result;
			try {
				// A day number of 0 means no date and shows "-".
				result = (Days() != 0 ? DcDate.asDC305DateString(DcDate.getJavaDate(Days())).trim() : "-");
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class VetCode extends BlockCow.ItemType {
		public String toString() {
			String result;
			try {
				// op1 is the item holding the code; code 1 selects vCodeList entry 0, and code 0
				// shows "0".
				int code = Integer.parseInt(getItemAsString(op1));

				if (code == 0) {
					return "0";
				} else {
					code--;
					// Codes beyond the list raise an exception so handle reports the index and
					// list size in the text.
					if (code < 0 || code >= overhead.vCodeList.size()) {
						throw new IndexOutOfBoundsException("Index: " + code + " Size: " + overhead.vCodeList.size());
					}
					result = String.valueOf(overhead.vCodeList.get(code));
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class ShortDiv100 extends BlockCow.ItemType {

		public Number getNumber() {
			return BinaryOps.getShort(rawCowRecord, op1) / 100f;
		}

		public String toString() {
			String result;
			try {
				float val = BinaryOps.getShort(rawCowRecord, op1) / 100f;
				// Raw 1234 gives "12.34"; the "#.00" pattern drops a leading zero, so raw 50 gives
				// ".50".
				result = new java.text.DecimalFormat("#.00").format(val);
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class TimeOfDay extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// Seconds since midnight derived from the raw value: raw 1191 gives (1190 * 3) +
				// 30 = 3600 seconds, shown as "01:00"; raw 0 or 1 gives under a minute and shows
				// "0".
				int timeVal = ((BinaryOps.getUShort(rawCowRecord, op1) - 1) * 3) + 30;
				int h = timeVal / (60 * 60);
				int m = (timeVal % (60 * 60)) / 60;
				int s = timeVal % 60;
				if (h == 0 && m == 0) {
					result = "0";
				} else {
					java.text.DecimalFormat format = new java.text.DecimalFormat("00");
					result = format.format(h) + ":" + format.format(m);
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class Sire extends BlockCow.ItemType {

		public String toString() {
			String sire;
			try {
				// One-based index into sireList, so raw 0 or a value past the list end shows "-",
				// as does a blank sire.
				int sireRef = BinaryOps.getUShort(rawCowRecord, op1) - 1;
				sire = "-";
				if ((sireRef > -1) && (sireRef < overhead.sireList.size())) {
					sire = overhead.sireList.get(sireRef).trim();
				}
				if (sire.equals("")) {
					sire = "-";
				}
			} catch (Exception e) {
				sire = handle(e);
			}
			return sire;
		}
	}

	class TenShort extends BlockCow.ItemType {

		public Number getNumber() {
			// Value times ten, e.g. raw 1234 gives 12340; TenUShort does the same for the unsigned
			// reading.
			return BinaryOps.getShort(rawCowRecord, op1) * 10;
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class TenUShort extends BlockCow.ItemType {

		public Number getNumber() {
			return BinaryOps.getUShort(rawCowRecord, op1) * 10;
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	// Handles an International ID type.
	class InternationalID extends BlockCow.ItemType {

		public String toString() {
			final String blank = "-";
			String result = blank;
			try
			{
				// The first byte at op1 selects the layout; 0 means no ID.
				if (rawCowRecord[op1] == 0) {
					// No ID present.
					return blank;
				}

				// Marker 6: bytes op1+1..op1+7 form one number, least significant first, padded to
				// 15 digits; bytes 0x39 and 0x30 at op1+1 and op1+2 give 12345 and
				// "000000000012345".
				if (rawCowRecord[op1] == 6) {
					long r;
					r = rawCowRecord[op1 + 7] & 0xFF;
					for (int p = 6; p > 0; p--) {
						r = (r << 8) | (rawCowRecord[op1 + p] & 0xFF);
					}
					result = StrUtils.lpad(String.valueOf(r), 15).replace(' ', '0');
				} else if (rawCowRecord[op1] == 2) {
					long r;
					int countryCode = BinaryOps.ubyte(rawCowRecord[op1 + 1]);
					r = 0;
					for (int p = 6; p > 1; p--) {
						r = (r << 8) | (rawCowRecord[op1 + p] & 0xFF);
					}
					result = CountryCode.toString(countryCode, CountryCode.CDL.Numeric)
							+ StrUtils.lpad(String.valueOf(r), 12).replace(' ', '0');
				} else if (rawCowRecord[op1] > 10) {
					try {
						// Text IDs are the 9 bytes from op1, with NULs blanked and trimmed.
						result = new String(rawCowRecord, op1, 9, Constants.encoding).replace('\0', ' ').trim();
						if (result.equals("")) {
							result = blank;
						}
					} catch (Exception e) {
						handle(e);
						throw new NotImplementedException();
					}
				} else {
					throw new NotImplementedException();
				}
			} catch (Exception e) {
				// An unknown marker is printed to stderr with the cow, item and marker byte in
				// hex; other errors go to handle; both then fall back to the 9-byte text reading.
				if (e instanceof NotImplementedException) {
					System.err.println(
							"Cow ID " + intId + " Item #" + getItemNumber() + " Unknown Type 0x" + Integer.toHexString(
									BinaryOps.ubyte(rawCowRecord[op1])) + " | " + e.getStackTrace()[0]);
				} else {
					handle(e);
				}

				try {
					result = new String(rawCowRecord, op1, 9, Constants.encoding).replace('\0', ' ').trim();
					if (result.equals("")) {
						result = blank;
					}
				} catch (Exception e1) {
					result = handle(e1);
				}
			}
			return result;
		}

		/**
		 * Same layouts as toString; any marker other than 6 or 2 returns null, which
		 * getItemAsInteger turns into 0.
		 */
		public Number getNumber() {

			Number result = null;
			if (rawCowRecord[op1] == 6) {
				long r;
				r = rawCowRecord[op1 + 7] & 0xFF;
				for (int p = 6; p > 0; p--) {
					r = (r << 8) | (rawCowRecord[op1 + p] & 0xFF);
				}
				result = r;
			} else if (rawCowRecord[op1] == 2) {
				long r;
				int countryCode = BinaryOps.ubyte(rawCowRecord[op1 + 1]);
				r = 0;
				for (int p = 6; p > 1; p--) {
					r = (r << 8) | (rawCowRecord[op1 + p] & 0xFF);
				}
				// Country number shifted left by 12 decimal digits, so country 123 with number 45
				// gives 123000000000045.
				result = CountryCode.getNumber(countryCode) * 1000000000000L + r; // 12 zeros
			}

			return result;
		}

		/**
		 * Writes marker 6 and the low 7 bytes of the value least significant first, the layout
		 * toString and getNumber read back.
		 */
		public void setNumber(long a) {
			rawCowRecord[op1] = 6;
			for (int p = 1; p < 8; p++) {
				rawCowRecord[op1 + p] = (byte) (a & 0xFF);
				a >>= 8;
			}
		}
	}

	class AlphaNumeric extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// op2 bytes from op1 decoded with the shared encoding; trim also removes NULs at
				// either end.
				String text = new String(rawCowRecord, op1, op2, Constants.encoding).trim();
				if (text.length() != 0 && text.charAt(0) != '\0') {
					// All spaces are removed and the text is cut at the first remaining NUL, so
					// "AB 12" gives "AB12" and "A\0B" gives "A".
					result = text.replace(" ", "");
					int nulPos = result.indexOf(0);
					if (nulPos > -1) {
						result = result.substring(0, nulPos);
					}
				} else {
					result = "-";
				}
			} catch (IndexOutOfBoundsException e) {
				result = handle(e);
				System.err.println("Position/Len: " + op1 + "/" + op2 + " Buff: " + rawCowRecord.length);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class PenLabel extends BlockCow.ItemType {

		public String toString() {
			String result = "-";
			try
			{
				int val = getItemAsInteger(op1);
				// The fallback text is set before the label lookup, so a missing label shows "Pen
				// 7" for pen 7, while a failed item read leaves "-".
				result = "Pen " + val;
				result = overhead.penLabels.get(val).toString();
			} catch (Exception e) {
				handle(e);
			}
			return result;
		}
	}

	// Joins two item values with a dot.
	class DotID extends BlockCow.ItemType {

		/**
		 * Integer values of items op1 and op2 joined with a dot, e.g. 12 and 3 give "12.3".
		 */
		public String toString() {
			try {
				return getItemAsInteger(op1) + "." + getItemAsInteger(op2);
			} catch (Exception e) {
				handle(e);
				return "-";
			}
		}
	}

	// Look up the code in the table and return the description.
	class DescriptionTable extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				int tableEntry = 0;
				// op1 equal to this item's own number means entry 0 is looked up, avoiding a read
				// of itself.
				if (op1 != itemNumber + 1) {
					tableEntry = getItemAsInteger(op1);
				}
				// Table 200 is answered by the source-farm lookup; any other op2 names a
				// description table; a null or blank result shows "-".
				if (op2 == 200) {
					result = overhead.lookupSourceFarm(tableEntry);
				} else {
					result = overhead.DTable_lookup(op2, tableEntry);
				}

				if ((result == null) || (result.trim().length() == 0)) {
					result = "-";
				}
			} catch (Exception e) {
				result = handle(e);
			}

			return result;
		}
	}

	// Look up a table and find the index using a linear search.
	// Each entry consists of a range.
	class LookupTable extends BlockCow.ItemType {

		public Number getNumber() {
			int pos = 0;
			int lookup = 0;

			// The value to classify comes from item op1 unless op1 points at this item, in which
			// case it is 0.
			if (op1 != itemNumber + 1) {
				lookup = getItemAsInteger(op1);
			}

			// If the itemType is Date Diff Type - and value is now.
			int op1Type = overhead.itemDefs[op1 - 1].iType;
			// For a date-difference source (code 49 or 53) the source's own second operand is
			// read; if it gives 0 the value becomes -1 so it falls below the first table bound.
			if (op1Type == 49 || op1Type == 53) {
				int today = getItemAsInteger(overhead.itemDefs[op1 - 1].len);
				if (today == 0) {
					lookup = -1;
				}
			}

			int entries;
			// Table sizes: op2 1 gives (9 - 1) * 8 = 64 entries and op2 8 gives 8, each plus 960
			// when the lookup table holds more than 256 values; tables above 8 scan 1023 entries.
			if (op2 <= 8) {
				entries = (9 - op2) * 8;
				if (overhead.lookupTable.length > 256) {
					entries += 120 * 8;
				}
			} else {
				entries = 1023;
			}
			// Finds the first position whose bound is at or above the value; with bounds 10, 20,
			// 30 a value of 15 stops at position 1.
			for (; pos < entries && lookup > overhead.LTable_Idx(op2, pos); pos++) {
			}

			// A value below the first bound returns 0 itself; otherwise the entry at the stop
			// position is returned, so a value of 10 still maps through position 0.
			if (pos == 0 && lookup < overhead.LTable_Idx(op2, pos)) {
				return pos;
			}
			return overhead.LTable_Lookup(op2, pos);
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class ReproCode extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// The code is the text of item op1; 0 shows an empty string and code 1 selects
				// entry 0 of the lists.
				int code = Integer.parseInt(getItemAsString(op1));

				if (code == 0) {
					return "";
				}


				// Alternate-language bytes are used when both the encoding and the byte list
				// exist; a decoding failure falls back to the default code list.
				if ((BlockOverhead.altEncoding != null) && (overhead.altRCodeBytes != null)) {
					byte[] ba = (byte[]) overhead.altRCodeBytes.get(code - 1);
					try
					{
						result = new String(ba, BlockOverhead.altEncoding);
					} catch (Exception e) {
						result = overhead.rCodeList.get(code - 1).toString();
					}
				} else {
					result = overhead.rCodeList.get(code - 1).toString();
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Returns the description of an event code.
	class EventCodeText extends BlockCow.ItemType {

		public String toString() {
			final String blank = "";
			final String notApplicable = "-";
			String result = blank;

			try {
				// For combination events op2 picks which occurrence of event op1 to read; no such
				// event leaves the empty text.
				if (overhead.isComboEvt(op1)) {
					// A combination block with a pointer to event data.
					Event entry = getEvents().getEvent(op1, op2);

					if (entry != null) {
						int entryNumber = entry.code;
						result = overhead.eventDescriptionList.get(entryNumber).toString();
						if (result.equals("")) {
							result = notApplicable;
						}
					}
				} else {
					// The entry is a pointer to an event.
					int val = Integer.valueOf(getItemAsString(op1));
					// Otherwise item op1 holds the description index directly, with no minus one;
					// a non-numeric value such as "-" fails into handle's text.
					result = overhead.eventDescriptionList.get(val).toString();
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}


	class BredInformation extends BlockCow.ItemType {

		public String toString() {
			String result = null;
			try {
				// Always reads event code 5; op2 chooses the occurrence.
				Event event = getEvents().getEvent(5, op2);

				String temp = "-";

				// Only op1 1 produces a value: the bred code of a BredEvent as one character;
				// other events leave a NUL byte, which is then shown as "-".
				if ((op1 == 1) && (event != null)) {
					byte[] buf = new byte[1];
					if (event instanceof BredEvent) {
						BredEvent fe = (BredEvent) event;
						buf[0] = (byte) fe.erBredCode;
					}
					temp = new String(buf, 0, 1, Constants.encoding);
				}

				if (temp.equals(" ") || temp.equals("\0")) {
					temp = "-";
				}

				result = temp;
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Handle a sub string of a previously retrieved item.
	class SubstringType extends BlockCow.ItemType {

		/**
		 * Parses this item's text; a result with no digits throws NumberFormatException, which
		 * getItemAsInteger turns into 0.
		 */
		public Number getNumber() throws NotImplementedException {
			return Integer.parseInt(this.toString());
		}

		/**
		 * Keeps only the digits of a range and drops leading zeros through Integer.valueOf, so
		 * "0042" gives "42"; no digits throws.
		 */
		private String StripNumeric(String name, int pos, int len) {
			StringBuffer buf = new StringBuffer();

			for (int i = pos - 1; i < pos + len - 1; i++) {
				if (Character.isDigit(name.charAt(i))) {
					buf.append(name.charAt(i));
				}
			}
			return "" + Integer.valueOf(buf.toString());
		}

		public String toString() {
			String result = "-";
			try
			{
				result = getItemAsString(op1);

				int strLen = result.length();
				// op2 packs a start position in its high part and a length in its low four bits,
				// e.g. 35 gives start 2, length 3.
				int startPos = op2 / 16;
				int len = op2 % 16;

				// Length 0 drops the last startPos characters: start 2 on "A12345" leaves "A123",
				// whose digits give "123".
				if (len == 0) {
					if (strLen < startPos) {
						result = "";
					} else {
						result = result.substring(0, strLen - startPos) + result.substring(strLen);
					}
					len = result.length();
				} else {
					// Start 0 takes the last len characters, e.g. length 4 on "A12345" gives
					// "2345"; otherwise start 2, length 3 gives "123".
					if (startPos == 0) {
						result = result.substring(result.length() - len, result.length());
					} else {
						result = result.substring(startPos - 1, startPos - 1 + len);
					}
				}
				// If stripping or slicing throws, the text already taken from item op1, possibly
				// sliced, is returned unchanged.
				result = StripNumeric(result, 1, len);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	// Process a date and return a month name. The month can be offset by the op2
	// field.
	class MonthOfDate extends BlockCow.ItemType {

		public String toString() {
			String result = null;
			try {
				Date minusYearDate;
				Date delphiDate = DcDate.delphiBaseDate;

				result = "---";

				// op1 0 leaves "---"; otherwise the day number of item op1 is the date to name.
				if (op1 != 0) {
					Date date = DcDate.getJavaDate(getItemAsInteger(op1));

					// Check for a value minus one year has been requested.
					if (op2 == 12) {
						// If the date is more than one year before today then do not
						// return a month.
						Date today = DcDate.getJavaDate(BlockOverhead.getToday());
						// Offset 12 also rejects dates more than 365 days before today.
						minusYearDate = new Date(today.getTime() - (86400000l * 365));
						if (date.compareTo(minusYearDate) < 0) {
							return "---";
						}
					}

					// Check that the date is not the base date.
					if (!date.equals(DcDate.delphiBaseDate)) {
						// Get the month of date and add the offset.
						Calendar cal = GregorianCalendar.getInstance();
						cal.setTime(date);
						// Calendar months are zero-based, so one is added before the op2 offset:
						// March with offset -4 gives -1, wrapped to 11.
						int month = cal.get(Calendar.MONTH) + 1;
						month += op2;
						if (month < 1) {
							month += 12;
						}
						// The modulo maps a December result of 12 to 0, and offset 12 returns the
						// same month, before monthAsString names it.
						month %= 12;
						result = DcDate.monthAsString(month);
					}
				}
			} catch (Exception e) {
				result = handle(e);
			}

			return result;
		}
	}

	// Add the values contained in two items.
	class ItemPlusItem extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// Unreadable operands count as 0 because getItemAsInteger swallows failures;
				// ItemMinusItem below behaves the same way.
				result = String.valueOf(getItemAsInteger(op1) + getItemAsInteger(op2));
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Subtract the value contained in the second item from the first.
	class ItemMinusItem extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = String.valueOf(getItemAsInteger(op1) - getItemAsInteger(op2));
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class ItemMultiplyItem extends BlockCow.ItemType {

		public String toString() {
			try {
				float val = getItemAsFloat(op1) * getItemAsFloat(op2);
				// The product is formatted by the type code of the first operand, so it shows in
				// that item's style.
				return StrUtils.formatValue(BlockCow.this.getItemType(op1), val);
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	// Divide the first item by the second
	class ItemDivItem extends BlockCow.ItemType {

		public String toString() {
			try {
				float top = getItemAsFloat(op1);
				float bot = getItemAsFloat(op2);
				// A zero divisor shows "0" instead of dividing.
				return bot == 0f ? "0" : StrUtils.formatValue(BlockCow.this.getItemType(op1), top / bot);
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	// Add a constant to the value contained in op1.
	class ItemPlusXType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// The text of item op1 is parsed as a float, so "-" or other non-numeric text
				// fails into handle's message.
				float Value = Float.parseFloat(getItemAsString(op1));

				float toAdd = op2;
				Value += toAdd;

				// Truncates toward zero: "12.7" plus 3 gives "15".
				result = String.valueOf((int) Value);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Subtract a constant from the value contained in op1.
	class ItemMinusXType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				float Value = Float.parseFloat(getItemAsString(op1));

				float toSubtract = op2;
				Value -= toSubtract;

				// "2.5" minus 3 is -0.5 and truncates to "0".
				result = String.valueOf((int) Value);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Multiply a value times a constant.
	class ItemMultiplyXType extends BlockCow.ItemType {

		public String toString() {
			try {
				// op2 is used as a whole-number multiplier and the result takes the first
				// operand's format.
				return StrUtils.formatValue(BlockCow.this.getItemType(op1), getItemAsFloat(op1) * op2);
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	// Divide a value by constant.
	class ItemDivXType extends BlockCow.ItemType {

		public String toString() {
			// A zero divisor shows "0" before any item is read.
			if (op2 == 0) {
				return "0";
			}

			try {
				return StrUtils.formatValue(BlockCow.this.getItemType(op1), getItemAsFloat(op1) / op2);
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	// Count the number of events that occurred.
	// op1 -> Event Code
	// op2 -> Optional date to count from.
	class EventCountType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				int entries = getEvents().size();
				// Counting starts at the date of item 29 unless op2 names another date item.
				Date lact_date = ((DcDate) getItemAsObject(29)).asDate();
				int evtCnt = 0;
				if (op2 > 0) {
					try {
						lact_date = DcDate.getJavaDate(getItemAsInteger(op2));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				List<Event> trueEvtList = new ArrayList<>();
				for (int i = 0; i < entries; i++) {
					Event evt = getEvents().get(i);
					// Counts events with code op1 on or after the start date.
					if (evt.code == op1 && (DcDate.getJavaDate(evt.date.days).after(lact_date)
							|| DcDate.getJavaDate(evt.date.days).compareTo(lact_date) == 0)) {
						trueEvtList.add(evt);
					}
				}

				byte evtGapInDays = 0;
				try {
					// The event definition's minimum gap in days; if it cannot be read it stays 0
					// and every matching event counts.
					evtGapInDays = overhead.getEvt(op1).evtGap;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (evtGapInDays <= 0)
					evtCnt = trueEvtList.size();
				else {
					int intEvtLen = trueEvtList.size();
					Event[] intEvtA = new Event[intEvtLen];
					trueEvtList.toArray(intEvtA);
					// Sorted by day so the gap test compares each event with the last one counted.
					Arrays.sort(intEvtA, new Comparator<Event>() {
						@Override
						public int compare(Event o1, Event o2) {
							if (o1.date.days < o2.date.days)
								return -1;
							if (o1.date.days > o2.date.days)
								return 1;
							return 0;
						}
					});
					int lastEvtDay = 0;
					for (int i1 = 0; i1 < intEvtLen; i1++) {
						Event first = intEvtA[i1];
						int iX = first.date.days;
						// With a gap of 21, events on days 100, 110 and 125 count 100 and 125 but
						// not 110; the first event counts only if its day is at least the gap,
						// since the last day starts at 0.
						if (iX - lastEvtDay >= evtGapInDays) {
							evtCnt++;
							lastEvtDay = iX;
						}
					}
				}

				result = String.valueOf(evtCnt);
			} catch (Exception e) {
				result = handle(e);
			}

			return result;
		}
	}

	// Get a remark by searching all the events for the event code to search for.
	class RemarkOfEvent extends BlockCow.ItemType {

		public String toString() {
			final String blank = "-";
			String result = blank;
			String remark = blank;

			try {
				int nth = 1;

				// For event code 1 the first occurrence is read and op2 is left free to pick a
				// calf; other codes use op2 as the occurrence.
				if (1 == op1) {
					nth = 1;
				} else {
					nth = op2;
				}

				Event ee = getEvents().getEvent(op1, nth);

				if (ee == null) {
					return result;
				}

				if (ee instanceof FreshEvent) {
					FreshEvent fe = (FreshEvent) ee;
					// The last two decimal digits of op2 choose the calf, so 102 reads calf 2 and
					// a multiple of 100 reads the event's own remark.
					int calfNum = op2 % 100;

					if (calfNum == 0) {
						remark = ee.getRemark();
					} else {
						remark = fe.getCalfInfo(calfNum);
					}
				} else if (ee.allowRemark()) {
					// Other events give a remark only when they allow one, with all spaces
					// removed.
					remark = ee.getRemark().replace(" ", "");
				}

				// An empty remark, a missing event or an out-of-range index all show "-".
				if (!remark.equals("")) {
					result = remark;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Searches for an event code and returns the number of days since the event
	// or zero if no events have occurred.
	class DaysSinceEvent extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = String.valueOf(Days());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public int Days() {
			Event event = getEvents().getEvent(op1, op2);
			if (event == null) {
				return 0;
			}

			int date = event.date.days;
			int today = BlockOverhead.getToday();

			// Days from the event to today, e.g. an event on day 45000 read on day 45030 gives 30;
			// no event gives 0.
			return today - date;
		}

		public Object getItemValue() {
			return DcDate.getJavaDate(Days());
		}

		public Number getNumber() {
			return Days();
		}
	}

	// Find an event code from the events record and return the date on which it
	// occurred.
	class DateOfEvent extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Event event = getEvents().getEvent(op1, op2);
				if (event == null) {
					return "-";
				}

				// No event shows "-" and Days returns 0 for it.
				result = event.date.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				result = handle(new ArrayIndexOutOfBoundsException());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public int Days() {
			Event ee = getEvents().getEvent(op1, op2);
			if (ee == null) {
				return 0;
			}

			return ee.date.days;
		}

		public Object getItemValue() {
			return new DcDate(Days());
		}

		public Number getNumber() {
			return Days();
		}
	}

	class TechNumberOfEvent extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Event ee = getEvents().getEvent(op1, op2);
				if (ee == null) {
					return "-";
				}
				// The event is cast to BredEvent, so any other event type fails into handle's
				// text.
				result = "" + ((BredEvent) ee).erTech;
			} catch (ArrayIndexOutOfBoundsException e) {
				result = handle(new ArrayIndexOutOfBoundsException());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

	}

	class DetailOfEvent extends BlockCow.ItemType
	{
		public String toString()
		{
			StringBuilder result = new StringBuilder();
			try {
				Event ee = getEvents().getEvent(op1, op2);
				if (ee == null)
					return result.toString();

				// The protocol is looked up by the event's gap value; no match shows "-" and no
				// event gives an empty string.
				Protocol prot = overhead.protocolMap.get(ee.getGap());
				if (prot != null)
					result.append(prot.description);
				else
					result.append("-");



			} catch (ArrayIndexOutOfBoundsException e) {
				result.append(handle(new ArrayIndexOutOfBoundsException()));
			} catch (Exception e) {
				result.append(handle(e));
			}
			return result.toString();
		}
	}

	/**
	 * Tech lines hold a number as their first word and return their last word, so "7 Team Alpha"
	 * matches tech 7 and gives "Alpha"; a tech of 0 or less shows "-".
	 */
	private String getTechName(int erTech, int code) {

		if (erTech <= 0)
			return "-";

		for (String s : overhead.techList) {
			String[] words = s.split(" ");
			try {
				if (Integer.valueOf(words[0]).equals(erTech)) {
					return words[words.length - 1];
				}
			} catch (NumberFormatException e) {
				// A line whose first word is not a number ends the search with "-" at once, so
				// later lines are not checked.
				return "-";
			}
		}
		// If the general list has no match, each key mapped to this event code leads to a search
		// of that event's own tech lines.
		for (String keyCode : overhead.eventTechs.keySet()) {
			Integer eventCode = overhead.eventTechs.get(keyCode);
			if ((eventCode != null) && (eventCode.equals(code))) {
				List<String> data = overhead.getEventTechs(code, 0);
				for (String s : data) {
					String[] words = s.split(" ");
					try {
						if (Integer.valueOf(words[0]).equals(erTech)) {
							return words[words.length - 1];
						}
					} catch (NumberFormatException e) {
						return "-";
					}
				}
			}
		}
		return "-";
	}

	class TechNameOfEvent extends BlockCow.ItemType {

		public String toString() {
			String result = null;
			try {
				Event ee = getEvents().getEvent(op1, op2);
				if (ee == null) {
					return "-";
				}
				// Casts to StandardEvent to get the tech number; other event types fail into
				// handle's text.
				result = getTechName(((StandardEvent) ee).erTech, ee.code);
			} catch (ArrayIndexOutOfBoundsException e) {
				result = handle(new ArrayIndexOutOfBoundsException());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

	}

	class AgeAtEvent extends BlockCow.ItemType {

		public Number getNumber() {
			int daysInHerd = 0;

			Event event = getEvents().getEvent(op1, op2);
			if (event == null) {
				return 0;
			}

			Date baseDate = DcDate.delphiBaseDate;
			if (event.date.days > 0) {
				long days = event.date.days;
				// Adds the event's day count to the base date; a day count of 0 keeps the base
				// date itself.
				baseDate = new Date(baseDate.getTime() + (days * 86400l * 1000));
			}

			// Birth date is the date of item 11; the result is whole days from birth to the event.
			Date birthDate = ((DcDate) getItemAsObject(11)).asDate();
			daysInHerd = (int) ((baseDate.getTime() - birthDate.getTime()) / (1000 * 86400l));
			return daysInHerd;
		}

		public String toString() {
			String result;
			try {
				int daysInHerd = getNumber().intValue();
				// Months are days * 2 / 61 (30.5 days each), so 800 days gives 26 months and the
				// text "2-2".
				int tempMonths = (daysInHerd * 2) / 61;
				int years = tempMonths / 12;
				int months = tempMonths % 12;
				result = String.valueOf(years) + "-" + String.valueOf(months);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Create a date from two operands: date number & constant.
	class DatePlusConstant extends BlockCow.ItemType {

		/**
		 * An op1 of 0, or a date equal to the base date, means no date and returns an empty string
		 * instead of a date.
		 */
		public Object getItemValue() throws NotImplementedException {
			Date fromDate = DcDate.delphiBaseDate;

			if (op1 != 0) {
				fromDate = ((DcDate) getItemAsObject(op1)).asDate();
			}
			if (!fromDate.equals(DcDate.delphiBaseDate)) {
				return DcDate.datePlusDays(fromDate, op2);
			}
			return "";
		}

		public String toString() {
			String result;
			try {
				Date fromDate = DcDate.delphiBaseDate;

				if (op1 != 0) {
					fromDate = ((DcDate) getItemAsObject(op1)).asDate();
				}
				if (!fromDate.equals(DcDate.delphiBaseDate)) {
					// The date of item op1 plus op2 days; no date shows "-".
					result = DcDate.asDC305DateString(fromDate, op2).trim();
				} else {
					result = "-";
				}

			} catch (Exception e) {
				result = handle(e);
			}

			return result;
		}
	}

	// Create a date from two operands: date number & constant.
	class DatePlusConstantPlus256 extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Date fromDate = DcDate.delphiBaseDate;

				if (op1 != 0) {
					fromDate = ((DcDate) getItemAsObject(op1)).asDate();
				}
				if (!fromDate.equals(DcDate.delphiBaseDate)) {
					// Same as DatePlusConstant with 256 extra days, so op2 10 adds 266 days.
					result = DcDate.asDC305DateString(fromDate, op2 + 256);
				} else {
					result = "-";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public Number getNumber() {
			// Numeric form is the source day number plus op2 plus 256, or 0 when op1 is 0.
			return op1 != 0 ? getItemAsInteger(op1) + op2 + 256 : 0;
		}
	}

	// Subtract a constant from a date.
	class DateMinusConstant extends BlockCow.ItemType {

		public Number getNumber() {
			int fromDate = 0;
			if (op1 != 0) {
				fromDate = getItemAsInteger(op1);
			}

			// If no date is present then use Last Update Date.
			if (fromDate == 0) {
				fromDate = getItemAsInteger(43);
			}

			// If Last Update Date is not present either, use today.
			if (fromDate == 0) {
				fromDate = BlockOverhead.getToday();
			}

			// Start day minus op2, e.g. day 45000 with op2 30 gives day 44970.
			return fromDate - op2;
		}

		public Object getItemValue() {
			return new DcDate(getNumber().intValue());
		}

		public String toString() {
			String result;
			try {
				result = getItemValue().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Subtract two dates.
	class DateDiffType extends BlockCow.ItemType {

		public Number getNumber() {
			int fromDate = 0;
			int toDate = 0;
			if (op1 != 0) {
				fromDate = getItemAsInteger(op1);
			}

			// If no date is present then use Last Update Date.
			if (fromDate == 0) {
				fromDate = getItemAsInteger(43);
			}

			// If Last Update Date is not present either, use today.
			if (fromDate == 0) {
				fromDate = BlockOverhead.getToday();
			}

			if (op2 == 0) {
				toDate = BlockOverhead.getToday();
			} else {
				toDate = getItemAsInteger(op2);
			}

			// A zero end date gives 0; op2 0 measures against today, e.g. from day 45100 to day
			// 45000 gives 100.
			int days = toDate == 0 ? 0 : fromDate - toDate;
			// Negative differences are clamped to 0.
			if (days <= 0) {
				days = 0;
			}
			return days;
		}

		public Object getItemValue() {
			return DcDate.getJavaDate(getNumber().intValue());
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class DateDiffTypePlus1 extends BlockCow.ItemType {

		public Number getNumber() {
			int fromDate = 0;
			int toDate = 0;
			if (op1 != 0) {
				fromDate = getItemAsInteger(op1);
			}

			// If no date is present then use Last Update Date.
			if (fromDate == 0) {
				fromDate = getItemAsInteger(43);
			}

			// If Last Update Date is not present either, use today.
			if (fromDate == 0) {
				fromDate = BlockOverhead.getToday();
			}

			if (op2 == 0) {
				toDate = BlockOverhead.getToday();
			} else {
				toDate = getItemAsInteger(op2);
			}

			int days = toDate == 0 ? 0 : fromDate - toDate;
			// Positive spans count both ends, so 100 becomes 101; zero or negative gives 0.
			if (days > 0) {
				days++;
			} else {
				days = 0;
			}
			return days;
		}

		public Object getItemValue() {
			return DcDate.getJavaDate(getNumber().intValue());
		}

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Difference between two dates, shown as years-months.
	class DateDiffAsYrMo extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				int startDate = 0;

				if (op1 != 0) {
					startDate = getItemAsInteger(op1);
				}

				// If no date is present then use Last Update Date.
				if (startDate == 0) {
					startDate = getItemAsInteger(43);
				}

				// If Last Update Date is not present either, use today.
				if (startDate == 0) {
					startDate = BlockOverhead.getToday();
				}

				int endDate = 0;
				if (op2 != 0) {
					endDate = getItemAsInteger(op2);
				}

				// If no date is present then use Last Update Date.
				if (endDate == 0) {
					endDate = getItemAsInteger(43);
				}

				// If Last Update Date is not present either, use today.
				if (endDate == 0) {
					endDate = BlockOverhead.getToday();
				}

				// Both ends fall back to item 43 and then today, so two missing dates give 0 and
				// "0-0".
				int days = startDate - endDate;
				if (days < 0) {
					days = 0;
				}

				// 400 days gives 800 / 61 = 13 months, shown as "1-1".
				int tempMonths = (days * 2) / 61;
				int years = tempMonths / 12;
				int months = tempMonths % 12;
				result = String.valueOf(years) + "-" + String.valueOf(months);
			} catch (Exception e) {
				result = handle(e);
			}

			return result;
		}
	}

	class DayOfWeek extends BlockCow.ItemType {

		public String toString() {
			try {
				// Uses today only; op1 and op2 are not read.
				int today = BlockOverhead.getToday();
				return new DcDate(today).dayOfWeek();
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	// PenCode Type.
	class PenCode extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// Item 2's value indexes penTable and op1 masks the entry, so entry 0x35 with op1
				// 0x0F gives "5"; an index outside the table fails into handle's text.
				int penIdx = getItemAsInteger(2);
				penIdx = overhead.penTable[penIdx];
				result = String.valueOf(penIdx & op1);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayDateType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = getTestDays().getItem(TestDay.Field.TESTDATE, op1).trim();
				// A stored "0" date shows "-"; op1 selects the test day.
				if (result.equals("0")) {
					result = "-";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public Object getItemValue() {
			return getTestDays().getItemObject(TestDay.Field.TESTDATE, op1);
		}

	}

	class TestDayDIMType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// op1 99 gives the DIM of the heaviest weekly weight; ">=" lets a later week win a
				// tie.
				if (op1 == 99) {
					int maxWeight = 0;
					int maxDim = 0;
					int count = getWeeklyMilkWeights().size();
					for (int i = 0; i < count; i++) {
						WeeklyMilkWeight weekItem = getWeeklyMilkWeights().get(i);
						int dim = weekItem.dim;
						int w = weekItem.weight;
						if (w >= maxWeight) {
							maxWeight = w;
							maxDim = dim;
						}
					}
					result = String.valueOf(maxDim);
				} else {
					result = getTestDays().getItem(TestDay.Field.DIM, op1);
				}

				// A "-" from the test days becomes "0" so the value parses as a number.
				if (result.equals("-")) {
					result = "0";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayMILKType extends BlockCow.ItemType {

		/**
		 * Parses this item's text; anything non-integer, including the error text, gives 0.
		 */
		public Number getNumber() {
			try {
				return Integer.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result = null;
			try {
				result = getTestDays().getItem(TestDay.Field.MILK, op1);
				if (result.equals("-")) {
					result = "0";
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class TestDayFCMType extends BlockCow.ItemType {

		public Number getNumber() {
			try {
				return Integer.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result;
			try {
				// Fat and protein percent are scaled by ten and truncated, so 3.7% becomes 37.
				int milk = ((Number) getTestDays().getItemObject(TestDay.Field.MILK, op1)).intValue();
				int fat = (int) (((Number) getTestDays().getItemObject(TestDay.Field.PCTF, op1)).floatValue() * 10f);
				int prot = (int) (((Number) getTestDays().getItemObject(TestDay.Field.PCTP, op1)).floatValue() * 10f);
				((Number) getTestDays().getItemObject(TestDay.Field.FCM, op1)).intValue();
				int dim = ((Number) getTestDays().getItemObject(TestDay.Field.DIM, op1)).intValue();
				int lact = getItemAsInteger(13);
				int fcm = 0;
				// op2 selects the formula; other values leave 0.
				switch (op2) {
					case 0:
						if (fat != 0) {
							fat -= 35;
							// Fat 3.7% on 80 gives 37 - 35 = 2, then 80 + 160 / 62 = 82.58,
							// rounded to 83; zero fat gives 0.
							fcm = Math.round(milk + milk * fat / 62f);
						}
						break;
					case 1:
						if (fat != 0) {
							fat -= 40;
							// Integer arithmetic: fat 4.5% on 80 gives 45 - 40 = 5, then 80 + 400
							// / 67 = 85.
							fcm = milk + fat * milk / 67;
						}
						break;
					case 2:
						// Milk 80, protein 32, fat 37 gives 80 * (24.48 + 47.915 + 32.7) / 100 =
						// 84.08, rounded to 84.
						fcm = Math.round(milk * (prot * 0.765f + fat * 1.295f + 32.7f) / 100f);
						break;
					case 3:
						// Delegates to MLM.getMLM with the lactation number from item 13, DIM,
						// milk and the scaled fat and protein.
						fcm = MLM.getMLM(lact, dim, milk, fat, prot);
						break;
					case 4:
						fcm = M150.getM150(lact, dim, milk);
						break;
				}
				result = String.valueOf(fcm);
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class TestDayPCTPType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = getTestDays().getItem(TestDay.Field.PCTP, op1);
				// Blank, "-" and "0.0" all show "0".
				if (result.equals("") || result.equals("-") || result.equals("0.0")) {
					return "0";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayPenType extends BlockCow.ItemType {

		public Number getNumber() {
			TestDay.Field field = null;
			int value;
			try {
				// op2 0 reads PEN and 1 reads CAR; any failure, including a field left null by
				// another op2, gives 0.
				if (op2 == 0) {
					field = TestDay.Field.PEN;
				} else if (op2 == 1) {
					field = TestDay.Field.CAR;
				}
				value = ((Number) getTestDays().getItemObject(field, op1)).intValue();
			} catch (Exception e) {
				handle(e);
				value = 0;
			}
			return value;
		}
	}

	class WeeklyAverage extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				int week = 0;

				// op1 99 gives the heaviest weekly weight, or 0 with no weeks.
				if (op1 == 99) {
					Integer maxWeight = 0;
					for (WeeklyMilkWeight w : getWeeklyMilkWeights()) {
						Integer w0 = w.weight;
						if (w0 > maxWeight) {
							maxWeight = w0;
						}
					}
					result = maxWeight.toString();
				} else {
					// op2 0 reads week op1; with op1 0 the week counts back op2 weeks from item 75
					// divided by 7, e.g. 100 / 7 - 2 = 12.
					if (op2 == 0) {
						week = op1;
					} else if (op1 == 0) {
						week = ((getItemAsInteger(75)) / 7) - op2;
					}

					// Weeks outside the loaded list show "0".
					if ((week < 0) || (week >= getWeeklyMilkWeights().size())) {
						result = "0";
					} else {
						int w = getWeeklyMilkWeights().get(week).weight;
						result = Integer.valueOf(w).toString();
					}
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class DailyMilkSingleMilk extends BlockCow.ItemType {

		public Number getNumber() throws NotImplementedException {
			// Passes op2 first and op1 second to the daily weights.
			return (Number) getDailyMilkWeights().getItem(op2, op1);
		}

		public String toString() {
			String result;
			try {
				result = String.valueOf(getNumber().intValue());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class DailyMilkSingleMilkWeeklyAverage extends BlockCow.ItemType {

		public Number getNumber() throws NotImplementedException {
			Log.i("BlockCow","Item: "+getItemName()+" op1: "+op1+" op2: "+op2);
			Log.i("BlocCow","Item 121 for milking 1: "+getDailyMilkWeights().HelpWeekAvg(1,op2));
			Log.i("BlocCow","Item 121 for milking 2: "+getDailyMilkWeights().HelpWeekAvg(2,op2));
			Log.i("BlocCow","Item 121 for milking 3: "+getDailyMilkWeights().HelpWeekAvg(3,op2));
			Log.i("BlocCow","Item 121 for milking total: "+getDailyMilkWeights().HelpWeekAvg(4,op2));
			// The four calls above only log the averages for milkings 1 to 3 and total; the value
			// returned is for milking op1.
			return getDailyMilkWeights().HelpWeekAvg(op1, op2);
		}

		public String toString() {
			String result;
			try {
				result = String.valueOf(getNumber().intValue());
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayFATType extends BlockCow.ItemType {

		public Number getNumber() {
			try {
				return Float.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result = null;

			try {
				// op2 0 reads fat percent, 1 protein percent, 10 total fat and 11 total protein;
				// any other op2 shows "0".
				if (op2 == 0) {
					result = getTestDays().getItem(TestDay.Field.PCTF, op1);
				} else if (op2 == 1) {
					result = getTestDays().getItem(TestDay.Field.PCTP, op1);
				} else if (op2 == 10) {
					result = getTestDays().getItem(TestDay.Field.TOTFAT, op1);
				} else if (op2 == 11) {
					result = getTestDays().getItem(TestDay.Field.TOTPROT, op1);
				} else {
					result = "0";
				}

				// Blank, "-" and "0.0" normalize to "0" so getNumber parses a number.
				if (result.equals("") || result.equals("-") || result.equals("0.0")) {
					result = "0";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayMiscType extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = getTestDays().getItem(TestDay.Field.MISC, op1);
				if (result.equals("-")) {
					result = "0";
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class PrevLactDateType extends BlockCow.ItemType {

		public Number getNumber() {
			int d = 0;
			try {
				PrevLact lact = getPreviousLactations().getLact(op2);
				if (lact == null)
					return 0;

				// op2 selects the lactation and op1 the date field; other op1 values, a missing
				// lactation or an index error give 0.
				switch (op1) {
					case 2: // fdat;
						d = lact.fdat.days;
						break;
					case 3: // cdat;
						d = lact.cdat.days;
						break;
					case 4: // ddat;
						d = lact.ddat.days;
						break;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			return d;
		}

		public String toString() {
			// A 0 day number still goes through DcDate, whose own text decides how an empty date
			// shows.
			return new DcDate(getNumber().intValue()).toString();
		}

	}

	class PrevLactDimType extends BlockCow.ItemType {

		public Number getNumber() {
			int d = 0;
			try {
				PrevLact lact = getPreviousLactations().getLact(op2);
				if (lact == null)
					return 0;
				// op1 1, 2 and 3 select the day counts; others give 0.
				switch (op1) {
					case 2: // dopn;
						d = lact.dopn;
						break;
					case 3: // ddry;
						d = lact.ddry;
						break;
					case 1: // dim;
						d = lact.dim;
						break;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			return d;
		}
	}

	class PrevLactTotmType extends PrevLactNumericType {

		protected int getValue(PrevLact lact, int offsetInLact) {
			if (lact == null)
				return 0;
			switch (offsetInLact) {
				case 5: // totm;
					return lact.totm;
				case 8: // lbs305me;
					return lact.lbs305me;
			}
			return 0;
		}

		public String toString() {
			// Only the text is scaled by ten, e.g. 1234 gives "12340"; getNumber keeps the stored
			// value.
			return Integer.toString(getNumber().intValue() * 10);
		}
	}

	class PrevLactTotfType extends PrevLactNumericType {

		@Override
		protected int getValue(PrevLact lact, int offsetInLact) {
			if (lact == null)
				return 0;
			switch (offsetInLact) {
				case 6: // totf;
					return lact.totf;
				case 7: // totp;
					return lact.totp;
			}
			return 0;
		}
	}

	class PrevLactLactType extends PrevLactNumericType {

		protected int getValue(PrevLact lact, int offsetInLact) {
			if (lact == null)
				return 0;
			switch (offsetInLact) {
				case 1: // lact;
					return lact.lact;
				case 9: // relv;
					return lact.relv;
			}
			return 0;
		}
	}

	/**
	 * Shared reader for previous-lactation numbers; subclasses map op1 to a field and op2 chooses
	 * which lactations to read.
	 */
	abstract class PrevLactNumericType extends BlockCow.ItemType {

		public Number getNumber() {
			int sum = 0;
			try {
				PrevLacts pt = getPreviousLactations();
				// op2 98 gives the largest value over the current lactation and every previous
				// one.
				if (op2 == 98) {
					sum = getValue(pt.getCurrentLact(), op1);
					for (PrevLact lact : pt) {
						sum = Math.max(sum, getValue(lact, op1));
					}
				} else if (op2 == 50) {
					for (Iterator<PrevLact> i = pt.iterator(); i.hasNext();) {
						PrevLact lact = i.next();
						sum += getValue(lact, op1);
					}
					// No previous lactations divides by zero, caught below as 0.
					sum /= pt.size();
				} else {
					// Any other op2 reads that single lactation; an index error keeps the sum
					// reached so far.
					PrevLact lact = getPreviousLactations().getLact(op2);
					sum = getValue(lact, op1);
				}
			} catch (ArrayIndexOutOfBoundsException e) {} catch (ArithmeticException e) {
				return 0;
			}

			return sum;
		}

		protected abstract int getValue(PrevLact lact, int offsetInLact);

	}

	class Round extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				int val = getItemAsInteger(op1);
				float factor = op2;
				// Rounds to a multiple of op2 in float, e.g. 1234 with 100 gives "1200.0"; op2 0
				// does not throw because the division is in float.
				float roundedVal = Math.round(val / factor) * factor;

				result = String.valueOf(roundedVal);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class GreaterThan extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				result = getNumber().toString();
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}

		public Number getNumber() {
			int result = 0;
			try {
				// Gives 1 when item op1 is larger than item op2, otherwise 0, including on a
				// failed read.
				if (Integer.valueOf(getItemAsInteger(op1)).floatValue() > Integer.valueOf(getItemAsInteger(op2))
						.floatValue()) {
					result = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	class Percent extends BlockCow.ItemType {

		public String toString() {
			try {
				float top = getItemAsFloat(op1);
				float bot = getItemAsFloat(op2);
				// Item op1 as a percentage of item op2, e.g. 25 of 200 gives 12.5, in op1's
				// format; a zero divisor shows "0".
				return bot == 0f ? "0" : StrUtils.formatValue(BlockCow.this.getItemType(op1), top * 100 / bot);
			} catch (Exception e) {
				return handle(e);
			}
		}
	}

	class MinimumX extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				// Works only when item op1's value object is an Integer; dates, floats or "-" fail
				// the cast into handle's text.
				Integer val = (Integer) getItemAsObject(op1);

				result = val < op2 ? val.toString() : String.valueOf(op2);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class Minimum extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Number item1 = getItemAsInteger(op1);
				Number item2 = getItemAsInteger(op2);

				// Returns the text of the smaller integer value; on a tie the second item's text
				// is returned.
				result = item1.doubleValue() < item2.doubleValue() ? getItemAsString(op1) : getItemAsString(op2);
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class Maximum extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Date item1 = ((DcDate) getItemAsObject(op1)).asDate();
				Date item2 = ((DcDate) getItemAsObject(op2)).asDate();

				// Returns the later of the two dates; when the first is not earlier and equals the
				// base date the result is "-".
				result = (item1.compareTo(item2)) < 0 ? DcDate.asDC305DateString(item2)
						: (item1.compareTo(DcDate.delphiBaseDate) == 0 ? "-" : DcDate.asDC305DateString(item1));
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	/**
	 * Fixed hint texts; this type and the next compute nothing.
	 */
	class ItemWeeklyProjection extends BlockCow.ItemType {

		public String toString() {
			return "Use item 305ME";
		}
	}

	class ItemRelativeProjection extends BlockCow.ItemType {

		public String toString() {
			return "Use item RELV";
		}
	}

	class DIMtoEvent extends BlockCow.ItemType {

		public String toString() {
			String result;
			try {
				Event ee = getEvents().getEvent(op1, op2);
				if (ee == null) {
					return "0";
				}
				result = "0";
				// The lactation date of item 29 as a day number is the starting point.
				int now = (int) DcDate.getDelphiDate(((DcDate) getItemAsObject(29)).asDate());
				int since = ee.date.days - now;
				// Only events after that date give a count, e.g. day 45120 against 45000 gives
				// "120"; earlier or no events show "0".
				if (since > 0) {
					result = String.valueOf(since);
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	// Counts calves of the first fresh event, filtered by op1 and op2.
	class CalfInformation extends BlockCow.ItemType {

		public Number getNumber() {
			// Reads the first event with code 1 and casts it to FreshEvent; any other event type
			// throws here.
			Event ee = getEvents().getEvent(1, 1);

			if (ee == null) {
				return 0;
			}

			return ((FreshEvent) ee).getCalfCount(op1, op2);
		}

		public String toString() {
			// No try here, so failures propagate to the caller; getItemAsString turns them into
			// "-".
			return getNumber().toString();
		}
	}

	class TestDay305METype extends BlockCow.ItemType {

		public Number getNumber() {
			try {
				return Integer.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result = null;
			try {
				result = getTestDays().getItem(TestDay.Field.ME, op1);
				if (result.equals("-")) {
					result = "0";
				}
			} catch (Exception e) {
				result = handle(e);
			}
			return result;
		}
	}

	class TestDayRELVType extends BlockCow.ItemType {

		public Number getNumber() {
			try {
				return Integer.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result;
			try {
				result = getTestDays().getItem(TestDay.Field.RELV, op1);
				if (result.equals("-")) {
					result = "0";
				}
			} catch (Exception e) {
				handle(e);
				result = ERROR;
			}
			return result;
		}
	}

	class TestDaySCCType extends BlockCow.ItemType {

		public Number getNumber() {
			try {
				return Float.valueOf(this.toString());
			} catch (Throwable t) {
				return 0;
			}
		}

		public String toString() {
			String result;
			try {
				int scc = ((Number) getTestDays().getItemObject(TestDay.Field.SCC, op1)).intValue();
				if (op2 > 0) {
					if (op2 == 1) {
						// op2 1 shows the BlockOverhead conversion of the count divided by 10; any
						// other op2 shows the raw count.
						result = BlockOverhead.SteveLog(scc) / (float) 10 + "";
					} else {
						result = scc + "";
					}
				} else {
					result = scc + "";
				}
			} catch (Exception e) {
				result = handle(e);
				// Any failure shows "0", discarding handle's text.
				result = "0";
			}
			return result;
		}
	}

	class Gender extends BlockCow.ItemType {

		public String toString() {
			String result;
			// Uses the first item of code 63 and reads the item its op1 points at; a missing
			// code-63 item or a non-numeric code throws out of toString.
			int bred_index = overhead.getItemNumbersForItemTypes(63).get(0).intValue();
			IItem item = getItem(bred_index);
			ReproCode m = (ReproCode) item;
			String code = getItemAsString(m.op1);
			// Code 8 gives "M" and every other code "F".
			if (Integer.parseInt(code) == 8) {
				result = "M";
			} else {
				result = "F";
			}
			return result;
		}
	}

	class SireInfo extends BlockCow.ItemType {

		public String toString() {
			String result = "NS";
			int index = 0;
			// An item named "TS1" reads the second code-19 item; any other name reads the third.
			if ((getItemName()).equals("TS1")) {
				index = 1;
			} else {
				index = 2;
			}
			// The sire text of that item is both the answer for op2 0 and 2 and the key into
			// sireIndexFull.
			String sire_name = ((Sire) getItem(overhead.getItemNumbersForItemTypes(19).get(index)
					.intValue())).toString();
			com.norvelin.dsee.block.Sire sire = overhead.sireIndexFull.get(((Sire) getItem(
					overhead.getItemNumbersForItemTypes(19).get(index).intValue())).toString());
			// op2 2 returns the name even when no full sire record exists; other fields need the
			// record, or show "-".
			if (op2 == 2)
				return sire_name;
			if (sire == null) {
				return "-";
			} else {
				switch (op2) {
					default:
						result = "Not Implemented";
						break;
					case 7:
						// op2 7 gives the type, "U" when blank; 6 gives "AI" for a nonzero numeric
						// stud and "NS" otherwise; 5, 4 and 1 give stud, breed and name.
						result = sire.type.isEmpty() ? "U" : sire.type;
						break;
					case 6:
						try {
							int stud = Integer.parseInt(sire.stud);
							result = stud != 0 ? "AI" : "NS";
						} catch (Exception e) {
							result = "NS";
						}
						break;
					case 5:
						result = sire.stud;
						break;
					case 4:
						result = sire.breed;
						break;
					case 1:
						result = sire.name;
						break;
					case 0:
					case 2:
						result = sire_name;
						break;
				}
			}
			return result;
		}

	}

}
