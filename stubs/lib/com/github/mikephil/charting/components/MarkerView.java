// MPAndroidChart's MarkerView (com.github.mikephil.charting.components.MarkerView; the library is
// not served). The project held this class as unnamed.ChartMarkerView; it stands here under its
// own name, beside the stand-in chart that draws it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

/**
 * Marker view built from an inflated layout. When drawn, its offset is adjusted so the
 * marker stays inside the bounds of the associated chart.
 */
public class MarkerView extends RelativeLayout implements IMarker {

    /**
     * Weak so the marker never keeps the chart alive. Once the chart is collected, only the left
     * and top clamps apply.
     */
    public WeakReference<Chart> chartRef;

    public MPPointF offset = new MPPointF();
    /**
     * Reused on every draw to avoid allocation. The next call overwrites it, so callers must not
     * keep the returned object.
     */
    public MPPointF offsetBuffer = new MPPointF();

    /**
     * Constructor. Sets the layout resource that should be used for the MarkerView.
     *
     * @param context
     * @param layoutResource
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    /**
     * Inflates the layout of the MarkerView.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    private void setupLayoutResource(int layoutResource) {

        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);

        inflated.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // UNSPECIFIED lets the content take its natural size, which getWidth/getHeight later use
        // for clamping.
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // These dimensions will be used for drawing the marker at the correct position.
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // restoreToCount undoes the translate, leaving the chart's canvas state unchanged.
        int saveId = canvas.save();

        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Re-measured per entry so the size used for clamping matches the current content.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Returns the actual position in pixels the MarkerView is offset to.
     *
     * @return
     */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = this.getOffset();
        this.offsetBuffer.x = offset.x;
        this.offsetBuffer.y = offset.y;

        ViewGroup chart = this.getChartView();

        float width = this.getWidth();
        float height = this.getHeight();

        // Left and top win over right and bottom. Example: chart width 500, posX 480, width 60,
        // offset 0 gives offset.x = 500 - 480 - 60 = -40, so the marker spans 440..500.
        if (posX + offsetBuffer.x < 0) {
            offsetBuffer.x = -posX;
        } else if (chart != null && posX + width + offsetBuffer.x > chart.getWidth()) {
            offsetBuffer.x = chart.getWidth() - posX - width;
        }

        if (posY + offsetBuffer.y < 0) {
            offsetBuffer.y = -posY;
        } else if (chart != null && posY + height + offsetBuffer.y > chart.getHeight()) {
            offsetBuffer.y = chart.getHeight() - posY - height;
        }

        return offsetBuffer;
    }

    /**
     * Sets the offset the MarkerView should have at it's final drawing position above the datapoint.
     * A null offset is replaced by a new empty one.
     *
     * @param offset
     */
    public void setOffset(MPPointF offset) {
        this.offset = offset;
        // Keeps getOffsetForDrawing from ever reading a null offset.
        if (this.offset == null) {
            this.offset = new MPPointF();
        }
    }

    /**
     * set the ChartView that represents the chart this marker is associated with
     */
    public void setChartView(Chart chart) {
        chartRef = new WeakReference<Chart>(chart);
    }

    /**
     * Returns the associated ChartView of the marker
     *
     * @return
     */
    public Chart getChartView() {
        return chartRef == null ? null : chartRef.get();
    }

    /**
     * Returns the offset the MarkerView has at it's final drawing position
     *
     * @return
     */
    public MPPointF getOffset() {
        return offset;
    }
}
