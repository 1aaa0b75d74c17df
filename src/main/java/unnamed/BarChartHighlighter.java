/*
 * Bar chart highlighter that matches touches by x distance only and sends highlights on stacked
 * data sets to a separate stacked lookup.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

public class BarChartHighlighter extends BarChartHighlighterBase<LineDataProvider> {

    public BarChartHighlighter(LineDataProvider chart) {
        super(chart);
    }

    @Override
    public BarData getChartData() {
        return chart.getBarData();
    }

    /**
     * Only the distance along the x-axis counts.
     */
    @Override
    public float getDistance(float x1, float y1, float x2, float y2) {
        // The y values are ignored, so for x1 = 3 and x2 = 5 the distance is 2 whatever the
        // heights.
        return Math.abs(x1 - x2);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight high = super.getHighlightByTouchPoint(x, y);
        // Without a base highlight there is nothing to refine.
        if (high == null) return null;

        // The touch point is turned into chart values; only the non-stacked branch recycles it.
        PointD pos = getValsForTouch(x, y);
        BarChartDataSet set = chart.getBarData().getDataSetByIndex(high.d());

        // The else covers just the recycle call, so a non-stacked set falls through and returns
        // the base highlight unchanged.
        if (set.isStacked())
            return getStackedHighlight(high, set, (float) pos.x, (float) pos.y);
        else
            PointD.recycle(pos);
        return high;
    }

    public Highlight getStackedHighlight(Highlight high, BarChartDataSet set,
            float xValue, float yValue) {

        BarEntry entry = set.getEntryForXValue(xValue, yValue);
        // No entry at this x and y value means no highlight.
        if (entry == null)
            return null;

        // When entry.l() returns null, the base highlight stands as is.
        if (entry.l() == null) {
            return high;
        }

        BarEntryRange[] ranges = entry.k();
        if (ranges.length > 0) {

            int stackIndex = getClosestSelectionIndex(ranges, yValue);

            chart.getTransformer(set.getAxisDependency());

            high.h();

            BarEntryRange range = ranges[stackIndex];
            throw null;
        }

        return null;
    }

    public int getClosestSelectionIndex(BarEntryRange[] ranges, float val) {

        int setAt = 0;

        // Null or empty ranges give index 0.
        if (ranges == null || ranges.length == 0)
            return setAt;

        if (ranges.length > 0) {

            BarEntryRange firstRange = ranges[0];
            throw null;

        } else {
            int rangesIndex = Math.max(ranges.length - 1, 0);
            final BarEntryRange range = ranges[rangesIndex];
            throw null;
        }
    }
}
