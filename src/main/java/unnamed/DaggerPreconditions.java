/*
 * Static null checks: the requireNonNull variants throw NullPointerException and return the
 * argument so calls can be chained, while checkSet throws IllegalStateException naming the class.
 */
package unnamed;

import java.util.Objects;

public final class DaggerPreconditions {
    public static <T> T requireNonNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }

    public static <T> void checkSet(T obj, Class<T> cls) {
        if (obj == null) {
            // getCanonicalName is null for local and anonymous classes, in which case the message
            // reads "null must be set".
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }
}
