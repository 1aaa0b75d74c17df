package unnamed;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Chart data that holds a single data set.
 */
public class PieData extends ChartData<IDataSet> {

    public PieData() {
        super();
    }

    /**
     * Constructor taking a single set of values.
     */
    public PieData(IDataSet dataSet) {
        super(new IDataSet[]{dataSet});
    }

    /**
     * Returns the only data set of this object.
     */
    public IDataSet getEntry() {
        return dataSets.get(0);
    }

    /**
     * Returns the data set for index 0 and null for any other index.
     */
    @Override
    public IDataSet getDataSetByIndex(int index) {
        // Only one data set exists, so every other index yields null.
        return index == 0 ? getEntry() : null;
    }

    /**
     * Returns the entry of the data set at the x-index of the given highlight.
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // The highlight's x is used as an entry index, truncated to int.
        return getEntry().getEntryForIndex((int) highlight.getX());
    }

    /**
     * Returns the sum of all values in this PieData object.
     */
    public float sumValues() {
        // Despite its name, this accumulates the sum; with no entries it stays 0.
        float max = 0;

        for (int i = 0; i < getEntry().getEntryCount(); i++) {
            max += getEntry().getEntryForIndex(i).getY();
        }

        return max;
    }


}
