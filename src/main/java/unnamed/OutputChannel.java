/*
 * Declares a flushable, closable byte sink fed from streams or single bytes.
 */
package unnamed;

import java.io.InputStream;

public interface OutputChannel {

  void writeFrom(InputStream input);

  void write(int b);

  void close();
  
  void flush();

  OutputChannel withMetadata(StreamWrapper metadata);

  boolean isClosed();

}
