/*
 * Builds a child layer for each model and drives them as one group. The constructor walks the
 * models from last to first and inserts at the front, so layers keeps model order. A layer whose
 * f() is Add or Invert takes the next layer built, which comes from the model before it, through
 * x(); that layer does not join layers. Parents are linked afterwards through layerMap, keyed by
 * p().b() and looked up by p().h(). Bounds, drawing and progress visit layers from last to first,
 * while key-path lookup goes first to last.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CompositionLayer extends ou {
  public final List<ou> layers = new ArrayList<>();
  public final RectF rect = new RectF();
  public final RectF newClipRect = new RectF();

  /**
   * Non null if the layer contains a time remapping.
   */
  public nu<Float, Float> timeRemapping;

  public CompositionLayer(fz3 lottieDrawable, kn3 layerModel, List<kn3> layerModels, com.airbnb.lottie.a composition) {
    super(lottieDrawable, layerModel);
    xf timeRemappingFloat = layerModel.s();
    if (timeRemappingFloat != null) {
      timeRemapping = timeRemappingFloat.a();
      // The remapping animation is passed to h and given this layer through a(this) before z reads
      // its value.
      h(timeRemapping);
      timeRemapping.a(this);
    } else {
      timeRemapping = null;
    }

    cz3<ou> layerMap = new cz3<>(composition.j().size());

    ou mattedLayer = null;
    for (int i = layerModels.size() - 1; i >= 0; i--) {
      kn3 lm = layerModels.get(i);
      ou layer = ou.o(lm, lottieDrawable, composition);
      if (layer == null) {
        continue;
      }

      layerMap.i(layer.p().b(), layer);

      // Example: models [A, B] where B's f() is Add. B is added first and held in mattedLayer,
      // then A goes to B.x() and is not added, so layers ends up as [B].
      if (mattedLayer != null) {
        mattedLayer.x(layer);
        mattedLayer = null;
      } else {
        layers.add(0, layer);
        switch (lm.f()) {
          case Add:
          case Invert:
            mattedLayer = layer;
            break;
        }
      }
    }

    // Link each layer to its parent layer
    for (int i = 0; i < layerMap.n(); i++) {
      ou layerView = layerMap.e(layerMap.h(i));
      if (layerView == null) {
        continue;
      }
      ou parentLayer = layerMap.e(layerView.p().h());
      if (parentLayer != null) {
        layerView.y(parentLayer);
      }
    }
  }

  @Override
  public void c(RectF outBounds, Matrix parentMatrix) {
    super.c(outBounds, parentMatrix);
    // rect is reset and refilled by each child. outBounds takes the first child's rect while it is
    // empty, then grows to the union of all of them.
    rect.set(0, 0, 0, 0);
    for (int i = layers.size() - 1; i >= 0; i--) {
      ou layer = layers.get(i);
      layer.c(rect, m);
      if (outBounds.isEmpty()) {
        outBounds.set(rect);
      } else {
        outBounds.set(
            Math.min(outBounds.left, rect.left),
            Math.min(outBounds.top, rect.top),
            Math.max(outBounds.right, rect.right),
            Math.max(outBounds.bottom, rect.bottom));
      }
    }
  }

  @Override
  public <T> void e(T property, kz3<T> callback) {
    super.e(property, callback);
    if (property == iz3.w) {
      if (callback == null) {
        timeRemapping = null;
      } else {
        timeRemapping = new hf7<>(callback);
        h(timeRemapping);
      }
    }
  }

  @Override
  public void m(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    nm3.a("CompositionLayer#draw");
    canvas.save();
    newClipRect.set(0, 0, o.j(), o.i());
    parentMatrix.mapRect(newClipRect);

    for (int i = layers.size() - 1; i >= 0; i--) {
      boolean nonEmptyClip = true;
      // An empty clip rectangle means no clipping, and every layer is drawn. Otherwise a layer is
      // skipped when clipRect reports an empty result. The single save/restore undoes all the
      // clips.
      if (!newClipRect.isEmpty()) {
        nonEmptyClip = canvas.clipRect(newClipRect);
      }
      if (nonEmptyClip) {
        ou layer = layers.get(i);
        layer.g(canvas, parentMatrix, parentAlpha);
      }
    }
    canvas.restore();
    nm3.b("CompositionLayer#draw");
  }

  @Override
  public void w(
      vl3 keyPath, int depth, List<vl3> accumulator, vl3 currentPartialKeyPath) {
    for (int i = 0; i < layers.size(); i++) {
      ou layer = layers.get(i);
      layer.f(keyPath, depth, accumulator, currentPartialKeyPath);
    }
  }

  @Override
  public void z(float progress) {
    super.z(progress);
    if (timeRemapping != null) {
      com.airbnb.lottie.a composition = n.j();
      // Example: a remap value of 2.5 becomes 2500 after the long cast, and with d() of 30
      // progress becomes 83.33. The cast drops any fraction below a thousandth.
      float remappedFrames = (long) (timeRemapping.h().floatValue() * 1000.0F);

      float frameRate = composition.d();
      progress = remappedFrames / frameRate;
    }
    // Division by o.t() is skipped when it is zero, then o.p() is subtracted before the value
    // reaches each child.
    if (o.t() != 0) {
      progress /= o.t();
    }
    progress -= o.p();
    for (int i = layers.size() - 1; i >= 0; i--) {
      layers.get(i).z(progress);
    }
  }
}
