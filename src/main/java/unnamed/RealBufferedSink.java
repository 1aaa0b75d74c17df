/*
 * Wraps a DataSink with an in-memory DataBuffer. Each write method appends to the buffer and then
 * calls emit, which pushes everything buffered to the sink, so the bytes reach the sink before the
 * call returns. The closed flag is shared by all methods. Once it is set, emit, flush,
 * emitCompleteSegments and each write that reaches emit throw IllegalStateException. close drains
 * the buffer and then closes the sink, while flush drains the buffer and then flushes the sink.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class RealBufferedSink implements BufferSink {
   /**
    * Staging buffer that the write methods fill and that emit, flush and close drain into sink.
    */
   public final DataBuffer buffer = new DataBuffer();
   /**
    * Set only by close, which returns early when it is already true, so repeated close calls do
    * nothing.
    */
   public boolean closed;
   public final DataSink sink;

   public RealBufferedSink(DataSink sink) {
      Objects.requireNonNull(sink, "sink == null");
      this.sink = sink;
   }

   @Override
   public DataBuffer buffer() {
      return this.buffer;
   }

   @Override
   public void close() {
      if (this.closed) {
         return;
      }
      // Only the first failure is kept, so an error from the final write is not hidden by one from
      // sink.close().
      Throwable thrown = null;
      // Write out what is still buffered, then close the sink even if that write failed.
      try {
         long pending = this.buffer.size;
         if (pending > 0L) {
            this.sink.write(this.buffer, pending);
         }
      } catch (Throwable e) {
         thrown = e;
      }

      try {
         this.sink.close();
      } catch (Throwable e) {
         if (thrown == null) {
            thrown = e;
         }
      }

      // Marked closed even when a step failed, so a later close does nothing.
      this.closed = true;
      if (thrown != null) {
         ByteUtils.throwUnchecked(thrown);
      }
   }

   @Override
   public BufferSink emit() {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         // Passes all buffered bytes; nothing is handed to the sink when the buffer is empty.
         long byteCount = this.buffer.bufferedByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      }
   }

   @Override
   public BufferSink emitCompleteSegments() {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         // Passes only the bytes the buffer counts as complete segments, so a trailing partial
         // segment stays buffered for a later call.
         long byteCount = this.buffer.completeSegmentByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      }
   }

   @Override
   public void flush() {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         if (this.buffer.size > 0L) {
            this.sink.write(this.buffer, this.buffer.size);
         }

         // The sink is flushed only after the buffer drain, so buffered bytes are handed over
         // before the sink is asked to flush.
         this.sink.flush();
      }
   }

   @Override
   public boolean isOpen() {
      // XOR with true negates closed.
      return this.closed ^ true;
   }

   @Override
   public IoTimeout timeout() {
      return this.sink.timeout();
   }

   @Override
   public String toString() {
      // Shows the wrapped sink's own text inside "buffer(...)".
      StringBuilder builder = new StringBuilder();
      builder.append("buffer(");
      builder.append(this.sink);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public void write(DataBuffer source, long byteCount) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.write(source, byteCount);
         // Emitting right after the append means the buffer does not build up across write calls.
         this.emit();
      }
   }

   @Override
   public BufferSink writeBytes(byte[] source, int offset, int byteCount) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendBytes(source, offset, byteCount);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeBytes(byte[] source) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendBytes(source);
         return this.emit();
      }
   }

   @Override
   public int write(ByteBuffer source) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         // Returns the count the buffer took from the ByteBuffer, captured before emit sends it
         // on.
         int written = this.buffer.write(source);
         this.emit();
         return written;
      }
   }

   @Override
   public long writeAll(ByteSource source) {
      if (source == null) {
         throw new IllegalArgumentException("source == null");
      } else {
         long total = 0L;

         while(true) {
            // Reads up to 8192 bytes per round straight into the buffer, and -1 marks the end of
            // the source. total sums every chunk; for example, reads of 8192, 8192 and 100 give
            // 16484.
            long read = source.read(this.buffer, 8192L);
            if (read == -1L) {
               return total;
            }

            total += read;
            this.emit();
         }
      }
   }

   @Override
   public BufferSink writeByte(int b) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendByte(b);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeByteString(ByteSequence byteString) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendByteString(byteString);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeDecimalLong(long v) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendDecimalLong(v);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeHexadecimalLong(long v) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendHexadecimalLong(v);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeInt(int i) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendInt(i);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeShort(int s) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendShort(s);
         return this.emit();
      }
   }

   @Override
   public BufferSink writeUtf8(String string) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         this.buffer.appendUtf8(string);
         return this.emit();
      }
   }
}
