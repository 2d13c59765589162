/*
 * Keeps a map capped at max_capacity entries, evicting the earliest-inserted entry after any put
 * that pushes the size past the cap.
 */
package com.norvelin.legacy;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedMap<K, V> extends LinkedHashMap<K, V> {	
	private static final long serialVersionUID = 1L;
	private int max_capacity;

	public FixedMap(final int initialCapacity,final int max_capacity) {
	    super(initialCapacity, 0.75f, false);
	    this.max_capacity = max_capacity;
	}

	protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
	    return size() > max_capacity;
	}
	
}
