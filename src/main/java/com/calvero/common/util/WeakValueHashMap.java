package com.calvero.common.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * HashMap whose values are held weakly: each stored value is a ValueReference (or null), and
 * callers get back the referent. A value that is garbage-collected takes its key out of the map on
 * the next expunge.
 */
public class WeakValueHashMap extends HashMap {

  ReferenceQueue queue = new ReferenceQueue();

  Set hashEntrySet = null;

  private Set entrySet = null;
  private transient Collection values = null;

  private static Object dereference(WeakReference ref) {
    return ref == null ? null : ref.get();
  }

  /**
   * Drains the reference queue and removes the key of each collected value while the key still
   * maps to that reference, so a value put since under the same key stays. It calls super.remove
   * directly, so it does not go through the overridden remove.
   */
  final void expungeStaleEntries() {
    ValueReference ref;
    while ((ref = (ValueReference) queue.poll()) != null) {
      if (super.get(ref.key) == ref) {
        super.remove(ref.key);
      }
    }
  }

  @Override
  public boolean containsKey(Object key) {
    expungeStaleEntries();
    return super.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    return super.containsValue(value == null ? null : new ValueReference(
        value));
  }

  @Override
  public Set entrySet() {
    if (entrySet == null) {
      // hashEntrySet must be captured before EntrySet exists, because EntrySet.hashCode and
      // EntryIterator read it.
      hashEntrySet = super.entrySet();
      entrySet = new EntrySet(this);
    }
    return entrySet;
  }

  @Override
  public Object get(Object key) {
    WeakReference ref = (WeakReference) super.get(key);
    return dereference(ref);
  }

  @Override
  public boolean isEmpty() {
    return size() == 0;
  }

  @Override
  public Object put(Object key, Object value) {
    expungeStaleEntries();
    // A null value is stored as plain null rather than a reference, so it never expires.
    ValueReference ref = (ValueReference) super.put(key, value == null ? null
        : new ValueReference(key, value, queue));
    return dereference(ref);
  }

  @Override
  public Object remove(Object key) {
    WeakReference ref = (WeakReference) super.remove(key);
    return dereference(ref);
  }

  @Override
  public int size() {
    // Size counts entries through the entry set, which expunges collected values first.
    return entrySet().size();
  }

  @Override
  public Collection values() {
    if (values == null) {
      values = new ValueCollection(this);
    }
    return values;
  }
}
