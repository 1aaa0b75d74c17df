package unnamed;

/**
 * This collection is a Deque working with integers, similar to {@link java.util.ArrayDeque}.
 */
public final class IntDeque {
    public int head;
    public int tail;
    public int mask;
    public int[] elements;

    /**
     * Create a DeQue with capacity of 8.
     */
    public IntDeque() {
        this(8);
    }

    /**
     * Create a DeQue with a given capacity (which will be rounded to next power of two).
     * @param capacity the capacity of the array. Must be between 1 and 2^30.
     */
    public IntDeque(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("capacity must be >= 1");
        }
        if (capacity > (1 << 30)) {
            throw new IllegalArgumentException("capacity must be <= 2^30");
        }
        if (Integer.bitCount(capacity) != 1) {
            capacity = Integer.highestOneBit(capacity - 1) << 1;
        }

        mask = capacity - 1;
        elements = new int[capacity];
    }


    /**
     * Insert an element at the end of the Deque.
     * @param element An integer element
     */
    public void addLast(int element) {
        elements[tail] = element;
        tail = tail + 1 & mask;
        if (tail == head) {
            doubleCapacity();
        }
    }


    /**
     * Remove and return the first element of this deque
     *
     * @return the first element of the deque
     * @throws ArrayIndexOutOfBoundsException if this deque is empty
     */
    public int removeFirst() {
        if (head == tail)  {
            throw new ArrayIndexOutOfBoundsException();
        }
        int x = elements[head];
        head = (head + 1) & mask;
        return x;
    }


    /**
     * Checks if the Deque is empty.
     *
     * @return true if the Deque is empty
     */
    public boolean isEmpty() {
        return head == tail;
    }


    /** Clears all elements of the Deque. */
    public void clear() {
        tail = head;
    }


    public final void doubleCapacity() {
        int[] a = elements;
        int n = a.length;
        int r = n - head;
        int newCapacity = n << 1;
        if (newCapacity < 0) {
            throw new RuntimeException("Max array capacity exceeded");
        }

        int[] newElements = new int[newCapacity];
        System.arraycopy(a, head, newElements, 0, r);
        System.arraycopy(elements, 0, newElements, r, head);
        elements = newElements;
        head = 0;
        tail = n;
        mask = newCapacity - 1;
    }
}
