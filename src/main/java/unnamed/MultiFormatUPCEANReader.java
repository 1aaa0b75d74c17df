/*
 * Decodes one barcode row as any of the EAN/UPC product formats by trying a list of format readers
 * in turn. The constructor picks readers from the POSSIBLE_FORMATS hint and falls back to EAN-13,
 * EAN-8 and UPC-E when the hint is absent or names none of them. decodeRow finds the start guard
 * once, passes it to every reader and returns the first success, rewriting an EAN-13 that starts
 * with 0 as UPC-A when that format is allowed. reset forwards to each reader.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatUPCEANReader extends LinearReader {

    public final ProductCodeReader[] readers;

    public MultiFormatUPCEANReader(Map<HintType,?> hints) {
        Collection<BarcodeType> possibleFormats =
                hints == null ? null : (Collection<BarcodeType>) hints.get(HintType.POSSIBLE_FORMATS);

        Collection<ProductCodeReader> readers = new ArrayList<ProductCodeReader>();
        if (possibleFormats != null) {
            // EAN-13 and UPC-A share one slot: the EAN-13 reader also covers UPC-A through the
            // conversion in decodeRow, so a UpcAReader is added only when EAN-13 is not requested.
            if (possibleFormats.contains(BarcodeType.EAN_13)) {
                readers.add(new Ean13Reader());
            } else if (possibleFormats.contains(BarcodeType.UPC_A)) {
                readers.add(new UpcAReader());
            }
            if (possibleFormats.contains(BarcodeType.EAN_8)) {
                readers.add(new Ean8Reader());
            }
            if (possibleFormats.contains(BarcodeType.UPC_E)) {
                readers.add(new UpcEReader());
            }
        }
        // An absent hint, or a hint listing only other formats, leaves this list empty. The
        // default set has no UPC-A reader; UPC-A results come from EAN-13 conversion.
        if (readers.isEmpty()) {
            readers.add(new Ean13Reader());
            readers.add(new Ean8Reader());
            readers.add(new UpcEReader());
        }
        this.readers = readers.toArray(new ProductCodeReader[readers.size()]);
    }

    @Override
    public DecodeResult decodeRow(int rowNumber,
                                         BitRow row,
                                         Map<HintType,?> hints) throws NotFoundException {
        // Compute this location once and reuse it on multiple implementations
        int[] startGuardPattern = ProductCodeReader.findStartGuardPattern(row);
        // A ReaderException from one reader moves on to the next reader. The first success wins,
        // so the order matters: EAN-13, then EAN-8, then UPC-E.
        for (ProductCodeReader reader : readers) {
            try {
                DecodeResult result = reader.decodeRow(rowNumber, row, startGuardPattern, hints);
                // An EAN-13 result starting with "0" is reported as UPC-A without the
                // leading "0", but only if UPC-A is one of the requested formats.
                boolean ean13MayBeUPCA =
                        result.getFormat() == BarcodeType.EAN_13 &&
                                result.getText().charAt(0) == '0';
                Collection<BarcodeType> possibleFormats =
                        hints == null ? null : (Collection<BarcodeType>) hints.get(HintType.POSSIBLE_FORMATS);
                // Without a hint any format may be returned; with a hint, UPC-A must be listed.
                // For example, EAN-13 text 0123456789012 becomes UPC-A 123456789012.
                boolean canReturnUPCA = possibleFormats == null || possibleFormats.contains(BarcodeType.UPC_A);

                if (ean13MayBeUPCA && canReturnUPCA) {
                    // Transfer the metdata across
                    DecodeResult resultUPCA = new DecodeResult(result.getText().substring(1),
                            result.getRawBytes(),
                            result.getResultPoints(),
                            BarcodeType.UPC_A);
                    // The metadata is copied so that the UPC-A result keeps what the EAN-13 reader
                    // recorded.
                    resultUPCA.putAllMetadata(result.getResultMetadata());
                    return resultUPCA;
                }
                return result;
            } catch (ReaderException re) {
                // continue
            }
        }

        // Reached only when every reader has failed.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public void reset() {
        for (ProductCodeReader reader : readers) {
            reader.reset();
        }
    }

}
