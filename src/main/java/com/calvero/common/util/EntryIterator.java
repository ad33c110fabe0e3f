package com.calvero.common.util;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

final class EntryIterator implements Iterator {

  final EntrySet entrySet;

  Iterator iterator;

  WeakEntry nextEntry;

  EntryIterator(EntrySet entrySet) {
    this.entrySet = entrySet;
    iterator = entrySet.map.hashEntrySet.iterator();
    nextEntry = null;
  }

  /**
   * Each call advances the backing iterator by one entry and buffers it in nextEntry for next().
   */
  public final boolean hasNext() {
    boolean result = false;
    if (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      ValueReference ref = (ValueReference) entry.getValue();
      // The referent is taken now and held strongly by the WeakEntry for as long as that entry
      // lives.
      Object value = ref == null ? null : ref.get();
      nextEntry = new WeakEntry(entrySet.map, entry, value);
      result = true;
    }
    return result;
  }

  public final Object next() {
    // If hasNext was not called first, next fetches the entry itself.
    if (nextEntry == null && !hasNext()) {
      throw new NoSuchElementException();
    }
    WeakEntry result = nextEntry;
    nextEntry = null;
    return result;
  }

  public final void remove() {
    iterator.remove();
  }
}
