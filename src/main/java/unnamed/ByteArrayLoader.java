package unnamed;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Loader which loads data from the model {@code byte[]} type.
 *
 * @param <Data> The type of data that will be obtained for a {@code byte[]}.
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
  public final ByteDecoder<Data> dataFactory;

  public ByteArrayLoader(ByteDecoder<Data> dataFactory) {
    this.dataFactory = dataFactory;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height,
      @NonNull EncodeOptions options) {
    // The same byte array reference feeds both the LocalFileData and the fetcher.
    return new LoadData<>(new LocalFileData(model), new ByteArrayFetcher<>(model, dataFactory));
  }

  @Override
  public boolean handles(@NonNull byte[] model) {
    // Every byte array is accepted, empty ones included.
    return true;
  }

  /**
   * Converts a byte array into an instance of the given type.
   *
   * @param <Data> The type that will be decoded from the {@code byte[]}.
   */
  public interface ByteDecoder<Data> {
    Class<Data> getDataClass();

    /**
     * Converts the given bytes into an instance of the given data type.
     *
     * @param model The byte array.
     */
    @NonNull
    Data decode(@NonNull byte[] model);
  }

  /**
   * Fetches data from the given byte array.
   *
   * @param <Data> The type that will be fetched.
   */
  public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
    public final byte[] data;
    public final ByteDecoder<Data> dataFactory;

    public ByteArrayFetcher(byte[] data, ByteDecoder<Data> dataFactory) {
      this.data = data;
      this.dataFactory = dataFactory;
    }

    @Override
    public void loadData(@NonNull Priority priority,
        @NonNull DataCallback<? super Data> callback) {
      // Decoding runs synchronously on the calling thread. A decode exception propagates out of
      // loadData instead of reaching the callback.
      callback.onDataReady(dataFactory.decode(data));
    }

    /**
     * Nothing to release or interrupt: the bytes are already in memory.
     */
    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Data> getDataClass() {
      return dataFactory.getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // The bytes are already in memory, so the source is reported as local.
      return DataSource.LOCAL;
    }
  }

  /**
   * Factory for loading {@link InputStream}s from byte arrays.
   */
  public static class StreamFactory implements RequestFactory<byte[], InputStream> {

    @NonNull
    @Override
    public ModelLoader<byte[], InputStream> create(@NonNull MultiModelFactory multiFactory) {
      return new ByteArrayLoader<>(new ByteDecoder<InputStream>() {
        @Override
        public Class<InputStream> getDataClass() {
          return InputStream.class;
        }

        @NonNull
        @Override
        public InputStream decode(@NonNull byte[] model) {
          // Each decode builds a new stream over the same array, so every load starts at position
          // 0.
          return new ByteArrayInputStream(model);
        }
      });
    }
  }

  /**
   * Factory for loading {@link ByteBuffer}s from byte arrays.
   */
  public static class ByteBufferFactory implements RequestFactory<byte[], ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<byte[], ByteBuffer> create(@NonNull MultiModelFactory multiFactory) {
      return new ByteArrayLoader<>(new ByteDecoder<ByteBuffer>() {
        @Override
        public Class<ByteBuffer> getDataClass() {
          return ByteBuffer.class;
        }

        @NonNull
        @Override
        public ByteBuffer decode(@NonNull byte[] model) {
          // wrap shares the array, so later changes to the bytes show through the buffer.
          return ByteBuffer.wrap(model);
        }
      });
    }
  }
}
