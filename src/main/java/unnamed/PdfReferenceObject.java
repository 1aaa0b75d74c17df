/*
 * Writes a PDF indirect reference of the form "n g R" for an object in a PdfDocument2. When a
 * request is given, the object is renumbered through it; otherwise the base class writes it.
 */
package unnamed;

import java.io.OutputStream;

public class PdfReferenceObject extends PdfIndirectReference {

    public PdfDocument2 document;

    public PdfReferenceObject(PdfDocument2 document, int number, int generation) {
        this.type = 10;
        this.number = number;
        this.generation = generation;
        this.document = document;
    }

    @Override
    public void writeTo(Request request, OutputStream outs) {
        try {
            if (request != null) {
                // The request maps this document's object to the number used in the output. The
                // generation is written only if the document uses generations, and 0 otherwise.
                // For example, object 5 mapped to 12 gives "12 0 R".
                int n = request.getObjectNumber(this.document, this.number, this.generation);
                outs.write(PdfEncoder.encode(new StringBuffer().append(n).append(" ").append(this.document.usesGeneration() ? this.generation : 0).append(" R").toString(),
                        null));
            } else {
                super.writeTo(null, outs);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public PdfDocument2 getDocument() {
        return this.document;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
