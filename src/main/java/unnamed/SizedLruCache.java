/*
 * Size-bounded cache that evicts least recently used entries once the total size passes maxSize.
 * The map runs in access order, so get and put move a key to the end and the head of iteration is
 * the eldest entry. trimToSize removes entries from that head and reports each eviction through
 * entryRemoved. Subclasses can override sizeOf, which counts each item as 1 by default.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache<T, Y> {

    public final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
    public final long initialMaxSize;

    public long maxSize;
    public long size;

    public SizedLruCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    public synchronized Y put(T key, Y item) {
        final long itemSize = sizeOf(item);
        // Items as large as the whole limit are rejected, and any old value for the key is kept.
        // With the default size of 1 and maxSize 1, every put is rejected.
        if (itemSize >= maxSize) {
            entryRemoved(key, item);
            return null;
        }

        if (item != null) {
            size += itemSize;
        }

        final Y result = map.put(key, item);

        if (result != null) {
            size -= sizeOf(result);
            if (!result.equals(item)) {
                entryRemoved(key, result);
            }
        }

        trimToMaxSize();
        return result;
    }

    public synchronized Y remove(T key) {
        final Y item = map.remove(key);
        if (item != null) {
            size -= sizeOf(item);
        }
        return item;
    }

    public synchronized void trimToSize(long size) {
        while (this.size > size) {
            final Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            Map.Entry<T, Y> last = iterator.next();
            final Y toRemove = last.getValue();
            this.size -= sizeOf(toRemove);
            final T key = last.getKey();
            iterator.remove();
            entryRemoved(key, toRemove);
        }
    }

    public void evictAll() {
        trimToSize(0);
    }

    public void entryRemoved(T key, Y oldValue) { /* optional */ }

    public int sizeOf(Y item) {
        return 1;
    }

    public final void trimToMaxSize() {
        trimToSize(maxSize);
    }

    public synchronized Y get(T key) {
        return map.get(key);
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }
}
