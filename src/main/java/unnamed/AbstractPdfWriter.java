package unnamed;

import com.itextpdf.text.ExceptionConverter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base writer that records open state and page size and owns the buffered output stream; element
 * and margin events are declined.
 */
public abstract class AbstractPdfWriter implements DocumentListener
{
    public PageRectangle currentState;
    public PdfDocumentContent document;
    /** The OutputStream to write the document to. */
    public PdfOutputStream writer;
    /** Check if the document is open. */
    public boolean opened = false;
    public boolean flagged = false;
    /** if true we need to close the underlying outputstream ourselves */
    public boolean closeStream = true;

	public boolean isFlagged() {
		return flagged;
	}
    
    /**
     * Converts a String into a byte array, keeping only the low byte of each char.
     * @param s   the text to convert
     * @return    the bytes, or null if s is null
     */
    public static final byte[] toBytes(String s) {
        // A null input gives null rather than an empty array.
        if (s == null)
            return null;
        int len = s.length();
        byte[] b = new byte[len];
        for (int index = 0; index < len; ++index) {
            b[index] = (byte) s.charAt(index);
        }
        return b;
    }
    
    
    /**
     * Closes the writer and the document.
     */
    @Override
    public void close() {
        // Cleared before flushing, so isOpen() is false even if the flush throws.
        opened = false;
        try {
            writer.flush();
            // When closeStream is false the stream is still flushed but left open for its owner.
            if (closeStream)
                writer.close();
        }
        catch(IOException ioe) {
            // The IOException leaves wrapped in an unchecked ExceptionConverter.
            throw new ExceptionConverter(ioe);
        }
    }

    public AbstractPdfWriter() {
    }
    
    /** Constructs an AbstractPdfWriter.
     * @param document The document that has to be written
     * @param os The OutputStream to write the PDF to.
     */
    public AbstractPdfWriter(PdfDocumentContent document, OutputStream os) {
        this.document = document;
        // Output is buffered, so nothing is guaranteed to reach os until close() flushes.
        writer = new PdfOutputStream(new BufferedOutputStream(os));
    }
    /**
     * Ignores the added element.
     * @param element The element just added to the document.
     * @return <CODE>false</CODE>
     */
    @Override
    public boolean add(DocumentElement element) {
        // False tells the caller this listener did not take the element.
        return false;
    }
    /** Signals that the <CODE>Document</CODE> has been opened and that
     * <CODE>Elements</CODE> can be added.
     */
    @Override
    public void open() {
        opened = true;
    }
    /**
     * Stores the page size.
     * @return <CODE>true</CODE>
     */
    @Override
    public boolean setPageSize(PageRectangle pageSize) {
        currentState = pageSize;
        return true;
    }
    /**
     * Signals if the <CODE>Document</CODE> is open or not.
     */
    @Override
    public boolean isOpen() {
        return opened;
    }
    @Override
    public boolean setMargins(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        return false;
    }
    
}
