package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Line-specific drawing settings layered on top of the entry data set.
 */
public interface LineDataSetProvider<T extends Entry> extends IEntryDataSet<T> {
    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    float getCircleSize();

    DashPathEffect getDashPathEffect();
}
