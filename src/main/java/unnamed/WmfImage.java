/*
 * An image element for a placeable Windows metafile. The constructor stores the bytes, and
 * readHeader checks the key and turns the bounding box and units per inch into a size in points.
 * writeTo later replays the whole metafile into a template through MetaReader. Both methods read
 * rawData, or the stream at url when rawData is null.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.DocumentException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WmfImage extends FontMetrics {

    /**
     * Constructs a WMF image from the given bytes.
     *
     * @param data the bytes of the image
     * @throws BadElementException on error
     * @throws IOException         on error
     */

    public WmfImage(byte data[]) throws BadElementException, IOException {
        super((URL) null);
        this.rawData = data;
        originalData = data;
        readHeader();
    }

    public final void readHeader() throws BadElementException, IOException {
        type = 35;
        originalType = 6;
        InputStream is = null;
        try {
            String errorID;
            if (rawData == null) {
                is = FirebasePerfUrlConnection.openStream(this.url);
                errorID = this.url.toString();
            } else {
                is = new ByteArrayInputStream(rawData);
                errorID = "Byte array";
            }
            InputMeta in = new InputMeta(is);
            // The first four bytes must match the placeable metafile key; otherwise
            // BadElementException names the source.
            if (in.readInt() != 0x9AC6CDD7) {
                throw new BadElementException(MessageBundle.format("1.is.not.a.valid.placeable.windows.metafile", errorID));
            }
            in.readWord();
            int left = in.readShort();
            int top = in.readShort();
            int right = in.readShort();
            int bottom = in.readShort();
            int inch = in.readWord();
            dpiX = 72;
            dpiY = 72;
            // Size in points is extent divided by units per inch, times 72. For example,
            // bottom-top of 1440 with inch 1440 gives 72 points. An inch of 0 yields an infinite
            // or NaN float rather than an exception.
            plainHeight = (float) (bottom - top) / (float) inch * 72f;
            setTop(plainHeight);
            plainWidth = (float) (right - left) / (float) inch * 72f;
            setRight(plainWidth);
        } finally {
            if (is != null) {
                is.close();
            }
            // Set in finally, so the scaled size is updated even when the header check throws.
            scaledWidth = getWidth();
            scaledHeight = getHeight();
        }
    }

    /**
     * Plays the metafile into the given template.
     */
    public void writeTo(RectAnnotation cb) throws DocumentException, IOException {
        // Template data and size are set before playback so the drawn records land in a template
        // of the image's size.
        setTemplateData(cb);
        cb.setWidth(getWidth());
        cb.setHeight(getHeight());
        InputStream is = null;
        try {
            if (rawData == null) {
                is = FirebasePerfUrlConnection.openStream(this.url);
            } else {
                is = new ByteArrayInputStream(rawData);
            }
            MetaReader mp = new MetaReader(is, cb);
            mp.readAll();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
}
