/*
 * Wraps another InputStream so that read and skip failures are stored instead of thrown. Instances
 * are reused through one static pool. The expected order is obtain, then read, then check
 * getException, then release. After release the wrapped stream is null, so any further call throws
 * NullPointerException until obtain hands the instance out again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class RecyclingInputStream extends InputStream {
  /**
   * Shared by all threads, and every poll and offer locks on it.
   */
  public static final Queue<RecyclingInputStream> pool = QueueFactory.createQueue(0);
  public InputStream stream;
  public IOException exception;

  /**
   * Takes a pooled instance if there is one and otherwise creates one. In both cases it attaches
   * the given stream.
   */
  public static RecyclingInputStream obtain(InputStream other) {
    RecyclingInputStream result;
    synchronized (pool) {
      result = pool.poll();
    }
    if (result == null) {
      result = new RecyclingInputStream();
    }
    result.setInputStream(other);
    return result;
  }

  @Override
  public int read(byte[] buffer) {
    int result;
    try {
      result = stream.read(buffer);
    } catch (IOException e) {
      // The failure is stored and -1 is returned, which callers see as end of stream. They must
      // check getException to tell a real end from an error.
      exception = e;
      result = -1;
    }
    return result;
  }

  /**
   * Clears the stream and any stored error before pooling, so the next obtain starts clean. The
   * caller must not use this instance after this call.
   */
  public void release() {
    exception = null;
    stream = null;
    synchronized (pool) {
      pool.offer(this);
    }
  }

  /**
   * Unlike the read methods, available, mark, reset and close pass exceptions straight through.
   */
  @Override
  public int available() throws IOException {
    return stream.available();
  }

  @Override
  public void mark(int readLimit) {
    stream.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return stream.markSupported();
  }

  @Override
  public int read() {
    int result;
    try {
      result = stream.read();
    } catch (IOException e) {
      exception = e;
      result = -1;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int result;
    try {
      result = stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      result = -1;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    stream.reset();
  }

  @Override
  public long skip(long byteCount) {
    long result;
    try {
      result = stream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      // A failed skip reports 0 bytes skipped and keeps the exception.
      result = 0;
    }
    return result;
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }

  /**
   * Returns the most recent IOException from read or skip, or null. Only release clears it.
   */
  public IOException getException() {
    return exception;
  }

  public void setInputStream(InputStream resourceStream) {
    stream = resourceStream;
  }
}
