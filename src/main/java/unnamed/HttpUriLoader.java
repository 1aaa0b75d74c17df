/*
 * Adapts Uri models to a loader of UrlModel. handles accepts a Uri by scheme, and buildLoadData
 * forwards the Uri's string form with the same width, height and options. The nested Factory gets
 * that UrlModel-to-InputStream loader from a MultiModelFactory.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads data from remote URIs.
 *
 * <p>This class will only handle URIs with "http" and "https" schemes.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  public static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

  public final ModelLoader<UrlModel, Data> urlLoader;

  public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(Uri model, int width, int height, EncodeOptions options) {
    return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height, options);
  }

  @Override
  public boolean handles(Uri model) {
    // Matching is case-sensitive against the lowercase set, and a Uri with no scheme gives false.
    return SUPPORTED_SCHEMES.contains(model.getScheme());
  }
  /**
   * Factory for loading {@link InputStream}s from remote URIs.
   */
  public static class Factory implements RequestFactory<Uri, InputStream> {
    @Override
    public ModelLoader<Uri, InputStream> create(MultiModelFactory multiFactory) {
      return new HttpUriLoader<InputStream>(
          multiFactory.build(UrlModel.class, InputStream.class));
    }
  }
}
