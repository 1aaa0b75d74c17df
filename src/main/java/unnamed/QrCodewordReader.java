/*
 * Reads a byte array of codewords out of a grid of modules. The constructor checks the grid's
 * dimension, looks up a QrBlockTable from its size, copies each data region without its one-module
 * frame into mappingMatrix, and creates dataMatrix from the same two sizes. readCodewords then
 * walks mappingMatrix in diagonal sweeps and packs eight modules into each byte. Every module it
 * reads goes through readModule, which wraps negative positions, records the position in
 * dataMatrix and reads mappingMatrix. Because dataMatrix is not reset, readCodewords is meant to
 * run once per instance.
 */
package unnamed;

import com.google.zxing.FormatException;

/**
 * Reads the codewords of a symbol from its module grid, after removing the borders
 * around each data region.
 */
public final class QrCodewordReader {

    /**
     * Table chosen from the grid's size; it supplies the symbol and region sizes and the expected
     * codeword count.
     */
    public final QrBlockTable version;
    /**
     * Grid with the region frames removed; all codeword reads come from it.
     */
    public final zw mappingMatrix;
    // marks the modules that have already been read
    public final zw dataMatrix;


    public QrCodewordReader(final zw bitMatrix) throws FormatException {
        final int dimension = bitMatrix.h();
        // The dimension must be even and within 8..144 inclusive; e.g. 10 passes, while 9 or 146
        // throw FormatException before the table lookup.
        if (dimension < 8
                || dimension > 144
                || (dimension & 1) != 0) {
            throw FormatException.getFormatInstance();
        }

        // The table must be set before extractMatrix, which reads its sizes.
        this.version = QrCodewordReader.parseVersion(bitMatrix);

        this.mappingMatrix = this.extractMatrix(bitMatrix);

        this.dataMatrix = new zw(this.mappingMatrix.k(), this.mappingMatrix.h());
    }

    public QrBlockTable getVersion() {
        return this.version;
    }

    /**
     * Passes both sizes of the grid to QrBlockTable.forDimensions.
     */
    public static QrBlockTable parseVersion(final zw bits) throws FormatException {
        return QrBlockTable.forDimensions(bits.h(), bits.k());
    }

    /**
     * Region (i, j) sits inside a one-module frame, so it is copied from source offset
     * ((regionRows + 2) · i + 1, (regionColumns + 2) · j + 1) to (regionRows · i, regionColumns ·
     * j); e.g. with 14-row regions, region row 1 goes from source row 17 to output row 14.
     */
    public zw extractMatrix(final zw bits) {
        final int height = this.version.getSymbolRows();
        final int width = this.version.getSymbolColumns();
        // Only the row count is checked against the table; the column count comes from the table
        // as given.
        if (bits.h() != height) {
            throw new IllegalArgumentException("Dimension of bitMarix must match the version size");
        }

        final int moduleHeight = this.version.getRegionRows();
        final int moduleWidth = this.version.getRegionColumns();

        // Counts the regions that tile the symbol; e.g. 16 symbol rows with 14-row regions gives 1
        // region row.
        final int rows = height / moduleHeight;
        final int columns = width / moduleWidth;

        final zw mappingMatrix = new zw(columns * moduleWidth, rows * moduleHeight);

        for (int i = 0; i < rows; i++) {
            final int vOffset = i * moduleHeight;
            for (int j = 0; j < columns; j++) {
                final int hOffset = j * moduleWidth;

                final int yOffset = (moduleHeight + 2) * i + 1;
                final int xOffset = (moduleWidth + 2) * j + 1;

                for (int y = 0; y < moduleHeight; y++) {
                    final int flippedY = vOffset + y;
                    final int sourceY = yOffset + y;
                    for (int x = 0; x < moduleWidth; x++) {
                        final int sourceX = xOffset + x;
                        if (bits.e(sourceX, sourceY)) {
                            mappingMatrix.o(hOffset + x, flippedY);
                        }
                    }
                }

            }
        }

        return mappingMatrix;
    }

    /**
     * Sweeps diagonally from row 4, column 0, reading one byte per anchor position and skipping
     * anchors that dataMatrix already records. Each of the four corner patterns fires at most
     * once, when the walk reaches its trigger position and the width meets its condition.
     */
    public byte[] readCodewords() throws FormatException {

        // The table's codeword count sizes the result and is checked against the number of bytes
        // read at the end.
        final byte[] result = new byte[version.getTotalCodewords()];

        int resultOffset = 0;
        int row = 4;
        int column = 0;

        final int height = mappingMatrix.h();
        final int width = mappingMatrix.k();

        boolean corner1Read = false;
        boolean corner2Read = false;
        boolean corner3Read = false;
        boolean corner4Read = false;

        do {
            if (row == height
                    && column == 0
                    && !corner1Read) {
                // special corner
                result[resultOffset] = (byte) (readCornerBitsA(height, width));
                // update direction
                row -= 2;
                // Corner A triggers when the walk reaches row == height at column 0; afterwards
                // the walk moves up-right by 2, as after a normal block.
                column += 2;
                // update result offset
                resultOffset++;
                // set read flag
                corner1Read = true;
            } else if (row == height - 2
                    && column == 0
                    && (width & 0x03) != 0
                    && !corner2Read) {
                // special corner
                result[resultOffset] = (byte) (readCornerBitsB(height, width));
                // update direction
                row -= 2;
                // Corner B triggers only when the width is not a multiple of 4, e.g. width 10, so
                // it cannot coincide with corner D at the same position.
                column += 2;
                // update result offset
                resultOffset++;
                // set read flag
                corner2Read = true;
            } else if (row == height + 4
                    && column == 2
                    && (width & 0x07) == 0
                    && !corner3Read) {
                // special corner
                result[resultOffset] = (byte) (readCornerBitsC(height, width));
                // update direction
                row -= 2;
                // Corner C triggers at row height + 4, column 2, and only when the width is a
                // multiple of 8, e.g. width 16.
                column += 2;
                // update result offset
                resultOffset++;
                // set read flag
                corner3Read = true;
            } else if (row == height - 2
                    && column == 0
                    && (width & 0x07) == 4
                    && !corner4Read) {
                // special corner
                result[resultOffset] = (byte) (readCornerBitsD(height, width));
                // update direction
                row -= 2;
                // Corner D triggers only when width % 8 == 4, e.g. width 12.
                column += 2;
                // update result offset
                resultOffset++;
                // set read flag
                corner4Read = true;
            } else {
                // sweep up and to the right
                do {
                    // Anchors past the bottom or left edge are not read, but the walk still steps
                    // through them so the diagonal stays aligned.
                    if (row < height
                            && column >= 0
                            && !dataMatrix.e(column, row)) {
                        result[resultOffset] = (byte) (readModuleBlock(row, column, height, width));
                        resultOffset++;
                    }
                    row -= 2;
                    column += 2;
                } while (row >= 0 && column < width);
                // Moves one row down and three columns right to start the down-left sweep; e.g.
                // from row 4, column 0 the reads are (4,0), (2,2) and (0,4), the sweep stops at
                // (-2,6), and it resumes at (-1,9).
                row++;
                column += 3;

                // sweep down and to the left
                do {
                    if (row >= 0
                            && column < width
                            && !dataMatrix.e(column, row)) {
                        result[resultOffset] = (byte) (readModuleBlock(row, column, height, width));
                        resultOffset++;
                    }
                    row += 2;
                    column -= 2;
                } while (row < height && column >= 0);
                // Mirror step after the down-left sweep: three rows down and one column right.
                row += 3;
                column++;
            }
        } while (row < height || column < width);

        // A count different from the table's means this grid size does not fit the expected
        // layout, so it is rejected.
        if (resultOffset != version.getTotalCodewords()) {
            throw FormatException.getFormatInstance();
        }

        return result;
    }

    //Utility methods

    public int readCornerBitsA(final int height, final int width) {
        // Corner A takes three modules from the last row's left end, then five from the top-right:
        // two along row 0 and three more down the last column.
        int bitsRead = 0;

        bitsRead = (bitsRead << 1) | (readModule(height - 1, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 1, 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 1, 2, height, width) ? 1 : 0);

        bitsRead = (bitsRead << 1) | (readModule(0, width - 2, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(2, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(3, width - 1, height, width) ? 1 : 0);

        return bitsRead;
    }

    public int readCornerBitsB(final int height, final int width) {
        // Corner B takes the bottom three modules of column 0, then four along row 0's right end
        // and the module just below the top-right corner.
        int bitsRead = 0;

        bitsRead = (bitsRead << 1) | (readModule(height - 3, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 2, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 1, 0, height, width) ? 1 : 0);

        bitsRead = (bitsRead << 1) | (readModule(0, width - 4, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 3, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 2, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 1, height, width) ? 1 : 0);

        return bitsRead;
    }

    public int readCornerBitsC(final int height, final int width) {
        // Corner C takes the bottom-left and bottom-right modules, then three modules each from
        // the right ends of rows 0 and 1.
        int bitsRead = 0;

        bitsRead = (bitsRead << 1) | (readModule(height - 1, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 1, width - 1, height, width) ? 1 : 0);

        bitsRead = (bitsRead << 1) | (readModule(0, width - 3, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 2, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 3, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 2, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 1, height, width) ? 1 : 0);

        return bitsRead;
    }

    public int readCornerBitsD(final int height, final int width) {
        // Corner D matches corner A except that its first three modules are the bottom three of
        // column 0.
        int bitsRead = 0;

        bitsRead = (bitsRead << 1) | (readModule(height - 3, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 2, 0, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(height - 1, 0, height, width) ? 1 : 0);

        bitsRead = (bitsRead << 1) | (readModule(0, width - 2, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(0, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(1, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(2, width - 1, height, width) ? 1 : 0);
        bitsRead = (bitsRead << 1) | (readModule(3, width - 1, height, width) ? 1 : 0);

        return bitsRead;
    }

    // Wraps negative coordinates around the matrix, marks the module as read and returns its value.
    public boolean readModule(int row, int column, final int height, final int width) {
        // A negative row wraps to the bottom and shifts the column by 4 - ((height + 4) & 7); e.g.
        // with height 12, row -1 becomes 11 and the column moves by 4.
        if (row < 0) {
            row += height;
            column += 4 - ((height + 4) & 0x07);
        }
        // A negative column wraps to the right and shifts the row by 4 - ((width + 4) & 7); e.g.
        // with width 10, column -1 becomes 9 and the row moves by -2.
        if (column < 0) {
            column += width;
            row += 4 - ((width + 4) & 0x07);
        }
        // Recording the position in dataMatrix is what lets readCodewords skip anchors that
        // overlap earlier reads.
        dataMatrix.o(column, row);
        return mappingMatrix.e(column, row);
    }

    /**
     * Packs eight modules into a byte, most significant first: two from row - 2, three from row -
     * 1 and three from row; the anchor (row, column) becomes bit 0.
     */
    public int readModuleBlock(final int row, final int column, final int height, final int width) {
        int currentByte = 0;
        currentByte = (currentByte << 1) | (readModule(row - 2, column - 2, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row - 2, column - 1, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row - 1, column - 2, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row - 1, column - 1, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row - 1, column, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row, column - 2, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row, column - 1, height, width) ? 1 : 0);
        currentByte = (currentByte << 1) | (readModule(row, column, height, width) ? 1 : 0);

        return currentByte;
    }

}
