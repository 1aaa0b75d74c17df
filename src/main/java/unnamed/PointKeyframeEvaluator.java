/*
 * Computes a PointValue between a keyframe's start and end values. A set valueCallback decides the
 * result; otherwise x and y are each lerped separately by keyframeProgress.
 */
package unnamed;

import java.util.List;

public class PointKeyframeEvaluator extends EntryDataSetBase<PointValue> {

  public PointKeyframeEvaluator(List<EntryWrapper<PointValue>> keyframes) {
    super(keyframes);
  }

  @Override
  public PointValue evaluate(EntryWrapper<PointValue> keyframe, float keyframeProgress) {
    // Both end values are required even when a callback is set, because this check runs first.
    if(keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    PointValue startPoint = keyframe.startValue;
    PointValue endPoint = keyframe.endValue;
    if (this.valueCallback != null) {
      return this.valueCallback.resolveValue(keyframe.startFrame, keyframe.endFrame, startPoint, endPoint,
              keyframeProgress, getLinearProgress(), getInterpolatedProgress());
    }

    return new PointValue(
            MiscUtils.lerp(startPoint.getX(), endPoint.getX(), keyframeProgress),
            MiscUtils.lerp(startPoint.getY(), endPoint.getY(), keyframeProgress));
  }
}
