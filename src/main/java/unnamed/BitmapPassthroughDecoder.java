/*
 * Wraps an existing Bitmap as a decoded resource without decoding anything. canHandle accepts
 * every source, and decode ignores the requested width, height and options and returns the same
 * bitmap inside a BitmapResource, whose size is the bitmap's byte size.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapPassthroughDecoder implements SourceDecoder<Bitmap, Bitmap> {
  @Override
  public boolean canHandle(Bitmap source, EncodeOptions options) {
    return true;
  }

  @Override
  public DecodedResource<Bitmap> decode(
      Bitmap source, int width, int height, EncodeOptions options) {
    return new BitmapResource(source);
  }

  public static final class BitmapResource implements DecodedResource<Bitmap> {
    public final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    @Override
    public Class<Bitmap> getResourceClass() {
      return Bitmap.class;
    }

    @Override
    public Bitmap get() {
      return bitmap;
    }

    @Override
    public int getSize() {
      return QueueFactory.getBitmapByteSize(bitmap);
    }

    /**
     * Left empty, so releasing this resource leaves the wrapped bitmap untouched.
     */
    @Override
    public void recycle() {
      // Do nothing.
    }
  }
}
