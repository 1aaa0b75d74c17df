/*
 * Stores a cell's start and end offsets, its column and row, and a mutable index that starts at
 * -1, meaning unset. The index is either set directly or derived by computeIndex from row and
 * column, and isIndexValid checks it against the column.
 */
package unnamed;

public final class GridCell {

    public final int column;
    public final int row;
    public final int end;
    public int index;
    public final int start;

    public GridCell(int start, int end, int column, int row) {
        this.index = -1;
        this.start = start;
        this.end = end;
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return this.column;
    }

    public int getEnd() {
        return this.end;
    }

    public int getIndex() {
        return this.index;
    }

    public int getStart() {
        return this.start;
    }

    public int getRow() {
        return this.row;
    }

    public int getLength() {
        return this.end - this.start;
    }

    public boolean isIndexValid() {
        return isCompatibleWith(this.index);
    }

    /**
     * Rejects -1, then requires column to equal 3*(i%3); for i=4, 4%3=1, so only column 3 matches.
     */
    public boolean isCompatibleWith(int i) {
        if (i == -1) {
            return false;
        }
        if (this.column == 3 * (i % 3)) {
            return true;
        }
        return false;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void computeIndex() {
        // Uses integer division; row 65 and column 7 give (65/30)*3 + 7/3 = 6 + 2 = 8.
        this.index = ((this.row / 30) * 3) + (this.column / 3);
    }

    @Override
    public String toString() {
        return this.index + "|" + this.row;
    }
}
