/*
 * Copies imported PDF pages and the objects they reference into a writer's output. Source object
 * numbers are mapped to new output numbers in offsets and queued in pendingObjects on first
 * request. writeAllObjects writes dirty imported pages, then drains the queue, and closes the
 * source stream whatever the outcome. createStreamObject turns a source page into a form XObject
 * stream.
 */
package unnamed;

import com.itextpdf.text.exceptions.UnsupportedPdfException;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 *  导入页面信息，并将其写入新的 pdf 文件中。
 */
public class PdfObjectWriter {
    /**
     * Imported pages keyed by source number. createStreamObject reads the rectangle and border
     * from these entries.
     */
    public HashMap<Integer, ImportedPageContent> objectsByNumber = new HashMap<>();
    /**
     * Source object numbers waiting to be copied. writePendingObjects replaces this list while it
     * drains it.
     */
    public ArrayList<Integer> pendingObjects;
    public HashCalculator writer;
    public PdfDocument2 reader;
    /**
     * Indexed by source object number and holding the assigned output number. A zero entry means
     * the object has no output number yet.
     */
    public int[] offsets;
    /**
     * Source numbers already written, so an object is never added twice even if it is queued
     * again.
     */
    public HashSet<Integer> visitedObjects = new HashSet<>();
    public RandomAccessDataInput stream;

    /**
     * Used as the form matrix when the page has no border value.
     */
    public static final PdfLiteral IDENTITY_MATRIX = new PdfLiteral("[1 0 0 1 0 0]");
    public static final NumericValue2 ONE_NUMBER = new NumericValue2(1);

    public PdfObjectWriter(PdfDocument2 reader, HashCalculator writer) {
        pendingObjects = new ArrayList<>();
        this.reader = reader;
        this.writer = writer;
        stream = reader.getSafeFile();
        // Sized to the reader's cross-reference count, so any valid source object number is in
        // range.
        offsets = new int[reader.getXrefSize()];
    }

    /**  获取或赋予对象号 */
    public int getOrAssignNumber(int objectNum, int generation) {
        // The first request assigns a fresh output number and queues the object. Later requests
        // return the same number without queuing it again.
        if (offsets[objectNum] == 0) {
            offsets[objectNum] = writer.getNewObjectNumber();
            pendingObjects.add(objectNum);
        }
        return offsets[objectNum];
    }

    /**  构建页面对应的表单 XObject 流 */
    public PdfStream createStreamObject(int objectNum, int generation) throws UnsupportedPdfException, EOFException {
        // The form dictionary gets the page's resources, the XObject/Form type, a bounding box, a
        // matrix and FormType 1.
        PdfDictionary old = reader.getPageN(objectNum);
        BaseNamedValue stream = PdfDocument2.getPdfObjectRelease(old.get(CacheKey.CONTENTS));
        PdfDictionary dict = new PdfDictionary();
        byte[] b = null;
        // If the contents object is of type seven, its entries are merged and its stream is
        // reused. Otherwise the page bytes are read from the source stream. A page with no
        // contents gets an empty byte array.
        if(stream != null) {
            if(stream.isTypeSeven()) {
                dict.mergeEntries((PdfStream2) stream);
            } else {
                b = reader.getPageContent(objectNum, this.stream);
            }
        } else {
            b = new byte[0];
        }
        dict.setValue(CacheKey.RESOURCES, PdfDocument2.getPdfObjectRelease(old.get(CacheKey.RESOURCES)));
        dict.setValue(CacheKey.TYPE, CacheKey.XOBJECT);
        dict.setValue(CacheKey.SUBTYPE, CacheKey.FORM);
        // The page must already be in objectsByNumber; otherwise getRectangle is called on null.
        Annotation ann = objectsByNumber.get(objectNum);
        dict.setValue(CacheKey.BBOX, new FloatRect(ann.getRectangle()));
        ValueList border = ann.getBorder();
        if(border == null) {
            dict.setValue(CacheKey.MATRIX, IDENTITY_MATRIX);
        } else {
            dict.setValue(CacheKey.MATRIX, border);
        }
        dict.setValue(CacheKey.FORM_TYPE, ONE_NUMBER);
        PdfStream2 strm;
        // b stays null only in the type-seven branch, so the cast to PdfStream2 is only reached
        // there.
        if(b == null) {
            strm = new PdfStream2((PdfStream2) stream, dict);
        } else {
            strm = new PdfStream2(reader, b, generation);
            strm.mergeEntries(dict);
        }
        return strm;
    }

    /**  输出全部 */
    public void writeAllObjects() throws UnsupportedPdfException, EOFException {
        // Rewinds the source stream before any reads.
        try {
            stream.rewind();
            for (ImportedPageContent page : objectsByNumber.values()) {
                // Only dirty pages are written. Each flag is cleared afterwards, so a second call
                // skips pages that have not changed.
                if (page.isDirty()) {
                    writer.addToBody(page.getFormXObject(writer.getCompressionLevel()), page.getIndirectReference());
                    page.clearDirty();
                }
            }
            writePendingObjects();
        }
        finally {
            try {
                // Any failure while closing is ignored, so it cannot hide an exception raised in
                // the try block.
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**  写入对象 */
    public void writePendingObjects() throws EOFException {
        // Each pass swaps in a fresh list before iterating, so numbers queued while objects are
        // being written land in the new list and are handled on the next pass. The loop stops
        // after a pass that queues nothing.
        while (!pendingObjects.isEmpty()) {
            ArrayList<Integer> copyPending = pendingObjects;
            pendingObjects = new ArrayList<>();
            for (int idx = 0; idx < copyPending.size(); idx++) {
                Integer current = copyPending.get(idx);
                if (visitedObjects.contains(current))
                    continue;
                visitedObjects.add(current);
                // Each object is written under its assigned output number from offsets.
                this.writer.addToBodyAt(reader.getPdfObject(current), offsets[current]);
            }
        }
    }

    /**
     * Returns the page's resources entry, resolved to its direct object.
     */
    public BaseNamedValue getDictionaryEntry(int objectNum) {
        PdfDictionary dict = reader.getPageN(objectNum);
        return PdfDocument2.getPdfObjectRelease(dict.get(CacheKey.RESOURCES));
    }

    public PdfDocument2 getReader() {
        return reader;
    }
}
