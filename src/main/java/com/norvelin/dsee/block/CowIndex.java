package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Index of cow IDs by stored position, with optional barn-name lookups.
 */
public class CowIndex implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Map ID to position. */
	private Map<String, Integer> idIndex;
	/** Map ID to nickname. */
	private Map<Integer, String> idToBarnNameIndex;
	/** Map nickname to ID. */
	private Map<String, Integer> barnNameToIdIndex;
	private int[] asStoredList;
	private boolean hasBnames = false;
	public int numberCows = 0;

	public CowIndex(byte[] table, List<String> barnNames, int len) {
		// len 2 means unsigned 16-bit IDs. Any other len reads 4-byte IDs at i * 4.
		numberCows = table.length / len;
		asStoredList = new int[numberCows];
		idIndex = new Hashtable<String, Integer>();
		hasBnames = barnNames != null;
		if (hasBnames) {
			idToBarnNameIndex = new Hashtable<Integer, String>();
			barnNameToIdIndex = new Hashtable<String, Integer>();
		}
		for (int i = 0; i < numberCows; i++) {
			int intID = 0;
			switch(len) {
			case 2:
				intID = BinaryOps.getUShort(table, i * len);
				break;
			default:
				intID = BinaryOps.getInt(table, i * 4);
				break;
			}
			asStoredList[i] = intID;

            String id = String.valueOf(intID);
			// A repeated ID is stored as "id.2", "id.3" and so on, so a plain ID lookup finds the
			// first position.
			if (idIndex.containsKey(id)) {
				// Map in an alternate key.
				String base = id + ".";
				int suffix = 2;
				while(idIndex.containsKey(base+suffix)) {
					suffix++;
				}
				idIndex.put(base + suffix, i);
			}
			else {
				idIndex.put(id, i);
			}

			// barnNames must have at least numberCows entries. Hashtable rejects null names. With
			// a repeated name, the last ID wins.
			if (hasBnames) {
				idToBarnNameIndex.put(intID, barnNames.get(i));
				barnNameToIdIndex.put(barnNames.get(i), intID);
			}
		}
	}

	public boolean hasId(int nbr) {
		return getCowPosition(nbr) > -1;
	}
	/**
	 * The position is the offset into the array of cow IDs at which the
	 * ID is found. This is used as a pointer both into the cow page number data,
	 * and also into the barn names.
	 * @param nbr
	 * @return Position of the ID specified. Any value of zero or greater means the
	 * ID is valid.
	 */
	public int getCowPosition(int nbr) {
        Integer ix = idIndex.get(String.valueOf(nbr));
        if (null == ix) {
            return -1;
        }
        else {
            return ix;
        }
	}
	/**
	 * Requires barn names, since the name maps are created only when they were given.
	 */
	public int getCowPosition(String barnAlpha) {
        Integer i = barnNameToIdIndex.get(barnAlpha);
        if (null == i) {
            return -1;
        }
        else {
            Integer ix = idIndex.get(String.valueOf(i));
            if (null == ix) {
                return -1;
            }
            else {
                return ix;
            }
        }
	}

	public int getCowId(String barnAlpha) {
		Integer ix = barnNameToIdIndex.get(barnAlpha);
		if (null == ix) {
			return -1;
		}
		else {
			return ix;
		}
	}

	public boolean hasBarnNames() {
		return hasBnames;
	}
	
	public boolean hasBarnName(String nick) {
		return barnNameToIdIndex.containsKey(nick);
	}
	
	public String getBarnName(int id) {
		return idToBarnNameIndex.get(id);
	}
	
	/**
	 * Returns the internal array, so callers share it.
	 */
	public int[] getIDs() {
		return asStoredList;
	}
}
