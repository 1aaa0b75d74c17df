/*
 * Decodes an ImageDecoder source into a Bitmap using the caller's header listener. It wraps the
 * result in a BitmapResource bound to this decoder's own pool. The requested width and height do
 * not change the decode itself; they appear only in the verbose-only message text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapImageDecoder extends BaseImageDecoder<Bitmap> {
  public final BitmapPool bitmapPool = new mx();
  @Override
  public Resource<Bitmap> decode(ImageDecoder.Source source, int width, int height, ImageDecoder.OnHeaderDecodedListener listener)
      throws IOException {
    Bitmap bitmap = ImageDecoder.decodeBitmap(source, listener);
    if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Decoded [")
          .append(bitmap.getWidth())
          .append("x")
          .append(bitmap.getHeight())
          .append("] for [")
          .append(width)
          .append("x")
          .append(height)
          .append("]");
    }
    return new BitmapResource(bitmap, bitmapPool);
  }
}
