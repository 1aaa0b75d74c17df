/*
 * Callback type receiving an image buffer, matrix, bias, sizes and output textures.
 */
package unnamed;

public interface FloatMatrixCallback {
    void onPixelsProcessed(ImageBuffer imageBuffer, float[][] matrix, float[] bias, int outSize, int indexOut, TextureInfo[] tempOutputs);
}
