/*
 * Converts a Drawable resource into encoded bytes by dispatching on the drawable's runtime type. A
 * BitmapDrawable's bitmap is wrapped in a BitmapResource tied to the bitmap pool and passed to the
 * bitmap transcoder. A GifDrawable resource goes to the GIF transcoder as the same resource
 * object, and any other drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifDrawableBytesTranscoder = gifDrawableBytesTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, LoadOptions options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      return bitmapBytesTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
          options);
    } else if (drawable instanceof GifDrawable) {
      return gifDrawableBytesTranscoder.transcode(castToGifResource(toTranscode), options);
    } else {
      // Only Bitmap and GIF drawables are supported.
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  public static Resource<GifDrawable> castToGifResource(Resource<Drawable> toTranscode) {
    // The cast through Resource<?> reinterprets the same object without copying; transcode reaches
    // it only after checking that the drawable is a GifDrawable.
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }
}
