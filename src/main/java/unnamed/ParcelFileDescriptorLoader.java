/*
 * Opens a content Uri read-only through the ContentResolver and hands its ParcelFileDescriptor to
 * the UriResourceFetcher base, which closes it through closeResource.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorLoader extends UriResourceFetcher<ParcelFileDescriptor> {
   public ParcelFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
      super(contentResolver, uri);
   }

   @Override
   public ParcelFileDescriptor openFileDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
      // Only the underlying descriptor is returned. The AssetFileDescriptor's start offset and
      // length are not kept.
      AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
      if (assetFileDescriptor == null) {
         // A null result from the resolver is turned into FileNotFoundException, so callers get an
         // exception rather than null.
         throw new FileNotFoundException("FileDescriptor is null for: " + uri);
      }
      return assetFileDescriptor.getParcelFileDescriptor();
   }

   @Override
   public Class<ParcelFileDescriptor> getDataClass() {
      return ParcelFileDescriptor.class;
   }

   @Override
   public void closeResource(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
      parcelFileDescriptor.close();
   }
}
