/*
 * Builds Typeface objects with the platform Font and FontFamily builders, either from a list of
 * font resources or from font files opened through a content resolver. Each source entry becomes a
 * Font, entries that fail with IOException are skipped, and the survivors form one family.
 * findBestFont then picks the member whose style is closest to the requested typeface style, and
 * that style is set on the built Typeface. Any other failure, or an empty family, yields null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class z97 extends aa7 {
    /**
     * Lower is closer: a slant mismatch costs 2, and each full 100 of weight difference costs 1,
     * with integer division. For example, against a bold upright request, a 400 italic font scores
     * 2 + 3 = 5 and a 400 upright font scores 3.
     */
    public static int styleDistance(FontStyle fontStyle, FontStyle uFontStyle) {
        int i = 2;
        if (fontStyle.getSlant() == uFontStyle.getSlant()) {
            i = 0;
        }
        return i + (Math.abs(fontStyle.getWeight() - uFontStyle.getWeight()) / 100);
    }

    public final Font findBestFont(FontFamily family, int typefaceStyle) {
        boolean isItalic = false;
        // Bit 1 of the style asks for bold (weight 700 instead of 400) and bit 2 asks for italic.
        boolean isBold = (typefaceStyle & 1) != 0;
        if ((typefaceStyle & 2) != 0) {
            isItalic = true;
        }
        FontStyle requestFontStyle = new FontStyle(isBold ? FontStyle.FONT_WEIGHT_BOLD : 400,
                isItalic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        // Starts from the first font, so the family must not be empty; the callers only build a
        // family after at least one font. The strict comparison keeps the earlier font when scores
        // tie.
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(requestFontStyle, bestFont.getStyle());
        for (int i = 1; i < family.getSize(); i++) {
            Font candidate = family.getFont(i);
            int score = styleDistance(requestFontStyle, candidate.getStyle());
            if (score < bestScore) {
                bestFont = candidate;
                bestScore = score;
            }
        }
        return bestFont;
    }

    @Override
    public nb2.b g(nb2.b[] fonts, int style) {
        // Always throws; this path is not meant to be used.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface a(Context context, mb2.c family, Resources resources, int style) {
        try {
            mb2.d[] fontFiles = family.a();
            FontFamily.Builder b = null;
            for (mb2.d fontFile : fontFiles) {
                try {
                    Font font = new Font.Builder(resources, fontFile.b()).setWeight(fontFile.e()).setSlant(fontFile.f() ? 1 : 0).setTtcIndex(fontFile.c()).setFontVariationSettings(fontFile.d()).build();
                    if (b == null) {
                        b = new FontFamily.Builder(font);
                    } else {
                        b.addFont(font);
                    }
                } catch (IOException e) {
                }
            }
            if (b == null) {
                return null;
            }
            FontFamily family2 = b.build();
            FontStyle requestFs = findBestFont(family2, style).getStyle();
            return new Typeface.CustomFallbackBuilder(family2).setStyle(requestFs).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface d(Context context, Resources res, int id, String path, int style) {
        try {
            Font font = new Font.Builder(res, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            FontStyle requestFs = font.getStyle();
            return new Typeface.CustomFallbackBuilder(family).setStyle(requestFs).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface b(Context context, CancellationSignal cancellationSignal, nb2.b[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder b = null;
            for (nb2.b fontInfo : fonts) {
                try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(fontInfo.d(), "r", cancellationSignal)) {
                    if (parcelFileDescriptor == null) {
                        continue;
                    }
                    Font font = new Font.Builder(parcelFileDescriptor).setWeight(fontInfo.e()).setSlant(fontInfo.f() ? 1 : 0).setTtcIndex(fontInfo.c()).build();
                    if (b == null) {
                        b = new FontFamily.Builder(font);
                    } else {
                        b.addFont(font);
                    }
                } catch (IOException e) {
                }
            }
            if (b == null) {
                return null;
            }
            FontFamily family = b.build();
            FontStyle requestFs = findBestFont(family, style).getStyle();
            return new Typeface.CustomFallbackBuilder(family).setStyle(requestFs).build();
        } catch (Exception e) {
            return null;
        }
    }
}
