/*
 * Throwable helpers. stackTraceToString prints the full stack trace through a PrintWriter into a
 * StringWriter and returns the text. addSuppressed attaches one throwable as suppressed by another
 * through the platform implementation, after non-null parameter checks.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {
    public static final String stackTraceToString(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        String string = sw.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }


    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // A throwable cannot suppress itself, because Throwable.addSuppressed throws
        // IllegalArgumentException for that case.
        if (throwable != exception)
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
    }
}
