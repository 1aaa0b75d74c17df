/*
 * Chart data set of Entry points that also exposes a value formatter and maximum Y.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface EntryDataSet extends IDataSet<Entry> {
   IValueFormatter getValueFormatter();

   float getYMax();
}
