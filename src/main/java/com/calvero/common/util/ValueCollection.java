/*
 * Values view of a WeakValueHashMap. contains() goes to containsValue, which wraps the argument so
 * referents are compared; size() counts after purging collected values; iteration runs through
 * ValueIterator.
 */
package com.calvero.common.util;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ValueCollection extends AbstractCollection {

  final WeakValueHashMap map;

  ValueCollection(WeakValueHashMap map) {
    this.map = map;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean contains(Object o) {
    return map.containsValue(o);
  }

  @Override
  public final Iterator iterator() {
    return new ValueIterator(this);
  }

  @Override
  public final int size() {
    return map.size();
  }
}
