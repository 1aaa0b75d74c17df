/*
 * PDF indirect reference written as "number generation R", so number 12 with generation 0 gives
 * "12 0 R"; writeTo encodes that text and writes it to the stream.
 */
package unnamed;

import java.io.OutputStream;

public class PdfIndirectReference extends BaseNamedValue {
    public int number;
    public int generation = 0;

    /**
     * Leaves number and generation at 0 and passes no text to the base class.
     */
    public PdfIndirectReference() {
        super(0);
    }

    public PdfIndirectReference(int type, int number, int generation) {
        // The base value receives the same text that toString builds.
        super(0, new StringBuffer().append(number).append(" ").append(generation).append(" R").toString());
        this.number = number;
        this.generation = generation;
    }

    public PdfIndirectReference(int type, int number) {
        this(type, number, 0);
    }

    @Override
    public void writeTo(HashCalculator c, OutputStream os) {
        try {
            os.write(PdfEncoder.toBytes(toString(), null));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public int getGeneration() {
        return this.generation;
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(number).append(" ").append(generation).append(" R").toString();
    }

    /**
     * The generic cast is erased, so any Throwable, checked or not, escapes unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
