/*
 * Wraps another StreamHelper.StreamFactory so that each create call builds a fresh helper from the
 * delegate and wraps it in a CacheStreamHelper, together with this factory's name and directory
 * and the version carried by the config's callback.
 */
package unnamed;

import java.io.File;

public class CacheStreamFactory implements StreamHelper.StreamFactory {
    public final StreamHelper.StreamFactory delegate;
    public final String name;
    public final File directory;

    public CacheStreamFactory(final String name, final File directory, final StreamHelper.StreamFactory delegate) {
        this.name = name;
        this.directory = directory;
        this.delegate = delegate;
    }

    @Override
    public StreamHelper create(final StreamHelper.Config contextData) {
        return new CacheStreamHelper(contextData.context, this.name, this.directory, contextData.callback.version, this.delegate.create(contextData));
    }
}
