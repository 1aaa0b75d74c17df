/*
 * Keeps elements in an array-backed min-heap ordered by compareTo. Each stored element records its
 * owning heap and its index, so it can be removed directly without a search. add grows the array
 * if needed, puts the node at the first free index and sifts it up. poll and remove take the
 * instance lock and delegate to removeAt, which swaps the target with the last element, restores
 * order by sifting up or down, then detaches it. The element count lives in a volatile field that
 * is read and written through a field updater.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap<T extends PositionHolder & Comparable<? super T>> {
    /**
     * Reflection-based updater over the volatile _size field; the name string must match that
     * field's declaration, or newUpdater throws when the class initializes.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");

    /**
     * Null until the first add; slots at and beyond size() hold null, because growArray pads with
     * nulls and removeAt clears each slot it vacates.
     */
    public T[] heap;
    private volatile int _size;

    public final int size() {
        return SIZE_UPDATER.get(this);
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final void setSize(int value) {
        SIZE_UPDATER.set(this, value);
    }

    /**
     * Returns null both when no array exists yet and when the heap has been emptied, because
     * removeAt nulls index 0 on the last removal.
     */
    public final T peek() {
        synchronized (this) {
            return peekRoot();
        }
    }

    /**
     * Allocates 4 slots on first use and doubles when full: with size 4 and length 4 the array is
     * copied to length 8. Elements keep their indexes in the copy, so recorded positions stay
     * valid.
     */
    public final T[] growArray() {
        T[] current = heap;

        if (current == null) {
            PositionHolder[] createdArray = new PositionHolder[4];
            current = (T[]) createdArray;
            heap = (T[]) current;
        } else if (size() >= current.length) {
            Object copy = Arrays.copyOf((PositionHolder[]) current, size() * 2);
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
            current = (T[]) ((PositionHolder[]) copy);
            heap = (T[]) current;
        }
        return current;
    }

    public final void add(T node) {
        // The holder is set first so that a later remove treats the node as present.
        node.setHolder(this);

        T[] currentArray = growArray();

        final int i = size(); // current size

        setSize(i + 1); // increment size

        // The node takes the slot whose index equals the old size. Its position is recorded before
        // siftUp so that each swap can keep it current.
        currentArray[i] = node;

        // NOTE: Now we're in "inconsistent state" (size is right, but element number size() is not in proper place
        // which is going to be repaired here:

        node.setPosition(i); // Set up the position
        siftUp(i); // Ensure heap property
    }

    public final boolean remove(T node) {
        synchronized (this) {
            // Not in heap
            if (node.getHolder() == null) { return false; }
            // A null holder marks a node that was never added or was already removed, since
            // removeAt clears it; otherwise the recorded position locates the node directly.
            removeAt(node.getPosition());
            return true;
        }
    }

    public final T poll() {
        synchronized (this) {
            return (size() > 0) ? removeAt(0) : null;
        }
    }

    public final T peekRoot() {
        T[] v1 = heap;

        T t = (v1 != null) ? v1[0] : null;
        return t;
    }

    /**
     * Precondition: the array exists and 0 <= i < size(). Example with size 5 and i = 1: the size
     * drops to 4 and slots 1 and 4 swap. The former last element, now at 1, is then compared with
     * its parent at 0 to choose between sifting up and sifting down.
     */
    public final T removeAt(int i) {
        T[] v1 = heap;
        Intrinsics.checkNotNull(v1);
        setSize(size() - 1); // Decrement size
        // When i equals the new size, the target is already last and needs no swap.
        if (i < size()) {
            // Element we are going to remove is not the last element in an array
            swap(i, size()); // Swap it with the last one
            // For i = 0 this gives 0, because Java integer division truncates toward zero, but p
            // is only used when i > 0.
            int p = (i - 1) / 2;
            if (i > 0) {
                PositionHolder node = v1[i];
                Intrinsics.checkNotNull(node);
                Comparable comparable = (Comparable) node;
                PositionHolder parent = v1[p];
                Intrinsics.checkNotNull(parent);
                if (comparable.compareTo(parent) < 0) {
                    // Sift it up if needed
                    swap(i, p);
                    // After the swap the moved element sits at p, so sifting continues upward from
                    // there.
                    siftUp(p);
                } else {
                    siftDown(i);
                }
            } else {
                siftDown(i);
            }
        }
        // Now last element is removed
        PositionHolder removedNode = v1[size()];
        Intrinsics.checkNotNull(removedNode);

        // Detaching makes a later remove of the same node return false and marks its position -1.
        removedNode.setHolder(null);
        removedNode.setPosition(-1);
        v1[size()] = null;
        return (T) removedNode;
    }

    public final void siftUp(int index) {
        int p;
        // Walks toward the root: from index 5 the parent is 2, then 0. The loop stops at the root
        // or as soon as the parent compares less than or equal, so equal keys never swap.
        for (int i = index; i > 0; i = p) {
            T[] v = heap;
            Intrinsics.checkNotNull(v);
            p = (i - 1) / 2;
            PositionHolder parent = v[p];
            Intrinsics.checkNotNull(parent);
            Comparable comparable = (Comparable) parent;
            PositionHolder node = v[i];
            Intrinsics.checkNotNull(node);
            if (comparable.compareTo(node) <= 0) {
                break;
            }
            swap(i, p);
        }
    }

    public final void siftDown(int i0) {
        int i = i0;
        while (true) {
            // Left child index
            int l = (i * 2) + 1;

            // The children of i are at 2i+1 and 2i+2. A left index at or past size() means i is a
            // leaf, and the right child counts only when it is also below size().
            if (l >= size()) {
                break; // has no children
            }


            T[] v = heap;
            Intrinsics.checkNotNull(v);
            int m = l + 1; // right child
            if (m < size()) {
                PositionHolder right = v[m];
                Intrinsics.checkNotNull(right);
                Comparable comparable = (Comparable) right;
                PositionHolder left = v[l];
                Intrinsics.checkNotNull(left);
                // The right child is chosen only when it is strictly smaller, so ties go to the
                // left child.
                if (comparable.compareTo(left) < 0) {
                    l = m;
                }
            }

            // i = index, l = min(index(left), index(right))
            PositionHolder node = v[i];
            Intrinsics.checkNotNull(node);
            Comparable comparable2 = (Comparable) node;
            PositionHolder min = v[l];
            Intrinsics.checkNotNull(min);

            // Stops once the node is no greater than its smaller child; otherwise it swaps down
            // one level and repeats.
            if (comparable2.compareTo(min) <= 0) {
                break; // Node in it's place (less than both its children)
            }


            swap(i, l);
            i = l;
        }
    }

    /**
     * Exchanges two slots and rewrites both elements' positions, keeping each recorded position
     * equal to its array index.
     */
    public final void swap(int i, int j) {
        T[] v = heap;
        Intrinsics.checkNotNull(v);

        PositionHolder element1 = v[j];
        Intrinsics.checkNotNull(element1);

        PositionHolder element2 = v[i];
        Intrinsics.checkNotNull(element2);

        v[i] = (T) element1;
        v[j] = (T) element2;

        element1.setPosition(i);
        element2.setPosition(j);
    }
}
