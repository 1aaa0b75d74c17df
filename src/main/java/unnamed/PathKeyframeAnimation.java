/*
 * Keyframe animation from ShapeData keyframes to Path output; getCache wraps the inherited values
 * in a new ShapeAnimation on each call.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends MultiValue<ShapeData, Path> {

  public PathKeyframeAnimation(List<EntryWrapper<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override
  public BaseKeyframeAnimation<ShapeData, Path> getCache() {
    return new ShapeAnimation(values);
  }
}
