package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps keys to groups of values, keeping the groups in a doubly linked list
 * so the least recently used group can be evicted first.
 */
public class LruGroupCache<K extends PoolItem, V> {
    /**
     * head is a sentinel in a circular list; evictEldest starts at head.prev, and get moves groups
     * to head.next.
     */
    public final LinkedNode<K, V> head = new LinkedNode<>();
    public final Map<K, LinkedNode<K, V>> keyToNode = new HashMap<>();

    /**
     * Add the target value from the given key in the cache
     *
     * @param key Dedicate the given key in the cache
     * @param value The value corresponding with given key in the cache
     */
    public void put(K key, V value) {
        // Keys are matched through equals and hashCode, so K must implement both consistently.
        LinkedNode<K, V> node = keyToNode.get(key);
        if (node == null) {
            node = new LinkedNode<>(key);
            // A new group is linked just before the sentinel, the end evictEldest reads first;
            // only get moves a group to the other end.
            addFirst(node);
            keyToNode.put(key, node);
        } else {
            // The stored key is kept, and the duplicate passed in is recycled.
            key.recycle();
        }
        node.add(value);
    }

    /**
     * Get target value from given key
     *
     * @param key Dedicate the given key in the cache
     * @return the value that has same given key
     */
    public V get(K key) {
        LinkedNode<K, V> node = keyToNode.get(key);
        if (node == null) {
            // A miss still creates and maps an empty group, so get returns null, and later puts
            // for this key reuse it.
            node = new LinkedNode<>(key);
            keyToNode.put(key, node);
        } else {
            key.recycle();
        }
        moveToFront(node);
        // Values leave a group in reverse order of addition.
        return node.removeLast();
    }

    /**
     * Get and Remove an eldest item out of the cache
     *
     * @return the value that has same given key
     */
    public V evictEldest() {
        // Walks from the eldest end; empty groups it meets are unlinked, unmapped and have their
        // keys recycled until a value is found. Returns null when every group is empty.
        for (LinkedNode<K, V> last = head.prev; !last.equals(head); last = last.prev) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            } else {
                unlinkNode(last);
                keyToNode.remove(last.key);

                last.key.recycle();
            }
        }
        return null;
    }

    public final void moveToFront(LinkedNode<K, V> node) {
        // Unlinking a new node is harmless because it still points to itself.
        unlinkNode(node);

        node.prev = head;
        node.next = head.next;

        relinkNeighbors(node);
    }

    public final void addFirst(LinkedNode<K, V> node) {
        unlinkNode(node);

        node.prev = head.prev;
        node.next = head;

        relinkNeighbors(node);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("GroupedLinkedMap( ");

        boolean hadAtLeastOneItem = false;
        for (LinkedNode<K, V> node = head.next; !node.equals(head); node = node.next) {
            hadAtLeastOneItem = true;
            result.append('{').append(node.key).append(':').append(node.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", " left by the last entry.
            result.delete(result.length() - 2, result.length());
        }
        return result.append(" )").toString();
    }

    public static <K, V> void unlinkNode(LinkedNode<K, V> node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
    }

    public static <K, V> void relinkNeighbors(LinkedNode<K, V> node) {
        node.next.prev = node;
        node.prev.next = node;
    }

    public static class LinkedNode<K, V> {
        public final K key;
        public LinkedNode<K, V> prev = this;
        public LinkedNode<K, V> next = this;
        public List<V> values;

        public LinkedNode() {
            this(null);
        }

        public LinkedNode(K key) {
            this.key = key;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        public V removeLast() {
            final int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }
    }
}
