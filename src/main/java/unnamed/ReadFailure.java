/*
 * A failed read result that carries the exception instead of a value. It passes null to the
 * ReadResult constructor and rejects a null exception through checkNotNullParameter.
 */
package unnamed;

public final class ReadFailure<T> extends ReadResult<T> {
    public final Throwable error;

    public ReadFailure(Throwable readException) {
        super(null);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.error = readException;
    }

    public final Throwable getError() {
        return this.error;
    }
}
