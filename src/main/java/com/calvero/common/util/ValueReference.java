/*
 * Weak reference to a map value that compares and hashes by its referent.
 */
package com.calvero.common.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ValueReference extends WeakReference {

  /**
   * Set only by the queued constructor, so expungeStaleEntries can find which key to remove.
   */
  Object key;

  /**
   * Unqueued, keyless form used only to build a probe for containsValue.
   */
  ValueReference(Object value) {
    super(value);
  }

  ValueReference(Object key, Object value, ReferenceQueue queue) {
    super(value, queue);
    this.key = key;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ValueReference)) {
      return false;
    }
    Object thisObj = get();
    Object thoseObj = ((ValueReference) o).get();
    // Two cleared references compare equal, since both referents are null.
    return thisObj == thoseObj || thisObj != null && thoseObj != null
        && thisObj.equals(thoseObj);
  }

  @Override
  public final int hashCode() {
    Object thisObj = get();
    return thisObj == null ? 0 : thisObj.hashCode();
  }
}
