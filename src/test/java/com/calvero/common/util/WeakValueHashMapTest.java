/*
 * Checks WeakValueHashMap in two ways. A value with no other strong reference leaves the map once
 * collected, while values still held stay. The map, its entrySet and values, and the entry
 * iterator behave like a plain HashMap holding the same pairs, a null value included.
 */
package com.calvero.common.util;

import static org.junit.Assert.*;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class WeakValueHashMapTest {
    @Test
    public void valuesAreHeldWeakly() throws Exception {
        WeakValueHashMap map = new WeakValueHashMap();
        // a stays in a local variable to the end, so it is still strongly reachable; the value
        // under "c" has no other reference and is the one expected to go.
        Object a = new Object(), b = new Object();
        assertNull(map.put("a", a));
        map.put("b", b);
        assertSame(b, map.get("b"));
        assertSame(b, map.remove("b"));
        assertFalse(map.containsKey("b"));
        map.put("c", new Object());
        // Collection is not promised on request, so the loop retries up to 200 times with 10 ms
        // sleeps, at least 2 seconds, and stops as soon as "c" is gone.
        for (int i = 0; i < 200 && map.containsKey("c"); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertFalse(map.containsKey("c"));
        assertTrue(map.containsKey("a"));
        assertSame(a, map.get("a"));
        assertEquals(1, map.size());

        // the replaced value's reference, queued once that value is collected, leaves the newer one
        WeakValueHashMap replacing = new WeakValueHashMap();
        replacing.put("d", new Object());
        replacing.entrySet();
        // The cast shows that hashEntrySet's entries hold Reference objects rather than the values
        // put; the one for the first value under "d" is kept to be queued by hand after the
        // replacement.
        Reference replaced = (Reference) ((Map.Entry) replacing.hashEntrySet.iterator().next()).getValue();
        Object d = new Object();
        replacing.put("d", d);
        // Queuing the old reference acts as if that value were collected, and the newer value
        // under "d" must survive it.
        replaced.enqueue();
        assertTrue(replacing.containsKey("d"));
        assertSame(d, replacing.get("d"));
    }

    @Test
    public void entrySetKeepsTheMapAndIteratorContracts() {
        WeakValueHashMap map = new WeakValueHashMap();
        Map<Object, Object> plain = new HashMap<>();
        for (String k : new String[] {"x", "y", "z"}) {
            map.put(k, k + "1");
            plain.put(k, k + "1");
        }
        map.put("n", null);
        plain.put("n", null);
        assertEquals(plain, map);
        assertEquals(map, plain);
        assertEquals(plain.entrySet().hashCode(), map.entrySet().hashCode());
        assertTrue(map.values().contains("y1"));
        assertTrue(map.values().contains(null));
        assertEquals(4, map.values().size());

        int n = 0;
        // hasNext is called twice per step, so the count of 4 also shows that hasNext does not
        // move the iterator.
        for (Iterator it = map.entrySet().iterator(); it.hasNext() && it.hasNext(); it.next()) {
            n++;
        }
        assertEquals(4, n);

        Iterator it = map.entrySet().iterator();
        Object key = ((Map.Entry) it.next()).getKey();
        assertTrue(it.hasNext());
        // remove drops the entry last returned by next, even with a hasNext call in between.
        it.remove();
        assertFalse(map.containsKey(key));
        assertEquals(3, map.size());
    }

}
