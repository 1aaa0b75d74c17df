/*
 * Builds a Form XObject from a RectAnnotation in a single constructor pass. It sets the fixed type
 * and subtype entries, then the annotation's resources, bounds, optional layer and transform. Next
 * come the content bytes and their length and the optional appearance, which is handed to a0.
 * Last, compressionLevel is passed to c0.
 */
package unnamed;

/**
 * Trida tao ra Form XObject cho ne
 *
 */
public class qt4 extends mv4 {

    public static final NumericValue2 ZERO = new NumericValue2(0);
    public static final NumericValue2 ONE = new NumericValue2(1);
    /**
     * The PDF identity transform, used when the annotation has no matrix of its own.
     */
    public static final cu4 IDENTITY_MATRIX = new cu4("[1 0 0 1 0 0]");

    /**
     * Tạo Form XObject từ các thông tin của Annotation
     * 
     * @param annotation Annotation cần xuất
     * @param compressionLevel Mức nén
     */
    public qt4(RectAnnotation annotation, final int compressionLevel) {
        Z(CacheKey.TYPE, CacheKey.XOBJECT);
        Z(CacheKey.SUBTYPE, CacheKey.FORM);

        // Dictionary
        Z(CacheKey.RESOURCES, annotation.getPageResources());
        Z(CacheKey.RECT, new FloatRect(annotation.getRectangle()));
        Z(CacheKey.FORM_TYPE, ONE);
        // The LAYER entry is written only when the annotation has a layer; otherwise the key is
        // left out.
        if (annotation.getLayer() != null) {
            Z(CacheKey.LAYER, annotation.getLayer().getReference());
        }

        annotation.getParent();
        ValueList matrix = annotation.getMatrix();
        if (matrix == null) {
            Z(CacheKey.MATRIX, IDENTITY_MATRIX);
        } else {
            Z(CacheKey.MATRIX, matrix);
        }

        final byte[] content = annotation.getContentBytes(null);
        this.d = content;
        // LENGTH is taken from the same array just stored, so 512 content bytes give a LENGTH of
        // 512.
        Z(CacheKey.LENGTH, new NumericValue2(content.length));

        if (annotation.getAppearance() != null) {
            a0(annotation.getAppearance());
        }

        c0(compressionLevel);
    }
}
