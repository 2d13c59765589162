/*
 * Sorted TreeMap whose keySet and entrySet iterate keys with the most recently put first, tracked
 * in a parallel list that put, remove and clear keep in step with the map; lookups still use the
 * tree. For example, putting a, b, then a again gives the order a, b.
 */
package com.norvelin.legacy.pcc.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("serial")
public class DoneMap<K, V> extends TreeMap<K, V>
{
  private static final long serialVersionUID = 1L;

  private ArraySet<K> keyOrder = new ArraySet<K>();

  public DoneMap()
  {
    super();
  }

  /**
   * Copies through put, so the source's last-iterated key comes first.
   */
  public DoneMap(Map<K, V> doneCows)
  {
    for (Map.Entry<K, V> entry : doneCows.entrySet())
      put(entry.getKey(), entry.getValue());
  }

  @Override
  public V put(K key, V value)
  {
    int index = keyOrder.lastIndexOf(key);
    if (index >= 0)
      keyOrder.remove(index);
    keyOrder.add(0, key);
    return super.put(key, value);
  }

  @Override
  public V remove(Object key)
  {
    int index = keyOrder.lastIndexOf(key);
    if (index >= 0)
      keyOrder.remove(index);
    return super.remove(key);
  }

  @Override
  public void clear()
  {
    keyOrder.clear();
    super.clear();
  }

  @Override
  public Set<K> keySet()
  {
    return keyOrder;
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet()
  {
    int size = this.size();

    Map.Entry<K, V>[] orderedKeys = new Map.Entry[size];
    {
      for (Map.Entry<K, V> entry : super.entrySet())
      {
        int i = keyOrder.indexOf(entry.getKey());
        // Each entry lands at its key's position in keyOrder, which relies on that list holding
        // exactly the map's keys.
        orderedKeys[i] = entry;
      }
    }
    ArraySet<Map.Entry<K, V>> arraySet = new ArraySet<Map.Entry<K, V>>();
    for (int i = 0; i < size; i++)
    {
      arraySet.add(orderedKeys[i]);
    }
    Set<Map.Entry<K, V>> unmodifiableCollection = Collections.unmodifiableSet(arraySet);
    return unmodifiableCollection;
  }

  /**
   * A list typed as a Set; uniqueness comes only from put removing a key before re-adding it.
   */
  @SuppressWarnings("serial")
  private static class ArraySet<T> extends ArrayList<T> implements Set<T>
  {
    private static final long serialVersionUID = 1L;
  }

}
