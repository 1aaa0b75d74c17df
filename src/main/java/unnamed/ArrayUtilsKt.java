/*
 * Static array and list helpers, each checking its argument first.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArrayUtilsKt {

  public static final <T> Object[] asObjectArray(final T[] arr, final boolean inv) {
    Intrinsics.f(arr, "<this>");
    // When inv is true and the runtime type is exactly Object[], the same array is returned.
    // Otherwise a new Object[] of equal length is copied, so a String[] is always copied.
    if (inv && Intrinsics.a(arr.getClass(), Object[].class)) return arr;
    Object[] arr1 = Arrays.copyOf(arr, arr.length, Object[].class);
    Intrinsics.e(arr1, "copyOf(...)");
    return arr1;
  }

  public static final <T> T[] setNullAt(int idx, T[] array) {
    Intrinsics.f(array, "array");
    // An index at or past the end leaves the array untouched; a negative index still throws.
    if (idx < array.length)
      array[idx] = null;
    return array;
  }

  public static final <T> List<T> singletonListOf(T value) {
    List<T> list = Collections.singletonList(value);
    Intrinsics.e(list, "singletonList(...)");
    return list;
  }
}
