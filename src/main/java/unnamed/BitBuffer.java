/*
 * Fixed-size buffer that stores one bit per byte, written in sequence, with a way to stretch each
 * stored bit.
 */
package unnamed;

public final class BitBuffer {
    public final byte[] bits;
    public int writePos;

    public BitBuffer(int size) {
        this.bits = new byte[size];
        this.writePos = 0;
    }

    /**
     * Each byte is repeated numRepeats times in a row: bits {1,0} with numRepeats 2 gives
     * {1,1,0,0}.
     */
    public byte[] repeat(int numRepeats) {
        byte[] repeated = new byte[bits.length * numRepeats];
        for (int i = 0; i < repeated.length; i++) {
            repeated[i] = bits[i / numRepeats];
        }
        return repeated;
    }
    public void writeBits(final boolean f, final int num) {
        for (int i = 0; i < num; ++i) {
            setBit(writePos++, f);
        }
    }
    public final void setBit(int pos, final boolean f) {
        bits[pos] = (byte) ((f) ? 1 : 0);
    }


}
