/*
 * Immutable set holding exactly one non-null element; every query is answered directly from that
 * field.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

public final class SingletonImmutableSet<E> extends ImmutableSet<E> {

    public final transient E element;

    public SingletonImmutableSet(E element) {
        this.element = ListUtils.checkNotNull(element);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean contains(Object target) {
        // Calls equals on the stored element, so a null target returns false instead of throwing.
        return element.equals(target);
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        return IteratorEquality.singletonIterator(element);
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Writes one slot and returns the next free offset, e.g. offset 3 returns 4.
        dst[offset] = element;
        return offset + 1;
    }

    @Override
    public String toString() {
        String elementToString = element.toString();
        return new StringBuilder(2 + elementToString.length())
                .append('[')
                .append(elementToString)
                .append(']')
                .toString();
    }

    @Override
    public final int hashCode() {
        // This matches the Set contract, where the hash is the sum of the element hashes, here
        // only one.
        return element.hashCode();
    }

    @Override
    public boolean isPartialView() {
        return false;
    }
}
