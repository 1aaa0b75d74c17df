/*
 * Turns a touch point on a pie or radar chart into a highlight. Touches farther from the center
 * than the chart radius are rejected. The touch angle is mapped to an entry index, and subclasses
 * build the highlight for that index.
 */
package unnamed;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;

import java.util.ArrayList;
import java.util.List;

public abstract class PieRadarHighlighter<T extends PieRadarChartBase> implements HighlightProvider {

    /**
     * instance of the chart that's being highlighted
     */
    public T chart;

    public List<Highlight> highlightBuffer = new ArrayList<Highlight>();

    public PieRadarHighlighter(T chart) {
        this.chart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {

        float touchDistanceToCenter = chart.C(x, y);

        if (touchDistanceToCenter > chart.getRadius()) return null;

        float angle = chart.D(x, y);

        boolean isPieChart = chart instanceof PieChart;

        if (isPieChart) {
            angle /= chart.getAnimator().b(); // take the animation into account
        }

        int index = chart.E(angle);

        // An index below zero, or not below the bound taken from the chart data, yields no
        // highlight, so buildHighlight only receives indices inside that range.
        if (index < 0 || index >= chart.getData().n().F0()) return null;
        else return buildHighlight(index, x, y);
    }

    /**
     * Builds the highlight for the entry at the given index.
     */
    public abstract Highlight buildHighlight(int index, float x, float y);
}
