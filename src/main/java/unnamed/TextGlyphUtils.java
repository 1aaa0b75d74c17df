package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

/**
 * Glyph checks that use Paint.hasGlyph on API 23 and above, and estimate from measured widths and
 * bounds below that.
 */
public final class TextGlyphUtils {

    /**
     * One pair per thread, reused so each bounds check does not allocate new Rects.
     */
    public static final ThreadLocal<RectPair<Rect, Rect>> threadLocalRects = 
        new ThreadLocal<>();

    public static boolean hasGlyph(Paint paint, String text) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23GlyphSupport.hasGlyph(paint, text);
        }

        // Counts UTF-16 chars, not code points, and is also the end index passed to getTextBounds.
        int length = text.length();

        // Single whitespace characters are always considered "present"
        if (length == 1 && Character.isWhitespace(text.charAt(0))) {
            return true;
        }

        // Compare the text's width with the width of a "tofu" character
        // (a character that has no glyph)
        float width = paint.measureText("\uDB3F\uDFFD");
        float emWidth = paint.measureText("m");
        float textWidth = paint.measureText(text);

        // If width is zero, glyph is definitely missing
        if (textWidth == 0f) {
            return false;
        }

        // For multi-codepoint text, measure the code points individually
        if (text.codePointCount(0, text.length()) > 1) {
            // Text wider than two "m" characters is not taken as a single glyph
            if (textWidth > 2 * emWidth) {
                return false;
            }

            // Sum the widths of the individual code points; the text forms
            // a single glyph only if it is narrower than that sum
            float glyphsWidth = 0;

            // Steps by charCount so a surrogate pair is measured as one code point; a two-char
            // code point moves offset by 2.
            for (int offset = 0; offset < length;) {
                int codePoint = Character.codePointAt(text, offset);
                int charCount = Character.charCount(codePoint);
                glyphsWidth += paint.measureText(text, offset, offset + charCount);
                offset += charCount;
            }

            if (textWidth >= glyphsWidth) {
                return false;
            }
        }

        // Width difference is not enough to detect missing glyphs in 
        // some cases, so if widths are the same, check glyph bounds
        if (textWidth == width) {
            // The pair comes back emptied, so no bounds from an earlier call remain.
            RectPair<Rect, Rect> rects = obtainRectPair();
            paint.getTextBounds("\uDB3F\uDFFD", 0, 2, rects.first);
            paint.getTextBounds(text, 0, length, rects.second);
            return !rects.first.equals(rects.second);
        }

        return true;
    }

    /**
     * Returns this thread's shared pair with both Rects emptied; a caller must finish with it
     * before calling again on the same thread.
     */
    public static RectPair<Rect, Rect> obtainRectPair() {
        RectPair<Rect, Rect> pair = threadLocalRects.get();
        if (pair == null) {
            pair = new RectPair<>(new Rect(), new Rect());
            threadLocalRects.set(pair);
        } else {
            pair.first.setEmpty();
            pair.second.setEmpty();
        }
        return pair;
    }

    public static class Api23GlyphSupport {
        public static boolean hasGlyph(Paint paint, String text) {
            return paint.hasGlyph(text);
        }
    }

}
