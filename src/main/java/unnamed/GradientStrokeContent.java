/*
 * Draws a stroke whose paint uses an animated linear or radial gradient. The constructor hands the
 * stroke styling to the base class and creates three keyframe animations, for colour stops, start
 * point and end point, each added to the layer with this object as its update listener. On every
 * draw the stroke bounds are measured into gradientBounds, and a shader is chosen by gradient type
 * and taken from that type's cache, keyed by quantised animation progress. The shader is set on
 * the paint before the base class draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public class GradientStrokeContent extends BaseStrokeContent {

  public final String name;

  public final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
  public final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
  public final RectF gradientBounds = new RectF();
  public final ReportSpec gradientType;
  public final int cacheScale;
  public final BaseKeyframeAnimation<GradientColors, GradientColors> colorStops;
  public final BaseKeyframeAnimation<PointF, PointF> startPoint;
  public final BaseKeyframeAnimation<PointF, PointF> endPoint;

  public GradientStrokeContent(
      LottieDrawable lottieDrawable, BaseLayer layer, ReportComponent reportComponent) {
    super(
        lottieDrawable,
        layer,
        reportComponent.getCapType().toPaintCap(),
        reportComponent.getJoinType().toPaintJoin(),
        reportComponent.getOpacity(),
        reportComponent.getWidth(),
        reportComponent.getLineDashPattern(),
        reportComponent.getDashOffset());

    name = reportComponent.getName();
    gradientType = reportComponent.getGradientType();
    // Sets how many cache steps progress is split into: a duration of 3200 gives 100 steps, while
    // a duration under 32 gives 0, so every progress rounds to 0 and one cached gradient per type
    // is reused.
    cacheScale = (int) (lottieDrawable.getComposition().getDuration() / 32);

    colorStops = reportComponent.getGradientColor().createAnimation();
    colorStops.addUpdateListener(this);
    layer.addAnimation(colorStops);

    startPoint = reportComponent.getStartPoint().createAnimation();
    startPoint.addUpdateListener(this);
    layer.addAnimation(startPoint);

    endPoint = reportComponent.getEndPoint().createAnimation();
    endPoint.addUpdateListener(this);
    layer.addAnimation(endPoint);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Bounds are refreshed first because the gradient end points are placed relative to the centre
    // of these bounds.
    getBounds(gradientBounds, parentMatrix);
    Shader shader;
    if (gradientType == ReportSpec.Linear) {
      shader = getLinearGradient();
    } else {
      shader = getRadialGradient();
    }
    paint.setShader(shader);
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  /**
   * Rounds each animation's progress to cacheScale steps and multiplies the nonzero ones into a
   * seed of 17. With cacheScale 100 and progresses 0.5, 0.25 and 0, the steps are 50, 25 and 0,
   * and the hash is 17*31*50*31*25 = 20421250. The key ignores gradientBounds, so a cached shader
   * keeps the coordinates taken from the bounds when it was built.
   */
  public final int computeHash() {
    int startPointProgress = Math.round(startPoint.getProgress() * cacheScale);
    int endPointProgress = Math.round(endPoint.getProgress() * cacheScale);
    int colorProgress = Math.round(colorStops.getProgress() * cacheScale);
    int hash = 17;
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }

  public final LinearGradient getLinearGradient() {
    int hash = computeHash();
    LinearGradient gradient = linearCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    GradientColors gradientColor = colorStops.getValue();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    // Points are offsets from the centre of the bounds, truncated to int: left 0, width 100 and
    // startPoint.x 10 give x = 60.
    gradient =
        new LinearGradient(
            (int) (gradientBounds.left + gradientBounds.width() / 2 + startPoint.x),
            (int) (gradientBounds.top + gradientBounds.height() / 2 + startPoint.y),
            (int) (gradientBounds.left + gradientBounds.width() / 2 + endPoint.x),
            (int) (gradientBounds.top + gradientBounds.height() / 2 + endPoint.y),
            colors,
            positions,
            Shader.TileMode.CLAMP);
    linearCache.addValue(hash, gradient);
    return gradient;
  }

  public final RadialGradient getRadialGradient() {
    int hash = computeHash();
    RadialGradient gradient = radialCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    GradientColors gradientColor = colorStops.getValue();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    int x0 = (int) (gradientBounds.left + gradientBounds.width() / 2 + startPoint.x);
    int y0 = (int) (gradientBounds.top + gradientBounds.height() / 2 + startPoint.y);
    int x1 = (int) (gradientBounds.left + gradientBounds.width() / 2 + endPoint.x);
    int y1 = (int) (gradientBounds.top + gradientBounds.height() / 2 + endPoint.y);
    // The start point is the centre and the distance to the end point is the radius: (0,0) to
    // (30,40) gives r = 50.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    gradient =
        new RadialGradient(
            x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
    radialCache.addValue(hash, gradient);
    return gradient;
  }
}
