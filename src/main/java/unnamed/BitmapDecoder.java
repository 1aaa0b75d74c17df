/*
 * Implements zo5 for cj2 sources: a accepts every source, and b ignores width, height and options
 * and returns nx.f applied to source.a() and the stored lx.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes a {@link cj2} into a {@link Bitmap} resource.
 */
public final class BitmapDecoder implements zo5<cj2, Bitmap> {
  public final lx bitmapPool;

  public BitmapDecoder(lx bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
   public to5<Bitmap> b(
       cj2 source, int width, int height, yo4 options) {
    return nx.f(source.a(), bitmapPool);
  }

  @Override
   public boolean a(
       cj2 source, yo4 options) {
    return true;
  }
}
