/*
 * Decodes a MaxiCode symbol from its bit matrix. First it reads the codewords and corrects the
 * primary message; its first codeword gives the mode. Next it corrects the secondary message as
 * two interleaved halves, sized by the mode. Finally it joins the corrected data codewords,
 * without their error-correction codewords, into one array for the bit-stream parser.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder 
{
    public final ReedSolomonDecoder rsDecoder;
    
    public MaxiCodeDecoder() {
        this.rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }
    
    /**
     * Corrects the n2 data and n3 error-correction codewords that start at offset n. When n4 is 0,
     * all of them are corrected together. When n4 is 1 or 2, only the even or odd positions are,
     * each as half-length codewords. For example, 84 + 40 with n4 = 1 corrects 62 codewords, 20 of
     * which are check codewords. Only the data positions are written back.
     */
    public final void correctErrors(final byte[] array, final int n, final int n2, final int n3, final int n4) throws ChecksumException {
        final int n5 = n2 + n3;
        int n6;
        if (n4 == 0) {
            n6 = 1;
        }
        else {
            n6 = 2;
        }
        final int[] array2 = new int[n5 / n6];
        for (int i = 0; i < n5; ++i) {
            if (n4 == 0 || i % 2 == n4 - 1) {
                array2[i / n6] = (array[i + n] & 0xFF);
            }
        }
        try {
            this.rsDecoder.decode(array2, n3 / n6);
        }
        catch (ReedSolomonException ex) {
            // A Reed-Solomon failure is reported as a checksum error.
            throw ChecksumException.getChecksumInstance();
        }
        for (int j = 0; j < n2; ++j) {
            if (n4 == 0 || j % 2 == n4 - 1) {
                array[j + n] = (byte)array2[j / n6];
            }
        }
    }
    
    public DecoderResult decode(final BitMatrix bitMatrix, final Map<DecodeHintType, ?> map) throws ChecksumException, FormatException {
        final byte[] codewords = new BitMatrixParser(bitMatrix).readCodewords();
        // The primary message is 10 data codewords followed by 10 check codewords.
        this.correctErrors(codewords, 0, 10, 10, 0);
        // The mode is the low four bits of the first corrected codeword.
        final int n = codewords[0] & 0xF;
        byte[] array;
        if (n != 2 && n != 3 && n != 4) {
            if (n != 5) {
                throw FormatException.getFormatInstance();
            }
            // Mode 5 spends more codewords on error correction (68 data, 56 check). Modes 2 to 4
            // use 84 and 40, and any other mode is rejected.
            this.correctErrors(codewords, 20, 68, 56, 1);
            this.correctErrors(codewords, 20, 68, 56, 2);
            array = new byte[78];
        }
        else {
            this.correctErrors(codewords, 20, 84, 40, 1);
            this.correctErrors(codewords, 20, 84, 40, 2);
            array = new byte[94];
        }
        // The 10 primary data codewords come first. Positions 10 to 19 hold the primary check
        // codewords, so they are skipped, and the secondary data follows. For example, mode 2
        // gives 10 + 84 = 94 bytes.
        System.arraycopy(codewords, 0, array, 0, 10);
        System.arraycopy(codewords, 20, array, 10, array.length - 10);
        return DecodedBitStreamParser.decode(array, n);
    }
}
