/*
 * Builds a shape's Path from an animated path value, trims it with a sibling trim content if there
 * is one, and caches the result. Updates from the path animation or the trim call onValueChanged,
 * which clears the cache flag and asks the drawable to redraw, so the next getPath builds the path
 * again.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class ShapePathContent implements Content2, ValueAnimation.Listener {
    public final String name;
    public final CompositionDrawable drawable;
    public final Path path = new Path();
    public final ValueAnimation<?, Path> pathAnimation;

    public DashPatternContent trimPath;
    public boolean dirty;

    public ShapePathContent(CompositionDrawable lottieDrawable, DrawingLayer layer, ShapePathModel shapePath) {
      name = shapePath.getName();
      drawable = lottieDrawable;
      pathAnimation = shapePath.getEdge().createAnimation();
      layer.addAnimation(pathAnimation);
      pathAnimation.addUpdateListener(this);
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
      for (int i = 0; i < contentsBefore.size(); i++) {
        ContentItem content = contentsBefore.get(i);
        if (content instanceof DashPatternContent) {
          DashPatternContent trimPath = (DashPatternContent) content;
          // Only trims of the Simultaneously kind apply here. If several come before this shape,
          // the last one is kept, but every one of them gets this listener.
          if (trimPath.getType() == ShapeTrim.Type.Simultaneously) {
            this.trimPath = trimPath;
            this.trimPath.addUpdateListener(this);
          }
        }
      }
    }

    @Override
    public void onValueChanged() {
      invalidatePath();
    }

    public final void invalidatePath() {
      // Here a false dirty flag means the cached path is stale; getPath sets the flag to true
      // after it rebuilds the path.
      dirty = false;
      drawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
      if (dirty) {
        return path;
      }

      path.reset();
      path.set(pathAnimation.getValue());
      // Even-odd fill is set on every rebuild, whatever fill type the animated value carried.
      path.setFillType(Path.FillType.EVEN_ODD);
      PathUtils.applyTrimPath(path, trimPath);
      dirty = true;
      return path;
    }
}
