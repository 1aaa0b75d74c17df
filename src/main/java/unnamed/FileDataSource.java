/*
 * Acts as a file filter whose accept writes the held data to the given file through the encoder,
 * using the stored options, and returns the encoder's result.
 */
package unnamed;

import java.io.File;

public class FileDataSource<DataType> implements FileStore.FileFilter {
  public final Encoder<DataType> decoder;
  public final DataType data;
  public final EncodeOptions options;

  public FileDataSource(Encoder<DataType> decoder, DataType data, EncodeOptions options) {
    this.decoder = decoder;
    this.data = data;
    this.options = options;
  }

  @Override
  public boolean accept(File file) {
    return decoder.encode(data, file, options);
  }
}
