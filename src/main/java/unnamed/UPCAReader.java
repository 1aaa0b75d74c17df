/*
 * Reads UPC-A barcodes by delegating to the reader held in ean13Reader and converting its results.
 * The decoding entry points a, b, c and m each pass the delegate's result through
 * maybeReturnResult. l forwards unchanged, since it returns an int and fills the caller's
 * StringBuilder, and q reports the format as UPC_A.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * <p>Implements decoding of the UPC-A format.</p>
 */
public final class UPCAReader extends oa7 {

  public final oa7 ean13Reader = new io1();

  @Override
  public tp5 a(sw image, Map<j61,?> hints) throws NotFoundException, FormatException {
    return maybeReturnResult(ean13Reader.a(image, hints));
  }

  @Override
  public tp5 b(sw image) throws NotFoundException, FormatException {
    return maybeReturnResult(ean13Reader.b(image));
  }

  @Override
  public tp5 c(int rowNumber, xw row, Map<j61,?> hints)
      throws FormatException, NotFoundException, ChecksumException {
    return maybeReturnResult(ean13Reader.c(rowNumber, row, hints));
  }

  @Override
  public tp5 m(int rowNumber,
      xw row,
      int[] startGuardRange,
      Map<j61,?> hints) throws FormatException, NotFoundException, ChecksumException {
    return maybeReturnResult(ean13Reader.m(rowNumber, row, startGuardRange, hints));
  }

  @Override
  public int l(xw row, int[] startGuardRange, StringBuilder resultString) throws NotFoundException {
    return ean13Reader.l(row, startGuardRange, resultString);
  }

  @Override
  public et q() {
    return et.UPC_A;
  }

  /**
   * Ensure the barcode is valid UPCA
   *
   * @param result the decoded barcode result
   * @return UPCA barcode result
   * @throws FormatException if not a valid UPCA barcode
   */
  public static tp5 maybeReturnResult(tp5 result) throws FormatException {
    String contents = result.f();
    // A UPC-A code is an EAN-13 code with a leading 0, so 0012345678905 becomes 012345678905
    // tagged UPC_A. Any other first digit throws FormatException, and empty contents would throw
    // StringIndexOutOfBoundsException from charAt.
    if (contents.charAt(0) == '0') {
      return new tp5(contents.substring(1),
                                null,
                                result.e(),
                                et.UPC_A);
    } else {
      throw FormatException.a();
    }
  }

}
