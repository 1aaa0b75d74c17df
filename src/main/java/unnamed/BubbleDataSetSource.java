package unnamed;

import com.github.mikephil.charting.data.BubbleEntry;

/**
 * Bubble chart data set exposing size bounds and whether sizes are normalized.
 */
public interface BubbleDataSetSource extends IEntryDataSet<BubbleEntry> {
    float getMaxSize();

    float getMinSize();

    boolean isNormalizeSize();
}
