/*
 * Static helpers for text drawn on a canvas. They measure text and build layouts for it, choose an
 * alignment with right-to-left text and layout direction in mind, turn blend and font settings
 * into Android objects, and do the rectangle and circle maths for scaling and hit tests. No method
 * keeps state, so they can be called in any order.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import java.text.Bidi;

public class TextLayoutUtils {

  /**
   * Returns 0 for a null layout or one with no lines; otherwise the width of the widest line.
   */
  public static float maxLineWidth(Layout layout) {
    float width = 0f;
    if (layout != null) {
      int linesCount = layout.getLineCount();
      for (int i = 0; i < linesCount; i++) {
        float lineWidth = layout.getLineWidth(i);
        width = Math.max(width, lineWidth);
      }

    }
    return width;
  }

  @SuppressWarnings("deprecation")
  public static StaticLayout createStaticLayout(CharSequence text, TextPaint paint,
      int width, Layout.Alignment alignment, float lineSpace) {

    StaticLayout staticLayout;

    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    // The span covers the whole text and is inclusive at both ends, so characters added at either
    // end stay inside it.
    spannable.setSpan(new LineSpaceSpan(lineSpace), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    // API 23 and later use the builder with only the alignment set; older releases use the
    // deprecated constructor with spacing multiplier 1, extra spacing 0 and no font padding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StaticLayout.Builder builder =
          StaticLayout.Builder.obtain(spannable, 0, text.length(), paint, width);
      builder.setAlignment(alignment);

      staticLayout = builder.build();
    } else {
      staticLayout =
          new StaticLayout(spannable, paint, width, alignment, 1f, 0f, false);
    }

    return staticLayout;
  }


  /**
   * Under an RTL layout, text whose whole content runs right to left has START and END swapped
   * before the gravity is made absolute.
   */
  public static Layout.Alignment resolveAlignment(Resources res, int textGravity, CharSequence text) {
    Layout.Alignment alignment;
    final boolean isRtl = res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    if (text != null && isRtl) {
      // DIRECTION_DEFAULT_LEFT_TO_RIGHT lets the first strong character set the base direction, or
      // LTR when there is none; isRightToLeft is true only when all of the text runs right to
      // left.
      Bidi bidi = new Bidi(text.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

      if (bidi.isRightToLeft()) {
        if (textGravity == Gravity.START) {
          textGravity = Gravity.END;
        } else if (textGravity == Gravity.END) {
          textGravity = Gravity.START;
        }
      }
    }

    // Example: END under an RTL layout becomes LEFT and gives ALIGN_NORMAL. The switch compares
    // the whole value, so a gravity that also carries vertical bits falls to ALIGN_NORMAL.
    int absoluteGravity = Gravity.getAbsoluteGravity(textGravity, res.getConfiguration().getLayoutDirection());
    switch (absoluteGravity) {
      case Gravity.RIGHT:
        alignment = Layout.Alignment.ALIGN_OPPOSITE;
        break;
      case Gravity.CENTER_HORIZONTAL:
        alignment = Layout.Alignment.ALIGN_CENTER;
        break;
      case Gravity.LEFT:
      default:
        alignment = Layout.Alignment.ALIGN_NORMAL;
        break;
    }

    return alignment;
  }

  /**
   * ALIGN_OPPOSITE alone, or an RTL first character alone, counts as end-aligned; when both hold
   * they cancel out. ALIGN_NORMAL with neither holding counts as end-aligned only under an RTL
   * layout. A null layout is not end-aligned.
   */
  public static boolean isEndAligned(Layout layout, Resources res) {
    if (layout == null) {
      return false;
    } else {
      final boolean oppositeAlignment = layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE;
      final boolean isRtlAtStart = layout.isRtlCharAt(0);
      boolean isEndAligned = oppositeAlignment || isRtlAtStart;
      if (!isEndAligned && layout.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
        if (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
          isEndAligned = true;
        }
      } else if (layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE && isRtlAtStart) {
        isEndAligned = false;
      }
      return isEndAligned;
    }
  }

  public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultValue) {

    // Any code not listed returns defaultValue unchanged.
    switch (mode) {
      case 3:  // XFERMODE_SRC_OVER
        return PorterDuff.Mode.SRC_OVER;
      case 5:  // XFERMODE_SRC_IN
        return PorterDuff.Mode.SRC_IN;
      case 9:  // XFERMODE_SRC_ATOP
        return PorterDuff.Mode.SRC_ATOP;
      case 14: // XFERMODE_MULTIPLY
        return PorterDuff.Mode.MULTIPLY;
      case 15: // XFERMODE_SCREEN
        return PorterDuff.Mode.SCREEN;
      case 16: // XFERMODE_ADD
        // Looked up by name with valueOf, which throws IllegalArgumentException when no constant
        // has that name.
        return PorterDuff.Mode.valueOf("ADD");
      default:
        return defaultValue;
    }
  }

  /**
   * Writes src scaled by newCurrentScale into dst; a scale of exactly 1 copies src. In
   * circumscribed mode with a scale above 1, every side moves out by the same amount. Otherwise
   * each edge's distance from scaleCenter is multiplied by the scale, so that point stays fixed.
   */
  public static void scaleRect(PointF scaleCenter, RectF src, RectF dst,
      float newCurrentScale, boolean circumscribed) {
    if (newCurrentScale == 1.0f) {
      dst.set(src);
    } else {
      float halfWidth = src.centerX() - src.left;
      float halfHeight = src.centerY() - src.top;
      if (circumscribed && newCurrentScale > 1.0f) {
        // Example: src 200x100 at scale 1.5 has half sizes 100 and 50 that grow by 50 and 25, so
        // delta is 25 and dst is 250x150.
        float delta = Math.min(halfWidth * newCurrentScale - halfWidth,
            halfHeight * newCurrentScale - halfHeight);
        dst.left = src.left - delta;
        dst.top = src.top - delta;
        dst.right = src.right + delta;
        dst.bottom = src.bottom + delta;
      } else {
        float cX = scaleCenter.x;
        float cY = scaleCenter.y;
        // Example: left 0, right 100, cX 25, scale 2: lDX = 25/50*100 = 50, so left is -25; rDX =
        // 100*(75/50) = 150, so right is 175. The width doubles to 200 and x = 25 stays put.
        float lDX = (cX - src.left) / halfWidth * (halfWidth * newCurrentScale);
        float lDY = (cY - src.top) / halfHeight * (halfHeight * newCurrentScale);
        dst.left = cX - lDX;
        dst.top = cY - lDY;
        float rDX = halfWidth * newCurrentScale * ((src.right - cX) / halfWidth);
        float rDY = halfHeight * newCurrentScale * ((src.bottom - cY) / halfHeight);
        dst.right = cX + rDX;
        dst.bottom = cY + rDY;
      }
    }
  }

  /**
   * With a positive style, the paint gets the styled typeface, and bold or italic that the
   * typeface lacks is faked. Otherwise the typeface is set as given, or the default when it is
   * null, and fake bold and skew are left as they were.
   */
  public static void applyTypeface(TextPaint tp, Typeface typeface, int style) {
    if (style > 0) {
      final Typeface tf;
      if (typeface == null) {
        tf = Typeface.defaultFromStyle(style);
      } else {
        tf = Typeface.create(typeface, style);
      }
      tp.setTypeface(tf);
      // now compute what (if any) algorithmic styling is needed
      final int typefaceStyle = tf != null ? tf.getStyle() : 0;
      // Example: BOLD_ITALIC requested on a typeface whose style is BOLD leaves need = ITALIC, so
      // only the -0.25 skew is applied.
      final int need = style & ~typefaceStyle;
      tp.setFakeBoldText((need & Typeface.BOLD) != 0);
      tp.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
    } else {
      if (typeface != null) {
        tp.setTypeface(typeface);
      } else {
        tp.setTypeface(Typeface.defaultFromStyle(style));
      }
    }
  }

  /**
   * A named family wins when Typeface.create returns one. Otherwise codes 1, 2 and 3 pick sans
   * serif, serif or monospace, and any other code leaves null, which Typeface.create takes as the
   * default family. fontType is applied either way.
   */
  public static Typeface createTypeface(String fontFamily, int fontDefaultFamily, int fontType) {
    Typeface typeface = null;
    if (fontFamily != null) {
      typeface = Typeface.create(fontFamily, fontType);
      if (typeface != null) return typeface;
    }
    switch (fontDefaultFamily) {
      case 1:
        typeface = Typeface.SANS_SERIF;
        break;
      case 2:
        typeface = Typeface.SERIF;
        break;
      case 3:
        typeface = Typeface.MONOSPACE;
        break;
    }
    return Typeface.create(typeface, fontType);
  }
  /**
   * Limits a width to the bounds minus padding on both sides, never below 80; maxW stands in when
   * mRectMax is null. Example: 500 requested within 0..400 and padding 20 gives min(500, 360) =
   * 360, while 50 requested gives 80.
   */
  public static float clampWidth(float mAddMoreTextWidth, Rect mRectMax, int maxW, float padding) {
    return Math.max(80, Math.min(mAddMoreTextWidth, (mRectMax != null
            ? mRectMax.right - mRectMax.left
            : maxW) - padding * 2));
  }
  /**
   * Strict test against r shrunk by limit on every side, so a point exactly on the shrunk edge is
   * outside.
   */
  public static boolean isInsideRect(Rect r, int limit, int x, int y) {
    return (x > r.left + limit && x < r.right - limit && y > r.top + limit
            && y < r.bottom - limit);
  }
  /**
   * Compares squared distances, so no square root is taken; a point exactly on the circle is
   * outside.
   */
  public static boolean isInsideCircle(float x, float y, PointF circleCenter, float circleRadius) {
    return Math.pow(x - circleCenter.x, 2) + Math.pow(y - circleCenter.y, 2) < Math.pow(circleRadius, 2);
  }
}
