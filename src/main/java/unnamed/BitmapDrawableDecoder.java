package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Decodes {@link BitmapDrawable}s from data using a wrapped {@link ResourceDecoder} for {@link
 * Bitmap}s.
 *
 * @param <DataType> The type of data that will be passed to this ResourceDecoder (ie {@link
 *     java.io.File}, {@link java.io.InputStream} etc.).
 */
public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
    public final Resources resources;

    public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> decoder) {
        this.resources = ByteUtils.checkNotNull(resources);
        this.bitmapDecoder = ByteUtils.checkNotNull(decoder);
    }

    @Override
    public Resource<BitmapDrawable> decode(DataType source, int width, int height, EncodeOptions options)
            throws IOException {
        // Decodes at the requested size with the wrapped decoder, then wraps the bitmap together
        // with resources.
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
        return BitmapDrawableResources.obtain(resources, bitmapResource);
    }

    @Override
    public boolean canHandle(DataType source, EncodeOptions options) throws IOException {
        // Whether a source is accepted rests entirely on the wrapped bitmap decoder.
        return bitmapDecoder.canHandle(source, options);
    }
}
