/*
 * Carries one decoded result: raw bytes, text, byte segments, a label and an optional position,
 * plus mutable sequence fields and an extra object. The six-argument constructor fills the final
 * fields and sets bitCount to eight bits per raw byte, or zero when rawBytes is null. The
 * four-argument form passes -1 for both coordinates, which hasPosition reads as having no
 * position. The constructor takes positionY before positionX.
 */
package unnamed;

import java.util.List;

public final class DecodedData {

  public Integer sequenceParity;
  public Integer sequenceIndex;
  public int bitCount;
  public Object extra;

  public final byte[] rawBytes;
  public final int positionX;
  public final int positionY;
  public final String text;
  public final List<byte[]> segments;
  public final String label;

  public DecodedData(byte[] rawBytes,
                     String text,
                     List<byte[]> segments,
                     String label) {
    this(rawBytes, text, segments, label, -1, -1);
  }

  public DecodedData(byte[] rawBytes,
                     String text,
                     List<byte[]> segments,
                     String label,
                     int positionY,
                     int positionX) {
    this.rawBytes = rawBytes;
    // Example: 5 raw bytes give a bitCount of 40; setBitCount can replace it later.
    this.bitCount = (rawBytes == null) ? 0 : (rawBytes.length * 8);
    this.text = text;
    this.segments = segments;
    this.label = label;
    this.positionX = positionX;
    this.positionY = positionY;
  }

  public List<byte[]> getSegments() {
    return segments;
  }

  public String getLabel() {
    return label;
  }

  public int getBitCount() {
    return bitCount;
  }

  public Object getExtra() {
    return extra;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public int getPositionX() {
    return positionX;
  }

  public int getPositionY() {
    return positionY;
  }

  public String getText() {
    return text;
  }

  public boolean hasPosition() {
    return positionX >= 0 && positionY >= 0;
  }

  public void setSequenceParity(Integer sequenceParity) {
    this.sequenceParity = sequenceParity;
  }

  public void setSequenceIndex(Integer sequenceIndex) {
    this.sequenceIndex = sequenceIndex;
  }

  public void setBitCount(int bitCount) {
    this.bitCount = bitCount;
  }

  public void setExtra(Object extra) {
    this.extra = extra;
  }
}
