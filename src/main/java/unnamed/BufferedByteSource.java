/*
 * Declares a buffered byte reader that is also a ReadableByteChannel and a CloseableSource. It
 * offers fixed-width reads, with Le-suffixed variants beside the plain ones, reads of counted byte
 * runs and strings, an InputStream view, byte search, a range comparison and skip.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A buffered source of bytes.
 */
public interface BufferedByteSource extends CloseableSource, ReadableByteChannel {
    /**
     * Deprecated; buffer() returns the same Buffer type.
     */
    @Deprecated
    Buffer getBuffer();

    Buffer buffer();

    boolean exhausted();

    /**
     * Declared to throw EOFException, like the fixed-width reads and the counted byte reads.
     * readUtf8Count, readAllBytes and skip declare no checked exception.
     */
    void requireBytes(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    short readShortLe() throws EOFException;

    int readIntLe() throws EOFException;

    long readLongLe() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    byte[] readAllBytes();

    byte[] readByteArray(long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    String readUtf8Count(long byteCount);

    String readUtf8();

    String readStringCharset(Charset charset);

    InputStream inputStream();

    long indexOf(byte value);

    boolean rangeEquals(long offset, ByteString bytes);

    void skip(long byteCount);
}
