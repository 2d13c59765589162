/*
 * Opens a .HERD file and reads cows from it on demand. The file starts with a 4-byte int,
 * fixed-size cow blocks follow that header, and a serialized map found 4+offset bytes in becomes
 * the BlockOverhead that indexes cows, items and EIDs. Each cow lookup turns an id, barn name or
 * EID into a block position and reads just that block. Construction also builds a cow-to-pen map
 * by reading each cow once. Optional display aliases live in herdname.txt, inside a directory
 * named after the herd id next to the herd file.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.DeeSeeException;
import com.norvelin.dsee.EIDNotFoundException;
import com.norvelin.dsee.FileUtils;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.SearchResult;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Block cowfile class, loads cows on demand from the herd file
 */
public class BlockHerd {
/**
 * Extension of block herd files
 */
public static final String HERD_EXT = ".HERD";

/**
 * File holding the herd's alias name, inside the herd directory
 */
private static final String ALIAS_FILE = "herdname.txt";

public static final int writeBufferLen = 8192;
/**
 * information required to process the cow block file
 */
public BlockOverhead overhead = null;

/**
 * Binary block herd file
 */
protected File herdFile = null;

/**
 * Maps cow id to pen number; both constructors build it from each cow's item 2, and cows that fail
 * to load are left out.
 */
protected Map<Integer, Integer> cowPenIndex = null;

/**
 * Do not use directly, construct using herd file or factory classes
 */
protected BlockHerd()
{
}

/**
 * Open a binary block cow herd file
 * @throws IOException
 * @throws ClassNotFoundException
 */
public BlockHerd(File herdFile) throws IOException, ClassNotFoundException
{
	// The extension check ignores case, so a lower-case .herd name is accepted.
	if (!herdFile.getName().toUpperCase().endsWith(HERD_EXT.toUpperCase())) {
		throw new RuntimeException("herdfile has incorrect extension");
	}
	this.herdFile = herdFile;
	// The overhead must be loaded before the pen index, because createCowPenIndex takes cow ids
	// and block positions from it.
	overhead = new BlockOverhead(read());
	cowPenIndex = createCowPenIndex();
}

public BlockHerd(File file, BlockOverhead overhead1)
{
	if (!file.getName().toUpperCase().endsWith(HERD_EXT.toUpperCase())) {
		throw new RuntimeException("herdfile has incorrect extension");
	}
	herdFile = file;
	overhead = overhead1;
	cowPenIndex = createCowPenIndex();
	// Unlike the file constructor, this one rewrites the alias file from the given overhead.
	saveHerdname();
}

/**
 * List all herds in directory
 * @param limitsDir
 * @return
 */
public static File[] listHerdFiles(File limitsDir)
{
	File[] list = FileUtils.getFiles(limitsDir, "*" + HERD_EXT);
	Arrays.sort(list);
	return list;
}

/**
 * List all herd names in dir, including names found in alias files
 * @param limitsDir
 * @return
 */
public static String[] listHerdNames(File limitsDir)
{
	String[] list = null;
	File[] herdFiles = BlockHerd.listHerdFiles(limitsDir);
	list = new String[herdFiles.length];
	File herdFile, herdDir, aliasFile;
	String idstr;
	for (int i = 0; i < herdFiles.length ; i++) {
		herdFile = herdFiles[i];
		// For X.HERD the alias is read from X/herdname.txt; a non-empty first line is shown as
		// "alias (X)", and a missing, empty or unreadable alias falls back to the bare id.
		idstr = FileUtils.stripExtension(herdFile);
		herdDir = new File(herdFile.getParentFile(), idstr);
		aliasFile =  new File(herdDir, "herdname.txt");
		if (!aliasFile.exists()) {
			list[i] = idstr;
		} else {
			list[i] = idstr;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(aliasFile), 64);
				String alias = reader.readLine();
				if( (alias != null) && (alias.length() > 0)) {
					list[i] = alias + " (" + idstr + ")";
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (Throwable t1) {
				}
			}
		}
	}
	return list;
}

public static String getHerdName(File file)
{
	String id = FileUtils.stripExtension(file);
	String result = id;
	// Same lookup as listHerdNames, for a single file.
	File aliasFile = new File(file.getParentFile(), id + "/herdname.txt");
	if (aliasFile.exists()) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(aliasFile), 64);
			String alias = reader.readLine();
			if ((alias != null) && (alias.length() > 0)) {
				result = alias + " (" + id + ")";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Throwable t1) {
			}
		}
	} else {
		result = id;
	}

	return result;
}


public static List<String> deleteBlockHerds(File limitsDir)
{
	List<String> herdNames = new ArrayList<String>();
	File[] herdFiles = BlockHerd.listHerdFiles(limitsDir);
	File herdFile, herdDir, file;
	String herdId;
	for (int i = 0; i < herdFiles.length ; i++) {
		herdFile = herdFiles[i];
		// Only the herd file and its alias file are removed, and each id is listed whether or not
		// its deletes succeed.
		herdId = FileUtils.stripExtension(herdFile);
		herdDir = new File(herdFile.getParentFile(), herdId);
		herdNames.add(herdId);
		file = new File(herdDir, ALIAS_FILE);
		if (herdFile.exists()) {
			herdFile.delete();
		}
		if (file.exists()) {
			file.delete();
		}
	}
	return herdNames;
}

public ArrayList<Integer> getEidItemNumbers()
{
	return overhead.getEidItemNumbers();
}

public HashMap<Long, String> getDuplicateEidItemIndexes()
{
	return overhead.getDuplicateEidItems();
}

public BlockOverhead getOverhead()
{
	return overhead;
}

public File getFile()
{
	return herdFile;
}

public String getHerdId()
{
	if (overhead == null) {
		if ((herdFile == null) || !herdFile.exists()) {
			return null;
		}
		// Without overhead, the id is the file name up to its first dot.
		String hg = herdFile.getName();
		return hg.substring(0, hg.indexOf('.'));
	}
	return overhead.herdId;
}

public String getHerdname()
{
	if (overhead == null) {
		return null;
	}
	return overhead.herdName;
}

private void saveHerdname()
{
	// Any old alias is removed first, and none is written when the name is empty or equals the id,
	// so the displayed name then falls back to the id; write errors are only printed.
	File aliasFile = getAliasFile();
	if (aliasFile.exists()) {
		aliasFile.delete();
	}
	if ((overhead.herdName == null)
			|| (overhead.herdName.length() <= 0)
			|| overhead.herdName.equals(overhead.herdId)) {
		return;
	}
	FileWriter writer = null;
	try {
		writer = new FileWriter(aliasFile);
		writer.write(overhead.herdName);
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception e1) {
			}
		}
	}
}

public boolean isSourceFarmDotCow()
{
	return !overhead.reverseDot;
}

public List<Integer> getSourceFarmIds()
{
	return overhead.sourceFarmIds;
}

public String expandDotID(String str)
{
	return overhead.expandDotID(str);
}

public int expandDotID(int sourceHerd, int cow)
{
	return overhead.expandDotID(sourceHerd, cow);
}

/**
 * Name of the item with the given 1-based item number
 * @param dc305ItemNo
 * @return
 */
public String getItemName(int dc305ItemNo)
{
	// Item numbers are 1-based, so item 1 is itemDefs[0].
	return overhead.itemDefs[dc305ItemNo-1].getName();
}

public String describeHerd()
{
	StringBuilder desc = new StringBuilder();
	desc.append("V");
	desc.append(overhead.getVersion());
	desc.append(" Cowfile (");
	desc.append(getCowCount());
	desc.append(" cows)");
	return desc.toString();
}

public boolean hasBarnNames()
{
	return overhead.cowIndex.hasBarnNames();
}

public String getBarnName( int id)
{
	return overhead.cowIndex.getBarnName(id);
}

public boolean hasId(int id)
{
	return overhead.cowIndex.hasId(id);
}

public int[] getIDs()
{
	return overhead.cowIndex.getIDs();
}

public String getEntryPhrase(Date cdate, String snipdev, Integer acno)
{
	StringBuilder entry = new StringBuilder();
	// Each scan item number is 1-based and 0 turns it off; the result is space-separated
	// name=value pairs, a type-41 date item gets its own date format, and the method (quoted) and
	// id pairs appear only when snipdev is non-empty.
	if (overhead.scanDateItem > 0) {
		int itemType = overhead.itemDefs[overhead.scanDateItem - 1].iType;
		String name = overhead.itemDefs[overhead.scanDateItem - 1].getName();
		if (itemType != 41) {
			entry.append(name).append('=').append(DcDate.asTransactionDateString(cdate).trim());
		} else {
			entry.append(name).append('=').append(DcDate.asType41DateString(cdate).trim());
		}
	}
	if (overhead.scanTimeItem > 0) {
		String name = overhead.itemDefs[overhead.scanTimeItem - 1].getName();
		entry.append(' ').append(name).append('=').append(DcDate.asHiResDC305TimeString(cdate).trim());
	}
	if (overhead.scanMethodItem > 0 && !snipdev.equals("")) {
		String name = overhead.itemDefs[overhead.scanMethodItem - 1].getName();
		entry.append(' ').append(name).append("=\"").append(snipdev).append('"');
	}
	if (overhead.scanIDItem > 0 && !snipdev.equals("")) {
		String name = overhead.itemDefs[overhead.scanIDItem - 1].getName();
		entry.append(' ').append(name).append('=').append(acno);
	}
	return entry.toString().trim();
}

public Date getLastRefresh()
{
	return new Date(herdFile.lastModified());
}

private File getAliasFile() {
	return new File(herdFile.getParentFile(), getHerdId() + "/herdname.txt");
}
/**
 * Returns the pen numbers of the given cows.
 * @param cowids
 * @return
 */
public Set<Integer> getPensForCows( List<Integer> cowids)
{
	HashSet<Integer> pens = new HashSet<Integer>();
	Integer penno;
	for (Integer cowno : cowids) {
		// Cows absent from the index, such as those that failed to load, are skipped, and cows in
		// the same pen yield that pen only once.
		penno = cowPenIndex.get(cowno);
		if (penno != null) {
			pens.add(penno);
		}
	}
	return pens;
}

public Map<Integer, Integer> getCowPenIndex()
{
	return cowPenIndex;
}

private Map<Integer, Integer> createCowPenIndex()
{
	Map<Integer, Integer> index = new HashMap<Integer, Integer>();
	// Starting from an empty array means a failing getIDs gives an empty index rather than an
	// exception; one file handle serves every read, and any cow that cannot be read is skipped.
	int[] cowids = {};
	try {
		cowids = getIDs();
	} catch (Exception e) {
	}

	RandomAccessFile raf = null;
	try {
		raf = new RandomAccessFile(herdFile, "r");
		for (int id : cowids) {
			try {
				int pos = overhead.cowIndex.getCowPosition(id);
				if (pos == -1) {
					throw new CowNotFoundException(id);
				}
				BlockCow cow = getCow(pos, raf);
				// item 2 holds the pen number
				int penNo = cow.getItem(2).getNumber().intValue();
				index.put(id, penNo);
			} catch (Exception e) {
			}
		}
	} catch (Exception e) {
	} finally {
		try {
			raf.close();
		} catch (Exception e) {
		}
		raf = null;
	}
	return index;
}

/**
 * Delete herd file and any associated alias name file
 */
public void delete()
{
	if (herdFile.exists()) {
		herdFile.delete();
	}
	File aliasFile = getAliasFile();
	aliasFile.delete();
}

private void createDirectoryStructure(File savegroupDir)
{
	FileUtils.assertDirectory(savegroupDir);
	createDirectory(savegroupDir, getHerdId(), null);
}

/**
 * Create the herd directory in savegroupDir, and optionally a subdirectory in it.
 * Creates path if necessary
 * @param savegroupDir
 * @param herdId
 * @param subdirName
 */
private void createDirectory(File savegroupDir, String herdId, String subdirName)
{
	if ((herdId == null) || (herdId.length() <= 0)) {
		return;
	}
	File herdsDir = new File(savegroupDir, herdId);
	if (!herdsDir.exists()) {
		herdsDir.mkdirs();
	}
	if ((subdirName != null) && !subdirName.equals("")) {
		herdsDir = new File(herdsDir, subdirName);
		if (!herdsDir.exists()) {
			herdsDir.mkdirs();
		}
	}
}

/**
 * Read the herd data map from the binary herdfile
 * @return
 * @throws IOException
 * @throws ClassNotFoundException
 */
private Map<String, Object> read() throws IOException, ClassNotFoundException
{
	Map<String, Object> result = new Hashtable<String, Object>();
	DataInputStream dis = new DataInputStream(new FileInputStream(herdFile));
	try {
		// The leading int is the byte distance from the end of the header to the serialized map,
		// which is then read as a single object.
		int offset = dis.readInt();
		dis.skip(offset);
		ObjectInputStream in = new ObjectInputStream(dis);
		result = (Map<String, Object>) in.readObject();
	} finally {
		dis.close();
	}
	return result;
}

/**
 * Current number of cows in herd
 * @return
 */
public int getCowCount()
{
	if (overhead.cowIndex == null) {
		return 0;
	}
	return overhead.cowIndex.numberCows;
}

/**
 * Get cow by barn name or id
 * @param cpeno
 * @return
 * @throws CowNotFoundException
 */
public BlockCow getCow(String cpeno) throws CowNotFoundException
{
	BlockCow cow = null;
	int pos, id = 0;
	// Barn names are tried first, then the text as a number; if neither matches, id stays 0 and is
	// looked up as such.
	if (overhead.cowIndex.hasBarnNames()) {
		id = overhead.cowIndex.getCowId( cpeno);
		if( id <= 0) {
			try { id = Integer.parseInt(cpeno); } catch(Exception e) {}
		}
	} else {
		try { id = Integer.parseInt(cpeno); } catch(Exception e) {}
	}
	try {
		pos = overhead.cowIndex.getCowPosition(id);
		if (pos > -1) {
			cow = getCow( pos);
		} else {//no such cow in herd
			throw new CowNotFoundException( cpeno);
		}
	} catch( CowNotFoundException e) {
		throw e;
	} catch( Exception e) {
		e.getMessage();
		// Any other failure, such as a read error, is reported as not found for the given text.
		throw new CowNotFoundException( cpeno);

	}
	return cow;
}

/**
 * @param acno
 * @return
 * @throws CowNotFoundException
 */
public ICow getCowFromID(int acno) throws CowNotFoundException {
	int pos = overhead.cowIndex.getCowPosition(acno);
	if (pos == -1) {
		throw new CowNotFoundException(acno);
	}
	return getCow(pos);
}

/**
 * @param eid
 * @return
 * @throws EIDNotFoundException
 */
public ICow getCowFromEID(long eid) throws EIDNotFoundException {
	// eidIndex maps an EID straight to a block position rather than a cow id, so its value goes
	// directly to getCow.
	if (overhead.eidIndex == null || !overhead.eidIndex.containsKey(eid)) {
		throw new EIDNotFoundException(eid);
	}
	return getCow( overhead.eidIndex.get(eid).intValue());
}

/**
 * Load cow from file by block position
 * @param loc
 * @return
 * @throws DeeSeeException
 */
protected BlockCow getCow(int loc) throws DeeSeeException {
	BlockCow bc = null;
	RandomAccessFile raf = null;
	try {
		// Each call opens its own read-only handle; the finally block closes it if an error left
		// it open.
		raf = new RandomAccessFile(herdFile, "r");
		bc = getCow(loc, raf);
		raf.close();
		raf = null;
	} catch( FileNotFoundException e) {
		//retry once to open the file
		try {
			raf = new RandomAccessFile(herdFile, "r");
			bc = getCow(loc, raf);
			raf.close();
			raf = null;
		} catch( FileNotFoundException fnf) {
			throw new DeeSeeException( "Failed to read cow at position " + loc);
		} catch (IOException IOe) {
			IOe.printStackTrace();
			throw new DeeSeeException( "Failed to read cow at position " + loc);
		}
	} catch (Exception e) {
		throw new DeeSeeException( "Failed to read cow at position " + loc);
	} finally {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e2) {
			}
		}
	}
	return bc;
}

/**
 * @param loc
 * @param raf
 * @return
 * @throws DeeSeeException
 */
protected BlockCow getCow( int loc, RandomAccessFile raf) throws DeeSeeException
{
	BlockCow cow = null;
	// With a 1024-byte block, for example, position 3 starts at 3*1024+4 = 3076; any read error is
	// rethrown with only its message.
	long pos = (loc * overhead.blockSize) + 4L;//blocks follow a 4-byte header
	try {
		raf.seek(pos);
		byte[] recData = new byte[overhead.blockSize];
		raf.read(recData, 0, overhead.blockSize);
		cow = new BlockCow( overhead, recData);
	} catch (Exception e) {
		throw new DeeSeeException( e.getMessage());
	}
	return cow;
}

/**
 * @param snippet
 * @param itemNos
 * @return
 */
public List<SearchResult> search( String snippet, Collection<Integer> itemNos)
{
	List<SearchResult> results = new ArrayList<SearchResult>();
	FileInputStream fis = null;
	try {
		fis = new FileInputStream(herdFile);
		byte[] fileData = new byte[overhead.blockSize];
		// Blocks are read one after another from the header on, so cow i is taken to be at
		// position i for i below numberCows; item names are looked up once before the scan.
		fis.skip(4);//skip header
		BlockCow bc = null;
		int cowid;
		String value;
		Map<Integer, String> names = new TreeMap<Integer, String>();
		for (int itemNo : itemNos) {
			names.put(itemNo, overhead.lookupItemName(itemNo));
		}
		snippet = snippet.toUpperCase();
		for (int i = 0; i < overhead.cowIndex.numberCows; i++) {
			fis.read(fileData, 0, overhead.blockSize);
			// Matching is a case-insensitive substring test, and each matching item adds its own
			// result, so a cow can appear several times; items that fail to read are skipped, and
			// an I/O error returns the results found so far.
			cowid = overhead.getFastID( fileData);
			bc = new BlockCow(overhead, fileData);
			for (int itemNo : itemNos) {
				try {
					value = bc.getItemAsString(itemNo).toUpperCase();
					if (value.indexOf(snippet) >= 0) {
						results.add(new SearchResult(cowid, itemNo, names.get(itemNo), value));
					}
				} catch (Exception e) {
				}
			}
		}
	} catch (IOException e) {
	} finally {
		try {
			fis.close();
		} catch (Exception e2) {
		}
		fis = null;
	}
	return results;
}

}
