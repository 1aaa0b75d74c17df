package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * RetryDelay represents the time Log must wait before retrying a potentially transient failure.
 */
public abstract class RetryDelay {

  /**
   * Returns the number of milliseconds Log must wait before retrying a potentially transient
   * failure.
   */
  public abstract long getWaitMillis();

  /**  Parses a RetryDelay from a response body. */
  public static RetryDelay parse(Reader reader) throws IOException {
    JsonReader parser = new JsonReader(reader);
    try {
      parser.beginObject();
      while (parser.hasNext()) {
        // The first nextRequestWaitMillis field wins. Later fields are never read, and the reader
        // closes in finally either way.
        if (parser.nextName().equals("nextRequestWaitMillis")) {
          if (parser.peek() == JsonToken.STRING) {
            // The value may also arrive as a string
            return of(Long.parseLong(parser.nextString()));
          } else {
            // Both 1500 and "1500" give a delay of 1500 ms.
            return of(parser.nextLong());
          }
        } else {
          parser.skipValue();
        }
      }
    } finally {
      parser.close();
    }
    // Reached only when the object ends without the field. Malformed JSON throws from JsonReader
    // instead.
    throw new IOException("Response is missing nextRequestWaitMillis field.");
  }

  /**
   * Creates a RetryDelay with the specified value.
   */
  public static RetryDelay of(long delay) {
    return new SimpleRetryDelay(delay);
  }
}
