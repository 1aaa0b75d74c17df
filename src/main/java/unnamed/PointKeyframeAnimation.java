/*
 * Gives the point for a keyframe segment: a value callback supplies it when set, and otherwise it
 * is linearly interpolated between the start and end points.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends EntryDataSetBase<PointF> {

  /**
   * One shared PointF is returned by every interpolated call, so callers must copy it to keep it
   * past the next call.
   */
  public final PointF reusablePoint = new PointF();

  public PointKeyframeAnimation(List<EntryWrapper<PointF>> dataSet) {
    super(dataSet);
  }

  @Override
  public PointF getValue(EntryWrapper<PointF> dm, float v) {
    if (dm.startValue == null || dm.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    PointF start = dm.startValue;
    PointF end = dm.endValue;
    if (valueCallback != null) {
      return valueCallback.getValueInternal(
          dm.startFrame, dm.endFrame, start, end, v, getLinearKeyframeProgress(), getProgress());
    }

    // For example, start (0,0), end (10,20) and v 0.5 give (5,10).
    reusablePoint.set(
        start.x + (v * (end.x - start.x)), start.y + (v * (end.y - start.y)));
    return reusablePoint;
  }
}
