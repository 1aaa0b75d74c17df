/*
 * Maps animation progress to output by linear interpolation between evenly spaced samples in a
 * table.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float stepSize;
    public final float[] values;

    public LookupInterpolator(float[] tableValues) {
        this.values = tableValues;
        // Input spacing between samples; the table needs at least two values.
        this.stepSize = 1.0f / (tableValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        float[] tableValues = this.values;
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // With 5 values and input 0.6: position is 2 and step is 0.25, so the result is values[2]
        // plus 0.4 of the gap to values[3]. The min keeps position+1 in range.
        int position = Math.min((int) ((tableValues.length - 1) * input), tableValues.length - 2);
        float step = this.stepSize;
        float interpolation = ((input - (position * step)) / step) * (this.values[position + 1] - tableValues[position]);
        float[] currentValues = this.values;
        return currentValues[position] + interpolation;
    }
}
