package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A linked list of entries which allows iteration over the collection and
 * modification of the collection contents (adding and removing) during the iteration.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
@SuppressWarnings({"ConstantConditions", "unchecked"})
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    // Key and value are fixed once created; only the links change, and setValue throws.
    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;

        public Node<K, V> next;
        public Node<K, V> previous;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            // Keys and values must be non-null, because equals and hashCode call them directly.
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    // Walks from start to expectedEnd inclusive. Both ends are adjusted as entries are removed, so
    // the walk never steps onto an unlinked node.
    public abstract static class ListIterator<K, V> extends SupportRemove<K, V>
            implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> expectedEnd;
        public Node<K, V> nextEntry;

        public ListIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.expectedEnd = expectedEnd;
            this.nextEntry = start;
        }

        @Override
        public void supportRemove(@NonNull Node<K, V> entry) {
            // Removing the only node left in range ends the iteration.
            if (expectedEnd == entry && entry == nextEntry) {
                nextEntry = null;
                expectedEnd = null;
            }

            // If the end node is removed, the end moves one step back toward the start.
            if (expectedEnd == entry) {
                expectedEnd = backward(expectedEnd);
            }

            // Steps past the removed node. This works because remove notifies iterators before it
            // changes any links.
            if (nextEntry == entry) {
                nextEntry = nextNode();
            }
        }

        public final Node<K, V> nextNode() {
            // Iteration stops after the end node; a null end means the range is empty or has been
            // removed.
            if (nextEntry == expectedEnd || expectedEnd == null) {
                return null;
            }
            return forward(nextEntry);
        }

        @Override
        public boolean hasNext() {
            return nextEntry != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = nextEntry;
            nextEntry = nextNode();
            return result;
        }

        public abstract Node<K, V> forward(Node<K, V> entry);

        public abstract Node<K, V> backward(Node<K, V> entry);
    }

    // Doubly linked in insertion order; both fields are null when the map is empty.
    public Node<K, V> head;
    public Node<K, V> tail;

    // Live iterators, notified when an entry is removed.
    public final WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    // Kept in step by putLast and remove.
    public int size = 0;

    // Linear scan from head that returns null if the key is absent. Every lookup, putIfAbsent and
    // remove costs O(n).
    public Node<K, V> get(K k) {
        Node<K, V> currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(k)) {
                break;
            }
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    /**
     * If the specified key is not already in the map, a value is put into the map and
     * {@code null} is returned.
     * If the specified key is already in the map, the value is not offered into the map
     * and the existing value is returned from the map.
     *
     * @return {@code null} if there was no value for the specified key in the map
     *          before, otherwise the existing value is returned.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = get(key);
        if (current != null) {
            return current.value;
        }
        putLast(key, v);
        return null;
    }

    /**
     * Appends a new entry to the end of the list.
     *
     * @return the new entry
     */
    public Node<K, V> putLast(K k, V v) {
        // There is no duplicate check here; only putIfAbsent keeps keys unique.
        Node<K, V> newEntry = new Node<>(k, v);
        size++;
        if (tail == null) {
            head = newEntry;
            tail = newEntry;
            return newEntry;
        }
        tail.next = newEntry;
        newEntry.previous = tail;
        tail = newEntry;
        return newEntry;
    }

    /**
     * Removes the specified key and it's value from the map.
     *
     * @param key the key to remove.
     * @return the previous value associated with the specified key, or {@code null}
     * if there was no entry for the key.
     */
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Iterators are notified while the node's next and previous links are still intact, so
        // they can move past it.
        if (!iterators.isEmpty()) {
            for (SupportRemove<K, V> iter : iterators.keySet()) {
                iter.supportRemove(toRemove);
            }
        }

        if (toRemove.previous != null) {
            toRemove.previous.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.previous = toRemove.previous;
        } else {
            tail = toRemove.previous;
        }
        // Detaches the node; any live iterators have already moved off it.
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    /**
     * @return the number of elements that can be iterated over using {@link #iterator()} method.
     */
    public int size() {
        return size;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The current tail becomes the fixed end, so entries added after this call are not
        // visited.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        // Tracked as a weak key, so abandoned iterators drop out without being closed; the Boolean
        // value is unused.
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * @return an iterator in reverse insertion order.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Walks from tail to head, fixed at the current head, so later additions are not seen.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * @return returns an {@link IteratorWithAdditions} object,
     * used to track adding elements when iteration.
     */
    public IteratorWithAdditions iteratorWithAdditions() {
        // An inner class, so it reads head and next links live instead of a fixed end.
        IteratorWithAdditions iterator = new IteratorWithAdditions();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * @return Eldest added entry to this map.
     * May return {@code null} if no elements was added to this map.
     * This method does not modify the map.
     */
    @Nullable
    public Map.Entry<K, V> eldest() {
        return head;
    }

    /**
     * @return Newest added entry to this map.
     * May return {@code null} if no elements was added to this map.
     * This method does not modify the map.
     */
    @Nullable
    public Map.Entry<K, V> newest() {
        return tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        // Entries are compared pairwise in insertion order, so the same entries in a different
        // order are not equal. Each call also registers two iterators.
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // The sum of entry hashes, so maps equal under equals give the same hash.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public static class AscendingIterator<K, V> extends ListIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.previous;
        }
    }

    public static class DescendingIterator<K, V> extends ListIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.previous;
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Iterator that also sees entries added to the map during the iteration.
     */
    public class IteratorWithAdditions extends SupportRemove<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> cursor;
        public boolean isBeforeStart = true;

        @Override
        public void supportRemove(@NonNull Node<K, V> entry) {
            // Removing the current node moves the cursor back. If the cursor was at the head,
            // iteration restarts from the new head.
            if (entry == cursor) {
                cursor = cursor.previous;
                isBeforeStart = cursor == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (isBeforeStart) {
                return head != null;
            }
            // Reads cursor.next live, so entries appended after the cursor are still visited.
            return cursor != null && cursor.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (isBeforeStart) {
                isBeforeStart = false;
                cursor = head;
            } else {
                cursor = cursor != null ? cursor.next : null;
            }
            return cursor;
        }
    }

    // Hook through which remove tells live iterators about a node before unlinking it.
    public abstract static class SupportRemove<K, V> {
        public abstract void supportRemove(@NonNull Node<K, V> entry);
    }
}
