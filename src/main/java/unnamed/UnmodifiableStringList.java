/*
 * Presents a ProtoStringList as a read-only List<String>. Reads such as get, size, getRaw,
 * getUnderlyingElements and iteration go straight to the wrapped list on each call, so later
 * changes made through the delegate show through the wrapper. Every mutating path throws
 * UnsupportedOperationException: the iterators' remove, add and set, writeTo, and the add, set and
 * remove methods that AbstractList leaves unsupported.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableStringList extends AbstractList<String> implements ProtoStringList, RandomAccess {
    /**
     * The wrapped list; it is final, so a wrapper stays bound to one delegate for its whole life.
     */
    public final ProtoStringList delegate;

    public UnmodifiableStringList(ProtoStringList delegate) {
        this.delegate = delegate;
    }

    /**
     * Static accessor used by the anonymous iterators, whose own field named delegate hides this
     * outer field.
     */
    public static ProtoStringList getDelegate(UnmodifiableStringList list) {
        return list.delegate;
    }

    @Override
    public String get(int index) {
        // Casts the delegate's element to String, so an element of any other type raises
        // ClassCastException here.
        return (String)this.delegate.get(index);
    }

    @Override
    public void writeTo(androidx.datastore.preferences.protobuf.f output) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            public Iterator<String> delegate;
            {
                // Runs once when the iterator is created, capturing the delegate's iterator at
                // that moment.
                delegate = getDelegate(UnmodifiableStringList.this).iterator();
            };

            @Override
            public String next() {
                return this.delegate.next();
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public List<?> getUnderlyingElements() {
        return this.delegate.getUnderlyingElements();
    }

    @Override
    public ListIterator<String> listIterator(final int index) {
        return new ListIterator<String>() {
            public ListIterator<String> delegate;
            {
                // Passes the starting index through unchanged, so any range check on it is left to
                // the delegate's listIterator.
                delegate = getDelegate(UnmodifiableStringList.this).listIterator(index);
            };

            @Override
            public void add(String o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String next() {
                return this.delegate.next();
            }

            @Override
            public String previous() {
                return this.delegate.previous();
            }

            @Override
            public void set(String o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return this.delegate.hasPrevious();
            }

            @Override
            public int nextIndex() {
                return this.delegate.nextIndex();
            }

            @Override
            public int previousIndex() {
                return this.delegate.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public ProtoStringList mutableCopy() {
        // Returns this same wrapper rather than a new list, so the result is still read-only and
        // still reflects the delegate.
        return this;
    }

    @Override
    public Object getRaw(int index) {
        // Unlike get, returns the element without a cast, so it also works for non-String
        // elements.
        return this.delegate.getRaw(index);
    }

    @Override
    public int size() {
        return this.delegate.size();
    }
}
