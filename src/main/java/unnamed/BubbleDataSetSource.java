package unnamed;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Bubble chart data set exposing size bounds and whether sizes are normalized.
 */
public interface BubbleDataSetSource extends IDataSet<BubbleEntry> {
    float getMaxSize();

    float getMinSize();

    boolean isNormalizeSize();

    /** The width of the ring drawn around a highlighted bubble. */
    float getHighlightCircleWidth();
}
