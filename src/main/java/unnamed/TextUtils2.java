/*
 * Static helpers: growing a row array, copying part of a char array, reading UTF-16 surrogate
 * pairs, and skipping bytes in a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class TextUtils2 {

    /**
     * Returns a new array one row longer and leaves the input unchanged. A null input gives a
     * one-row array.
     */
    public static Object[][] appendRow(Object[][] array, Object[] row) {
        if (array == null) {
            return new Object[][] { row };
        }

        Object[][] copy = new Object[array.length + 1][];
        System.arraycopy(array, 0, copy, 0, array.length);
        copy[array.length] = row;
        return copy;
    }

    public static char[] copyCharRange(char[] chars, int from, int to) {
        int copyLength = to - from;
        if (copyLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }

        char[] copy = new char[copyLength];
        // If to runs past the end, the extra positions stay '\0'. Example: length 5, from 3, to 7
        // gives 4 chars, of which the last 2 are '\0'.
        System.arraycopy(chars, from, copy, 0, Math.min(chars.length - from, copyLength));
        return copy;
    }

    public static boolean isSurrogatePairAt(final String str, final int index) {
        return index >= 0 &&
                index <= str.length() - 2 &&
                isHighSurrogate(str.charAt(index)) &&
                isLowSurrogate(str.charAt(index + 1));
    }

    public static boolean isSurrogatePairAt(final char[] charArr, final int index) {
        return index >= 0 &&
                index <= charArr.length - 2 &&
                isHighSurrogate(charArr[index]) &&
                isLowSurrogate(charArr[index + 1]);
    }

    public static int toCodePoint(final char high, final char low) {
        // Standard UTF-16 decoding: 55296 and 56320 are the high and low surrogate bases. Example:
        // 0xD83D, 0xDE00 give 61 * 1024 + 512 + 65536 = 128512 (0x1F600).
        return (high - 55296) * 1024 + low - 56320 + 65536;
    }

    /**
     * Does not check that the chars form a pair; check first with isSurrogatePairAt.
     */
    public static int codePointAt(final String str, final int index) {
        return (str.charAt(index) - 55296) * 1024 +
                str.charAt(index + 1) - 56320 + 65536;
    }

    public static int codePointAt(final char[] charArr, final int index) {
        return (charArr[index] - 55296) * 1024 +
                charArr[index + 1] - 56320 + 65536;
    }

    public static boolean isHighSurrogate(final char cp) {
        return cp >= Character.MIN_HIGH_SURROGATE && cp <= Character.MAX_HIGH_SURROGATE;
    }

    public static boolean isLowSurrogate(final char cp) {
        return cp >= Character.MIN_LOW_SURROGATE && cp <= Character.MAX_LOW_SURROGATE;
    }

    public static void skipFully(InputStream inputStream, int len) throws IOException {
        while (len > 0) {
            long ret = inputStream.skip(len);
            // Stops as soon as skip makes no progress, such as at end of stream, so fewer than len
            // bytes may be skipped without any error.
            if (ret <= 0) {
                break;
            }
            len -= ret;
        }
    }

}
