/*
 * Builds pie chart highlights from a slice index. The y value comes from that entry in the chart's
 * data set, the touch coordinates pass through, and the data set index is 0.
 */
package unnamed;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class PieHighlighter extends PieRadarHighlighter<PieChart> {
    public PieHighlighter(PieChart chart) {
        super(chart);
    }

    @Override
    public Highlight buildHighlight(int index, float x, float y) {
        IDataSet set = chart.getData().getDataSet();
        ChartEntry entry = set.getEntryForIndex(index);
        return new Highlight(index, entry.getY(), x, y, 0, set.getAxisDependency());
    }
}
