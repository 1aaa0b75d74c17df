/*
 * Page content imported from another document, treated as read-only. Every operation that adds
 * templates, patterns, images, texture info or a text matrix throws through rejectContent. Child
 * streams and page resources are fetched from the source writer using the stored page index. The
 * dirty flag is only read and cleared here.
 */
package unnamed;

import com.itextpdf.text.exceptions.UnsupportedPdfException;

import java.io.EOFException;

public class ImportedPageContent extends RectAnnotation {
    public boolean dirty;
    public PdfObjectWriter source;
    public int pageIndex;

    @Override
    public void addTemplate(EmptyReportStub emptyReportStub, float f) {
        rejectContent();
    }

    @Override
    public void addPattern(EmptyReportStub emptyReportStub, float f) {
        rejectContent();
    }

    @Override
    public void addImage(ImageSource image, float f) {
        rejectContent();
    }

    @Override
    public TextureInfo getTextureInfo() {
        rejectContent();
        // This return is never reached, because rejectContent always throws.
        return null;
    }

    @Override
    public StreamObject getChildAt(int i) throws UnsupportedPdfException, EOFException {
        // Index i selects a child stream within the page given by pageIndex.
        return this.source.createStreamObject(this.pageIndex, i);
    }

    @Override
    public PageResources getPageResources() {
        return this.source.getDictionaryEntry(this.pageIndex);
    }

    public PdfObjectWriter getSource() {
        return this.source;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    public void setTextMatrix(FontMetrics fontMetrics, float f, float f2, float f3, float f4, float f5, float f6) {
        rejectContent();
    }

    public void clearDirty() {
        this.dirty = false;
    }

    // An imported page is read-only, so every content change is refused.
    public void rejectContent() {
        throw new RuntimeException(MessageBundle.getMessage("content.can.not.be.added.to.a.pdfimportedpage"));
    }
}
