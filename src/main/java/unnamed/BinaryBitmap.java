package unnamed;

/**
 * Wraps a binarizer: width, height and rows are delegated to it, and the full matrix is cached.
 */
public final class BinaryBitmap {

  public final ShapeBase binarizer;
  public BitMatrix matrix;

  public BinaryBitmap(ShapeBase binarizer) {
    // Rejected here because every method dereferences the binarizer.
    if (binarizer == null) {
      throw new IllegalArgumentException("Binarizer must be non-null.");
    }
    this.binarizer = binarizer;
  }

  /**
   * Converts one row of luminance data to 1 bit data.
   *
   * @param y row to obtain from image
   * @param row row object passed on to the binarizer
   * @return array of bits for this row
   */
  public BitArray getBlackRow(int y, BitArray row) {
    return binarizer.setElement(y, row);
  }

  /**
   * Converts the 2D array of luminance data to 1 bit data.
   *
   * @return The 2D array of bits for the image (true means black).
   */
  public BitMatrix getBlackMatrix() {
    // The matrix is created on demand the first time it is requested, then cached.
    if (matrix == null) {
      // Built once and reused; every caller gets the same matrix object, so changes to it show up
      // in later calls.
      matrix = binarizer.createBuilder();
    }
    return matrix;
  }

  /**
   * @return The width of the bitmap.
   */
  public int getWidth() {
    return binarizer.getWidth();
  }

  /**
   * @return The height of the bitmap.
   */
  public int getHeight() {
    return binarizer.getHeight();
  }

  /**
   * @return Whether this bitmap supports counter-clockwise rotation.
   */
  public boolean isRotateSupported() {
    return binarizer.getSource().isRotateSupported();
  }

  /**
   * Returns a new object built from the rotated source image.
   * Only callable if {@link #isRotateSupported()} is true.
   *
   * @return A rotated version of this object.
   */
  public BinaryBitmap createRotated() {
    // Requires isRotateSupported. The result is a new instance that starts with no cached matrix.
    ImageSource newSource = binarizer.getSource().rotateCounterClockwise();
    return new BinaryBitmap(binarizer.withContext(newSource));
  }

  @Override
  public String toString() {
    // Builds and caches the matrix if it has not been built yet.
    return getBlackMatrix().toString();
  }

}
