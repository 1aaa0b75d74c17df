package unnamed;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * Copies the range [start, end) of the array into a new array of the same component type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyRange(T[] original, int start, int end) {
        // end may pass the array's length; copying [1, 5) of a 3-element array gives 4 elements,
        // the last two null.
        final int originalLength = original.length;
        if (start > end)
            throw new IllegalArgumentException();
        if (start < 0 || start > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        final int resultLength = end - start;
        final int copyLength = Math.min(resultLength, originalLength - start);
        // Uses the runtime component type, so a String[] source yields a real String[].
        final T[] result = (T[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
}
