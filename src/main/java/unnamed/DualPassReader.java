/*
 * Decodes one barcode row in two tries that share a single guard search. The {1,1,2} guard pattern
 * is found once, and PrimaryRowDecoder decodes from it first. If that throws a ReaderException,
 * SecondaryRowDecoder retries with the same guard range. A NotFoundException from the guard search
 * itself is thrown to the caller, because it happens outside the try.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

public final class DualPassReader {
    public static final int[] GUARD_PATTERN = {
            1, 1, 2
    };

    public final SecondaryRowDecoder rowReader = new SecondaryRowDecoder();
    public final PrimaryRowDecoder fallbackReader = new PrimaryRowDecoder();

    public SuccessOrFailure decodeRow(int rowNumber, BitArray row, int leftGuardWidth)
            throws NotFoundException {
        int[] result = GuardPatternFinder.findGuardPattern(row, leftGuardWidth, false, GUARD_PATTERN);
        try {
            return fallbackReader.decodeRow(rowNumber, row, result);
        } catch (ReaderException ignored) {
            return rowReader.decodeRow(rowNumber, row, result);
        }
    }

}
