package unnamed;

import com.google.zxing.FormatException;

/**
 * Reads format information, version and codewords from a QR BitMatrix. The results are cached
 * until reset.
 */
public final class BitMatrixParser {

  private final BitMatrix matrix;
  private Version cachedVersion;
  private FormatInformation cachedFormatInfo;
  private boolean mirrored;

  /**
   * @param bitMatrix {@link BitMatrix} to parse
   * @throws FormatException if dimension is less than 21 or not 1 modulo 4
   */
  public BitMatrixParser(BitMatrix bitMatrix) throws FormatException {
    int dimension = bitMatrix.getHeight();
    // Valid sizes are 17 + 4 × version: 21, 25, 29 and so on. The & 0x03 test checks that
    // dimension mod 4 is 1.
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw FormatException.getFormatInstance();
    }
    this.matrix = bitMatrix;
  }

  /**
   * <p>Reads format information from one of its two locations within the barcode.</p>
   *
   * @return {@link FormatInformation} encapsulating the QR Code's format info
   * @throws FormatException if both format information locations cannot be parsed as
   * the valid encoding of format information
   */
  public FormatInformation readFormatInformation() throws FormatException {

    if (cachedFormatInfo != null) {
      return cachedFormatInfo;
    }

    // Read top-left format info bits
    int formatInfoBits1 = 0;
    // The bits are collected as (x, y): x 0–5 at y 8, then (7,8), (8,8), (8,7), then y 5–0 at x 8.
    // Column and row 6 are skipped, leaving 15 bits.
    for (int i = 0; i < 6; i++) {
      formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
    }
    // .. and skip a bit in the timing pattern ...
    formatInfoBits1 = copyBit(7, 8, formatInfoBits1);
    formatInfoBits1 = copyBit(8, 8, formatInfoBits1);
    formatInfoBits1 = copyBit(8, 7, formatInfoBits1);
    // .. and skip a bit in the timing pattern ...
    for (int j = 5; j >= 0; j--) {
      formatInfoBits1 = copyBit(8, j, formatInfoBits1);
    }

    // Read the top-right/bottom-left pattern too
    int dimension = matrix.getHeight();
    int formatInfoBits2 = 0;
    // The second copy has 7 bits at x 8 plus 8 bits along y 8, again 15. For dimension 21 these
    // are y 20–14, then x 13–20.
    int jMin = dimension - 7;
    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = copyBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
    }

    cachedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
    if (cachedFormatInfo != null) {
      return cachedFormatInfo;
    }
    throw FormatException.getFormatInstance();
  }

  /**
   * <p>Reads version information from one of its two locations within the barcode.</p>
   *
   * @return {@link Version} encapsulating the QR Code's version
   * @throws FormatException if both version information locations cannot be parsed as
   * the valid encoding of version information
   */
  public Version readVersion() throws FormatException {

    if (cachedVersion != null) {
      return cachedVersion;
    }

    int dimension = matrix.getHeight();

    // 21 gives 1 and 45 gives 7. Up to 6 the size alone fixes the version, and that result is not
    // cached.
    int provisionalVersion = (dimension - 17) / 4;
    if (provisionalVersion <= 6) {
      return Version.getVersionForNumber(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall
    int versionBits = 0;
    // The 3×6 block runs over x dim−9 to dim−11 and y 5 to 0, 18 bits in all.
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = copyBit(i, j, versionBits);
      }
    }

    Version theParsedVersion = Version.decodeVersionInformation(versionBits);
    // A decoded version must also match the actual size before it is accepted.
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      cachedVersion = theParsedVersion;
      return cachedVersion;
    }

    // Hmm, failed. Try bottom left: 6 wide by 3 tall
    versionBits = 0;
    // The same 18 bits, transposed, read from the bottom-left.
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = copyBit(i, j, versionBits);
      }
    }

    theParsedVersion = Version.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      cachedVersion = theParsedVersion;
      return cachedVersion;
    }
    throw FormatException.getFormatInstance();
  }

  public final int copyBit(int i, int j, int versionBits) {
    boolean bit = mirrored ? matrix.get(j, i) : matrix.get(i, j);
    // Each bit is appended as the new lowest bit, so 1, 0, 1 gives 5. Mirroring swaps the
    // coordinates.
    return bit ? (versionBits << 1) | 0x1 : versionBits << 1;
  }

  /**
   * <p>Reads the bits in the {@link BitMatrix} representing the finder pattern in the
   * correct order in order to reconstruct the codewords bytes contained within the
   * QR Code.</p>
   *
   * @return bytes encoded within the QR Code
   * @throws FormatException if the exact number of bytes expected is not read
   */
  public byte[] readCodewords() throws FormatException {

    // Both reads come first because the data mask depends on format info and unmasking then
    // changes the matrix.
    FormatInformation formatInfo = readFormatInformation();
    Version version = readVersion();

    // Get the data mask for the format used in this QR Code. This will exclude
    // some bits from reading as we wind through the bit matrix.
    DataMask dataMask = DataMask.values()[formatInfo.getDataMask()];
    int dimension = matrix.getHeight();
    // This unmasks in place, so the matrix stays altered until remask.
    dataMask.unmaskBitMatrix(matrix, dimension);

    BitMatrix functionPattern = version.buildFunctionPattern();

    boolean readingUp = true;
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;
    // Read columns in pairs, from right to left
    for (int j = dimension - 1; j > 0; j -= 2) {
      if (j == 6) {
        // Skip whole column with vertical alignment pattern;
        // saves time and makes the other code proceed more cleanly
        j--;
      }
      // Read alternatingly from bottom to top then top to bottom
      for (int count = 0; count < dimension; count++) {
        int i = readingUp ? dimension - 1 - count : count;
        for (int col = 0; col < 2; col++) {
          // Ignore bits covered by the function pattern
          if (!functionPattern.get(j - col, i)) {
            // Read a bit
            bitsRead++;
            // Bits fill each byte most significant first.
            currentByte <<= 1;
            if (matrix.get(j - col, i)) {
              currentByte |= 1;
            }
            // If we've made a whole byte, save it off
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      readingUp = !readingUp; // switch directions
    }
    // The matrix must fill exactly the version's codeword count. Leftover bits short of a byte are
    // dropped.
    if (resultOffset != version.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }
    return result;
  }

  /**
   * Revert the mask removal done while reading the code words. The bit matrix should revert to its original state.
   */
  public void remask() {
    // Without cached format info the mask to reapply is unknown, so this does nothing.
    if (cachedFormatInfo == null) {
      // We don't know the format information, so we can't reread the remasked bits.
      return;
    }

    DataMask dataMask = DataMask.values()[cachedFormatInfo.getDataMask()];
    int dimension = matrix.getHeight();
    dataMask.unmaskBitMatrix(matrix, dimension); // unmasking a second time restores the original bits
  }

  /**
   * Mirrors the bit matrix in place along its main diagonal.
   */
  public void mirror() {
    // Both indexes are used as x and y, so the matrix must be square. Two flips swap each
    // differing pair.
    for (int x = 0; x < matrix.getWidth(); x++) {
      for (int y = x + 1; y < matrix.getHeight(); y++) {
        if (matrix.get(x, y) != matrix.get(y, x)) {
          matrix.flip(y, x);
          matrix.flip(x, y);
        }
      }
    }
  }

  /**
   * Clears the cached version and format information and sets whether version and
   * format information are read mirrored.
   *
   * @param mirror Whether to read version and format information mirrored.
   */
  public void reset(boolean mirror) {
    // Clearing both caches makes the next reads decode again under the new mirroring.
    cachedVersion = null;
    cachedFormatInfo = null;
    mirrored = mirror;
  }

}
