/*
 * Base for expanded-barcode decoders that write a GTIN in the "(01)" element form.
 * appendGtinPrefix writes the label and a leading '9', appendPaddedDigits adds four zero-padded
 * blocks, and appendCheckDigit computes the final digit from the 13 digits that start at
 * currentPos.
 */
package unnamed;

public abstract class Gs1Encoder extends AbstractExpandedDecoder {

  public Gs1Encoder(BitArray information) {
    super(information);
  }

  /**
   * Even offsets get weight 3 and odd offsets weight 1. For thirteen '1's, the sum is 7*3 + 6*1 =
   * 27, 27 % 10 = 7, and 10 - 7 gives check digit 3. A sum ending in 0 gives 10, which is mapped
   * to 0.
   */
  public static void appendCheckDigit(StringBuilder buf, int currentPos) {
    int d = 0;
    for (int i = 0; i < 13; i++) {
      int digit = buf.charAt(i + currentPos) - '0';
      d += (i & 0x01) == 0 ? 3 * digit : digit;
    }
    d = 10 - (d % 10);
    if (d == 10) {
      d = 0;
    }
    buf.append(d);
  }

  public final void appendGtinPrefix(StringBuilder buf, int firstDigit) {
    buf.append('(');
    buf.append("01");
    buf.append(')');
    int currentPos = buf.length();
    // The '9' plus four three-digit blocks makes the 13 characters that appendCheckDigit reads
    // from currentPos.
    buf.append('9');
    appendPaddedDigits(buf, firstDigit, currentPos);
  }

  public final void appendPaddedDigits(StringBuilder buf, int firstDigit, int currentPos) {
    for (int i = 0; i < 4; ++i) {
      int currentBlock = b().f(firstDigit + 10 * i, 10);
      // Blocks below 100 get leading zeros so each one is three characters wide, for example 7
      // becomes "007" and 42 becomes "042".
      if (currentBlock / 100 == 0) {
        buf.append('0');
      }
      if (currentBlock / 10 == 0) {
        buf.append('0');
      }
      buf.append(currentBlock);
    }
    appendCheckDigit(buf, currentPos);
  }
}
