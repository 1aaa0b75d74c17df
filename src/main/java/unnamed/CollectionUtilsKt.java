/*
 * Static list and collection builders. Most of them reject a null argument through NullChecks
 * before doing any work. Empty inputs map to the shared EmptyReadOnlyList or to a fresh ArrayList.
 * Non-empty arrays go through ArrayCollectionView, ArrayWrappers or ArrayConversions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtilsKt extends BaseCollectionUtils {
    public static final <T> List<T> compactList(List<? extends T> list) {
        NullChecks.checkNotNullParameter(list, "<this>");
        int size = list.size();
        // Chooses by size: 0 gives the shared empty list, 1 gives a single-element list, and 2 or
        // more returns the argument itself, cast rather than copied.
        return size != 0 ? size != 1 ? (List<T>) list : BaseCollectionUtils.singletonListOf(list.get(0)) : emptyList();
    }

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        NullChecks.checkNotNullParameter(elements, "elements");
        // An empty array skips the view and yields a plain new ArrayList; otherwise the elements
        // are copied into a new mutable ArrayList.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollectionView(elements, true));
    }

    public static final <T> Collection<T> asCollection(T[] array) {
        NullChecks.checkNotNullParameter(array, "<this>");
        return new ArrayCollectionView(array, false);
    }

    public static final <T> List<T> emptyList() {
        return EmptyReadOnlyList.INSTANCE;
    }

    public static final IntegerRange indicesOf(Collection<?> collection) {
        NullChecks.checkNotNullParameter(collection, "<this>");
        // For an empty collection this builds IntegerRange(0, -1).
        return new IntegerRange(0, collection.size() - 1);
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        NullChecks.checkNotNullParameter(list, "<this>");
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    public static final <T> List<T> listOf(T... elements) {
        NullChecks.checkNotNullParameter(elements, "elements");
        // An empty array returns the shared empty list rather than a wrapper.
        return elements.length > 0 ? ArrayWrappers.asList(elements) : emptyList();
    }

    public static final <T> List<T> asList(T... elements) {
        NullChecks.checkNotNullParameter(elements, "elements");
        return ArrayConversions.toList(elements);
    }

    public static final <T> List<T> mutableListOf(T... elements) {
        NullChecks.checkNotNullParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList() : new ArrayList(new ArrayCollectionView(elements, true));
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
