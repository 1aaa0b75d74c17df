package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * A chart data set of Entry points that supplies its own value formatter and maximum Y.
 */
public interface EntryDataSet extends ChartDataSet<Entry> {
   EntryValueFormatter getValueFormatter();

   float getYMax();
}
