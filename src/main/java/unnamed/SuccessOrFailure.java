package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds either a successful value or a {@link Failure}. The static helpers work on the stored value.
 */
public final class SuccessOrFailure<T> implements Serializable {
    public static final Companion Companion = new Companion();

    /**
     * Returns the value unchanged; a success is stored as the bare value.
     */
    public static <T> Object create(Object value) {
        return value;
    }

    /** Returns the exception of a failure, or {@code null} for a success. */
    public static final Throwable exceptionOrNull(Object value) {
        // Only a Failure instance marks failure, so any other value, including null, counts as
        // success and yields null here.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }

    public static final boolean isSuccess(Object value) {
        return !(value instanceof Failure);
    }

    public static final class Companion {
        public Companion() {}
    }

    /**
     * Wraps the throwable of a failed result. Two failures are equal when their exceptions are
     * equal.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && Intrinsics.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
