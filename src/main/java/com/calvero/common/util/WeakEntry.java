/*
 * Map.Entry handed out by the entry set. It keeps a strong copy of the value taken when it was
 * made, so that value stays reachable while the entry is held, and it writes changes through to
 * the backing HashMap entry.
 */
package com.calvero.common.util;

import java.util.Map;

final class WeakEntry implements Map.Entry {

  final WeakValueHashMap map;
  private Map.Entry entry;
  private Object value;

  WeakEntry(WeakValueHashMap map, Map.Entry entry, Object value) {
    this.map = map;
    this.entry = entry;
    this.value = value;
  }

  private static boolean equalsNullSafe(Object obj1, Object obj2) {
    return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  @SuppressWarnings("unchecked")
  public final boolean equals(Object o) {
    if (!(o instanceof Map.Entry)) {
      return false;
    }
    Map.Entry other = (Map.Entry) o;
    // Compares the captured value, so it matches any Map.Entry with an equal key and value.
    return equalsNullSafe(entry.getKey(), other.getKey())
        && equalsNullSafe(value, other.getValue());
  }

  public final Object getKey() {
    return entry.getKey();
  }

  public final Object getValue() {
    return value;
  }

  public final int hashCode() {
    Object key = entry.getKey();
    return (key == null ? 0 : key.hashCode())
        ^ (value == null ? 0 : value.hashCode());
  }

  @SuppressWarnings("unchecked")
  public final Object setValue(Object newValue) {
    Object oldValue = value;
    value = newValue;
    // Null is stored as is; any other value gets a new queued ValueReference tied to this key, so
    // it is purged after collection.
    entry.setValue(newValue == null ? null : new ValueReference(getKey(),
        newValue, map.queue));
    return oldValue;
  }
}
