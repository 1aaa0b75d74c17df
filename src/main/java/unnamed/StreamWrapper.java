package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an output stream in another one; getName identifies the wrapping.
 */
public interface StreamWrapper {

    String getName();

    /**
     * @param outputStream Unwrapped output stream.
     * @return Wrapped Output Stream
     */
    OutputStream wrap(OutputStream outputStream) throws IOException;
}
