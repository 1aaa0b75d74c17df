/*
 * Listener for a DocumentEvent; the handler returns a boolean and may throw iText's
 * DocumentException.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.EventListener;

public interface DocumentEventListener extends EventListener {

	public boolean onDocumentEvent(final DocumentEvent event) throws DocumentException;
}
