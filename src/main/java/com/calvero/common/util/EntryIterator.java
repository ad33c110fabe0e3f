/*
 * Walks the map's backing HashMap entries, which WeakValueHashMap.entrySet() must have captured
 * first, and returns each as a WeakEntry holding the value dereferenced at next(), or null once
 * collected.
 */
package com.calvero.common.util;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator implements Iterator {

  final EntrySet entrySet;

  Iterator iterator;

  EntryIterator(EntrySet entrySet) {
    this.entrySet = entrySet;
    iterator = entrySet.map.hashEntrySet.iterator();
  }

  public final boolean hasNext() {
    return iterator.hasNext();
  }

  public final Object next() {
    Map.Entry entry = (Map.Entry) iterator.next();
    ValueReference ref = (ValueReference) entry.getValue();
    return new WeakEntry(entrySet.map, entry, ref == null ? null : ref.get());
  }

  public final void remove() {
    iterator.remove();
  }
}
