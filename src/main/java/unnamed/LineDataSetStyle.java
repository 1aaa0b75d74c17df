package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Read-only styling of a line chart dataset, used when drawing.
 */
public interface LineDataSetStyle extends DataSetBase<Entry> {
    /**
     * Returns the drawing mode for this line dataset
     */
    ChartTypes.LineMode getMode();

    /**
     * Returns true if drawing stepped lines is enabled, false if not.
     */
    @Deprecated
    boolean isDrawSteppedEnabled();

    /**
     * Returns the size of the drawn circles.
     */
    float getCircleRadius();

    /**
     * Returns the hole radius of the drawn circles.
     */
    float getCircleHoleRadius();

    /**
     * Returns the color at the given index of the DataSet's circle-color array.
     */
    int getCircleColor(int index);

    /**
     * Returns the number of colors in this DataSet's circle-color array.
     */
    int getCircleColorCount();

    /**
     * Returns the stroke-width of the drawn line
     */
    float getLineWidth();

    /**
     * Returns true if filled drawing is enabled, false if not
     */
    boolean isDrawFilled();

    /**
     * Returns true if drawing values is enabled for this DataSet, false if not
     */
    boolean isDrawValues();

    /**
     * Returns the color of this DataSet.
     */
    int getColor();

    /**
     * Returns the dash path effect of the drawn line.
     */
    DashPathEffect getDashPathEffect();

    /**
     * Returns the formatter used for this DataSet
     */
    ValueFormatter getValueFormatter();

    /**
     * Returns whether the dataset is drawn at all.
     */
    boolean isVisible();
}
