/*
 * Wraps another DocumentElement and always reports itself as nestable content with type code 50.
 * Processing and chunk lookup are forwarded to the wrapped element. A DocumentException raised by
 * the listener becomes a false result instead of propagating.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.List;
import java.util.Properties;

public class ElementWrapper implements DocumentElement {
    public DocumentElement delegate;
    public Properties properties = new Properties();

    public ElementWrapper() {
        this.delegate = null;
    }

    public ElementWrapper(DocumentElement delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isContent() {
        return true;
    }

    @Override
    public boolean process(DocumentEventListener listener) {
        try {
            // The listener receives the wrapped element, not this wrapper.
            return listener.onDocumentEvent(this.delegate);
        } catch (DocumentException e) {
            return false;
        }
    }

    @Override
    public boolean isNestable() {
        return true;
    }

    @Override
    public int type() {
        return 50;
    }

    @Override
    public List<Chunk> getChunks() {
        // Requires a non-null delegate. An instance made with the no-argument constructor throws
        // NullPointerException here.
        return this.delegate.getChunks();
    }
}
