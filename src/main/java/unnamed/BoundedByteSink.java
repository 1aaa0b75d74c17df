/*
 * Forwards every byte to the wrapped ByteTarget while counting bytes written and lowering the
 * remaining allowance; nothing here refuses or cuts a write, so remaining drops below zero once
 * more than limit bytes pass, and callers must check getRemaining themselves.
 */
package unnamed;

public class BoundedByteSink implements LimitingTarget {

    public int remaining;
    public final ByteTarget target;
    public int written;

    public BoundedByteSink(ByteTarget target, int limit) {
        this.target = target;
        this.remaining = limit;
    }
    
    @Override
    public int getRemaining() {
        return remaining;
    }

    public ByteTarget getTarget() {
        return target;
    }

    @Override
    public void writeByte(byte b) {
        target.writeByte(b);
        remaining--;
        written++;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        target.write(buffer, offset, length);
        remaining -= length;
        written += length;
    }

    @Override
    public void release() {
    }

    @Override
    public int getWrittenCount() {
        return written;
    }

}
