/*
 * Pans a chart by the distance between a drag's start and end points. For a CombinedChart2 it
 * converts both points to data coordinates for each scale and shifts that scale's x and y ranges
 * by the difference. When the renderer gives a four-value pan limit, it refuses shifts that would
 * leave it. Any other chart is cast to BaseExpandableItem, and its group and child indices move by
 * the pixel deltas. The clampedX and clampedY flags persist between calls, and registered
 * listeners are told after each pan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChartTouchHandler extends ZoomBase {

    /**
     * Notified in list order by notifyListeners, which translate calls after each pan that is not
     * cut short.
     */
    public List<PanListener> listeners = new ArrayList<>();

    /**
     * Record whether the latest attempt on each axis was refused by the pan limits; they are kept
     * across calls and checked at the start of the next one.
     */
    public boolean clampedX = false, clampedY = false;

    public ChartTouchHandler(Chart2 chart) {
        super(chart);
    }

    public void translate(float startX, float startY, float endX, float endY) {
        if(chart instanceof CombinedChart2) {
            final int valSetCount = renderer.getScalesCount();
            double[] requiredRange = renderer.getPanLimits();
            // A limit array counts only with four values, read as x minimum, x maximum, y minimum,
            // y maximum; any other length leaves panning unbounded.
            final boolean fixedRange = requiredRange != null && requiredRange.length == 4;
            CombinedChart2 combinedChart = (CombinedChart2) this.chart;
            // These stay false once any scale fails a check, so within one call a single
            // out-of-bounds scale also stops that axis for every later scale.
            boolean spaceAvailable1 = true, spaceAvailable2 = true;
            boolean spaceAvailable3 = true, spaceAvailable4 = true;
            // Transform xRange/yRange of each value set
            for(int i = 0; i < valSetCount; i++) {
                double[] range = getRange(i);
                double[] rangeSrc = combinedChart.getCalcRange(i);
                // With both axes clamped, a scale whose current and calculated ranges have both
                // collapsed to one value on either axis ends the whole call, skipping the
                // listeners.
                if(clampedX && clampedY && ((range[0] == range[1] && rangeSrc[0] == rangeSrc[1]) || (range[2] == range[3] && rangeSrc[2] == rangeSrc[3]))) return;
                checkRange(range, i);
                double[] pos = combinedChart.toRealPoint(startX, startY, i);
                double[] pos2 = combinedChart.toRealPoint(endX, endY, i);
                // Start minus end, so a drag toward larger data x gives a negative xDiff and the
                // range moves to smaller values.
                double xDiff = pos[0] - pos2[0];
                double yDiff = pos[1] - pos2[1];

                double ratio = getScaleRatio(range);

                // For a vertical layout the screen axes are swapped and rescaled by the span
                // ratio: with ratio 2, xDiff 3 and yDiff 1 become xDiff -2 and yDiff 1.5.
                if (combinedChart.isVertical(renderer)) {
                    double newXDiff = -yDiff * ratio;
                    yDiff = xDiff / ratio;
                    xDiff = newXDiff;
                }

                if (renderer.isPanXEnabled()) {
                    if(requiredRange != null) {
                        // Example: x limits 0 to 100, range 10 to 90 and xDiff -15 give 0 <= -5,
                        // which is false, so x is clamped and not moved.
                        spaceAvailable1 = spaceAvailable1 ? requiredRange[0] <= range[0] + xDiff : false;
                        spaceAvailable2 = spaceAvailable2 ? requiredRange[1] >= range[1] + xDiff : false;
                    }
                    if(!fixedRange || (spaceAvailable1 && spaceAvailable2)) {
                        clampedX = false;
                        setXRange(range[0] + xDiff, range[1] + xDiff, i);
                    } else clampedX = true;
                }
                if (renderer.isPanYEnabled()) {
                    if(requiredRange != null) {
                        spaceAvailable3 = spaceAvailable3 ? requiredRange[2] <=  range[2] + yDiff : false;
                        spaceAvailable4 = spaceAvailable4 ? requiredRange[3] >= range[3] + yDiff : false;
                    }
                    if(!fixedRange || (spaceAvailable3 && spaceAvailable4)) {
                        clampedY = false;
                        setYRange(range[2] + yDiff, range[3] + yDiff, i);
                    } else clampedY = true;
                }
            }
        } else {
            // Pixel deltas are cast to int, truncating toward zero: a 2.7 px drag adds 2 and a
            // -0.9 px drag adds nothing.
            float diff = endX - startX;
            BaseExpandableItem line = ((BaseExpandableItem) chart);
            line.setGroupIndex(line.getGroupIndex() + (int)diff);
            diff = endY - startY;
            line.setChildIndex(line.getChildIndex() + (int)diff);
        }

        notifyListeners();
    }

    public final synchronized void notifyListeners() {
        for(PanListener r : listeners) r.onPan();
    }

    /**
     * Absolute x span over absolute y span: x from 0 to 10 and y from 0 to 5 give 2.
     */
    public final double getScaleRatio(double[] range){
        return Math.abs(range[1] - range[0]) / Math.abs(range[3] - range[2]);
    }

}
