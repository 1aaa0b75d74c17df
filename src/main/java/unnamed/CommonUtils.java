/*
 * Static helpers for three-way int and long comparison, null-tolerant equality, argument checks
 * that hand back their input, and one shared identity converter instance.
 */
package unnamed;

import java.util.Objects;

public final class CommonUtils {
    public static final Converter<Object, Object> IDENTITY_FUNCTION = new IdentityFunction();

    /**
     * Returns only -1, 0 or 1 by comparing rather than subtracting, so extremes cannot overflow:
     * compareInts(Integer.MIN_VALUE, 1) gives -1.
     */
    public static int compareInts(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        return i > i2 ? 1 : 0;
    }

    public static int compareLongs(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j > j2 ? 1 : 0;
    }

    public static boolean equalObjects(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static <T> T checkNotNull(T t, String str) {
        Objects.requireNonNull(t, str);
        return t;
    }

    /**
     * Zero is rejected too: checkPositive(0, "size") throws with the message "size > 0 required
     * but it was 0".
     */
    public static int checkPositive(int i, String str) {
        if (i <= 0) {
            throw new IllegalArgumentException(str + " > 0 required but it was " + i);
        }
        return i;
    }

    public static final class IdentityFunction implements Converter<Object, Object> {
    }
}
