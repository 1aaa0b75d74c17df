/*
 * Closes a resource while a throwable may already be pending. A failure from close is attached to
 * that throwable as suppressed rather than replacing it.
 */
package unnamed;

import java.io.Closeable;

public final class CloseUtil {
    public static final void closeSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable th2) {
                        ExceptionUtil.addSuppressed(th, th2);
                    }
                }
            }
        } catch (Throwable th3) {
            // With no pending throwable, a failure from close ends up here and is rethrown as is,
            // checked or not.
            throw rethrow(th3);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
