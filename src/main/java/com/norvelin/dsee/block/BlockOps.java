/*
 * Reads a cow's block of bytes into weekly milk weights, test days, protocols, events and earlier
 * lactations, and each loader builds and returns a new collection. When bo.blockMap is null, each
 * loader uses a fixed layout with set offsets, record lengths and counts; otherwise it looks the
 * offset and space up by name in the map and divides the space by the record length. Multi-byte
 * values are read through BinaryOps, and test-day ME and SCC are assembled low byte first. The
 * event loader returns a list whose getEvent picks by position among matching events.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.BredEvent;
import com.norvelin.dsee.Constants;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.FreshEvent;
import com.norvelin.dsee.IEvents;
import com.norvelin.dsee.PrevLact;
import com.norvelin.dsee.PrevLacts;
import com.norvelin.dsee.Protocol;
import com.norvelin.dsee.Protocols;
import com.norvelin.dsee.SoldEvent;
import com.norvelin.dsee.StandardEvent;
import com.norvelin.dsee.TestDay;
import com.norvelin.dsee.TestDays;
import com.norvelin.dsee.WeeklyMilkWeight;
import com.norvelin.dsee.WeeklyMilkWeights;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * These routines perform operations on the Block.
 *
 */
public class BlockOps {

	private static final int RECORD_LENGTH_32 = 32;
	private static final int RECORD_LENGTH_64 = 64;

	/**
	 * Each byte is one week's weight. Week index w becomes day w*7+7, so week 0 is day 7 and week
	 * 3 is day 28. A zero byte is skipped, unless allInWeeks is set, when a (0, 0) placeholder
	 * keeps the list position equal to the week index.
	 */
	public static WeeklyMilkWeights loadWeeklyMilkWeights(BlockOverhead bo, byte[] table, boolean allInWeeks) {
		WeeklyMilkWeights result = new WeeklyMilkWeights();
		int offset = bo.blockMap == null ? 928 : bo.blockMap.get("cmWEEKLY_LOC");
		int maxWeek =  bo.blockMap == null ? 64 : bo.blockMap.get("cmWEEKLY_SPC");
		for (int week = 0; week < maxWeek; week++) {
			int week1 = week * 7 + 7;
			int wt = BinaryOps.ubyte(table[offset + week]);
			if (wt != 0) {
				WeeklyMilkWeight wMW = new WeeklyMilkWeight(week1, wt);
				result.add(wMW);
			}
			else if (allInWeeks) {
				WeeklyMilkWeight wMW = new WeeklyMilkWeight(0, 0);
				result.add(wMW);
			}
		}
		return result;
	}

	/**
	 * Records hold a days-in-milk increment, not an absolute day. For example, increments 30 then
	 * 28 give dim 30 and 58, and testDate is birthday plus that running total.
	 */
	public static TestDays loadTestDays(BlockOverhead bo, byte[] table, Date birthday, int als, int tdSrc) {
		TestDays result = new TestDays();
		int offset = bo.blockMap == null ? 768 : bo.blockMap.get("cmTESTDAYS_LOC");
		// The fixed layout uses 10-byte records at offset 768, 16 of them; the mapped layout uses
		// 16-byte records.
		int recLength = bo.blockMap == null ? 10 : 16;
		int length = bo.blockMap == null ? 16 : bo.blockMap.get("cmTESTDAYS_SPC") / recLength;
		int lastDim = 0;
		for (int i = 0; i < length; i++) {
			TestDay result1 = new TestDay();
			int idx = offset + i * recLength;
			result1.dimIncr = BinaryOps.ubyte(table[idx]);
			result1.dim = lastDim + result1.dimIncr;
			result1.testDate = new DcDate(birthday, result1.dimIncr + lastDim);
			result1.milk = BinaryOps.ubyte(table[idx+1]);
			int ubFat = BinaryOps.ubyte(table[idx+2]);
			// Fat and protein bytes are tenths of a percent, so 41 gives 4.1.
			result1.pctf = ubFat / 10f;
			int ubProt = BinaryOps.ubyte(table[idx+3]);
			result1.pctp = ubProt / 10f;
			result1.mun = BinaryOps.ubyte(table[idx+4]);
			result1.fcm = 0;
			if (ubFat != 0) {
				// Integer arithmetic: milk 80 and fat byte 41 give 80 + 480/62 = 80 + 7 = 87.
				result1.fcm = result1.milk + result1.milk * (ubFat - 35) / 62;
			}
			// Low byte first.
			result1.me = 10 * (BinaryOps.ubyte(table[idx + 6]) << 8 | BinaryOps.ubyte(table[idx + 5]));
			result1.scc = BinaryOps.ubyte(table[idx + 8]) << 8 | BinaryOps.ubyte(table[idx + 7]);
			result1.lgscc = BlockOverhead.SteveLog(result1.scc) / 10f;
			result1.pen = table[idx+9];
			// Relative value is ten times ME over the als argument.
			result1.relv = (int) (10f * result1.me / als);
			result1.tdSrc = tdSrc;
			// A zero increment drops the record and leaves lastDim unchanged, but the scan goes on
			// to later records.
			if ((result1.dimIncr) > 0) {
				result.add(result1);
				lastDim = result1.dim;
			}
        }

		return result;
	}

	/**
	 * The 64-byte protocol table is used when present, otherwise the 32-byte one; the fields shift
	 * by two bytes between layouts. Record 0 is never read, and each protocol is keyed by its
	 * record index.
	 */
	public static Protocols loadProtocols(BlockOverhead bo) {
		Protocols result = new Protocols();
		byte[] table = null;
		int recLength = 0;
		if (bo.protocolTable64 != null) {
			table = bo.protocolTable64;
			recLength = RECORD_LENGTH_64;
		}
		else {
			table = bo.protocolTable;
			recLength = RECORD_LENGTH_32;
		}
		if (table != null) {
			int length = table.length / recLength;
			boolean is64bit = recLength == RECORD_LENGTH_64;
			for (int i = 1; i < length; i++) {
				try {
					Protocol prot = new Protocol(i);
					int idx = i * recLength;
					byte len = 0;
					int nbr = 0;
					// description
					int offSet = (is64bit ? 18 : 16);
					try {
						len = table[idx + offSet];
						nbr = idx + offSet + 1;
						if (len == 0) {
							prot.description = "";
						}
						if (len > 16) {
							len = 16;
						}
						prot.description = new String(table, nbr, len, Constants.encoding);
					} catch (UnsupportedEncodingException e) {
						prot.description = "";
					}
					// remark (screen)
					offSet = (is64bit ? 10 : 8);
					try {
						len = 8;
						nbr = idx + offSet;
						prot.remark = new String(table, nbr, len, Constants.encoding);
					} catch (UnsupportedEncodingException e) {
						prot.remark = "";
					}
					// remark (printer)
					offSet = (is64bit ? 10 : 8) + 8 + 20;
					// Only the 64-byte layout has room for the printer remark.
					if (is64bit) try {
						len = 8;
						nbr = idx + offSet;
						prot.remark += new String(table, nbr, len, Constants.encoding);
					} catch (UnsupportedEncodingException e) {
					}
					prot.eventCode = BinaryOps.ubyte(table[idx+0]);				// 0
					prot.pen = BinaryOps.ubyte(table[idx+(is64bit ? 2 : 1)]);	// 1 | 2
					prot.milk = BinaryOps.ubyte(table[idx+(is64bit ? 4 : 2)]);	// 2 | 4
					prot.meat = BinaryOps.ubyte(table[idx+(is64bit ? 5 : 3)]);	// 3 | 5
					prot.days = BinaryOps.ubyte(table[idx+(is64bit ? 6 : 4)]);	// 4 | 6
					prot.cost = BinaryOps.ubyte(table[idx+(is64bit ? 7 : 5)]);	// 5 | 7
					
					// Bit 0 is prompt, bit 1 adults only, bit 2 heifers only.
					byte flags = table[idx + (is64bit ? 8 : 6)];
					prot.prompt = (flags & 0x01) != 0;
					prot.adultsOnly = (flags & 0x02) != 0;
					prot.heifersOnly = (flags & 0x04) != 0;
					prot.order = table[idx + (is64bit ? 32 : 30)] & ~0;
					// Get the recheck days.
					int recheckByte = BinaryOps.ubyte(table[idx + (is64bit ? 9 : 7)]);
					prot.recheck = recheckByte >> 1;
					// Mark the item active unless bit 0 is set.
					prot.active = (recheckByte & 0x01) == 0;
					if (!prot.description.equals("")) {
						// Only add non-blank items to the table.
						result.put(i, prot);
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

    /**
     * Each non-empty record becomes a Fresh, Bred, Sold or Standard event, and its name comes from
     * the alternate-encoding bytes or the description list. When throwException is set, a failing
     * record aborts the load wrapped in a RuntimeException; otherwise it is printed and the next
     * record is read.
     */
    public static IEvents loadEvents(BlockOverhead bo, byte[] table, boolean altFlag, final boolean throwException) {
        // Override getEvent so that the first, Nth, last or next-to-last of an event
        // (or of a combination event) can be requested.
        IEvents result = new IEvents() {
            private static final long serialVersionUID = 1L;

            @Override
            public Event getEvent(int code, int nbr) {
                List<Event> list = new ArrayList<Event>();
                // Only the low six bits count, so codes 0 to 63 are matched.
                code &= 0x003f;
                boolean combo = bo.isComboEvt(code);
                for (int j = 0; j < size(); j++) {
                    Event event = get(j);
                    if (combo) {
                        // For a combination code, an event matches when its code is set in that
                        // combination's evtSet.
                        if (bo.getEvt(code).evtSet.get(event.code)) {
                            list.add(event);
                        }
                    }
                    else {
                        if (event.code == code) {
                            list.add(event);
                        }
                    }
                }
                if (list.size() == 0) {
                    return null;
                }
                // Above 100 counts from the end: 101 is the last match and 102 the next-to-last.
                // Below 50 is one-based, so 1 is the first. Values 50 to 100 are used unchanged as
                // a zero-based index.
                if (nbr > 100) {
                    nbr = list.size() - 1 - (nbr - 101);
                }
                else if (nbr < 50) {
                    nbr--;
                }
                return list.get(nbr);
            }
        };

		int offset = bo.blockMap == null ? 256 : bo.blockMap.get("cmEVENTS_LOC");
		// The fixed layout uses 12-byte records at offset 256, bo.maxEvents of them; the mapped
		// layout uses 32-byte records.
		int recLength = bo.blockMap == null ? 12 : 32;
		int length = bo.blockMap == null ? (bo.maxEvents) : (bo.blockMap.get("cmEVENTS_SPC") / recLength);
		for (int i = 0; i < length; i++) {
			int idx = i * recLength + offset;
			try {
                int flag = BinaryOps.ubyte(table[idx + 4]);
                int dateCode = BinaryOps.getUShort(table, idx + 0);
                // A date code of zero marks an empty slot.
                if (dateCode != 0) {
                    int code = BinaryOps.ubyte(table[idx + 2]);
                    int data1 = BinaryOps.ubyte(table[idx + 3]);
                    // Only records longer than 22 bytes carry an event source; shorter ones use 0.
                    int eSource = recLength > 22 ? BinaryOps.ubyte(table[idx + 22]) : 0;	// Event source
                    String eventName = bo.getEvt(code).eName;
                    String desc = "";
                    Date aDate = new DcDate(dateCode).asDate();
                    Event event;
                    switch (code) {
                    case 1:
                        // The remark starts at byte 4, the same byte read above as the flag.
                        desc = new String(table, idx + 4, bo.remarkLen, Constants.encoding);
                        event = new FreshEvent(aDate, code, desc, eventName, data1, eSource, flag);
                        break;
                    case 5:
                        // The stored sire number is one-based, so it is lowered by one before
                        // indexing sireList.
                        int nbr = BinaryOps.getUShort(table, idx + 4) - 1;
                        desc = bo.sireList.get(nbr).toString();
                        char codeSF = (char) table[idx+6];			// sire 1 or 2
                        char bStatus = (char) table[idx+8];			// bred status
                        int type = BinaryOps.ubyte(table[idx+7]);		// type
                        flag = BinaryOps.ubyte(table[idx+4]);		// PC Flags (the same)
                        event = new BredEvent(aDate, data1, desc, codeSF, type, bStatus);
                        break;
                    case 14:
                        data1 = BinaryOps.ubyte(table[idx+7]);
                        flag = BinaryOps.ubyte(table[idx+4]);
                        event = new SoldEvent(aDate, flag, data1, flag);
                        break;
                    default:
                        desc = new String(table, idx + 4, bo.remarkLen, Constants.encoding);
                        event = new StandardEvent(aDate, code, data1, desc, eventName, eSource, flag);
                        break;
                    }
                    if (altFlag && null != BlockOverhead.altEncoding && null != bo.altEventBytes) {
                        try {
                            // Alternate names are indexed by code minus one, and code 0 is clamped
                            // to index 0. Any failure here falls back to the standard description.
                            byte[] arr = (byte[]) bo.altEventBytes.get(Math.max(0, event.code - 1));

                            try {
                                byte[] bytes = arr;
                                event.name = new String(bytes, 0, bytes.length, BlockOverhead.altEncoding);
                            }
                            catch(UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception e) {
                            // Use the standard event name.
                            event.name = bo.eventDescriptionList.get(event.code).toString();
                        }
                    }
                    else {
                        event.name = bo.eventDescriptionList.get(event.code).toString();
                    }
                    result.add(event);
                }
			}
			catch(Exception e) {
				if (throwException) {
					throw new RuntimeException(e);
				}
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Loads stored previous lactations, then appends the current one from the cow record, so dry
	 * periods can be computed across the whole sequence.
	 */
	public static PrevLacts loadPrevLacts(BlockOverhead bo, byte[] table, BlockCow cow) {
		PrevLacts result = new PrevLacts();
		int offset = bo.blockMap == null ? 640 : bo.blockMap.get("cmPREVLACTS_LOC");
		// The fixed layout uses 16-byte records at offset 640, 8 of them; the mapped layout uses
		// 32-byte records.
		int recLength = bo.blockMap == null ? 16 : 32;
		int length = bo.blockMap == null ? 8 : bo.blockMap.get("cmPREVLACTS_SPC") / recLength;
		List<PrevLact> completeList = new ArrayList<PrevLact>();
		for (int i = 0; i < length; i++) {
			int idx = i * recLength + offset;
			int nbr = BinaryOps.getUShort(table, idx + 1);
			// A slot is empty when its fresh date, in bytes 1 and 2, is zero.
			if (nbr != 0) {
				PrevLact pl = new PrevLact();
				pl.lact = BinaryOps.ubyte(table[idx]);
				pl.fdat = new DcDate(BinaryOps.getUShort(table, idx + 1));
				pl.cdat = new DcDate(BinaryOps.getUShort(table, idx + 3));
				// Day differences are clamped at zero, so a missing conception or dry date cannot
				// give a negative count.
				pl.dopn = Math.max(0, pl.cdat.days - pl.fdat.days);
				pl.ddat = new DcDate(BinaryOps.getUShort(table, idx + 5));
				pl.dim = Math.max(0, pl.ddat.days - pl.fdat.days);
				pl.totm = BinaryOps.getUShort(table, idx + 7);
				pl.totf = BinaryOps.getUShort(table, idx + 9);
				pl.totp = BinaryOps.getUShort(table, idx + 11);
				pl.lbs305me = BinaryOps.getUShort(table, idx + 13);
				pl.relv = BinaryOps.ubyte(table[idx + 15]);

				result.add(pl);
				completeList.add(pl);
			}
		}
		// Add the current lactation from the cow record.
		PrevLact pl = new PrevLact();
		pl.lact = cow.getItemAsInteger(13); 
		pl.fdat = (DcDate) cow.getItemAsObject(29); 
		pl.cdat = (DcDate) cow.getItemAsObject(30); 
		pl.ddat = (DcDate) cow.getItemAsObject(31); 
		// Total milk and 305-day ME are divided by 10 here, unlike the totals read from the table.
		pl.totm = cow.getItemAsInteger(44) / 10; 
		pl.totf = cow.getItemAsInteger(45); 
		pl.totp = cow.getItemAsInteger(46); 
		pl.lbs305me = cow.getItemAsInteger(52) / 10; 
		pl.relv = cow.getItemAsInteger(47); 
		pl.dim = cow.getItemAsInteger(75); 
		pl.dopn = cow.getItemAsInteger(76); 
		result.setCurrentLact(pl);
		completeList.add(pl);
		// Set the ddry values.
		if (completeList.size() > 1) {
			int size = completeList.size() - 1;
			// Each lactation's dry period runs from its dry date to the next lactation's fresh
			// date, for example 1060 - 1000 = 60. The current lactation is last, so it never gets
			// a value, and a lactation with no dry date is left alone.
			for (int i = 0; i < size; i++) {
				PrevLact prev = completeList.get(i);
				PrevLact next = completeList.get(i+1);
				if (prev.ddat.days > 0) {
					prev.ddry = Math.max(0, next.fdat.days - prev.ddat.days);
				}
			}
		}
		return result;
	}

}
