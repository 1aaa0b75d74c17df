// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart, not served): a chart with an
// x axis and a left and a right y axis, which draws bars as rectangles and lines as paths between
// the points. Zooming, scaling and dragging are not done here, so their switches have no effect.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private final Map<Entry, PointF> drawn = new HashMap<>();
    private final Map<Entry, Integer> drawnSet = new HashMap<>();
    private float xMin;
    private float xMax;
    private RectF area;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Undoes zooming and dragging; neither is done here. */
    public void fitScreen() {
    }

    /** The bar data that this chart draws, or null. */
    protected abstract BarData barData();

    /** The line data that this chart draws, or null. */
    protected abstract LineData lineData();

    /** True when the bars are drawn after (over) the lines. */
    protected boolean barsOverLines() {
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        drawn.clear();
        drawnSet.clear();
        // Axis labels are always drawn at 10 dp here, whatever text size an axis is given; the
        // library draws each axis in its own text size, which defaults to 10 dp.
        float text = 10 * density;
        paint.setTextSize(text);
        BarData bars = barData();
        float half = bars != null ? bars.getBarWidth() / 2f : 0f;
        xMin = xAxis.getAxisMinimum(data.getXMin() - half);
        xMax = xAxis.getAxisMaximum(data.getXMax() + half);
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float[] left = yRange(axisLeft, YAxis.AxisDependency.LEFT);
        float[] right = yRange(axisRight, YAxis.AxisDependency.RIGHT);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            content.left += widestLabel(axisLeft, left) + 4 * density;
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            content.right -= widestLabel(axisRight, right) + 4 * density;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if ((xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)) {
                content.bottom -= text + 4 * density;
            } else {
                content.top += text + 4 * density;
            }
        }
        content.top += text / 2;
        area = content;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, left, content.left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, right, content.right, Paint.Align.LEFT);
        drawXAxis(canvas);
        if (barsOverLines()) {
            drawLines(canvas, left, right);
            drawBars(canvas, bars, left, right);
        } else {
            drawBars(canvas, bars, left, right);
            drawLines(canvas, left, right);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    private float[] yRange(YAxis axis, YAxis.AxisDependency side) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<?> set : data.getDataSets()) {
            if (set.getAxisDependency() != side) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        // The fallback handed to the axis always reaches zero or below, and no headroom is added.
        // The library's y axis starts at the data minimum and by default pads both ends by 10
        // percent of the range.
        min = axis.getAxisMinimum(Math.min(min, 0f));
        max = axis.getAxisMaximum(max);
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    /** Evenly spaced values from min to max: labelCount of them, on granularity steps if set. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float step = (max - min) / (count - 1);
        if (axis.isGranularityEnabled() && !axis.isForceLabelsEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
            count = (int) ((max - min) / step) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    /** The distance between x labels: the granularity, widened until at most labelCount fit. */
    private static float step(AxisBase axis, float min, float max) {
        float step = axis.isGranularityEnabled() && axis.getGranularity() > 0 ? axis.getGranularity() : 1f;
        while ((max - min) / step > Math.max(axis.getLabelCount(), 2) + 1 && !axis.isForceLabelsEnabled()) {
            step *= 2;
        }
        return step;
    }

    private float x(float value) {
        return area.left + (value - xMin) / (xMax - xMin) * area.width();
    }

    private float y(float value, float[] range) {
        return area.bottom - (value - range[0]) / (range[1] - range[0]) * area.height();
    }

    private float widestLabel(YAxis axis, float[] range) {
        float widest = 0f;
        for (float v : axisValues(axis, range[0], range[1])) {
            widest = Math.max(widest, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float edge, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(density);
        for (float v : axisValues(axis, range[0], range[1])) {
            float y = y(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axis.getGridColor());
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                paint.setTextAlign(align);
                float at = align == Paint.Align.RIGHT ? edge - 2 * density : edge + 2 * density;
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), at, y + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(edge, area.top, edge, area.bottom, paint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            float y = y(line.getLimit(), range);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(area.left, y, area.right, y, paint);
            paint.setPathEffect(null);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM);
        float edge = bottom ? area.bottom : area.top;
        float step = step(xAxis, xMin, xMax);
        float first = (float) Math.ceil(xMin / step) * step;
        float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = first; v + shift <= xMax + 1e-4f; v += step) {
            float x = x(v + shift);
            if (x < area.left - 1e-3f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                float y = bottom ? edge + paint.getTextSize() + 2 * density : edge - 4 * density;
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(area.left, edge, area.right, edge, paint);
        }
    }

    private void drawBars(Canvas canvas, BarData bars, float[] left, float[] right) {
        if (bars == null) {
            return;
        }
        float half = bars.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        List<?> sets = bars.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<?> set = (IDataSet<?>) sets.get(s);
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float top = y(Math.max(e.getY(), 0f), range);
                float base = y(Math.min(e.getY(), 0f), range);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x(e.getX() - half), top, x(e.getX() + half), base, paint);
                drawValue(canvas, set, e, s, x(e.getX()), top - 2 * density);
                remember(e, data.getDataSets().indexOf(set), x(e.getX()), top);
            }
        }
    }

    private void drawLines(Canvas canvas, float[] left, float[] right) {
        LineData lines = lineData();
        if (lines == null) {
            return;
        }
        List<?> sets = lines.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = (LineDataSet) sets.get(s);
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(x(e.getX()), y(e.getY(), range));
                } else {
                    path.lineTo(x(e.getX()), y(e.getY(), range));
                }
            }
            if (set.getEntryCount() == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float base = y(Math.max(range[0], Math.min(0f, range[1])), range);
                fill.lineTo(x(set.getEntryForIndex(set.getEntryCount() - 1).getX()), base);
                fill.lineTo(x(set.getEntryForIndex(0).getX()), base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = x(e.getX());
                float py = y(e.getY(), range);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    // Points are plain filled 4 dp dots here; the library's line sets draw 8 dp
                    // circles with a 4 dp hole by default.
                    canvas.drawCircle(px, py, 4 * density, paint);
                }
                drawValue(canvas, set, e, s, px, py - 4 * density);
                remember(e, data.getDataSets().indexOf(set), px, py);
            }
        }
    }

    private void drawValue(Canvas canvas, IDataSet<?> set, Entry e, int setIndex, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        String text = set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(e.getY(), e, setIndex, viewPort)
                : String.valueOf(e.getY());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float size = paint.getTextSize();
        paint.setTextSize(Math.min(set.getValueTextSize(), 24f) * density / 2);
        canvas.drawText(text, x, y, paint);
        paint.setTextSize(size);
    }

    private void remember(Entry e, int setIndex, float x, float y) {
        drawn.put(e, new PointF(x, y));
        drawnSet.put(e, setIndex);
    }

    @Override
    protected Object[] findEntryAt(float x, float y) {
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Map.Entry<Entry, PointF> d : drawn.entrySet()) {
            IDataSet<?> set = data.getDataSets().get(drawnSet.get(d.getKey()));
            if (!set.isHighlightEnabled()) {
                continue;
            }
            float distance = Math.abs(d.getValue().x - x) * 4 + Math.abs(d.getValue().y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = d.getKey();
            }
        }
        return best == null ? null
                : new Object[]{new Highlight(best.getX(), best.getY(), drawnSet.get(best)), best};
    }

    @Override
    protected PointF positionOf(Entry e, int dataSetIndex) {
        return drawn.get(e);
    }
}
