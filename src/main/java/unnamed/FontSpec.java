/*
 * Pairs a font object with a size and a scale factor. Each width it derives is the font's
 * measurement at this size multiplied by scale.
 */
package unnamed;

import com.itextpdf.text.ExceptionConverter;

public class FontSpec implements Comparable<FontSpec> {
    public float size;
    public float scale = 1.0f;
    public iu font;

    public FontSpec(iu font, float size) {
        this.size = size;
        this.font = font;
    }

    public static FontSpec createDefault() {
        try {
            // The default is Helvetica with Cp1252 encoding at size 12. Any failure is rethrown
            // wrapped in ExceptionConverter.
            final iu font = iu.d("Helvetica", "Cp1252", false);
            return new FontSpec(font, 12);
        } catch (Exception ex) {
            throw new ExceptionConverter(ex);
        }
    }

    @Override
    public int compareTo(FontSpec obj) {

        // Returns fixed codes rather than an ordering: -1 for null, 1 when the font reference
        // differs, 2 when the sizes differ and 0 when both match. Scale is not compared.
        if (obj == null) {
            return -1;
        }
        try {
            if (font != obj.font) {
                return 1;
            }
            if (getSize() != obj.getSize()) {
                return 2;
            }
            return 0;
        } catch (ClassCastException ce) {
            return -2;
        }
    }

    public iu getFont() {
        return font;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getSize() {
        return size;
    }

    public float getSpaceWidth() {
        return getCharWidth(' ');
    }

    public float getCharWidth(int c) {

        return font.w(c, getSize()) * scale;
    }

    public float getStringWidth(String string) {
        // For example, a measured width of 40 with scale 0.5 gives 20.
        return font.x(string, getSize()) * scale;
    }
}
