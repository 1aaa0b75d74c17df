/*
 * A Comparator base: from adapts any comparator, and onResultOf pairs a MappingFunction with this
 * ordering in a FunctionOrdering.
 */
package unnamed;

import java.util.Comparator;

public abstract class Ordering<T> implements Comparator<T> {

  public static <T> Ordering<T> from(Comparator<T> comparator) {
    // An existing Ordering is returned as is instead of being wrapped again.
    return (comparator instanceof Ordering)
        ? (Ordering<T>) comparator
        : new ComparatorOrdering<>(comparator);

  }

  @Override
  public abstract int compare(T left, T right);

  public <F> Ordering<F> onResultOf(MappingFunction<F, ? extends T> function) {
    return new FunctionOrdering<>(function, this);
  }
}
