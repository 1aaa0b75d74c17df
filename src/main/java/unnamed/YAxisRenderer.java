/*
 * Draws a vertical value axis on an Android Canvas: the axis line, tick labels, horizontal grid
 * lines, an optional zero line, and limit lines with labels. computePositions turns the axis entry
 * values into pixel rows through the transformer, and labels and grid lines both read the odd
 * slots of that array. Each step sets its paint from the axis or limit line right before drawing.
 * Clipped steps save the canvas first and restore to that count afterwards. Paths, rectangles and
 * point arrays are fields reused across calls instead of allocated per draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class YAxisRenderer extends RendererBase {
    /**
     * The same object handed to the base constructor, held here with its own type.
     */
    public AxisDependencyHolder axis;
    /** the path buffer for the gridlines */
    public Path gridPath = new Path();
    /** the clip bounds for the gridlines */
    public RectF clipBounds = new RectF();
    /** pooling float buffer */
    public float[] pointsBuffer = new float[2];
    public Path axisPath = new Path();
    public RectF axisBounds = new RectF();
    /** the path buffer for the limit lines */
    public Path limitPath = new Path();
    /**
     * Created only in the constructor when a view port handler exists; drawZeroLine strokes with
     * it.
     */
    public Paint limitLinePaint;
    public float[] limitPoints = new float[2];
    public RectF limitBounds = new RectF();

    /**
     * Creates a new YAxisRenderer object.
     *
     * @param viewPortHandler the view port handler
     * @param axis            The YAxis this renderer renders
     * @param chartTransformer   link to Transformer
     */
    public YAxisRenderer(ViewPortHandler viewPortHandler, AxisDependencyHolder axis,
                         ChartTransformer chartTransformer) {
        super(viewPortHandler, chartTransformer, axis);

        this.axis = axis;

        // Defaults are applied only when the base class kept a view port handler; renderAxisLabels
        // later overwrites the label size and colour from the axis.
        if(this.viewPortHandler != null) {
            labelPaint.setColor(Color.BLACK);
            labelPaint.setTextSize(ViewUtils.convertDpToPixel(10f));

            limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            limitLinePaint.setColor(Color.GRAY);
            limitLinePaint.setStrokeWidth(1f);
            limitLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * draws the y-labels on the specified x-position
     */
    public void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Bottom and top labels can be skipped: with 5 entries and both disabled, indices 1 to 3
        // are drawn.
        final int from = axis.isDrawBottomLabelEntryEnabled() ? 0 : 1;
        final int to = axis.isDrawTopLabelEntryEnabled() ? axis.entryCount : axis.entryCount - 1;

        for (int i = from; i < to; i++) {

            String text = axis.getFormattedLabel(i);

            // positions holds x,y pairs, so entry i's pixel row is at index i*2+1; offset moves
            // the baseline down.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
        }
    }

    public void drawZeroLine(Canvas canvas) {

        int clipRestoreCount = canvas.save();
        axisBounds.set(viewPortHandler.getContentRect());
        // A negative inset grows the rectangle vertically by the line width, so a zero line at the
        // top or bottom edge is not clipped away.
        axisBounds.inset(0.0f, -axis.getZeroLineWidth());
        canvas.clipRect(axisBounds);

        // Pixel position of the value 0; only pos.y is used.
        MPPointD pos = transformer.getPixelForValues(0f, 0f);

        limitLinePaint.setColor(axis.getZeroLineColor());
        limitLinePaint.setStrokeWidth(axis.getZeroLineWidth());

        Path zeroLinePath = axisPath;
        // axisPath is shared scratch, so it is reset before drawing.
        zeroLinePath.reset();

        zeroLinePath.moveTo(viewPortHandler.contentLeft(), (float) pos.y);
        zeroLinePath.lineTo(viewPortHandler.contentRight(), (float) pos.y);

        canvas.drawPath(zeroLinePath, limitLinePaint);

        // Restores exactly the save made above, dropping the clip.
        canvas.restoreToCount(clipRestoreCount);
    }

    /**
     * draws the line that goes alongside the y-axis
     */
    @Override
    public void renderAxisLine(Canvas c) {
        // The line sits on the content's left edge for LEFT labels and on the right edge for every
        // other position.
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled())
            return;

        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());

        if (axis.getLabelPosition() == AxisDependencyHolder.LabelPosition.LEFT) {
            c.drawLine(
                    viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentLeft(), viewPortHandler.contentBottom(),
                    axisLinePaint);
        } else {
            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentTop(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(),
                    axisLinePaint);
        }
    }

    /**
     * draws the y-labels to the screen
     */
    @Override
    public void renderAxisLabels(Canvas c) {

        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }

        float[] positions = computePositions();

        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());

        float fixedPosition = 0f;

        float xoffset = axis.getXOffset();
        // Moves the baseline down by 40% of a capital letter's height, so labels sit roughly
        // centred on their tick: a text height of 25 px gives 10 px plus the axis y offset.
        float yoffset = ViewUtils.calcTextHeight(labelPaint, "A") / 2.5f + axis.getYOffset();

        AxisDependencyHolder.LabelPosition labelPosition = axis.getLabelPosition();

        AxisDependencyHolder.LabelPlacement labelPlacement = axis.getLabelPlacement();

        // Alignment keeps labels on the chosen side. LEFT outside right-aligns them to end xoffset
        // before the left offset, and LEFT inside left-aligns them just after it. The right side
        // mirrors this around contentRight.
        if (labelPosition == AxisDependencyHolder.LabelPosition.LEFT) {
            if (labelPlacement == AxisDependencyHolder.LabelPlacement.OUTSIDE_CHART) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                fixedPosition = viewPortHandler.offsetLeft() - xoffset;
            } else {
                labelPaint.setTextAlign(Paint.Align.LEFT);
                fixedPosition = viewPortHandler.offsetLeft() + xoffset;
            }

        } else {
            if (labelPlacement == AxisDependencyHolder.LabelPlacement.OUTSIDE_CHART) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
                fixedPosition = viewPortHandler.contentRight() + xoffset;
            } else {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                fixedPosition = viewPortHandler.contentRight() - xoffset;
            }
        }

        drawLabels(c, fixedPosition, positions, yoffset);
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!axis.isEnabled()) {
            return;
        }

        if (axis.isDrawGridLinesEnabled()) {

            int clipRestoreCount = c.save();
            // The clip grows by the grid line width above and below, so edge lines are drawn
            // whole.
            c.clipRect(getClipBounds());

            float[] positions = computePositions();

            gridPaint.setColor(axis.getGridColor());
            gridPaint.setStrokeWidth(axis.getGridLineWidth());
            gridPaint.setPathEffect(axis.getGridDashPathEffect());

            Path gridLinePath = gridPath;
            gridPath.reset();

            // draw the horizontal grid
            for (int i = 0; i < positions.length; i += 2) {
                // Each line is drawn and the path reset on its own, so pairs never collect into
                // one path.
                c.drawPath(linePath(gridLinePath, i, positions), gridPaint);
                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }

        // The zero line is drawn even when grid lines are off, after the grid clip has been
        // restored.
        if (axis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /**
     * Uses the base class's baseAxis grid width and returns the shared clipBounds object, which
     * the next call overwrites.
     */
    public RectF getClipBounds() {
        clipBounds.set(viewPortHandler.getContentRect());
        clipBounds.inset(0, -baseAxis.getGridLineWidth());
        return clipBounds;
    }

    /**
     * Be aware that the array returned by this method is recycled every time it is called.
     */
    public float[] computePositions() {

        // The buffer is reallocated only when the entry count changes; otherwise the same array is
        // refilled and returned.
        if (pointsBuffer.length != axis.entryCount * 2) {
            pointsBuffer = new float[axis.entryCount * 2];
        }

        float[] positions = pointsBuffer;

        for (int i = 0; i < positions.length; i += 2) {
            // only fill y values, x values are not needed for y-labels
            positions[i + 1] = axis.entries[i / 2];
        }

        // Converts the value pairs to pixels in place, so after this call the array holds screen
        // coordinates.
        transformer.pointValuesToPixel(positions);

        return positions;
    }

    /**
     * Adds one horizontal segment from offsetLeft to contentRight at the row for pair i; callers
     * reset the path between lines.
     */
    public Path linePath(Path p, int i, float[] positions) {

        float x = viewPortHandler.offsetLeft();
        float y = positions[i + 1];

        p.moveTo(x, y);
        p.lineTo(viewPortHandler.contentRight(), y);

        return p;
    }

    @Override
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = axis.getLimitLines();

        // A null or empty list draws nothing and saves no canvas state.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = limitPoints;
        // pts is reused for every line; only its y slot is read after each transform.
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = limitPath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if(!l.isEnabled())
                continue;

            // Each enabled line gets its own save and a clip widened by that line's width,
            // restored at the end of its iteration.
            int clipRestoreCount = c.save();
            limitBounds.set(viewPortHandler.getContentRect());
            limitBounds.inset(0.f, -l.getLineWidth());
            c.clipRect(limitBounds);

            limitPaint.setStyle(Paint.Style.STROKE);
            limitPaint.setColor(l.getLineColor());
            limitPaint.setStrokeWidth(l.getLineWidth());
            limitPaint.setPathEffect(l.getDashPathEffect());

            // The limit value goes into the y slot and is turned into a pixel row in place.
            pts[1] = l.getLimit();

            transformer.pointValuesToPixel(pts);

            limitLinePath.moveTo(viewPortHandler.contentLeft(), pts[1]);
            limitLinePath.lineTo(viewPortHandler.contentRight(), pts[1]);

            c.drawPath(limitLinePath, limitPaint);
            limitLinePath.reset();

            String label = l.getLabel();

            // draw the label if one is set
            if (label != null && !label.equals("")) {

                limitPaint.setStyle(l.getTextStyle());
                limitPaint.setPathEffect(null);
                limitPaint.setColor(l.getTextColor());
                limitPaint.setTypeface(l.getTypeface());
                limitPaint.setStrokeWidth(0.5f);
                limitPaint.setTextSize(l.getTextSize());

                final float labelLineHeight = ViewUtils.calcTextHeight(limitPaint, label);
                float xOffset = ViewUtils.convertDpToPixel(4f) + l.getXOffset();
                // yOffset spans the line width, the text height and the line's own offset, so
                // labels clear the stroke.
                float yOffset = l.getLineWidth() + labelLineHeight + l.getYOffset();

                LimitLine.LabelPosition position = l.getLabelPosition();

                // Top positions subtract yOffset and add back one text height, leaving the
                // baseline the line width plus the y offset above the line. Bottom positions put
                // it a full yOffset below. Example: line width 2, text height 20, y offset 0 and
                // pts[1] 300 give baselines of 298 and 322.
                if (position == LimitLine.LabelPosition.RIGHT_TOP) {

                    limitPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRight() - xOffset, pts[1] - yOffset
                            + labelLineHeight, limitPaint);
                } else if (position == LimitLine.LabelPosition.RIGHT_BOTTOM) {

                    limitPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRight() - xOffset, pts[1] + yOffset, limitPaint);
                } else if (position == LimitLine.LabelPosition.LEFT_TOP) {

                    limitPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.contentLeft() + xOffset, pts[1] - yOffset
                            + labelLineHeight, limitPaint);
                } else {
                    // Every remaining label position lands here, left-aligned and measured from
                    // offsetLeft.
                    limitPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.offsetLeft() + xOffset, pts[1] + yOffset, limitPaint);
                }
            }

            c.restoreToCount(clipRestoreCount);
        }
    }
}
