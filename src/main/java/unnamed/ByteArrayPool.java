/*
 * Adapts byte arrays to ArrayPoolAdapter, reporting one byte per element and the array's own
 * length, and allocating fresh zero-filled arrays of the requested size.
 */
package unnamed;

public final class ByteArrayPool implements ArrayPoolAdapter<byte[]> {
    @Override
    public String getName() {
        return "ByteArrayPool";
    }

    @Override
    public int getElementSize() {
        return 1;
    }

    @Override
    public int getArrayLength(byte[] bArr) {
        return bArr.length;
    }

    @Override
    public byte[] newArray(int i) {
        return new byte[i];
    }
}
