/*
 * Reader helpers: copyTo pumps characters from a Reader into a Writer in fixed-size chunks, and
 * readText drains a Reader into a String through copyTo's default 8192-char buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class TextStreamsKt {
    public static final long copyTo(Reader copyTo, Writer out, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(copyTo, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        char[] buffer = new char[bufferSize];
        long charsCopied = 0;
        // Loops until read returns -1, and each pass writes only the chars actually read, so short
        // reads are handled. Neither stream is closed here.
        for (int chars = copyTo.read(buffer); chars >= 0; chars = copyTo.read(buffer)) {
            out.write(buffer, 0, chars);
            charsCopied += chars;
        }
        return charsCopied;
    }

    public static long copyTo$default(Reader copyTo, Writer out, int i, int i2, Object obj) throws IOException {
        // Mask bit 2 marks bufferSize as omitted and uses 8192 instead; readText passes mask 2, so
        // its 0 is ignored.
        return copyTo(copyTo, out, (i2 & 2) != 0 ? 8192 : i);
    }

    public static final String readText(Reader readText) throws IOException {
        Intrinsics.checkNotNullParameter(readText, "<this>");
        StringWriter buffer = new StringWriter();
        copyTo$default(readText, buffer, 0, 2, null);
        String stringWriter = buffer.toString();
        Intrinsics.checkNotNullExpressionValue(stringWriter, "toString(...)");
        return stringWriter;
    }
}
