package unnamed;

import java.util.List;

public class IntegerKeyframeAnimator extends EntryDataSetBase<Integer> {

  public IntegerKeyframeAnimator(List<EntryWrapper<Integer>> entries) {
    super(entries);
  }

  /**
   * Interpolates between the start and end values of the keyframe,
   * delegating to the value callback when one is set.
   */
  @Override
  public Integer getValue(EntryWrapper<Integer> entry, float progress) {
    // Both endpoints are required even when a value callback is set.
    if (entry.startValue == null || entry.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    // The callback replaces linear interpolation. It receives the frame bounds, both values, the
    // local progress, and the linear and overall progress.
    if (valueCallback != null) {
      return valueCallback.getValue(entry.startFrame, entry.endFrame,
              entry.startValue, entry.endValue, progress,
              getLinearCurrentKeyframeProgress(), getProgress());
    }

    return MiscUtils.lerp(entry.startValue, entry.endValue, progress);
  }
}
