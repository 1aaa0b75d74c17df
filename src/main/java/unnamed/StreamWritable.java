/*
 * Writes an object to a given output stream, returning an int and possibly throwing IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWritable {
    int writeTo(OutputStream out) throws IOException;

}
