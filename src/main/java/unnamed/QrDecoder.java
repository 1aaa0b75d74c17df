package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Decodes the data of a symbol from its module matrix, correcting errors block by block.
 */
public final class QrDecoder {

  public final ReedSolomonDecoder decoder;

  public QrDecoder() {
    this.decoder = new ReedSolomonDecoder(GaloisField.CODEWORD_FIELD);
  }

  public DecodedData decode(BitMatrix bits) throws ChecksumException, FormatException {

    // Read codewords
    QrCodewordReader parser = new QrCodewordReader(bits);
    // Separate into data blocks
    QrBlockTable version = parser.getVersion();
    DataBlock[] dataBlocks = DataBlock.getDataBlocks(parser.readCodewords(), version);

    // Count total number of data bytes
    int totalBytes = 0;
    for (DataBlock dataBlock : dataBlocks) {
      totalBytes += dataBlock.getNumDataCodewords();
    }
    byte[] resultBytes = new byte[totalBytes];
    int dataBlocksCount = dataBlocks.length;

    // Error-correct the data blocks and interleave them into a stream of bytes
    for (int j = 0; j < dataBlocksCount; j++) {
      DataBlock dataBlock = dataBlocks[j];
      byte[] codewordBytes = dataBlock.getCodewords();
      int numDataCodewords = dataBlock.getNumDataCodewords();

      correctBlock(codewordBytes, numDataCodewords);
      for (int i = 0; i < numDataCodewords; i++) {
        // Blocks are interleaved: byte i of block j goes to i * blockCount + j, so with 2 blocks
        // byte 1 of block 0 lands at index 2.
        resultBytes[i * dataBlocksCount + j] = codewordBytes[i];
      }
    }

    // Decode the contents of that stream of bytes
    return DecodedBitStreamParser.decode(resultBytes);
  }

  public void correctBlock(byte[] bytes, int numDataCodewords) throws ChecksumException {
    int numCodewords = bytes.length;
    // First read into an array of ints
    int[] codewordsInts = new int[numCodewords];
    for (int i = 0; i < numCodewords; i++) {
      // Java bytes are signed; masking maps -1 to 255 so the decoder sees values 0 to 255.
      codewordsInts[i] = bytes[i] & 0xFF;
    }
    int numECCodewords = bytes.length - numDataCodewords;
    try {
      decoder.decode(codewordsInts, numECCodewords);
    } catch (ReedSolomonException cause) {
      // A block with too many errors to correct fails the whole decode as a checksum error.
      throw ChecksumException.getChecksumInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < numDataCodewords; i++) {
      bytes[i] = (byte) codewordsInts[i];
    }
  }
}
