/*
 * Loads a CMap by name from the classpath directory below and wraps the resource stream in a
 * tokenizer over random-access input.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sử dụng để lấy về cmap data
 */
public class CMapResourceLocator implements CMapLocator {
    @Override
    public CMapTokenizer loadCMap(String name) throws IOException {
        String path = "com/itextpdf/text/pdf/fonts/cmaps/" + name;
        InputStream inputStream = ResourceStreams.open(path);
        // A missing resource fails with an IOException that carries the full path.
        if (inputStream == null)
            throw new IOException(MessageBundle.getMessage("the.cmap.1.was.not.found", path));
        return new CMapTokenizer(new RandomAccessDataInput(new ByteSourceFactory().fromStream(inputStream)));
    }
}
