/*
 * Decoder that accepts every file and wraps it unchanged in a FileResource, ignoring the requested
 * width, height and options.
 */
package unnamed;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public boolean canHandle(File source, LoadOptions options) {
        return true;
    }

    @Override
    public Resource<File> decode(File source, int width, int height, LoadOptions options) {
        return new FileResource(source);
    }
}
