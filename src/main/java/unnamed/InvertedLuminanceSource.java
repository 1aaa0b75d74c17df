/*
 * Presents another luminance source with every value flipped to 255 minus the original, at the
 * same size. f forwards to the delegate, and g wraps the delegate's result again so it stays
 * inverted.
 */
package unnamed;

public final class InvertedLuminanceSource extends LuminanceSource {

    public final LuminanceSource delegate;

    public InvertedLuminanceSource(LuminanceSource delegate) {
        super(delegate.getWidth(), delegate.getHeight());
        this.delegate = delegate;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // The row array returned by the delegate is inverted in place, so a caller-supplied buffer
        // comes back holding inverted values.
        byte[] sourceRow = delegate.getRow(y, row);
        int width = getWidth();
        for (int i = 0; i < width; i++) {
            sourceRow[i] = (byte) (255 - (sourceRow[i] & 0xFF));
        }
        return sourceRow;
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = delegate.getMatrix();
        int length = getWidth() * getHeight();
        // A fresh array receives the inverted values, leaving the array returned by the delegate
        // unmodified.
        byte[] invertedMatrix = new byte[length];
        for (int i = 0; i < length; i++) {
            invertedMatrix[i] = (byte) (255 - (matrix[i] & 0xFF));
        }
        return invertedMatrix;
    }

    @Override
    public boolean f() {
        return delegate.f();
    }

    @Override
    public LuminanceSource g() {
        return new InvertedLuminanceSource(delegate.g());
    }
}
