/*
 * Wraps a byte array, checked by ByteUtils.checkNotNull, as a Resource whose size is the array
 * length and whose recycle does nothing.
 */
package unnamed;

public class ByteArrayResource implements Resource<byte[]> {
  public final byte[] data;

  public ByteArrayResource(byte[] data) {
    this.data = ByteUtils.checkNotNull(data);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  @Override
  public byte[] get() {
    return data;
  }

  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public int getSize() {
    return data.length;
  }
}
