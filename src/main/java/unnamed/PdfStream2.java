/*
 * Represents a PDF stream object that either points at bytes in a PdfDocument2 by offset or holds
 * its own bytes, deflated when DocumentOptions.compress is set. writeTo reads the raw bytes,
 * writes the dictionary with Length set to their real size, restores the stored Length, and wraps
 * the bytes in stream start and end markers. setLength keeps the length field and the dictionary's
 * Length entry in step.
 */
package unnamed;

import com.itextpdf.text.ExceptionConverter;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class PdfStream2 extends StreamObject {

    public PdfDocument2 reference;
    public long offset;
    public int length;

    /**
     * Copies all state from another stream, sharing its byte arrays; when a dictionary is given,
     * its entries are added instead of the source's.
     */
    public PdfStream2(PdfStream2 stream, DictionaryObject dictionary) {
        reference = stream.reference;
        offset = stream.offset;
        length = stream.length;
        compressedFlag = stream.compressedFlag;
        compressionLevel = stream.compressionLevel;
        streamBytes = stream.streamBytes;
        bytes = stream.bytes;
        flagsA = stream.flagsA;
        flagsB = stream.flagsB;
        if (dictionary != null) {
            putAll(dictionary);
        } else {
            entries.putAll(stream.entries);
        }
    }

    @Override
    public void writeTo(PdfOutputWriter writer, OutputStream os) throws EOFException {
        try {
            // PdfDocument2.readRawBytes supplies the bytes written below.
            byte[] b = PdfDocument2.readRawBytes(this);
            if (writer != null)
                writer.startWriting();
            CacheKey lengthName = CacheKey.LENGTH;
            BaseNamedValue originLengthValue = get(lengthName);
            int value = b.length;
            // Length holds the real byte count only while the dictionary is written; the earlier
            // value is put back afterwards.
            put(lengthName, new NumericValue2(value));
            this.writeContents(writer, os);
            put(lengthName, originLengthValue);
            os.write(STREAM_START);
            // The body bytes are written only when the length field is positive.
            if (length > 0) {
                os.write(b);
            }
            os.write(STREAM_END);
        } catch (Throwable thrown) {
            // Rethrows anything, checked or not, unchanged, though only EOFException is declared.
            throw sneakyThrow(thrown);
        }
    }

    public void setLength(int length) {
        this.length = length;
        put(CacheKey.LENGTH, new NumericValue2(length));
    }

    public PdfStream2(PdfDocument2 reference, long offset) {
        this.reference = reference;
        this.offset = offset;
    }

    public int flagsA = 0;
    public int flagsB = 0;

    public void setFlags(int flagsA, int flagsB) {
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    public PdfStream2(PdfDocument2 reference, byte[] b, int level) {
        this.reference = reference;
        // Offset -1 marks a stream whose bytes are held in memory.
        offset = -1;
        // For example, 1000 input bytes deflated to 120 give Length 120 and a FlateDecode filter;
        // without compression, b itself is kept and Length is 1000.
        if (DocumentOptions.compress) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Deflater deflater = new Deflater(level);
                DeflaterOutputStream zip = new DeflaterOutputStream(stream, deflater);
                zip.write(b);
                zip.close();
                // Closing the stream does not end a Deflater that was passed in, so end() frees
                // its native memory here.
                deflater.end();
                this.bytes = stream.toByteArray();
            } catch (IOException ioe) {
                // IOException is wrapped in iText's unchecked ExceptionConverter.
                throw new ExceptionConverter(ioe);
            }
            put(CacheKey.FILTER, CacheKey.FLATE_DECODE);
        } else
            this.bytes = b;
        setLength(bytes.length);
    }

    public int getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    public PdfDocument2 getReference() {
        return reference;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable leave as it is; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
