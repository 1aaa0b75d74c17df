/*
 * Immutable value holding an index, a group and a span defined by offset and length, with its end
 * precomputed.
 */
package unnamed;

public final class ChartSegment {
    public final int index;
    public final int group;
    public final int offset;
    public final int length;
    public final int end;

    /**
     * Arguments come in the order index, offset, length, group.
     */
    public ChartSegment(int index, int offset, int length, int group) {
        this.index = index;
        this.group = group;

        this.offset = offset;
        this.length = length;
        // With offset 4 and length 3, end is 7, one past the span.
        this.end = offset + length;
    }

    public int getIndex() {
        return index;
    }

    public int getGroup() {
        return group;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }
}
