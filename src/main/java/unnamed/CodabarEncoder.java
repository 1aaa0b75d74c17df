package unnamed;

/**
 * Writes Codabar as a boolean array where true is a bar and false is a space.
 */
public final class CodabarEncoder extends LinearBarcodeWriter {

    public static final char[] STARTS_A = {'A', 'B', 'C', 'D'};
    public static final char[] STARTS_B = {'T', 'N', '*', 'E'};
    public static final char[] SEPARATORS = {'/', ':', '+', '.'};
    public static final char START_CHAR = STARTS_A[0];

    @Override
    public boolean[] encode(String contents) {
        // Input shorter than 2 characters gets default A guards, so an empty string encodes as
        // "AA".
        if (contents.length() < 2) {
            contents = START_CHAR + contents + START_CHAR;
        } else {
            char firstChar = Character.toUpperCase(contents.charAt(0));
            char lastChar = Character.toUpperCase(contents.charAt(contents.length() - 1));

            boolean startsAsA = CodabarPatterns.contains(STARTS_A, firstChar);
            boolean endsWithA = CodabarPatterns.contains(STARTS_A, lastChar);
            boolean startsAsB = CodabarPatterns.contains(STARTS_B, firstChar);
            boolean endsWithB = CodabarPatterns.contains(STARTS_B, lastChar);

            if (startsAsA) {
                if (!endsWithA) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else if (startsAsB) {
                if (!endsWithB) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else { // does not start with a known character
                if (endsWithA || endsWithB) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
                // else does not end with a known character
                contents = START_CHAR + contents + START_CHAR;
            }
        }

        // The two guards take 10 modules each. The body takes 9 modules per digit, '-' or '$' and
        // 10 per separator, plus one gap between each pair of characters. For "A12A": 20 + 9 + 9 +
        // 3 gaps = 41.
        int resultLength = 20;

        for (int i = 1; i < contents.length() - 1; i++) {
            if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
                resultLength += 9;
            } else if (CodabarPatterns.contains(SEPARATORS, contents.charAt(i))) {
                resultLength += 10;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
            }
        }
        resultLength += contents.length() - 1; //this means an inter character gap.

        boolean[] result = new boolean[resultLength];
        int position = 0;

        for (int index = 0; index < contents.length(); index++) {
            char c = Character.toUpperCase(contents.charAt(index));

            // T, N, * and E are written with the same patterns as A, B, C and D.
            if (index == 0 || index == contents.length() - 1) { // The start/end patern is different than that the rest of Barcode pattern.
                // The only characters allowed on the start of the ends are A, B, C, or D.
                switch (c) {
                    case 'T':
                        c = 'A';
                        break;
                    case 'N':
                        c = 'B';
                        break;
                    case '*':
                        c = 'C';
                        break;
                    case 'E':
                        c = 'D';
                        break;
                }
            }

            int code = 0;

            for (int i = 0; i < CodabarPatterns.ALPHABET.length; i++) {
                //Found the character so lookup its bit pattern.
                if (c == CodabarPatterns.ALPHABET[i]) {
                    code = CodabarPatterns.CHARACTER_ENCODINGS[i];
                    break;
                }
            }

            // Encode the bit pattern into the result.
            int color = 1;
            int counter = 0;
            int bit = 0;
            // Each code has 7 elements. A 0 bit is a 1-module element and a 1 bit is a 2-module
            // element; counter lets a wide element fill a second module before the color flips.
            while (bit < 7) {
                result[position] = color == 1;
                position++;
                if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
                    color ^= 1; // Flip the color.
                    bit++;
                    counter = 0;
                } else {
                    counter++;
                }
            }

            // Encode the inter character gap, it is not encoded in the bit pattern.
            if (index < contents.length() - 1) {
                result[position] = false;
                position++;
            }
        }

        return result;
    }
}
