/*
 * Draws soft shadows that fade from the shadow color at alpha 68, through alpha 20, to fully
 * transparent. drawEdge fills a rotated rectangle with a linear gradient, and drawCorner fills an
 * arc with a radial gradient. The static color and position arrays are shared by every instance
 * and rewritten on each draw call, and the path field is reused between corners.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {

  // Used for generating edge shadows.
  public static final int[] SHADOW_COLORS_LINEAR = new int[3];
  public static final float[] SHADOW_POSITIONS_LINEAR = new float[] {0f, .5f, 1f};

  // Used for generating corner shadows.
  public static final int[] SHADOW_COLORS_RADIAL = new int[4];
  public static final float[] SHADOW_POSITIONS_RADIAL = new float[] {0f, 0f, .5f, 1f};

  public final Paint cornerShadowPaint;
  public final Paint edgeShadowPaint;

  /**
   * Transparent paint used to draw the corner wedge after the clip is set.
   */
  public final Paint cornerClipPaint = new Paint();

  public int shadowStartColor;
  public int shadowMiddleColor;
  public int shadowEndColor;

  /**
   * Solid paint in the start color, available to callers through getPaint.
   */
  public final Paint paint = new Paint();

  public final Path path = new Path();

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(int shadowColor) {
    setShadowColor(shadowColor);

    cornerClipPaint.setColor(Color.TRANSPARENT);

    cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
    cornerShadowPaint.setStyle(Paint.Style.FILL);

    edgeShadowPaint = new Paint(cornerShadowPaint);
  }

  public void setShadowColor(int shadowColor) {
    // Alpha runs from 0 to 255, so 68 is about a quarter opaque and 20 under a tenth.
    shadowStartColor = ColorUtils.setAlphaComponent(shadowColor, 68);
    shadowMiddleColor = ColorUtils.setAlphaComponent(shadowColor, 20);
    shadowEndColor = ColorUtils.setAlphaComponent(shadowColor, 0);
    paint.setColor(shadowStartColor);
  }

  public void drawEdge(
      Canvas canvas, Matrix rotation, RectF bounds, int gravity) {


    // Together with the offset below, this moves the top up by gravity and leaves the bottom in
    // place. It changes the caller's RectF.
    bounds.bottom += gravity;
    bounds.offset(0, -gravity);

    // The gradient runs top to bottom, from transparent to the start color.
    SHADOW_COLORS_LINEAR[0] = shadowEndColor;
    SHADOW_COLORS_LINEAR[1] = shadowMiddleColor;
    SHADOW_COLORS_LINEAR[2] = shadowStartColor;

    edgeShadowPaint.setShader(
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            SHADOW_COLORS_LINEAR,
            SHADOW_POSITIONS_LINEAR,
            Shader.TileMode.CLAMP));

    canvas.save();
    canvas.concat(rotation);
    canvas.drawRect(bounds, edgeShadowPaint);
    canvas.restore();
  }

  public void drawCorner(
      Canvas canvas,
      Matrix rotationMatrix,
      RectF bounds,
      int gravity,
      float startAngle,
      float endAngle) {
    // A negative endAngle selects inverse mode. The color stops are reversed, the bounds are not
    // grown, and no clip path is used.
    final boolean inverse = endAngle < 0 ? true : false;
    final Path corner = path;
    if (inverse) {
      SHADOW_COLORS_RADIAL[0] = 0;
      SHADOW_COLORS_RADIAL[1] = shadowEndColor;
      SHADOW_COLORS_RADIAL[2] = shadowMiddleColor;
      SHADOW_COLORS_RADIAL[3] = shadowStartColor;
    } else {
      // Builds a wedge from the centre along the arc, then grows the bounds by gravity on every
      // side. This also changes the caller's RectF.
      corner.rewind();
      corner.moveTo(bounds.centerX(), bounds.centerY());
      corner.arcTo(bounds, startAngle, endAngle);
      corner.close();
      bounds.inset(-gravity, -gravity);
      SHADOW_COLORS_RADIAL[0] = 0;
      SHADOW_COLORS_RADIAL[1] = shadowStartColor;
      SHADOW_COLORS_RADIAL[2] = shadowMiddleColor;
      SHADOW_COLORS_RADIAL[3] = shadowEndColor;
    }

    final float radius = bounds.width() / 2f;

    // Zero-width bounds would mean dividing by a zero radius, so nothing is drawn.
    if (radius <= 0) {
      return;
    }
    // Marks where the shadow starts as a fraction of the radius. With radius 20 and gravity 4 this
    // is 0.8, and the middle stop falls at 0.9. Everything inside 0.8 stays transparent.
    final float cornerScale = 1f - (gravity / radius);

    SHADOW_POSITIONS_RADIAL[1] = cornerScale;
    SHADOW_POSITIONS_RADIAL[2] = cornerScale + ((1f - cornerScale) / 2f);

    RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius,
            SHADOW_COLORS_RADIAL, SHADOW_POSITIONS_RADIAL, Shader.TileMode.CLAMP);

    cornerShadowPaint.setShader(gradient);

    canvas.save();
    canvas.concat(rotationMatrix);
    // Stretching y by height / width turns the circular gradient into an ellipse that fits
    // non-square bounds.
    canvas.scale(1, bounds.height() / bounds.width());

    if (!inverse) {
      // Clipping out the wedge keeps the shadow outside the shape itself.
      canvas.clipPath(corner, Region.Op.DIFFERENCE);
      canvas.drawPath(corner, cornerClipPaint);
    }
    canvas.drawArc(bounds, startAngle, endAngle, true, cornerShadowPaint);
    canvas.restore();
  }

  public Paint getPaint() {
    return paint;
  }
}
