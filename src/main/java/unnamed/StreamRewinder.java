/*
 * Makes an InputStream readable more than once by wrapping it in a BufferedInput that is marked at
 * its start. getStream rewinds to that mark before handing the stream out. Factory builds one
 * rewinder per stream, and all of them share one ArrayPool.
 */
package unnamed;

import java.io.InputStream;

public final class StreamRewinder implements Rewindable<java.io.InputStream> {

  public final BufferedInput stream;

  public StreamRewinder(InputStream is, ArrayPool byteArrayPool) {
    this.stream = new BufferedInput(is, byteArrayPool);
    // Marks the very start of the stream with a 5242880-byte (5 MiB) read limit. Under the
    // InputStream contract, reading past the limit may invalidate the mark used by reset.
    this.stream.mark(5242880);
  }

  @Override
  public InputStream getStream() {
    // Each call rewinds the same wrapper object, so two callers share one read position.
    stream.reset();
    return stream;
  }

  @Override
  public void release() {
    stream.release();
  }

  public void finishBuffering() {
    stream.fixMarkLimit();
  }

  public static final class Factory implements Rewindable.RewindableFactory<InputStream> {
    public final ArrayPool byteArrayPool;

    public Factory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @Override
    public Rewindable<InputStream> build(InputStream data) {
      return new StreamRewinder(data, byteArrayPool);
    }
  }
}
