/*
 * Static helpers for list equality and index search. Each helper chooses its path by RandomAccess:
 * random-access lists are scanned by index with get, and other lists are walked with a
 * ListIterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Static utility methods pertaining to {@link List} instances.
 */
public final class Lists {

  public static <E> ArrayList<E> newArrayListWithCapacity(int initialArraySize) {
    CollectionChecks.checkNonNegative(initialArraySize, "initialArraySize");
    return new ArrayList<>(initialArraySize);
  }

  /**
   * Returns true if the specified lists are equal.
   *
   * <p>If {@code a} and {@code b} are the same instance, this always returns {@code true}.
   */
  public static boolean listEquals(List<?> a, Object b) {
    // a is null-checked first; the identity test then short-circuits, so comparing a list to
    // itself skips the element scan.
    if (b == NullChecks.checkNotNull(a)) {
      return true;
    }
    if (!(b instanceof List)) {
      return false;
    }
    List<?> otherList = (List<?>) b;
    int size = a.size();
    if (size != otherList.size()) {
      return false;
    }

    // Index access is used only when both lists are random access; if either is not, both are
    // walked by iterator.
    if (a instanceof RandomAccess && otherList instanceof RandomAccess) {
      // index-based comparison for random-access lists
      for (int i = 0; i < size; i++) {
        if (!ObjectsEquality.equal(a.get(i), otherList.get(i))) {
          return false;
        }
      }
      return true;
    } else {
      return IteratorEquality.iteratorEquals(a.iterator(), otherList.iterator());
    }
  }

  /**
   * Implements {@code List.indexOf} safely.
   */
  public static int indexOfList(List<?> list, Object element) {
    if (list instanceof RandomAccess) {
      return indexOfSlow(list, element);
    } else {
      ListIterator<?> listIterator = list.listIterator();
      while (listIterator.hasNext()) {
        if (ObjectsEquality.equal(element, listIterator.next())) {
          // next() has already advanced, so previousIndex gives the matched element's position; a
          // match on the first element returns 0.
          return listIterator.previousIndex();
        }
      }
      return -1;
    }
  }

  public static int indexOfSlow(List<?> fromList, Object toFind) {
    int i;
    int size = fromList.size();
    // Null is handled separately so equals is never called on a null target, and a null target
    // matches only null entries.
    if (toFind == null) {
      for (i = 0; i < size; i++) {
        if (fromList.get(i) == null) {
          return i;
        }
      }
    } else {
      for (i = 0; i < size; i++) {
        if (toFind.equals(fromList.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Implements {@code List.lastIndexOf} safely.
   */
  public static int lastIndexOfList(List<?> list, Object element) {
    if (list instanceof RandomAccess) {
      return lastIndexOfSlow(list, element);
    } else {
      // Starting at size places the iterator after the last element, so the scan runs backward and
      // finds the last match.
      ListIterator<?> listIterator = list.listIterator(list.size());
      while (listIterator.hasPrevious()) {
        if (ObjectsEquality.equal(element, listIterator.previous())) {
          // After previous(), nextIndex is the index of the element just returned, for example 2
          // for the third element.
          return listIterator.nextIndex();
        }
      }
      return -1;
    }
  }

  public static int lastIndexOfSlow(List<?> fromList, Object toFind) {
    int i;
    if (toFind == null) {
      for (i = fromList.size() - 1; i >= 0; i--) {
        if (fromList.get(i) == null) {
          return i;
        }
      }
    } else {
      for (i = fromList.size() - 1; i >= 0; i--) {
        if (toFind.equals(fromList.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }
}
