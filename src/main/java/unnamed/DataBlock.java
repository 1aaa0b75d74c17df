package unnamed;

/**
 * Encapsulates a block of data within a symbol. The data is split into
 * one or more blocks, and each block is interleaved with error-correction bytes.
 */
public final class DataBlock {

    public final int dataLength;
    public final byte[] bytes;

    public DataBlock(int numDataCodewords, byte[] block) {
        this.dataLength = numDataCodewords;
        this.bytes = block;
    }

    /**
     * @param rawCodewords bytes as read directly from the symbol
     * @param version      version of the symbol
     * @return a list of {@link DataBlock}s extracted from the raw data
     */
    public static DataBlock[] deinterleave(byte[] rawCodewords, QrBlockTable version) {

        // Figure out the number and size of data blocks used by this version
        QrBlockTable.ECBlocks ecBlocks = version.getECBlocks();

        // Now establish DataBlocks of the appropriate size and number of data codewords
        int totalBlocks = 0;
        QrBlockTable.ECB[] ecBlockArray = ecBlocks.getECBlocks();
        for (QrBlockTable.ECB ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }
        // Holds one block for each count in every ECB group, in table order.
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (QrBlockTable.ECB ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                int numBlockCodewords = ecBlocks.getECCodewords() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // The longer blocks hold one more data byte than the shorter ones
        int longerBlocksNumDataCodewords = result[0].bytes.length - ecBlocks.getECCodewords();
        int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        // First fill out as many data bytes as all blocks have
        int rawCodewordsOffset = 0;
        // Data bytes are dealt round-robin: byte i of every block, then byte i+1.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].bytes[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        // Fill out the last data byte in the longer ones
        boolean specialVersion = version.getVersionNumber() == 24;
        // For version 24 only the first 8 blocks get the extra data byte; otherwise every block
        // gets it.
        int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            result[j].bytes[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        // Now add in error correction blocks
        int max = result[0].bytes.length;
        for (int i = longerBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                // For version 24, error-correction bytes are dealt starting at block 8 and wrap
                // around. Blocks 8 and later write one index lower because they took no extra data
                // byte. E.g. with 10 blocks, j=0 fills block 8.
                int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
                int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
                result[jOffset].bytes[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }

        // Every raw codeword must be used exactly once, so leftover input is rejected. Input that
        // is too short fails earlier with an index error.
        if (rawCodewordsOffset != rawCodewords.length) {
            throw new IllegalArgumentException();
        }

        return result;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getDataLength() {
        return dataLength;
    }

}
