/*
 * Yields the map's values by walking its entry set, so collected values are purged when iteration
 * starts. Each value is the one its WeakEntry captured, and remove() deletes the underlying entry.
 */
package com.calvero.common.util;

import java.util.Iterator;

final class ValueIterator implements Iterator {

  final ValueCollection collection;
  private Iterator entryIterator;

  ValueIterator(ValueCollection collection) {
    this.collection = collection;
    entryIterator = collection.map.entrySet().iterator();
  }

  public final boolean hasNext() {
    return entryIterator.hasNext();
  }

  public final Object next() {
    WeakEntry entry = (WeakEntry) entryIterator.next();
    return entry.getValue();
  }

  public final void remove() {
    entryIterator.remove();
  }
}
