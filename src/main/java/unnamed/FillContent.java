/*
 * Fills the union of the paths from the contents that follow it, using an animated colour and
 * opacity. The constructor registers both animations with the layer and listens to them, so each
 * value change invalidates the owning drawable and it redraws. setContents collects the
 * PathProvider items; getBounds and draw both rebuild one shared path from them under the parent
 * matrix. draw then sets the paint from the current animation values scaled by the parent alpha.
 * Value callbacks can override colour, opacity or the colour filter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements DrawableElement, AnimatedValue.Listener, KeyPathTarget {
  /**
   * Shared by getBounds and draw, and reset before each rebuild, so no shape from an earlier call
   * carries over.
   */
  public final Path path = new Path();
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public final DrawingLayer layer;
  public final String name;
  public final CompositionDrawable lottieDrawable;
  public final AnimatedValue<Integer, Integer> colorAnimation;
  
  public final AnimatedValue<Integer, Integer> opacityAnimation;

  public AnimatedValue<ColorFilter, ColorFilter> colorFilterAnimation;
  public final List<PathProvider> contents = new ArrayList<>();

  public FillContent(CompositionDrawable lottieDrawable, DrawingLayer layer, FillShape fill) {
    this.layer = layer;
    this.name = fill.getName();
    this.lottieDrawable = lottieDrawable;
    // The fill type is applied, and either animation created, only when the shape has both a
    // colour and an opacity animation.
    if (fill.getColorAnimation() != null && fill.getOpacityAnimation() != null) {
      path.setFillType(fill.getFillType());

      colorAnimation = fill.getColorAnimation().createAnimation();
      colorAnimation.addUpdateListener(this);
      layer.addAnimation(colorAnimation);

      opacityAnimation = fill.getOpacityAnimation().createAnimation();
      opacityAnimation.addUpdateListener(this);
      layer.addAnimation(opacityAnimation);
    } else {
      colorAnimation = null;
      opacityAnimation = null;
    }
  }

  @Override
  public void setContents(List<DrawContent> contentsBefore, List<DrawContent> contentsAfter) {
    // Only contentsAfter is read, and items that are not PathProvider are skipped; the list is
    // appended to and never cleared here.
    for (int i = 0; i < contentsAfter.size(); i++) {
      DrawContent content = contentsAfter.get(i);
      if (content instanceof PathProvider) {
        contents.add((PathProvider) content);
      }
    }
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix) {
    path.reset();
    for (int i = 0; i < contents.size(); i++) {
      path.addPath(contents.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(outBounds, false);

    // Grows the bounds by 1 on each side; for example, computed bounds 10,10,50,50 become
    // 9,9,51,51.
    outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public <T> void addValueCallback(
      T property, PropertyCallback<T> callback) {
    // Properties are matched by identity against the ChartDefaults constants, not by equals.
    if (property == ChartDefaults.integerOne) {
      colorAnimation.setValueCallback((PropertyCallback<Integer>) callback);
    } else if (property == ChartDefaults.integerFour) {
      opacityAnimation.setValueCallback((PropertyCallback<Integer>) callback);
    } else if (property == ChartDefaults.defaultColorFilter) {
      // A null callback removes the colour filter override. A non-null one becomes a
      // CallbackAnimation registered with the layer, so its changes also trigger a redraw.
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new CallbackAnimation<>((PropertyCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    TraceUtils.beginSection("FillContent#draw");
    paint.setColor(colorAnimation.getValue());
    // Opacity runs 0 to 100 and parentAlpha 0 to 255. With parentAlpha 255 and opacity 50 the
    // result is (1 × 0.5) × 255 = 127.5, truncated to 127, then clamped to 0 to 255.
    int alpha = (int) ((parentAlpha / 255f * opacityAnimation.getValue() / 100f) * 255);
    paint.setAlpha(ContentUtils.clamp(alpha, 0, 255));
    // The filter is set only when an override exists; otherwise the reused paint keeps whatever
    // filter it had before.
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    path.reset();

    for (int i = 0; i < contents.size(); i++) {
      path.addPath(contents.get(i).getPath(), parentMatrix);
    }

    canvas.drawPath(path, paint);
    TraceUtils.endSection("FillContent#draw");
  }

  @Override
  public void resolveKeyPath(
      ElementPath keyPath, int depth, List<ElementPath> accumulator,
      ElementPath currentPartialKeyPath) {
    // Matching is handed to ContentUtils, with this object passed as the content to record.
    ContentUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public String getName() {
    return name;
  }
}
