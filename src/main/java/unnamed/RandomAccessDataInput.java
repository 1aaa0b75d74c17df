package unnamed;

import com.itextpdf.text.ExceptionConverter;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * A helper of {@link RandomAccessSource} that makes sequential datatype reads easier
 * Maintains an position pointer and reads from the current position in the source, advancing the position pointer as data is read
 */
public class RandomAccessDataInput implements DataInput {
    /**
     * The source for this {@code RandomAccessDataInput}
     */
    public final RandomAccessSource source;
    /**
     * The current read position of the {@link #source}
     */
    public long position;
    /**
     * a single byte push back (used for {@link #read()} operations)
     */
    public byte pushedBackByte;
    /**
     * A flag used to indicate if the pushed back byte is valid
     */
    public boolean hasPushedBack = false;

    /**
     * Opens the named file through a {@link RandomAccessSourceFactory} configured with the given flags
     *
     * @param filename            the file to open
     * @param forceRead           first factory flag
     * @param plainMemoryMappedIo second factory flag
     * @throws IOException if the file cannot be opened
     */
    @Deprecated
    public RandomAccessDataInput(String filename, boolean forceRead, boolean plainMemoryMappedIo) throws IOException {
        this(new RandomAccessSourceFactory().i(forceRead).j(plainMemoryMappedIo).b(filename));
    }

    /**
     * @param data the bytes to read from
     */
    @Deprecated
    public RandomAccessDataInput(byte[] data) {
        this(new RandomAccessSourceFactory().h(data));
    }

    /**
     * Initializes a new {@code RandomAccessDataInput} over an independent view of the source of the given input
     *
     * @param source the input whose source is shared
     */
    @Deprecated
    public RandomAccessDataInput(RandomAccessDataInput source) {
        // Shares the other input's source but keeps its own position from zero. The other input's
        // pushed-back byte is not carried over.
        this(new IndependentRandomAccessSource(source.source));
    }

    /**
     * Initializes a new {@code RandomAccessDataInput}
     *
     * @param source the source for this {@code RandomAccessDataInput}
     */
    public RandomAccessDataInput(RandomAccessSource source) {
        this.source = source;
    }

    /**
     * Moves to a new position in the source. Does not change the source in any way other than the position pointer
     *
     * @param position the new position pointer
     */
    public void seek(long position) {
        // Seeking drops any pushed-back byte, because it belonged to the old position.
        this.position = position;
        this.hasPushedBack = false;
    }

    /**
     * Moves the position pointer back to the start of the source
     */
    @Deprecated
    public void rewind() {
        seek(0L);
    }

    /**
     * @return the length of the underlying source
     */
    public long length() {
        return source.length();
    }

    /**
     * @return the current position of the input stream
     */
    public long getFilePointer() {
        // A pushed-back byte counts as unread, so the pointer is one behind position. For example,
        // position 10 with a push-back reports 9.
        return position - (hasPushedBack ? 1 : 0);
    }

    /**
     * @return the next Byte in the stream
     */
    public int read() {
        if (hasPushedBack) {
            hasPushedBack = false;
            // Masking gives 0 to 255, so a pushed-back byte is never negative, since callers treat
            // negative as end of input.
            return pushedBackByte & 0xFF;
        }

        // position advances by one on every call that reaches here, whatever the source returns.
        return source.b(position++);
    }

    /**
     * Skips bytes of the input
     *
     * @param n number of bytes to skip
     * @return the number of bytes skipped (or the total length if the  number of bytes to skip pushes the current position beyond the end of file)
     */
    public long skip(long n) {
        // Zero or a negative count skips nothing and keeps any pushed-back byte.
        if (n <= 0) {
            return 0;
        }
        int adj = 0;
        if (hasPushedBack) {
            hasPushedBack = false;
            // The pushed-back byte is counted through adj because it lies outside the source span
            // being skipped. For example, at position 10 with a push-back, skip(5) moves from 10
            // to 14 and returns 4 + 1 = 5.
            if (n == 1) {   // skipped the one pushed back byte
                return 1;
            } else {
                n--;
                adj = 1;
            }
        }
        long curPos = getFilePointer();
        long newPos = curPos + n;
        long len = length();
        // Skipping past the end stops at length(), so the result can be smaller than n.
        if (newPos > len) {
            newPos = len;
        }
        seek(newPos);
        return newPos - curPos + adj;
    }

    // 读 bytes 范围
    @Override
    public void readFully(byte[] b) throws EOFException {
        readFully(b, 0, b.length);
    }

    // 取 bytes 字符串
    public String readString(int size, String encoding) throws EOFException {
        // Reads exactly size bytes. An unknown encoding name is rethrown unchecked through
        // ExceptionConverter.
        byte buffer[] = new byte[size];
        readFully(buffer);
        try {
            return new String(buffer, encoding);
        } catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws EOFException {
        // Loops because read may return fewer bytes than asked for. A -1 before len bytes throws
        // EOFException after part of b has been filled. For len 0, one read returns 0 and the loop
        // ends.
        int count = 0;
        do {
            int cnt = read(b, off + count, len - count);
            if (cnt < 0) {
                throw new EOFException();
            }
            count += cnt;
        } while (count < len);
    }

    /**
     * @return the next unsigned 16-bit integer in the stream, using little-endian byte order
     * @throws EOFException if there aren't enough bytes to produce the unsigned 16-bit integer
     */
    public final int readUnsignedShortLE() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        // OR-ing the reads gives a negative result if any read was negative, so one check covers
        // every byte.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // Little-endian, so the bytes 0x34 then 0x12 give 0x1234.
        return ((ch2 << 8) + (ch1 << 0));
    }


    /**
     * @return the next (signed) 16-bit integer in the stream, using little-endian byte order
     * @throws EOFException if there aren't enough bytes to produce the 16-bit integer
     */

    public final short readShortLE() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return (short) ((ch2 << 8) + (ch1 << 0));
    }

    /**
     * The reads are longs, so ch4 << 24 cannot reach the sign bit, and the result stays between 0
     * and 4294967295.
     */
    public final long readUnsignedIntLE() throws EOFException {
        long ch1 = read();
        long ch2 = read();
        long ch3 = read();
        long ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
    }

    /**
     * @return the next (signed) 32-bit integer in the stream, using little-endian byte order
     * @throws EOFException if there aren't enough Bytes to produce the 32-bit integer
     */
    public final int readIntLE() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    public final long readLongLE() throws EOFException {
        int i1 = readIntLE();
        int i2 = readIntLE();
        // The low word is masked to 32 bits so that its sign does not subtract from the high word.
        return ((long) i2 << 32) + (i1 & 0xFFFFFFFFL);
    }

    /**
     * @return the next 32-bit float in the stream, using little-endian byte order
     * @throws EOFException if there aren't enough Bytes to produce the 32-bit float
     */
    public final float readFloatLE() throws EOFException {
        return Float.intBitsToFloat(readIntLE());
    }

    /**
     * @return the next 64-bit double in the stream, using little-endian byte order
     * @throws EOFException if there aren't enough Bytes to produce the 64-bit double
     */
    public final double readDoubleLE() throws EOFException {
        return Double.longBitsToDouble(readLongLE());
    }

    /**
     * Discards any pushed back byte and closes the underlying source
     */
    public void close() {
        hasPushedBack = false;
        source.close();
    }

    /**
     * Pushes a single byte back onto the stream
     * Only the last pushed back Byte is honored
     *
     * @param b the byte to push back
     */
    public void pushBack(byte b) {
        // A second pushBack before a read replaces the first. position is not moved back, and
        // getFilePointer accounts for the push-back instead.
        pushedBackByte = b;
        hasPushedBack = true;
    }

    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }

        int count = 0;

        // The pushed-back byte fills b[off] first, and the rest comes from the source at position.
        if (hasPushedBack && len > 0) {
            hasPushedBack = false;
            b[off] = pushedBackByte;
            len--;
            off++;
            count++;
        }

        if (len > 0) {
            int cnt = source.a(position, b, off, len);
            if (cnt > 0) {
                count += cnt;
                position += cnt;
            }
        }
        // Returns -1 only when nothing at all was read, so a pushed-back byte alone yields 1.
        if (count == 0) {
            return -1;
        }
        return count;
    }

    @Override
    public boolean readBoolean() throws EOFException {
        int ch = read();
        if (ch < 0) {
            throw new EOFException();
        }
        return (ch != 0);
    }

    @Override
    public byte readByte() throws EOFException {
        int ch = read();
        if (ch < 0) {
            throw new EOFException();
        }
        return (byte) (ch);
    }

    @Override
    public char readChar() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // Big-endian, as DataInput specifies: the first byte is the high byte.
        return (char) ((ch1 << 8) + (ch2));
    }

    @Override
    public double readDouble() throws EOFException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public float readFloat() throws EOFException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public int readInt() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }

    /**
     * Reads a line of text, treating each byte as one character
     */
    @Override
    public String readLine() {
        StringBuilder input = new StringBuilder();
        int c = -1;
        boolean eol = false;
        while (!eol) {
            switch (c = read()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                case '\r':
                    eol = true;
                    // After a carriage return one more byte is peeked. If it is not a newline the
                    // pointer is restored, so \r, \n and \r\n each end one line.
                    long cur = getFilePointer();
                    if ((read()) != '\n') {
                        seek(cur);
                    }
                    break;
                default:
                    // Each byte becomes one char from 0 to 255, with no charset decoding.
                    input.append((char) c);
                    break;
            }
        }
        // Returns null only at end of input with nothing read. An empty line gives an empty
        // string.
        if ((c == -1) && (input.length() == 0)) {
            return null;
        }
        return input.toString();
    }

    @Override
    public long readLong() throws EOFException {
        int i1 = readInt();
        int i2 = readInt();
        return (((long) i1) << 32) + (i2 & 0xFFFFFFFFL);
    }

    @Override
    public short readShort() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return (short) ((ch1 << 8) + (ch2));
    }

    @Override
    public String readUTF() throws IOException {
        // Reads a two-byte length and then modified UTF-8 through this input's own
        // readUnsignedShort and readFully.
        return DataInputStream.readUTF(this);
    }

    @Override
    public int readUnsignedByte() throws EOFException {
        int ch = read();
        if (ch < 0) {
            throw new EOFException();
        }
        return ch;
    }

    @Override
    public int readUnsignedShort() throws EOFException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return (ch1 << 8) + (ch2 << 0);
    }

    public final long readUnsignedIntBE() throws EOFException {
        long ch1 = read();
        long ch2 = read();
        long ch3 = read();
        long ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }

    @Override
    public int skipBytes(int n) {
        // The int cast cannot lose bits, because skip never returns more than n.
        return (int) skip(n);
    }

}
