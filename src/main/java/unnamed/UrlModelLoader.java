/*
 * Lets URLs be loaded as streams by wrapping each URL in a UrlModel and handing it to a loader for
 * that type. The nested Factory builds that inner loader from the multi-model factory.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;

public class UrlModelLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<UrlModel, InputStream> delegate;

    public UrlModelLoader(ModelLoader<UrlModel, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData<InputStream> buildLoadData(URL model, int width, int height,
                                               EncodeOptions options) {
        return delegate.buildLoadData(new UrlModel(model), width, height, options);
    }

    @Override
    public boolean handles(URL model) {
        // Every URL is accepted; whether it can actually load depends on the inner loader.
        return true;
    }

    /**
     * Factory for {@link UrlModelLoader}s.
     */
    public static class Factory implements RequestFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> create(MultiModelFactory multiFactory) {
            // Asks the multi-model factory for the UrlModel-to-InputStream loader that the new
            // instance forwards to.
            return new UrlModelLoader(multiFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
