/*
 * Decodes an 84-bit payload into text: a GTIN from bit 8, a value field from bits 48 to 67 tagged
 * with the prefix digits, and an optional 16-bit date tagged with the date code.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class DateTaggedDecoder extends AbstractWeightDecoder {

  public final String prefix;
  public final String suffix;

  public DateTaggedDecoder(BitArray information, String firstAIdigits, String dateCode) {
    super(information);
    suffix = dateCode;
    prefix = firstAIdigits;
  }

  @Override
  public String decodeInformation() throws NotFoundException {
    if (getInformation().getSize() != 84) {
      throw NotFoundException.getNotFoundInstance();
    }

    StringBuilder str = new StringBuilder();
    appendGtin(str, 8);
    appendWeight(str, 48, 20);
    appendDate(str, 68);

    return str.toString();
  }

  @Override
  public void appendEncodedValue(StringBuilder buf, int val) {
    buf.append('(');
    buf.append(this.prefix);
    // The digit above the low five is placed after the prefix, so 312345 appends "(" + prefix +
    // "3)".
    buf.append(val / 100000);
    buf.append(')');
  }

  // The 16-bit value packs year, month and day; 38400 means no date is present
  public final void appendDate(StringBuilder buf, int pos) {
    int val = getGeneralDecoder().extractNumericValue(pos, 16);
    if (val == 38400) {
      return;
    }

    buf.append('(');
    buf.append(this.suffix);
    buf.append(')');

    // Example: 4196 gives day 4196 % 32 = 4, leaving 131; month 131 % 12 + 1 = 12; year 131 / 12 =
    // 10. The output is "101204".
    int day = val % 32;
    val /= 32;
    int month = (val % 12) + 1;
    val /= 12;
    int year = val;

    // Each part below ten gets a leading zero; larger values are appended unchanged.
    if (year / 10 == 0) {
      buf.append('0');
    }
    buf.append(year);
    if (month / 10 == 0) {
      buf.append('0');
    }
    buf.append(month);
    if (day / 10 == 0) {
      buf.append('0');
    }
    buf.append(day);
  }

  @Override
  public int uncompressedValue(int val) {
    // Keeps the low five decimal digits, so 312345 yields 12345.
    return val % 100000;
  }
}
