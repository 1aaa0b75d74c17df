/*
 * Declares a stream's calls: write headers and messages, check readiness, request a number of
 * messages, flush and complete.
 */
package unnamed;

import java.io.InputStream;

public interface MessageStream {
  void writeHeaders(StreamWrapper headers);

  boolean isReady();

  void request(int numMessages);

  void writeMessage(InputStream message);

  void flush();

  void complete();
}
