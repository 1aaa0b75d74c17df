package unnamed;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Method for parameter checks
 */
public final class FirebasePerfPreconditions {

    /**
     * Check whether a value has been set.
     *
     * @param value The value being tested.
     * @param cls The class of the unset field, used for the error message
     * @param <T> The type of the value being tested
     * @throws IllegalStateException If <code>value</code> is <code>null</code>
     */
    public static <T> void checkSet(T value, Class<T> cls) {
        if (value == null) {
            // Throws IllegalStateException, not NullPointerException, with a message such as
            // "java.lang.String must be set".
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    /**
     * Check whether a value has been set.
     *
     * @param value The value being tested.
     * @param <T> The type of the value being tested
     * @return Returns the tested value for convenience
     * @throws NullPointerException If <code>value</code> is <code>null</code>
     */
    @NonNull
    public static <T> T checkNotNull(@NonNull T value) {
        // Unlike checkSet, both null checks below throw NullPointerException.
        Objects.requireNonNull(value);
        return value;
    }

    /**
     * Check whether a value has been set.
     *
     * @param value The value being tested.
     * @param msg Error message
     * @param <T> The type of the value being tested
     * @return Returns the tested value for convenience
     * @throws NullPointerException If <code>value</code> is <code>null</code>
     */
    @NonNull
    public static <T> T checkNotNullWithMessage(@NonNull T value, @NonNull String msg) {
        return Objects.requireNonNull(value, msg);
    }

}
