/*
 * Wraps a BaseFeature element: process sends each element the feature iterates to the listener,
 * and copy wraps the original wrapper's line spacing adjusted by this feature's leading and
 * spacing values, taking the original's properties.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.Iterator;

public class PdfElementProcessor extends ElementWrapper {
    public ElementWrapper original;

    public ElementWrapper copy() {
        LineSpacing w = (LineSpacing) this.original.delegate;
        DocumentElement element = this.delegate;
        LineSpacing adjusted = BaseFeature.adjustSpacing(w, ((BaseFeature) element).fixedLeading, ((BaseFeature) element).multipliedLeading, ((BaseFeature) element).extraSpacing);
        ElementWrapper e = new ElementWrapper(adjusted);
        e.properties = original.properties;
        return e;
    }

    @Override
    public boolean process(DocumentEventListener aListener) {
        try {
            Iterator<DocumentElement> iterator = ((BaseFeature) delegate).iterator();
            while(iterator.hasNext()){
                aListener.onDocumentEvent(iterator.next());
            }
            return true;
        } catch (DocumentException e) {
          // Elements delivered before a DocumentException stay delivered; only the result reports
          // the failure.
          return false;
        }
    }

}
