/*
 * Float keyframe animation: for the active keyframe it returns the value from a registered value
 * callback if there is one, otherwise it interpolates between the keyframe's start and end values
 * using the keyframe's local progress.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends EntryDataSetBase<Float> {

    public FloatKeyframeAnimation(List<EntryWrapper<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float interpolateValue(EntryWrapper<Float> keyframe, float keyframeProgress) {
        // Both ends are required, so a keyframe missing either value fails here rather than during
        // interpolation.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A callback overrides the default result, and whatever it returns is passed through
        // unchanged.
        if (this.valueCallback != null) {
            Float value = this.valueCallback.getValue(
                    keyframe.startFrame,
                    keyframe.endFrame,
                    keyframe.startValue,
                    keyframe.endValue,
                    keyframeProgress,
                    getLinearProgress(),
                    getProgress());
            return value;
        }

        return MiscUtils.interpolate(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }
}
