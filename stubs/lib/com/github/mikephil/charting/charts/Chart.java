// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart, not served): the base of the charts. It
// draws its data plainly, says so when it has none, and on a tap selects the nearest entry, tells
// the listener and draws the marker over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T data;
    protected final ViewPortHandler viewPort = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private IMarker marker;
    private OnChartValueSelectedListener listener;
    private final float[] extraOffsets = new float[4];
    private Highlight highlighted;
    private Entry highlightedEntry;
    private float downX;
    private float downY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Leaves any child views unplaced; MPAndroidChart's Chart lays each child out over the chart's
     * full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    /** The data has changed: draw it again (this stand-in computes its bounds while drawing). */
    public void notifyDataSetChanged() {
        // Redraws at once; in MPAndroidChart this call recomputes bounds and offsets, and the
        // chart still needs invalidate() before it redraws.
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    /**
     * The description set here is never drawn, nor is the legend; MPAndroidChart draws both on the
     * chart.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The charts here do not fling, so there is no deceleration to turn off. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Extra space in dp around the drawing, left, top, right and bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left * density;
        extraOffsets[1] = top * density;
        extraOffsets[2] = right * density;
        extraOffsets[3] = bottom * density;
    }

    /** Selects the entry of the data set nearest to x, as a tap on it would. */
    public void highlightValue(float x, int dataSetIndex) {
        Highlight h = null;
        Entry e = null;
        if (data != null && data.getDataSetByIndex(dataSetIndex) != null) {
            e = nearestByX(data.getDataSetByIndex(dataSetIndex), x);
            if (e != null) {
                h = new Highlight(e.getX(), e.getY(), dataSetIndex);
            }
        }
        select(h, e);
    }

    static Entry nearestByX(com.github.mikephil.charting.interfaces.datasets.IDataSet<?> set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    private void select(Highlight h, Entry e) {
        highlighted = h;
        highlightedEntry = e;
        if (listener != null) {
            if (h == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    /**
     * Only taps are handled; MPAndroidChart's bar and line charts also drag and pinch-zoom by
     * default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                if (!highlightPerTap || !data.isHighlightEnabled()) {
                    return performClick();
                }
                Object[] hit = findEntryAt(event.getX(), event.getY());
                boolean same = hit != null && highlightedEntry == hit[1];
                select(hit == null || same ? null : (Highlight) hit[0], hit == null || same ? null : (Entry) hit[1]);
                performClick();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with no entries also shows the no-data text, whereas MPAndroidChart shows it only
        // when the data is null.
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF content = viewPort.getContentRect();
        content.set(getPaddingLeft() + extraOffsets[0], getPaddingTop() + extraOffsets[1],
                getWidth() - getPaddingRight() - extraOffsets[2], getHeight() - getPaddingBottom() - extraOffsets[3]);
        drawChart(canvas, content);
        if (marker != null && highlighted != null && highlightedEntry != null) {
            PointF at = positionOf(highlightedEntry, highlighted.getDataSetIndex());
            if (at != null) {
                marker.refreshContent(highlightedEntry, highlighted);
                marker.draw(canvas, at.x, at.y);
            }
        }
    }

    /** Draws axes and data inside the content rectangle, which it may shrink for labels. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The highlight and entry drawn at the point, or null. */
    protected abstract Object[] findEntryAt(float x, float y);

    /** Where the marker of an entry is drawn, as last drawn. */
    protected abstract PointF positionOf(Entry e, int dataSetIndex);
}
