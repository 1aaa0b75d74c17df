/*
 * Byte sink that is also a WritableByteChannel, with buffer() exposing the SegmentBuffer behind
 * it. Most methods return the sink itself so calls can be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferSink extends DataSink, WritableByteChannel {
  BufferSink writeHexadecimalLong(long v);

  BufferSink emitCompleteSegments();

  BufferSink writeShort(int s);

  BufferSink writeInt(int i);

  BufferSink write(byte[] source);

  BufferSink writeByte(int b);

  SegmentBuffer buffer();

  @Override
  void flush();

  /**
   * Returns a long rather than the sink, so this call ends a chain.
   */
  long writeAll(DataSource source);

  BufferSink emit();

  BufferSink write(byte[] source, int offset, int byteCount);

  BufferSink writeDecimalLong(long v);

  BufferSink writeUtf8(String string);

  BufferSink writeByteString(ByteSequence byteString);
}
