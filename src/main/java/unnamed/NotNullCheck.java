/*
 * Returns obj unchanged, or throws NullPointerException with " must not be null" appended.
 */
package unnamed;

public final class NotNullCheck {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message + " must not be null");
        }
        return obj;
    }
}
