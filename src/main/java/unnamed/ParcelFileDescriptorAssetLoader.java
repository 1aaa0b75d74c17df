/*
 * AssetLoader that opens an asset with AssetManager.openFd and returns its ParcelFileDescriptor.
 * It closes that descriptor when the data is released and reports ParcelFileDescriptor as its data
 * class.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class ParcelFileDescriptorAssetLoader extends AssetLoader<ParcelFileDescriptor> {
  public ParcelFileDescriptorAssetLoader(AssetManager assetManager, String path) {
    super(assetManager, path);
  }

  @Override
  public ParcelFileDescriptor loadResource(AssetManager assetManager, String path) throws IOException {
    // openFd only succeeds for assets stored uncompressed in the package.
    return assetManager.openFd(path).getParcelFileDescriptor();
  }

  @Override
  public void close(ParcelFileDescriptor data) throws IOException {
    data.close();
  }

  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
