/*
 * Transcodes a bitmap resource into a byte-array resource by compressing it with a fixed format
 * and quality.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapBytesCompressor implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesCompressor() {
        // By default it encodes as JPEG at the highest quality value, 100.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesCompressor(Bitmap.CompressFormat compressFormat, int quality) {
        this.format = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, EncodeOptions options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The source bitmap resource is recycled right after encoding, so callers must not use it
        // once transcode returns.
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
