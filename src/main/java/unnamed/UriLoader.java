/*
 * Model loader that turns a Uri into InputStream load data, with a UriStreams fetcher and a
 * LocalFileData key. It works only for URIs and sizes that UriSupport accepts; unsupported sizes
 * yield null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriLoader implements ModelLoader<Uri, InputStream> {
  public final Context appContext;

  public UriLoader(Context context) {
    // Keeps the application context rather than the context passed in.
    this.appContext = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, EncodeOptions options) {
    return UriSupport.isSupportedSize(width, height)
        ? new LoadData<>(new LocalFileData(uri), UriStreams.createFetcher(appContext, uri))
        : null;
  }

  @Override
  public boolean handles(Uri uri) {
    return UriSupport.isSupportedUri(uri);
  }

  /**
   * Factory for loading {@link InputStream}s from Uris.
   */
  public static class UriLoaderFactory implements RequestFactory<Uri, InputStream> {
    public final Context context;

    public UriLoaderFactory(Context context) {
      this.context = context;
    }

    /**
     * Every call builds a fresh loader and ignores multiFactory.
     */
    @Override
    public ModelLoader<Uri, InputStream> create(MultiModelFactory multiFactory) {
      return new UriLoader(context);
    }
  }
}
