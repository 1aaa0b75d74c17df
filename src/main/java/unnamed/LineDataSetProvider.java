/*
 * Extends a chart data set with the values a line renderer reads: circle and fill toggles, circle
 * size and a dash effect.
 */
package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface LineDataSetProvider<T extends Entry> extends IDataSet<T> {
    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    float getCircleSize();

    DashPathEffect getDashPathEffect();
}
