/*
 * Entry-set view of a WeakValueHashMap over its backing HashMap entries, whose values are
 * ValueReference wrappers. Each iteration first purges entries whose values were collected. size
 * and isEmpty iterate instead of trusting the HashMap count, so the map's own size() leaves out
 * collected values.
 */
package com.calvero.common.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class EntrySet extends AbstractSet {

  final WeakValueHashMap map;

  EntrySet(WeakValueHashMap map) {
    this.map = map;
  }

  /**
   * Sums key hash XOR reference hash for each stored entry. A null value or a collected reference
   * hashes to 0, so it adds only its key's hash.
   */
  public final int hashCode() {
    int hashCode = 0;
    for (Iterator it = map.hashEntrySet.iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      ValueReference value = (ValueReference) entry.getValue();
      Object key = entry.getKey();
      int entryHash = (key == null ? 0 : key.hashCode())
          ^ (value == null ? 0 : value.hashCode());
      hashCode += entryHash;
    }
    return hashCode;
  }

  public final boolean isEmpty() {
    return !iterator().hasNext();
  }

  public final Iterator iterator() {
    map.expungeStaleEntries();
    return new EntryIterator(this);
  }

  public final boolean remove(Object o) {
    if (!(o instanceof Map.Entry)) {
      return false;
    }
    Map.Entry entry = (Map.Entry) o;
    Object entryKey = entry.getKey();
    Object entryValue = entry.getValue();
    // map.get returns null for an absent key and also for a key stored with a null value or a
    // collected reference, so the null branch asks containsKey to tell them apart; e.g. an entry
    // (k, null) removes k only when k is present.
    Object existingValue = map.get(entryKey);
    boolean removed;
    if (existingValue == null) {
      removed = (entryValue == null && map.containsKey(entryKey));
      if (removed) {
        map.remove(entryKey);
      }
    } else {
      removed = existingValue.equals(entryValue);
      if (removed) {
        map.remove(entryKey);
      }
    }
    return removed;
  }

  public final int size() {
    int count = 0;
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      ++count;
      iterator.next();
    }
    return count;
  }
}
