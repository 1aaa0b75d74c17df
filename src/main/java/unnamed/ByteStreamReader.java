/*
 * Each read method adds its requested byte count to position before reading, so position counts
 * requested bytes even when the stream ends early. skip advances it the same way before delegating
 * to TextUtils2.skipFully.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values from an {@link InputStream} and tracks the read position.
 */
public class ByteStreamReader {
  public InputStream inputStream;
  public int position;

  public ByteStreamReader(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  public int readUnsignedByte() throws IOException {
    position++;
    return inputStream.read() & 0xFF;
  }

  public BoxRect readColor() throws IOException {
    int r = readUnsignedByte();
    int g = readUnsignedByte();
    int b = readUnsignedByte();
    int a = readUnsignedByte();
    // All four bytes are consumed and counted, but only the first three go into the BoxRect.
    return new BoxRect(r, g, b);
  }

  public int readInt() throws IOException {
    position += 4;
    int firstByte = inputStream.read();
    if (firstByte < 0) {
      return 0;
    }
    int secondByte = inputStream.read();
    int thirdByte = inputStream.read();
    int fourthByte = inputStream.read();

    // Bytes are combined lowest first: 0x01, 0x02, 0x03, 0x04 give 0x04030201.
    return firstByte + (secondByte << 8) + (thirdByte << 16) + (fourthByte << 24);
  }

  public int readUnsignedShort() throws IOException {
    position += 2;
    int firstByte = inputStream.read();
    if (firstByte < 0) {
      return 0;
    }
    int secondByte = inputStream.read();
    return (firstByte + (secondByte << 8)) & 0xFFFF;
  }

  public void skip(int bytesToSkip) throws IOException {
    position += bytesToSkip;
    TextUtils2.skipFully(inputStream, bytesToSkip);

  }

  public int getPosition() {
    return position;
  }

  public int readShort() throws IOException {
    // S(hort) : Always 16-bit
    int value = readUnsignedShort();
    // Sign-extends the unsigned value: 0xFFFF becomes -1 and 0x8000 becomes -32768, while values
    // up to 0x7FFF pass unchanged.
    return value > 0x7FFF ? value - 0x10000 : value;
  }
}
