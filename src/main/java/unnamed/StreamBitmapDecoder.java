/*
 * Decodes an InputStream into a Bitmap resource. It reads the stream into a ByteBuffer, wraps that
 * as an ImageDecoder source, and hands it to a BitmapImageDecoder along with the requested size
 * and options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import unnamed.ResourceDecoder;
import unnamed.Resource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
   public final BitmapImageDecoder bitmapDecoder = new BitmapImageDecoder();

   @Override
   public Resource<Bitmap> decode(InputStream stream, int width, int height, Options options) throws IOException {
      ImageDecoder.Source source = ImageDecoder.createSource(StreamBuffers.toByteBuffer(stream));
      return this.bitmapDecoder.decode(source, width, height, options);
   }

   @Override
   public boolean handles(InputStream stream, Options options) {
      // Accepts every stream, so no format check happens before decode.
      return true;
   }
}
