// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart, not served): draws its entries as
// slices in proportion to their values, around a hole of the hole colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean drawEntryLabels = true;
    private int holeColor = Color.WHITE;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean usePercentValues;
    private final RectF circle = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** The transparent circle around the hole is not drawn here. */
    public void setTransparentCircleColor(int color) {
    }

    /**
     * The alpha is ignored as well; MPAndroidChart applies it to the transparent circle drawn
     * around the hole.
     */
    public void setTransparentCircleAlpha(int alpha) {
    }

    /** The pie does not turn here. */
    public void setRotationEnabled(boolean enabled) {
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float radius = Math.min(content.width(), content.height()) / 2f;
        circle.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        IPieDataSet set = data.getDataSet();
        float total = total(set);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            paint.setColor(set.getColor(i));
            // A highlighted slice is drawn like the others here; MPAndroidChart draws it enlarged
            // by the data set's selection shift.
            canvas.drawArc(circle, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(circle.centerX(), circle.centerY(), radius / 2f, paint);
        angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f;
            PointF at = pointAt(angle + sweep / 2f, radius * 0.75f);
            paint.setTextAlign(Paint.Align.CENTER);
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * density);
                canvas.drawText(e.getLabel(), at.x, at.y, paint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY();
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(10 * density);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(value, e, 0, viewPort) : String.valueOf(value);
                canvas.drawText(text, at.x, at.y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
    }

    private PointF pointAt(float angle, float distance) {
        double rad = Math.toRadians(angle);
        return new PointF(circle.centerX() + (float) (distance * Math.cos(rad)),
                circle.centerY() + (float) (distance * Math.sin(rad)));
    }

    @Override
    protected Object[] findEntryAt(float x, float y) {
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        if (Math.hypot(dx, dy) > circle.width() / 2f) {
            return null;
        }
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        float from270 = ((touch - 270f) % 360f + 360f) % 360f;
        IPieDataSet set = data.getDataSet();
        float total = total(set);
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            angle += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (from270 <= angle) {
                return new Object[]{new Highlight(i, set.getEntryForIndex(i).getY(), 0), set.getEntryForIndex(i)};
            }
        }
        return null;
    }

    @Override
    protected PointF positionOf(Entry e, int dataSetIndex) {
        IPieDataSet set = data.getDataSet();
        float total = total(set);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (set.getEntryForIndex(i) == e) {
                // The marker is placed on the outer edge of the slice here; MPAndroidChart places
                // it partway in from the edge, within the ring.
                return pointAt(angle + sweep / 2f, circle.width() / 2f);
            }
            angle += sweep;
        }
        return null;
    }
}
