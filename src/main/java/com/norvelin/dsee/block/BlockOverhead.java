/*
 * Builds an in-memory description of a herd's cow file from a map of named values. The constructor
 * reads each key in turn, decodes fixed-width byte tables (sires, events, items, pens, cows, EIDs)
 * and fills public fields that other code reads directly. The remaining methods answer questions
 * against those tables: item numbers and names, pen flags, ID expansion, lookup and description
 * table cells, scan phrase text, and item lists for vet and hospital screens. Some state is static
 * and shared by every instance: the alternate encoding, today's day number, and the last stamp and
 * time used by getUniqueTimestamp and getScanPhrases. The constructor also replaces DcDate's
 * static short date format, so building an instance changes date formatting for every user of
 * DcDate.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.Constants;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.ProtocolDetail;
import com.norvelin.dsee.ProtocolDetails;
import com.norvelin.dsee.Protocols;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class BlockOverhead implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * getScanPhrases uses these to space successive scan times at least FOURSEC milliseconds
	 * apart. lastTime is static, so the spacing holds across all instances in the JVM.
	 */
	static long lastTime = 0, FOURSEC = 1000 * 4;

	public Map protocolEnabledEvents;

	/**
	 * Hash entries with all fields from sire table (57-byte records)
	 * Key : sire name, VALUE : sire built from its record
	 */
	public Hashtable<String, Sire> sireIndexFull = new Hashtable<String, Sire>();

	/**
	 * List of item numbers with EID data type
	 */
	public ArrayList<Integer> eidItemNumbers = new ArrayList<Integer>();
	/**
	 * Filled while EIDTable is decoded. The key is an EID found on more than one record, and the
	 * value is a comma-separated list of the cow IDs carrying it, newest first.
	 */
	public HashMap<Long,String> duplicateEidNumbers = new HashMap<Long, String>();

	/**
	 * The Barn Name item, if assigned on DC software.
	 */
	public int bNInum = -1;

	/**
	 * Item numbers taken from the map. Each stays -1 when its key is absent, and getScanPhrases
	 * only uses an item number above zero.
	 */
	public int meatItem = -1;
	public int milkItem = -1;
	public int easeItem = -1;
	public int scanDateItem = -1;
	public int scanTimeItem = -1;
	public int scanMethodItem = -1;
	public int scanPenItem = -1;
	public int scanIDItem = -1;
	/**
	 * Width in bytes of each name in the SireTable array. The array length divided by this gives
	 * the sire count, so trailing bytes too short for a full name are ignored.
	 */
	private static final int SIRENAMELENGTH = 10;

	/**
	 * idLoc is the byte offset of the cow ID within a cow record. getFastID reads two unsigned
	 * bytes when idLen is 2 and otherwise reads an int. idDotFillLength is the number of digits
	 * that expandDotID pads the suffix to.
	 */
	public int idLoc = 0, idLen = 2, idDotFillLength = 4, remarkLen = 8;

	//Hash entries with the following format:
	//KEY: EID (long), VALUE: Cow's index in the row-offsets (int)
	public Hashtable<Long, Integer> eidIndex = null;

	// This is eid, cow-id key-value pairs (for dup eid removal purpose)
	private Hashtable<Long, Integer> cowEid = new Hashtable<Long, Integer>();

	/**
	 * Stays at epoch zero unless rfshTmStmp is present and converts without error.
	 */
	public Date refreshTimestamp = new Date(0);


	public int voluntaryWaitingPeriod = 21;
	public int heiferMinAge = 366;
	public int lameEvt = -1;
	public String lastHeiferTag = "0";
	public String lastBullTag = "0";
	protected int tdSrc = 0;
	/**
	 * The initializer runs while idLen still holds its default of 2, so version starts at 5. The
	 * constructor recomputes it after IDLen is read.
	 */
	private int version = (idLen == 2) ? 5 : 7;
	/**
	 * Copied from the ReadOnly key when it is present, otherwise 0.
	 */
	public int pinAccessType = 0;
	public int dailyMilkStartDays, tmsMilked, totalItems;

	public List<String> quickPickSires;
	public List<String> pensUsed;

	/**
	 * Stores names of breeding items returned from DC software. The key is the number of the item.
	 * For example #23 Lact would store at key 23.
	 */
	public Map<Integer, String> breedingItemsNames;
	public String dcVersion, cowFileVersion;
	public Map<String, Integer> eventTechs;
	public ProtocolDetails protocolDetails;

	public int cultEvt, cultSev, cultProt;
	public List<String> severityList;
	public List<String> quarterList;
	/**
	 * Item numbers taken one byte each from Page1List. When v8Page1List is present, its two-byte
	 * values replace them.
	 */
	public int[] page1List;

	public ArrayList<String> sireList;
	//trimmed sire name to the raw 10-byte sire name
	private Hashtable<String,String> sireIndex;

	public List<EvtRec> eventDescriptionList;
	public Hashtable<String,Integer> eventDescriptionIndex;

	public Map<String,Integer> disposalCodes;


	/**
	 * Index i holds the definition of item number i + 1, so every lookup by item number subtracts
	 * one.
	 */
	public ItemDef[] itemDefs;


	public List altEventBytes;
	public List altItemBytes;
	public List altRCodeBytes;
	public List altCarCodes;

	//store item_number of EID item. Starts 1. 0 if not found
	public int nationalIdItemNumber;
	/**
	 * Static and shared by all instances. It is set only when altEventBytes is present and the
	 * default locale language is zh; in that case it becomes GBK, or UTF-8 if that charset can't
	 * be loaded. Otherwise it stays null.
	 */
	public static String altEncoding;


	public List rCodeList;
	public List vCodeList;
	public List<Map<String, Object>> vcCodeDataList;
	public List<String> techList;
	public List<String> bredcodeList;
	public List<String> venterRemarksList;
	public List<Integer> penTableList;

	//for each pen, the byte-pen-value. 0 if blank. These values are like flags.
	//penTable index starts from 1. By java criteria, this mean penTable has always one element more than the update kept so far
	public int[] penTable;

	public int herdAverage;

	public String herdId;
	public String herdName;
	public String dcSerial;
	public int maxEvents;
	public boolean euroDateFormat;

	public List commands;

	/**
	 * Read by LTable_Lookup. When v8lookupTable is present it replaces the older table.
	 */
	public byte[] lookupTable;
	public byte[] descriptionTable;
	public byte[] v8descriptionTable;

	public List<String> sourceFarmNames;
	public List<Integer> sourceFarmIds;
	public byte[] protocolTable64;
	public byte[] protocolTable;
	public Protocols protocolMap;

	public List entryItemsList;
	public List entryEventsList;

	public List hospitalItemsList;
	public List hospitalEntryEventsList;
	public List hospitalQuickPicksList;

	public List penLabels;


	public boolean reverseDot;

	public CowIndex cowIndex;

	public ArrayList<Integer> deadCows;

	public List expertList, addList, expertTitleList, addTitleList, expertTitleDescriptionList, addTitleDescriptionList;
	public List venterItems;
	public int[] breedingItems;

	/**
	 * 1024 unless cowFVersion is 8, in which case it is 4096 and blockMap comes from cowMap.
	 */
	public int blockSize;
	public Map<String, Integer> blockMap;
	public List pensUsedList;
	public CowPageItems pageItems;

	/**
	 * Several keys are read with no presence check and throw when absent: DailyMilkStartDays,
	 * TmsMilked, TtItem, Page1List, SireTable, eventTable, itemTable or v8ItemTable, penTable,
	 * herdAverage, herdId, DateFmt and CowTable. Every other key is optional and leaves its
	 * default. Order matters in two places: IDLen must be read before CowTable, deadCowTable and
	 * EIDTable are decoded, and cowIndex must exist before EIDs are mapped to row offsets.
	 */
	public BlockOverhead(Map<String,Object> data){

		dailyMilkStartDays = Integer.parseInt(data.get("DailyMilkStartDays").toString());
		tmsMilked = Integer.parseInt(data.get("TmsMilked").toString());
		totalItems = Integer.parseInt(data.get("TtItem").toString());

		if (data.containsKey("AximEntrySires"))
			quickPickSires = (List<String>) data.get("AximEntrySires");

		if(data.containsKey("pensUsed"))
			pensUsed = (List<String>)data.get("pensUsed");

		if(data.containsKey("breedingItemsNames")) {
			List<String> breedingItemsNames = (List<String>) data.get("breedingItemsNames");
			this.breedingItemsNames = new HashMap<Integer, String>();
			if(breedingItemsNames !=  null) {
				for(int i = 0; i < breedingItemsNames.size(); i++) {
					// Each entry has the form number,name. For example "23,Lact" stores "Lact"
					// under 23. A bare number, or an entry with more than one comma, maps to an
					// empty name.
					String[] breedingItemParts = breedingItemsNames.get(i).split(",");
					String o = breedingItemParts[0];
					String itemName = "";
					if (breedingItemParts.length == 2) {
						itemName = breedingItemParts[1];
					}
					this.breedingItemsNames.put(Integer.valueOf(o), itemName);
				}
			}
		}
		if(data.containsKey("DCVersion"))
			dcVersion = (String)data.get("DCVersion");
		if(data.containsKey("cowFVersion"))
			cowFileVersion = String.valueOf(data.get("cowFVersion"));
		if(data.containsKey("evtteams"))
			eventTechs = (Map<String,Integer>)data.get("evtteams");

		if(data.containsKey("protDetails")){
			List<String> protocolDetailsStr = (List<String>)data.get("protDetails");
			this.protocolDetails = new ProtocolDetails();
			if (protocolDetailsStr != null) {
				for (int i = 0; i < protocolDetailsStr.size(); i++) {
					ProtocolDetail detail = new ProtocolDetail(i);
					// The line is trimmed, then split at its first two spaces into protocol ID,
					// day and the rest of the text. For example "12 3 give shot now" gives
					// protocol 12, day 3 and detail "give shot now". The line's position in the
					// list is used as the detail's key.
					String[] protocolDetailsArray = protocolDetailsStr.get(i).trim().split(" ", 3);
					detail.protocolId = Integer.parseInt(protocolDetailsArray[0]);
					detail.day = Integer.parseInt(protocolDetailsArray[1]);
					detail.detail = protocolDetailsArray[2];
					this.protocolDetails.put(i, detail);
				}
			}
		}
		if(data.containsKey("cultevt"))
			cultEvt = Integer.parseInt(data.get("cultevt").toString());
		if(data.containsKey("cultsev"))
			cultSev = Integer.parseInt(data.get("cultsev").toString());
		if(data.containsKey("cultprot"))
			cultProt = Integer.parseInt(data.get("cultprot").toString());
		if(data.containsKey("cultpicklist"))
			severityList = Arrays.asList(data.get("cultpicklist").toString().split(";"));
		if(data.containsKey("qqpickstr"))
			quarterList = Arrays.asList(data.get("qqpickstr").toString().split(";"));
		if(data.containsKey("remarkLen"))
			remarkLen = Integer.parseInt(data.get("remarkLen").toString());

		page1List = fromByteArray((byte[])data.get("Page1List"));
		if(data.containsKey("v8Page1List")) {
			page1List = fromShortArray((byte[]) data.get("v8Page1List"));
		}
		boolean DCDatHasFullSires = data.containsKey("SireTableFull") ;
		if( DCDatHasFullSires ){
			byte[] sireTableFullBytes = (byte[]) data.get("SireTableFull");
			// Each full sire record is 57 bytes
			int dataRecCount = sireTableFullBytes.length/57  ;
			sireIndexFull = new Hashtable<String, Sire>();
			for(int i = 0; i < dataRecCount; i++){
				byte[] sireRecord = BinaryOps.getBytes(sireTableFullBytes, i * 57, 57) ;
				Sire sire = new Sire(sireRecord) ;
				if( ! sireIndexFull.containsKey(sire.sire))
					sireIndexFull.put(sire.sire, sire );
			}
		}

		byte[] sireTableBytes = (byte[])data.get("SireTable");
		String currentSireName;
		int sireCount = sireTableBytes.length/SIRENAMELENGTH;
		sireList = new ArrayList<String>();
		sireIndex = new Hashtable<String,String>();
		// Each name is decoded in Constants.encoding. sireList keeps every trimmed name in table
		// order, including duplicates and blanks. sireIndex maps a trimmed name to its padded raw
		// form, keeping the first occurrence. Without SireTableFull, sireIndexFull receives Sire
		// objects built from the name alone.
		for(int i = 0; i < sireCount; i++) {
			currentSireName = "";
			try {
				currentSireName = new String(sireTableBytes,SIRENAMELENGTH * i,SIRENAMELENGTH,Constants.encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sireList.add(currentSireName.trim());
			String trimmedSireName = currentSireName.trim();
			if( ! sireIndex.containsKey(trimmedSireName))
				sireIndex.put(trimmedSireName, currentSireName);
			if( ! DCDatHasFullSires ) {
				Sire sire = new Sire(trimmedSireName) ;
				if( ! sireIndexFull.containsKey(sire.sire) )
					sireIndexFull.put(sire.sire, sire) ;
			}
		}

		byte[] eventTableBytes = (byte[])data.get("eventTable");

		String currentEventName;
		eventDescriptionList = new ArrayList<EvtRec>();
		eventDescriptionIndex = new Hashtable<String, Integer>();
		// Each event record is 8 bytes. The index is built from the text in bytes 1 to 7, while
		// EvtRec interprets byte 0. A later event with the same cleaned name overwrites the
		// earlier index entry.
		for(int i = 0, eTableLen = eventTableBytes.length / 8; i < eTableLen; i++) {
			currentEventName = "";
			try {
				currentEventName = new String(eventTableBytes,(i * 8) + 1,7,Constants.encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			EvtRec evtRec = new EvtRec(i, eventTableBytes, i * 8);
			eventDescriptionList.add(evtRec);
			currentEventName = currentEventName.replace("\0", "").trim();
			eventDescriptionIndex.put(currentEventName, i);
		}
		//Add blank, event name, against event number zero
		eventDescriptionIndex.put("", 0);

		ArrayList<Integer> comboItemNumbers = new ArrayList<Integer>();
        byte[] itemTableBytes ;
		// v8 item tables use 12-byte definitions; older tables use 8-byte definitions.
		int itemDefLength = 8 ;
        if(data.containsKey("v8ItemTable")) {  // For v8
            itemTableBytes = (byte[]) data.get("v8ItemTable");
            itemDefLength = 12 ;
        }else
            itemTableBytes = (byte[])data.get("itemTable");
		if(data.containsKey("carCodes"))
			disposalCodes = (Map<String,Integer>)data.get("carCodes");

        int dataItemCount = itemTableBytes.length / itemDefLength;
		itemDefs = new ItemDef[dataItemCount];
		// True only when the default locale language is zh. altEventBytes is loaded, and the
		// alternate encoding set, only in that case.
		boolean chineseLogic = isAlternateLanguage() ;
		if( data.containsKey("altEventBytes") && chineseLogic){
			altEventBytes = (List)data.get("altEventBytes");
			try{
				altEncoding = Charset.forName( "GBK" ).name() ;
			}catch(Exception e ){  altEncoding = "UTF-8" ;}
		}
		if( data.containsKey("altItemBytes") )
			altItemBytes = (List)data.get("altItemBytes");
		if( data.containsKey("altRCodeBytes") )
			altRCodeBytes = (List)data.get("altRCodeBytes");
		if( data.containsKey("altCarCodes") ){
			altCarCodes = (List)data.get("altCarCodes");
			disposalCodes = new HashMap<String, Integer>();
			// The list holds pairs: a code number at each even position followed by the name bytes
			// at the next position. The names are decoded with altEncoding, or UTF-8 when it is
			// null. A name that can't be decoded is skipped, and an unpaired last element is
			// ignored. These pairs replace any carCodes map.
			String thisAltEncodingIs = (altEncoding == null) ? "UTF-8" : altEncoding ;
			for(int azIdx = 0; azIdx < altCarCodes.size() / 2; azIdx++) {
				int i = (int)altCarCodes.get(azIdx * 2) ;
				byte[] srcBytes = (byte[])altCarCodes.get((azIdx * 2) + 1) ;
				try {
					String bufferStr = new String(srcBytes, thisAltEncodingIs);
					disposalCodes.put(bufferStr, i);
				}catch(UnsupportedEncodingException e ){
					continue ;
				}
			}
		}else if( data.containsKey("carCodes"))
			disposalCodes = (Map<String,Integer>)data.get("carCodes");

		// The value is cast straight to boolean, so it must be stored as a Boolean.
		boolean regEidAllowed = data.containsKey("RegEIDAllowed") ? (boolean)data.get("RegEIDAllowed") : false ;

		for(int i = 0; i < dataItemCount; i++) {
			itemDefs[i] = new ItemDef(itemTableBytes,i * itemDefLength, itemDefLength, Constants.encoding, i, altEncoding, altItemBytes);
			// The item whose name, upper-cased and trimmed, equals EID sets nationalIdItemNumber.
			// If several items match, the last one wins.
			if( itemDefs[i].getName().toUpperCase().trim().equals("EID") )
				nationalIdItemNumber = i + 1;

			// Items of type 31 become EID candidates. Item 8 and any item named SREG (ignoring
			// case) are excluded, and item 4 is included only when RegEIDAllowed is true.
			if(itemDefs[i].iType == 31 && ((i + 1) != 8 && ! itemDefs[i].getName().equalsIgnoreCase("SREG")) &&
					( (i + 1) != 4 || (regEidAllowed) )
				)
				comboItemNumbers.add(i + 1);
		}
		// When item 4 is the first of several candidates, it is moved to the end. For example [4,
		// 12, 30] becomes [12, 30, 4].
		if( comboItemNumbers.size() > 1 ){
			if( comboItemNumbers.get(0) == 4 )
				comboItemNumbers.add(comboItemNumbers.remove(0));
		}

		eidItemNumbers.clear();
		for(int i = 0, l = comboItemNumbers.size(); i < l; i++)
			eidItemNumbers.add(comboItemNumbers.get(i));

		// A non-empty scannableItems list replaces the computed candidates. assignableItems is
		// checked afterwards, so when it is also non-empty it takes precedence.
		if(data.containsKey("scannableItems")) {
			List<Integer> scannableItems = (List<Integer>) data.get("scannableItems");
			if(scannableItems.size() > 0) {
				eidItemNumbers.clear();
				for(int i = 0; i < scannableItems.size(); i++) {
					eidItemNumbers.add(scannableItems.get(i));
				}
			}
		}

		if(data.containsKey("assignableItems")) {
			List<Integer> assignableItems = (List<Integer>) data.get("assignableItems");
			if(assignableItems.size() > 0) {
				eidItemNumbers.clear();
				for(int i = 0; i < assignableItems.size(); i++) {
					eidItemNumbers.add(assignableItems.get(i));
				}
			}
		}

		this.rCodeList = (List)data.get("RCodes");
		this.vCodeList = (List)data.get("VCodes");
		this.vcCodeDataList = (List<Map<String, Object>>) data.get("VCodesFull");
		this.techList = (List<String>)data.get("techs");
		this.bredcodeList = (List<String>)data.get("bredcodes");
		// Any non-empty entry that contains "bredcode", in any letter case, is removed from the
		// list in place.
		if (bredcodeList != null) {
			Iterator<String> iterator = bredcodeList.iterator();
			while (iterator.hasNext()) {
				String bredcode = iterator.next();
				if (!bredcode.isEmpty() && (bredcode.toLowerCase().contains("bredcode")))
					iterator.remove();
			}
		}

		this.venterRemarksList = (List<String>)data.get("venterRemarks");
		// One pen flag per byte. When v8penTable is present, its list of integers replaces these
		// values.
		int[] penTableBytesToInt = fromByteArray((byte[])data.get("penTable"));
		if( data.containsKey("v8penTable")){
			penTableList = (List<Integer>)data.get("v8penTable");
			int length = penTableList.size();
			penTableBytesToInt = new int[length];
			for (int index = 0; index < length; index++) {
				penTableBytesToInt[index] = penTableList.get(index);
			}
		}
		// Duplicates are removed while keeping first-seen order. This runs only when v8penTable
		// was present, and after the array was filled, so the int array still contains every
		// entry.
		if (penTableList != null) {
			Set<Integer> setPenList = new LinkedHashSet<Integer>();
			setPenList.addAll(penTableList);
			penTableList.clear();
			penTableList.addAll(setPenList);
		}

		// Values are shifted up by one slot so that a pen number indexes its flags directly, and
		// slot 0 stays 0. For example bytes [2, 0, 32] give [0, 2, 0, 32], so pen 1 is a bull pen
		// and pen 3 is a hospital pen.
		penTable = new int[penTableBytesToInt.length + 1];
		System.arraycopy(penTableBytesToInt, 0, penTable, 1, penTableBytesToInt.length) ;

		herdAverage = Integer.parseInt(data.get("herdAverage").toString());

		herdId = data.get("herdId").toString().trim();
		herdName = herdId;

		if(data.containsKey("serial"))
			dcSerial = (String)data.get("serial");
		else
			dcSerial = "Unknown";

		if(data.containsKey("DairyName"))
			herdName = data.get("DairyName").toString().trim();

		// The default is 32, lowered to 29 when TDSrc is 14, 25, 27 or 33.
		maxEvents = 32;
		if(data.containsKey("TDSrc")) {
			tdSrc = Integer.parseInt(data.get("TDSrc").toString());
			switch(tdSrc) {
				case 14:
				case 25:
				case 27:
				case 33:
					maxEvents = 29;
					break;
				default:
					//Do Nothing
			}
		}
		// todayAsDays is static, so every construction resets it to 0 unless Today is supplied.
		// This changes getToday for all callers.
		todayAsDays = 0 ;
		if( data.containsKey("Today") )
			todayAsDays = Integer.parseInt(data.get("Today").toString());

		int dateFmt = Integer.parseInt(data.get("DateFmt").toString());

		// DateFmt 1 selects the day-first format. Any other number selects month-first. The static
		// DcDate.shortDateFormat is replaced either way.
		euroDateFormat = dateFmt == 1;
		if(euroDateFormat)
			DcDate.shortDateFormat = new SimpleDateFormat("dd/MM/yy");
		else
			DcDate.shortDateFormat = new SimpleDateFormat("MM/dd/yy");

		if( data.containsKey("commands") )
			commands = (List)data.get("commands") ;

		if( data.containsKey("lookupTable") ) {
			lookupTable = (byte[]) data.get("lookupTable");
		}
		if( data.containsKey("v8lookupTable") ) {
			lookupTable = (byte[]) data.get("v8lookupTable");
		}

		if( data.containsKey("descriptionTable") )
			descriptionTable = (byte[])data.get("descriptionTable") ;

		if( data.containsKey("v8descriptionTable") )
			v8descriptionTable = (byte[])data.get("v8descriptionTable") ;

		if( data.containsKey("SFNames") ) {
			sourceFarmNames = (List<String>)data.get("SFNames");

			sourceFarmIds = new ArrayList<Integer>();
			// sourceFarmIds holds the 1-based positions of the non-blank names. For example ["A",
			// "", "B"] gives [1, 3].
			if(sourceFarmNames != null) {
				for(int mx = 0; mx < sourceFarmNames.size(); mx++) {
					String s = sourceFarmNames.get(mx);
					if(s != null && s.trim().length() > 0) {
						sourceFarmIds.add(mx+1);
					}
				}
			}
		}
		if( data.containsKey("protocolTable64") )
			protocolTable64 = (byte[])data.get("protocolTable64") ;
		if( data.containsKey("protocolTable") ) {
			protocolTable = (byte[]) data.get("protocolTable");
			// loadProtocols receives this object, so protocolTable, and protocolTable64 when
			// present, are assigned before the call.
			protocolMap = BlockOps.loadProtocols(this) ;
		}
		if(data.containsKey("MilkItem"))
			milkItem = Integer.parseInt(data.get("MilkItem").toString());
		if(data.containsKey("MeatItem"))
			meatItem = Integer.parseInt(data.get("MeatItem").toString());
		if(data.containsKey("EaseItem"))
			easeItem = Integer.parseInt(data.get("EaseItem").toString());
		if( data.containsKey("entryItems") )
			entryItemsList = (List)data.get("entryItems") ;

		if( data.containsKey("entryEvents") )
			entryEventsList = (List)data.get("entryEvents") ;
		if( data.containsKey("hospitalItems") )
			hospitalItemsList = (List)data.get("hospitalItems") ;
		if( data.containsKey("hospitalEntryEvents") )
			hospitalEntryEventsList = (List)data.get("hospitalEntryEvents") ;

		if( data.containsKey("QuickPicksForHospitalForms") )
			hospitalQuickPicksList = (List)data.get("QuickPicksForHospitalForms") ;
		if(data.containsKey("ScanDateItem"))
			scanDateItem = Integer.parseInt(data.get("ScanDateItem").toString());
		if(data.containsKey("ScanTimeItem"))
			scanTimeItem = Integer.parseInt(data.get("ScanTimeItem").toString());
		if(data.containsKey("ScanMethodItem"))
			scanMethodItem = Integer.parseInt(data.get("ScanMethodItem").toString());
		if(data.containsKey("ScanPenItem"))
			scanPenItem = Integer.parseInt(data.get("ScanPenItem").toString());
		if(data.containsKey("ScanPenItem"))
			scanPenItem = Integer.parseInt(data.get("ScanPenItem").toString());
		if(data.containsKey("ScanIDItem"))
			scanIDItem = Integer.parseInt(data.get("ScanIDItem").toString());
		if(data.containsKey("penLabels")){
			penLabels = (List)data.get("penLabels");
			// A blank label is inserted at position 0 so that labels index by pen number. This
			// changes the list object taken from data.
			penLabels.add(0,"");
		}
		// IDLoc and IDLen are cast straight to int, so both must be stored as Integer objects.
		if(data.containsKey("IDLoc"))
			idLoc = (int)data.get("IDLoc");
		if(data.containsKey("IDLen"))
			idLen = (int)data.get("IDLen");
		if(data.containsKey("DotFillLength")) {
			int dotFillLength = Integer.parseInt(data.get("DotFillLength").toString());
			// Only a positive DotFillLength replaces the default of 4.
			if(dotFillLength > 0)
				idDotFillLength = dotFillLength;
		}

		if(data.containsKey("reverseDot"))
			reverseDot = Boolean.parseBoolean(data.get("reverseDot").toString());

		List barNames = null;
		if( data.containsKey("BarnNames") )
			barNames = (List)data.get("BarnNames") ;

		if( data.containsKey("BnInum") )
			bNInum = Integer.parseInt(data.get("BnInum").toString());
		// The warning is printed only when barn names exist and BnInum was given as 0. If BnInum
		// is absent, bNInum stays -1 and no warning is printed.
		if( barNames != null && bNInum == 0 ) {
			System.err.println("Need newer DairyComp - Using barn names, but missing BnInum");
		}


		byte[] cowTableBytes = (byte[]) data.get("CowTable") ;
		cowIndex = new CowIndex(cowTableBytes,barNames,idLen);

		deadCows = new ArrayList<Integer>();
		if(data.containsKey("deadCowTable")) {
			byte[] delCowRowOffsets = (byte[]) data.get("deadCowTable") ;
			if(delCowRowOffsets != null) {
				// Each dead cow ID is idLen bytes long. It is read as an unsigned two-byte value
				// when idLen is 2, and otherwise as an int at dc * 4.
				int deadCowsCount = delCowRowOffsets.length / idLen ;
				for( int dc = 0; dc < deadCowsCount; dc ++) {
					int deadCowId = (idLen == 2) ? BinaryOps.getUShort(delCowRowOffsets, dc*2) : BinaryOps.getInt(delCowRowOffsets, dc*4) ;
					deadCows.add(deadCowId);
				}
			}
		}
		if( data.containsKey("EIDTable") ){
			byte eidTable[] = (byte[])data.get("EIDTable") ;
			int eidRecLength = 12 ; //          Cowid(Int32), EID(Int64)
			int eidRecCount = eidTable.length / eidRecLength;
			eidIndex = new Hashtable<Long,Integer>();
			// Records are read one after another with relative gets in little-endian order: a
			// 4-byte cow ID followed by an 8-byte EID.
			ByteBuffer bb = ByteBuffer.wrap(eidTable);
			bb.order(ByteOrder.LITTLE_ENDIAN) ;
			duplicateEidNumbers.clear(); // Keep dups in separate list
			for(int r = 0; r < eidRecCount; r++){
				int cowId = bb.getInt() ;
				int cowRowOffset = cowIndex.getCowPosition(cowId) ;
				long eid = bb.getLong();
				// When an EID repeats and the stored row offset differs from this cow's offset (or
				// the EID was already removed), the eidIndex entry is removed. cowEid keeps the
				// first cow's ID, and the new cow ID is prepended to the duplicate list. For
				// example, cow 5 then cow 9 gives "9,5", and a third cow 11 gives "11,9,5".
				if( ( eidIndex.containsKey(eid) ) ||  ( duplicateEidNumbers.containsKey(eid) ) ) {
					int prevEidCow = -1 ;
					if( eidIndex.get(eid) != null )
						prevEidCow = eidIndex.get(eid) ;

					int prevCowid = cowEid.get(eid);
					boolean stillDifferentCows = (prevEidCow == cowRowOffset) ;
					if(!stillDifferentCows)
						eidIndex.remove(eid);
					String eidsList = duplicateEidNumbers.get(eid);
					eidsList = ( eidsList == null ) ? cowId + "," + prevCowid : cowId + "," + eidsList ;
					duplicateEidNumbers.put(eid,eidsList);

				}else {
					eidIndex.put(eid, cowRowOffset);
					cowEid.put(eid,cowId);  // Keeping this to support duplicate eid removal
				}
			}

		}

		// Each entry has the form descriptor\Zphrase, and entries without that separator are
		// skipped. The ADD descriptors (ADD, AGREGAR, adicionar, AGG) go to addList. Every other
		// entry with a non-empty phrase goes to expertList. Titles and descriptions are taken by
		// the same position e, so those lists must be at least as long as experts.
		if(data.containsKey("experts") ) {
			List experList = (List)data.get("experts") ;
			expertList = new ArrayList();
			addList = new ArrayList() ;
			List expertTitles = null ;
			List expertTitleDescriptions = null ;
			if( data.containsKey("expertTitles") ){
				expertTitles = (List)data.get("expertTitles") ;
				expertTitleList = new ArrayList() ;
				addTitleList = new ArrayList() ;
			}
			if( data.containsKey("expertTitlesTitles") ){
				expertTitleDescriptions = (List)data.get("expertTitlesTitles") ;
				expertTitleDescriptionList = new ArrayList() ;
				addTitleDescriptionList = new ArrayList() ;
			}

			for(int e = 0; e < experList.size(); e++){
				String ex = experList.get(e).toString() ;
				int sepAt = ex.indexOf("\\Z") ;
				if( sepAt > -1 ){
					String descritor = ex.substring(0, sepAt) ;
					String alertPhrase = ex.substring(sepAt + 2).trim() ;
					if(    descritor.equals("ADD") || descritor.equals("AGREGAR") || descritor.equals("adicionar") || descritor.equals("AGG") ){
						addList.add(alertPhrase);
						if( expertTitles != null) {
							addTitleList.add(expertTitles.get(e)) ;
							if( expertTitleDescriptions != null )
								addTitleDescriptionList.add(expertTitleDescriptions.get(e)) ;
						}
					}else{
						if( ! alertPhrase.equals("") ){
							expertList.add(alertPhrase) ;
							if( expertTitles != null) {
								expertTitleList.add(expertTitles.get(e));
								if( expertTitleDescriptions != null )
									expertTitleDescriptionList.add(expertTitleDescriptions.get(e)) ;
							}
						}

					}
				}
			}
		}
		if(data.containsKey("venterItems"))
			venterItems = (List)data.get("venterItems");

		if(data.containsKey("rfshTmStmp")) {
			try {
				// The value is parsed as a double and converted by DcDate.getJavaDate. Any failure
				// is printed and refreshTimestamp keeps its earlier value.
				double delphiDate = Double.parseDouble(data.get("rfshTmStmp").toString());
				refreshTimestamp = DcDate.getJavaDate(delphiDate);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		if(data.containsKey("vwp"))
			voluntaryWaitingPeriod = Integer.parseInt(data.get("vwp").toString());
		if(data.containsKey("HeiferMinAge"))
			heiferMinAge = Integer.parseInt(data.get("HeiferMinAge").toString());
		if(data.containsKey("breedingItems")) {
			List<Integer> breedingItemsOriginal = (List<Integer>) data.get("breedingItems");
			breedingItems = new int[breedingItemsOriginal.size()];
			for(int i = 0; i < breedingItemsOriginal.size(); i++) {
				// An element that can't be unboxed to an int, such as a null, is printed and left
				// as 0.
				breedingItems[i] = 0;
				try {
					breedingItems[i] = breedingItemsOriginal.get(i);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		if(data.containsKey("lameEvt"))
			lameEvt = (int)data.get("lameEvt");

		blockSize = 1024;
		// Version is 5 for two-byte IDs and 7 otherwise. A cowFVersion of 8, which must be stored
		// as an Integer, switches to version 8 with 4096-byte blocks and the cowMap block map.
		version = (idLen == 2) ? 5 : 7; //Version 8 cow files switch to 4k blocks below.

		if(data.containsKey("cowFVersion")) {
			int cowFVersion = (int)data.get("cowFVersion");
			if(cowFVersion == 8) {
				version = cowFVersion;
				blockSize = 4096;
				blockMap = (Map<String, Integer>)data.get("cowMap");
			}
		}

		if(data.containsKey("pensUsed"))
		{
			pensUsedList = (List<String>)data.get("pensUsed");
		}
		if(data.containsKey("lastHeiferTag"))
		{
			lastHeiferTag = (String)data.get("lastHeiferTag");
		}
		if(data.containsKey("lastBullTag"))
		{
			lastBullTag = (String)data.get("lastBullTag");
		}
		if(data.containsKey("CowPage"))
		{
			// CowPage holds two-byte unsigned item values, which are unpacked before CowPageItems
			// is built.
			int [] cpi = fromShortArray((byte[]) data.get("CowPage"));
			pageItems = new CowPageItems(cpi);
		}
		if (data.containsKey("ReadOnly")) {  // View-Only Pin Access
			pinAccessType = (int) data.get("ReadOnly");
		}
	}
	/**
	 * Checks numeric text against the storage range of item types 1 (0 to 255), 17 (0 to 32767)
	 * and 32 (0 to Integer.MAX_VALUE). For example, type 1 with "256" returns false. Non-numeric
	 * text returns false. Any other type returns true without parsing.
	 */
	public static boolean isValidData(int itemType,String data){
		try {
			if (itemType == 1) {
				return isValidByte(data);
			} else if (itemType == 17) {
				return isValidShort(data);
			} else if (itemType == 32) {
				return isValidInt(data);
			}
		}catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
	/**
	 * Scans every entry whose value equals eventNumber and keeps the last match. From the key it
	 * takes the text after the first comma, drops the final character and splits the rest on
	 * commas. For example "E,T1,T2]" gives [T1, T2]. Returns null when the map is missing or
	 * nothing matches.
	 */
	public List<String> getEventTechs(int eventNumber, int tech){
		if(eventTechs == null)
			return null;

		List<String> techStringList = null;
		for(Map.Entry<String,Integer> entry: eventTechs.entrySet()){
			if(entry.getValue().equals(eventNumber)){
				int i = entry.getKey().indexOf(",");
				techStringList = Arrays.asList(entry.getKey().substring(i+1,entry.getKey().length()-1).split(","));
			}
		}
		return techStringList;
	}

	/**
	 * Screens M1 to M4 select quick-pick positions 0–7, 8–15, 16–23 and 24–31, and blank entries
	 * are skipped. For any other screen name endIndex stays -1, so the loop never runs and the
	 * list is empty. For M4, hospitalQuickPicksList must hold at least 32 entries.
	 */
	public ArrayList<String> getQuickPicksForHospital(String _screenName) {
		ArrayList<String> retList = new ArrayList<String>();
		if(_screenName == null) {
			return retList;
		}
		int startIndex = 0;
		int endIndex = -1;
		switch(_screenName) {
			case "M1" :
				endIndex = 7;
				startIndex = 0;
				break;

			case "M2" :
				endIndex = 15;
				startIndex = 8;
				break;

			case "M3" :
				endIndex = 23;
				startIndex = 16;
				break;

			case "M4" :
				endIndex = 31;
				startIndex = 24;
				break;
		}

		for (int i = startIndex; i <= endIndex; i++) {
			Object qp = hospitalQuickPicksList.get(i);
			if(!qp.toString().isEmpty())
				retList.add(qp.toString());
		}
		return retList;

	}

	/**
	 * Linear scan of breedingItemsNames, which must have been filled from the map. Returns null
	 * when the item number has no entry.
	 */
	public String getBreedingItemName(int breedingItem) {
		String breedingItemName = null;
		Set set2 = breedingItemsNames.entrySet();
		Iterator iterator2 = set2.iterator();
		while(iterator2.hasNext()) {
			Map.Entry mapentry2 = (Map.Entry)iterator2.next();
			if(mapentry2.getKey().equals(breedingItem)) {
				breedingItemName = (String)mapentry2.getValue();
			}
		}
		return breedingItemName;
	}

	/**
	 * Throws NumberFormatException for non-numeric text. isValidData catches it and returns false.
	 */
	public static boolean isValidByte(String x){
		int i = Integer.parseInt(x);
		return i > -1 && i <= 255;
	}
	public static boolean isValidShort(String x){
		int i = Integer.parseInt(x);
		return i > -1 && i <= Short.MAX_VALUE;
	}
	/**
	 * Parsing as a long lets values above the int range return false instead of throwing.
	 */
	public static boolean isValidInt(String x){
		long i = Long.parseLong(x);
		return i > -1 && i <= Integer.MAX_VALUE;
	}
	public static boolean isAlternateLanguage(){
		return Locale.getDefault().getLanguage().equals("zh");
	}

	static String lastStamp = "";
	/**
	 * Produces a stamp with one-second resolution, using the default locale's month names. If it
	 * matches the last stamp returned, the method sleeps in 500 ms steps until the second changes.
	 * As a result, a call does not repeat the previous call's stamp.
	 */
	public static String getUniqueTimestamp()
	{
		DateFormat df = new SimpleDateFormat("ddMMMyyyy'T'HHmmss");
		String stamp = df.format(new java.util.Date(System.currentTimeMillis()));
		if(!stamp.equals(lastStamp))
		{
			lastStamp = stamp;
			return stamp;
		}
		else
		{
			// Wait until the second changes so the stamp differs from the last one
			while(stamp.equals(lastStamp))
			{
				try
				{
					Thread.sleep(500);
				}
				catch(Exception ex)
				{
					//Do Nothing
				}
				stamp = df.format(new java.util.Date(System.currentTimeMillis()));
			}
			lastStamp = stamp;
			return stamp;
		}
	}

	//When Today isn't supplied, todayAsDays is 0 and the system date is used instead.
	private static int todayAsDays ;
	/**
	 * Returns the Today value from the map when one was supplied; otherwise it converts the
	 * current system time with DcDate.getDelphiDate.
	 */
	public static int getToday() {
        return todayAsDays == 0 ? (int)DcDate.getDelphiDate(new Date(System.currentTimeMillis())) : todayAsDays;
	}
	public static void setToday(int todayAsDays) {
		BlockOverhead.todayAsDays = todayAsDays;
	}

	public int getVersion()
	{
		return version;
	}
	/**
	 * Pen flags are bit masks: 0x02 marks a bull pen, 0x20 a hospital pen and 0x08 a milk pen. A
	 * pen number outside the table returns false. Pen 0 always returns false because slot 0 is
	 * always 0.
	 */
	public boolean isBullPen(int penNumber) {
		if(penNumber < 0 || penNumber >= penTable.length) {
			return false;
		}
		return (!(((penTable[penNumber] & 0x02) != 0x02)));

	}
	/**
	 * Tests bit 0x20 of the pen's flag value. For example, a flag of 32 is a hospital pen.
	 */
	public boolean isHospitalPen(int penNumber) {
		if(penNumber < 0 || penNumber >= penTable.length) {
			return false;
		}
		return (!(((penTable[penNumber] & 0x20) != 0x20)));

	}

	/**
	 * Tests bit 0x08 of the pen's flag value. For example, flags of 8 or 10 both count as milk
	 * pens.
	 */
	public boolean isMilkPen(int penNumber) {
		if(penNumber < 0 || penNumber >= penTable.length) {
			return false;
		}
		return (!(((penTable[penNumber] & 0x08) != 0x08)));

	}

	/**
	 * With two-byte IDs the value is masked to its low 16 bits, so "70000" gives 4464. Otherwise
	 * the value is returned unchanged. Non-numeric input throws NumberFormatException.
	 */
	public int parseId(String id)
	{
		//Do not dot-expand ever. It is the responsibility of the calling method.
		if(idLen == 2)
			return (Integer.parseInt(id) & 0xffff);
		return (Integer.parseInt(id) & ~0);
	}
	/**
	 * itemNumber is 1-based, and the result is that item's byte offset within a cow record.
	 */
	private int getRawEIDOffset(int itemNumber) {
		return itemDefs[itemNumber-1].loc;

	}
	/**
	 * Reads the raw EID stored at the given item's offset in the cow record.
	 */
	public long getFastEID(byte[] cowRec,int itemNumber)
	{
		return BinaryOps.getRawEID(cowRec,getRawEIDOffset(itemNumber));
	}
	/**
	 * The pen is read as an unsigned two-byte value at the location of item 2, which is
	 * itemDefs[1].
	 */
	public int getFastPen(byte[] cowRec) {
		return BinaryOps.getUShort(cowRec,itemDefs[1].loc);
	}
	public int getFastID(byte[] cowRec)
	{
		if(idLen == 2) {
			return BinaryOps.getUShort(cowRec,idLoc);
		}
		return BinaryOps.getInt(cowRec,idLoc);
	}
	/**
	 * Only the first dot splits the ID. Without reverseDot the two parts are swapped, and the part
	 * that ends up last is zero-padded to idDotFillLength but never truncated. For example, with a
	 * fill length of 4, "12.34" gives "120034", or "340012" when reverseDot is true.
	 */
	public String expandDotID(String id)
	{
		if(id.indexOf('.') > -1)
		{
			int i = id.indexOf('.');
			String left = id.substring(0,i); //Before dot.
			String right = id.substring(i+1); //After dot.
			if(!reverseDot)
			{
				String buffer = left;
				left = right;
				right = buffer;
			}
			if(left.length() < idDotFillLength)
			{
				for(int q = left.length(); q < idDotFillLength; q++)
				{
					left = "0" + left;
				}
			}
			id = right + left; //right first, left second...
		}
		return id;
	}
	/**
	 * The suffix is zero-padded and appended to the prefix. For example, prefix 5 and suffix 7
	 * with a fill length of 4 give 50007. A result outside the int range throws
	 * NumberFormatException.
	 */
	public int expandDotID(int prefix,int suffix) {
		String left = Integer.toString(suffix);
		if(left.length() < idDotFillLength)
		{
			for(int q = left.length(); q < idDotFillLength; q++)
			{
				left = "0" + left;
			}
		}
		String expandedId = prefix + left;
		return Integer.parseInt(expandedId);
	}
	/**
	 * Compares names without regard to case and returns the first matching 1-based item number, or
	 * 0 when no item matches.
	 */
	public int lookupItemNumber(String itemName) { //Should start with 1
		itemName = itemName.toUpperCase() ;
		for( int i = 0; i < itemDefs.length ; i++ ){
			if( itemDefs[i].getName().toUpperCase().equals(itemName) )
				return i+1;
		}
		return 0;
	}
	/**
	 * itemNumber is 1-based. A value of 0, or one beyond the table, throws.
	 */
	public String lookupItemName(int itemNumber) {
		return itemDefs[itemNumber-1].getName();
	}
	/**
	 * Returns the 1-based numbers, in ascending order, of items whose type is in data. The scan
	 * starts at index 1, so item 1 is never included.
	 */
	public List<Integer> getItemNumbersForItemTypes(int... data) {
		Set<Integer> tset = new TreeSet<Integer>();
		for(int i : data) {
			tset.add(i);
		}
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(int z = 1; z < itemDefs.length; z++) {
			ItemDef id = itemDefs[z];
			if(tset.contains(Integer.valueOf(id.iType))) {
				lst.add(z + 1);
			}
		}
		return lst;
	}

	/**
	 * Dot-expands the ID and accepts it if it parses to a positive number that, with two-byte IDs,
	 * also fits in 16 bits. For example "70000" fails when idLen is 2. A parse failure is printed
	 * and gives false. When the herd has barn names, an input matching a barn name is accepted
	 * regardless.
	 */
	public boolean isValidId(String n)
	{
		String ex = expandDotID(n);
		boolean numberOkay = false;
		try
		{
			int i = Integer.parseInt(ex);
			if(i > 0)
				numberOkay = true;
			if(idLen == 2)
			{
				long a = 65535 & i;
				numberOkay = numberOkay && (a == i);
			}
		}
		catch(Exception ex2)
		{
			ex2.printStackTrace();
			numberOkay = false;
		}
		if(cowIndex.hasBarnNames())
		{
			if(cowIndex.hasBarnName(n))
				numberOkay = true;
		}
		return numberOkay;
	}

	/**
	 * Get list of EID item numbers with EID data type
	 *
	 * @return the EID item numbers
	 */
	public ArrayList<Integer> getEidItemNumbers() {
		return eidItemNumbers;
	}

	public HashMap<Long, String> getDuplicateEidItems() {
		return duplicateEidNumbers;
	}

	public String getDcSerial() {
		return dcSerial;
	}
	/**
	 * Converts each signed byte to its unsigned value, from 0 to 255. The array must not be null.
	 */
	private int[] fromByteArray(byte[] bytes)
	{
		int[] ret = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			ret[i] = bytes[i] & 0xff;
		}
		return ret;
	}
	/**
	 * Reads one unsigned two-byte value per pair of bytes. An odd trailing byte is ignored.
	 */
	private int[] fromShortArray(byte[] bytes) {
		int[] ret = new int[bytes.length/2];
		for(int i = 0; i < ret.length; i++) {
			ret[i] = BinaryOps.getUShort(bytes,i * 2);
		}
		return ret;
	}

	/**
	 * Returns the index word, which is the first two bytes of the column cell.
	 */
	public int LTable_Idx(int Table_ID, int Column_ID) {
		return LTable_Lookup( Table_ID,  Column_ID,true ) ;
	}
	/**
	 * Returns the primary word, which is the last two bytes of the column cell.
	 */
	public int LTable_Lookup(int Table_ID, int Column_ID) {
		return LTable_Lookup( Table_ID,  Column_ID, false ) ;
	}
	/**
	 * Tables 1 to 8 are 32-byte records starting at (Table_ID - 1) * 32. Tables from 9 onward are
	 * 256 bytes each and start after those first 256 bytes. Each column takes 4 bytes. For
	 * example, table 10 column 3 reads its primary word at 256 + 256 + 12 + 2 = 526.
	 */
	private int LTable_Lookup(int Table_ID, int Column_ID, boolean getIdx ) {
		int t1RecLength = 32 ;
		int startAddress = 0;
		if( Table_ID <= 8 ) {
			startAddress = (Table_ID - 1) * t1RecLength ;
		}else{
			t1RecLength = 256 ;
			startAddress = ((Table_ID - 9) * t1RecLength ) + (8*32) ;
		}
		int offset = startAddress +
				(Column_ID * 4)
				+ (getIdx ? 0 : 2) // Primary or Idx
				;
		return BinaryOps.getUShort(lookupTable, offset) ;
	}

	/**
	 * Rows are 8 bytes each. In the older table every table spans 64 bytes. In the v8 table,
	 * tables 1 to 4 span 64 bytes and tables from 5 onward span 256 bytes after the first 256. For
	 * example, v8 table 6 row 2 starts at 256 + 256 + 16 = 528. The text is returned untrimmed.
	 */
	public String DTable_lookup(int Table_ID, int row) {
		String record = "" ;
		int t1RecLength = 64 ;
		byte[] bytes = descriptionTable ;
		int startAddress = (Table_ID - 1) * t1RecLength ;

		if( v8descriptionTable != null) {
			bytes = v8descriptionTable;
			if (Table_ID > 4) {
				t1RecLength = 256;
				startAddress = ((Table_ID - 5) * t1RecLength) + (4 * 64);
			}else{
				t1RecLength = 64 ;
				startAddress = (Table_ID - 1) * t1RecLength ;
			}
		}
		int offset = startAddress +
				(row * 8);
		try {
			record = new String(bytes,offset,8,Constants.encoding);
		}catch(UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return record;
	}

	/**
	 * sfNumber is 1-based. A value of 0, above 254, or beyond the list gives an empty string, as
	 * does a null name. Other names are returned trimmed.
	 */
	public String lookupSourceFarm(int sfNumber) {
		if( (sourceFarmNames == null)
				|| (sfNumber == 0) || (sfNumber > 254)
				|| (sourceFarmNames == null ) || (sfNumber > sourceFarmNames.size() )
				)
			return "" ;

		String sourceFarmName = sourceFarmNames.get(sfNumber-1) ;
		return ( sourceFarmName == null ) ? "" : sourceFarmName.trim() ;
	}
	/**
	 * An offset outside the event list is printed and gives false.
	 */
	public boolean isComboEvt(int evtOffset) {
		boolean ce = false ;
		try {
			ce = eventDescriptionList.get(evtOffset).isComboEvt();
		}catch(Exception e ) { e.printStackTrace(); }
		return ce ;
	}
	/**
	 * evtCode is a 0-based position in the event list; a code outside the list throws.
	 */
	public EvtRec getEvt(int evtCode) {
		return eventDescriptionList.get(evtCode) ;
	}
	/**
	 * Every call moves lastTime forward, even when it returns empty. Two calls in the same
	 * millisecond t get times t and t + 4000. The result is empty when all three items are 0.
	 * Otherwise each item above zero adds " #n=value". A scan date item of type 41 uses the
	 * type-41 date form.
	 */
	public String getScanPhrases(String scannerType, int cowId) {
		long timeNow = System.currentTimeMillis();
		lastTime = Math.max(timeNow,lastTime + FOURSEC);
		timeNow = lastTime;
		java.util.Date possibilityCowScanTime = new java.util.Date(timeNow);
		if((scanDateItem == 0) && (scanTimeItem == 0) && (scanMethodItem == 0))
			return "";
		String dateBuffer = "";
		if( scanDateItem > 0 ){
			dateBuffer = ( itemDefs[scanDateItem-1 ].iType != 41 ) ?
					" #" + scanDateItem + "=" + DcDate.asTransactionDateString(possibilityCowScanTime) :
					" #" + scanDateItem + "=" + (DcDate.asType41DateString(possibilityCowScanTime)).trim();
		}
		String timeBuffer = DcDate.asHiResDC305TimeString(possibilityCowScanTime).trim();
		String returnValue =
				(( scanDateItem > 0 ) ? dateBuffer : "" )
				+ ((scanTimeItem > 0 ) ? " #" + scanTimeItem + "=" + timeBuffer : "" )
				+ ((scanMethodItem > 0 ) ? " #" + scanMethodItem + "=\"" + scannerType + "\"" : "");
		return returnValue;

	}

	/**
	 * A null cow, or one that is not a BlockCow, gives an empty list. In cow-page mode, the first
	 * 18 listed items are taken. Otherwise items 84, 86, 75, 79 and 50 come first. Up to six
	 * page-1 items and then the venterItems are inserted at their own positions, ahead of the
	 * fixed items. Items already chosen are skipped. Any exception outside the page-1 loop returns
	 * null.
	 */
	public List<IItem> getVetEnterItems(ICow cow, boolean useCowPage, ArrayList<Integer> listCowItems) {
		ArrayList<IItem> retList = new ArrayList<IItem>();
		ArrayList<Integer> idList = new ArrayList<Integer>();
		if((cow == null) || !(cow instanceof BlockCow)) {
			return retList;
		}
		try {
			if(useCowPage) {
				int sizeCowPallete = listCowItems.size();
				if(sizeCowPallete > 18) {
					sizeCowPallete = 18;
				}
				for(int i = 0; i < sizeCowPallete; i++) {
					retList.add(cow.getItem(listCowItems.get(i)));
					idList.add(listCowItems.get(i));
				}
			} else {
				retList.add(0,cow.getItem(84));
				retList.add(1,cow.getItem(86));
				retList.add(2,cow.getItem(75));
				retList.add(3,cow.getItem(79));
				retList.add(4,cow.getItem(50));
				idList.add(84);
				idList.add(86);
				idList.add(75);
				idList.add(79);
				idList.add(50);
				if(page1List != null) {
					int endIndex = page1List.length;
					// For example, a page-1 list of 10 entries uses indices 4 to 9, which are
					// inserted at positions 0 to 5.
					int startIndex = (endIndex >= 6) ? endIndex - 6 : 0; //At most the last 6 page-1 items.
					for(int i = startIndex; i < endIndex; i++) {
						try {
							int itemNumber = page1List[i];
							if(itemNumber > 0 && !idList.contains(itemNumber)) {
								idList.add(itemNumber);
								retList.add(i - startIndex,cow.getItem(itemNumber)); //0 based here, so subtracting offset to get correct index.
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				if(venterItems != null) {
					for(int i = 0, l = venterItems.size(); i < l; i++) {
						int itemnum = Integer.parseInt(venterItems.get(i).toString());
						if(itemnum > 0 && !idList.contains(itemnum)) {
							idList.add(itemnum);
							retList.add(i,cow.getItem(itemnum));
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return retList;
	}

	/**
	 * Item numbers from hospitalItemsList are deduplicated while keeping their order. Non-positive
	 * and unparseable entries are skipped. When that list is empty or missing, the fixed item
	 * names are looked up instead, and any name with no matching item is left out.
	 */
	public List<IItem> getHospitalItems(ICow cow) {
		ArrayList<IItem> retList = new ArrayList<IItem>();
		if((cow == null) || !(cow instanceof BlockCow)) {
			return retList;
		}
		if((hospitalItemsList != null) && hospitalItemsList.size() > 0) {
			Set<Integer> itemsSet = new LinkedHashSet<Integer>();
			for(int i = 0; i < hospitalItemsList.size(); i++) {
				try {
					int itemNumber = Integer.parseInt(hospitalItemsList.get(i).toString());
					if(itemNumber > 0) {
						itemsSet.add(itemNumber);
					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}

			for(Integer n : itemsSet) {
				retList.add(cow.getItem(n));
			}
		} else {
			String[] oldItems = { "MKDAT", "BFDAT", "HPDAT", "LTDAT", "DIH", "PN", "THD" };
			for(int i = 0; i < oldItems.length; i++) {
				int itemNumber = lookupItemNumber(oldItems[i]);
				if(itemNumber > 0) {
					retList.add(cow.getItem(itemNumber));
				}
			}
		}
		return retList;
	}
	/**
	 * Returns every pen number whose flag value is non-zero, in ascending order. Slot 0 is always
	 * 0, so it never appears. The local penTable map hides the field of the same name.
	 */
	public List<Integer> getPens() {
		int[] pens = penTable;
		Hashtable<Integer,String> penTable = new Hashtable<Integer,String>();
		for(int i = 0; i < pens.length; i++) {
			if(pens[i] > 0)
				penTable.put(i,"");
		}
		ArrayList<Integer> penList = new ArrayList<Integer>();
		penList.addAll(penTable.keySet());
		Collections.sort(penList);
		return penList;
	}

	/**
	 * Returns 0 for 0. Each halving of a value above 25 adds 10, and the remainder from 13 to 25
	 * is reduced by 12 and then stepped down at 4, 8 and 10. For example 100 halves twice to 25,
	 * adding 20, then 13 drops to 10, giving 30. The value 20 gives 7, and any value from 1 to 12
	 * gives 1.
	 */
	public static int SteveLog(int data) {
		if(data == 0)
			return 0;
		int shifted = 0;
		while(data > 25) {
			data = data >> 1;
			shifted += 10;
		}
		if(data > 12) {
			data = data - 12;
		} else {
			data = 1;
		}
		if(data > 4) {
			data--;
		}
		if(data > 8) {
			data--;
		}
		if(data > 10) {
			data--;
		}
		return (shifted + data);
	}

	/**
	 * Decodes one 8-byte event record, either as a named event or as a combo event.
	 */
	public static class EvtRec implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int eventNumber ;
		public String eName="" ;
		public byte evtGap ;
		public BitSet evtSet = null ;
		public EvtRec(int eventNumber,byte[] eventRecords,int startIdx){
			this.eventNumber = eventNumber ;
			// When the low bit of byte 0 is set, all 8 bytes become the combo bit set and the
			// record gets a fixed name. Otherwise the name comes from bytes 1 to 7 with nulls
			// removed.
			byte firstByte = eventRecords[startIdx] ;
			// Low bit set marks a combo event record
			if( (firstByte & 0x01) == 0x01 ) {
				byte[] combo = new byte[8];
				System.arraycopy(eventRecords, startIdx, combo, 0, 8);
				evtSet = BinaryOps.toBitSet(combo);
				eName = "Combo Event" ;
			}else {
				try
				{
					eName = new String(eventRecords,startIdx + 1, 7,Constants.encoding).replace("\0","").trim() ;
				}
				catch(UnsupportedEncodingException e )
				{
					e.printStackTrace();
				}
				byte rawEvtGap = eventRecords[startIdx] ;
				// The shift is arithmetic on a sign-extended byte. For example 0x0A gives a gap of
				// 5, while 0xF0 gives -8.
				evtGap = (byte)(rawEvtGap >> 1) ;
			}
		}
		@Override
		public String toString(){
			return eName ;
		}
		/**
		 * True only for records whose first byte had its low bit set.
		 */
		public boolean isComboEvt() {
			return evtSet != null ;
		}
	}
}
