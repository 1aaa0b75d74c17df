/*
 * A base readable buffer that adds a bounds check and a big-endian int read on top of
 * readUnsignedByte and readableBytes, and turns off mark and reset.
 */
package unnamed;

public abstract class AbstractDataInput implements ReadableBuffer {

    public final void ensureAvailable(int numBytes) {
        if (readableBytes() < numBytes) throw new IndexOutOfBoundsException();
    }

    public final int readInt() {
        // A buffer with fewer than four bytes throws before any byte is read; bytes 0x00 0x00 0x01
        // 0x02 give 258.
        ensureAvailable(4);
        return (readUnsignedByte() << 24) |
                (readUnsignedByte() << 16) |
                (readUnsignedByte() << 8) |
                readUnsignedByte();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void touch() {

    }

    @Override
    public void close() {}
}
