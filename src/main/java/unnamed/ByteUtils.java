/*
 * Static byte-level helpers: a range check for offset/count pairs, element-wise comparison of two
 * byte arrays, byte-order reversal for int and short, and a way to throw any Throwable without
 * declaring it. The methods are independent of each other and share only the UTF-8 charset
 * constant.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static void checkRange(long length, long offset, long count) {
        // (offset | count) < 0 holds when either value is negative, because OR keeps a set sign
        // bit; comparing length - offset with count avoids overflowing offset + count. Example:
        // length=10, offset=8, count=3 gives 10-8=2 < 3, so it throws.
        if ((offset | count) < 0 || offset > length || length - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", length, offset, count));
        }
    }

    public static boolean rangeEquals(byte[] actual, int actualOffset, byte[] expected,
                               int expectedOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (actual[actualOffset + i] != expected[expectedOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytesInt(int i) {
        // Each mask isolates one byte and each shift moves it to the mirrored slot, so 0x11223344
        // becomes 0x44332211.
        return ((i & 0xff000000) >>> 24) |
                ((i & 0x00ff0000) >>> 8) |
                ((i & 0x0000ff00) << 8) |
                ((i & 0x000000ff) << 24);
    }

    public static short reverseBytesShort(short s) {
        int i = s & 0xffff;
        return (short) (((i & 0xff00) >>> 8) | ((i & 0x00ff) << 8));
    }

    // Throws a checked exception without declaring it
    public static void throwUnchecked(Throwable e) {
        ByteUtils.<Error>sneakyThrow(e);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so t is thrown unchanged at run time; throwUnchecked picks T =
        // Error, so callers need no throws clause.
        throw (T) t;
    }
}
