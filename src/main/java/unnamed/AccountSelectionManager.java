/*
 * Decodes a numeric element string. It starts the output with "(01)", appends the value from
 * extractNumericValue(4, 4) and then padded digits, and finishes with whatever decodeAllCodes
 * yields from position 48 onward.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class AccountSelectionManager extends Gs1Encoder {
    public AccountSelectionManager(InformationBits information) {
        super(information);
    }

    @Override
    public String parseInformation() throws NotFoundException, FormatException {
        StringBuilder buf = new StringBuilder();
        buf.append("(01)");
        // initialPosition is 4, the length of "(01)". It is handed to appendPaddedDigits as the
        // index where the appended digits begin.
        int initialPosition = buf.length();
        int firstAI = getDecoder().extractNumericValue(4, 4);
        buf.append(firstAI);
        appendPaddedDigits(buf, 8, initialPosition);
        return getDecoder().decodeAllCodes(buf, 48);
    }
}
