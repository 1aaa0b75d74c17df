/*
 * Immutable list over an array in which only the first length slots count; EMPTY uses a
 * zero-length array. get checks the index against length and rejects a null slot. a copies those
 * length elements into dst at dstOff and returns the next free offset, so 3 elements at offset 2
 * return 5; b and c expose the array and length, and e gives start offset 0.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.Objects;

public class RegularImmutableList<E> extends ImmutableList<E> {

  public static final ImmutableList<Object> EMPTY = new RegularImmutableList<>(new Object[0], 0);

  public final transient Object[] elements;
  public final transient int length;

  @Override
  public int a(Object[] dst, int dstOff) {
    System.arraycopy(elements, 0, dst, dstOff, length);
    return dstOff + length;
  }

  public RegularImmutableList(Object[] elements, int length) {
    this.elements = elements;
    this.length = length;
  }

  @Override
  public int size() {
    return length;
  }

  @Override
  public E get(int index) {
    ListUtils.checkElementIndex(index, length);
    Object element = elements[index];
    Objects.requireNonNull(element);
    @SuppressWarnings("unchecked")
    E e = (E) element;
    return e;
  }

  @Override
  public Object[] b() {
    return elements;
  }

  @Override
  public int c() {
    return length;
  }

  @Override
  public int e() {
    return 0;
  }

}
