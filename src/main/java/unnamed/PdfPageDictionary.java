/*
 * Builds a page dictionary from a page size, a resources dictionary, a rotation and optional named
 * page boxes. The constructor rejects pages wider or taller than 14400 and stores the media box
 * and the resources. It adds a rotate entry only when the rotation is nonzero, and copies each
 * crop, trim, art or bleed box found in the map. setAction adds an action reference afterward.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.HashMap;

/**
 * Page dictionary with the page size, resources, rotation and page boxes.
 */
public class PdfPageDictionary extends PdfDictionary {

    /**
     * Parallel arrays: the name at each index selects the map entry, which is stored under the key
     * at the same index, so the two orders must match.
     */
    public static final String[] BOX_NAMES = {"crop", "trim", "art", "bleed"};
    public static final CacheKey[] BOX_KEYS = {CacheKey.CROP_BOX, CacheKey.TRIM_BOX, CacheKey.ART_BOX, CacheKey.BLEED_BOX};
    public static final NumericValue2 ROTATION_0 = new NumericValue2(0);
    public static final NumericValue2 ROTATION_90 = new NumericValue2(90);
    public static final NumericValue2 ROTATION_180 = new NumericValue2(180);
    public static final NumericValue2 ROTATION_270 = new NumericValue2(270);

    /**
     * holds value of property pageSize.
     */
    public FloatRect rect;

    /**
     * @param pageSize      the page size
     * @param nameRects with PageBoxes.
     * @param resources  the Resources dictionary
     * @param rotate     the page rotation
     * @throws DocumentException on error
     */
    public PdfPageDictionary(FloatRect pageSize, HashMap<String, FloatRect> nameRects, PdfDictionary resources, int rotate)
            throws DocumentException {
        super(KEY_C);
        rect = pageSize;

        // A null size skips the check; a side of exactly 14400 passes, while 14401 throws.
        if (rect != null && (rect.getWidth() > 14400 || rect.getHeight() > 14400)) {
            throw new DocumentException(MessageBundle.getMessage(
                    "the.page.size.must.be.smaller.than.14400.by.14400.its.1.by.2", rect.getWidth(), rect.getHeight()));
        }

        setValue(CacheKey.MEDIA_BOX, pageSize);
        setValue(CacheKey.RESOURCES, resources);
        // A rotation of 0 is left out of the dictionary.
        if (rotate != 0) {
            setValue(CacheKey.ROTATE, new NumericValue2(rotate));
        }

        for (int nameIndex = 0; nameIndex < BOX_NAMES.length; ++nameIndex) {
            // nameRects must not be null; names absent from it are skipped.
            BaseNamedValue taskIntValue = nameRects.get(BOX_NAMES[nameIndex]);
            if (taskIntValue == null) {
                continue;
            }
            setValue(BOX_KEYS[nameIndex], taskIntValue);
        }
    }

    public void setAction(PdfIndirectReference actionRef) {
        setValue(CacheKey.ACTION, actionRef);
    }
}
