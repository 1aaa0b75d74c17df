/*
 * Draws each visible bubble data set as filled circles, writes each bubble's size value and icon
 * beside it, and outlines highlighted bubbles with a darker stroke. drawDataSet and
 * drawHighlighted size circles the same way. They map x values 0 and 1 to pixels to get the width
 * of one x-step, take the smaller of that and the content height as a reference, and scale it
 * through getShapeSize. The float arrays are shared scratch space overwritten on every call, and
 * bounds is reset for each data set before its loop.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BubbleEntry;

import java.util.List;

/**
 * Renderer class that is responsible for rendering the data-sets of a bubble chart as circles.
 */
public class BubbleChartRenderer extends DataSetRenderer {

    public ScatterDataProvider bubbleChart;
    /**
     * Before each conversion only indices 0 and 2 are set, to x values 0 and 1, and only those two
     * results are read afterwards.
     */
    public float[] valuesBuffer = new float[4];
    /**
     * A single x,y point converted to pixels in place for the entry being drawn or highlighted.
     */
    public float[] pointBuffer = new float[2];

    /**
     * buffers the HSV components used to darken the highlight color
     */
    public float[] hsvBuffer = new float[3];

    /**
     * Sets a fill paint for bubbles and a 1.5 dp stroke for highlight outlines; drawHighlighted
     * overwrites the stroke width from each data set.
     */
    public BubbleChartRenderer(ScatterDataProvider chart, ScaleAnimationState animator,
                               ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.bubbleChart = chart;

        renderPaint.setStyle(Paint.Style.FILL);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ViewUtils.dpToPx(1.5f));
    }

    /**
     * Nothing to prepare: the working arrays are allocated with the renderer.
     */
    @Override
    public void initBuffers() {

    }

    @Override
    public void drawData(Canvas c) {

        // Invisible sets are skipped; visible ones are drawn in list order, so later sets paint
        // over earlier ones.
        for (BubbleDataSetSource set : bubbleChart.getBubbleData().getDataSets()) {

            if (set.isVisible())
                drawDataSet(c, set);
        }
    }

    /**
     * With normalizeSize the reference is scaled by the square root of entrySize/maxSize, so
     * circle area follows the size value: size 4, max 16 and reference 100 give 100 * 0.5 = 50. A
     * max of 0 gives factor 1, avoiding division by zero. Without normalizing, the raw size
     * multiplies the reference, so size 0.3 gives 30. The result is a diameter, which callers
     * halve.
     */
    public float getShapeSize(float entrySize, float maxSize,
                              float reference, boolean normalizeSize) {

        final float factor = normalizeSize ?
                ((maxSize == 0f) ? 1f : (float) Math.sqrt((entrySize / maxSize))) :
                entrySize;
        final float shapeSize = reference * factor;
        return shapeSize;
    }

    public void drawDataSet(Canvas c, BubbleDataSetSource dataSet) {

        if (dataSet.getEntryCount() < 1)
            return;

        ChartTransformer trans = bubbleChart.getTransformer(
                dataSet.getAxisDependency());
        // The animator's getScaleX value multiplies each y before conversion, as in drawValues and
        // drawHighlighted.
        float phaseY = this.animator.getScaleX();

        this.bounds.set(bubbleChart, dataSet);

        // calcualte the full width of 1 step on the x-axis
        valuesBuffer[0] = 0f;   // x entry
        valuesBuffer[2] = 1f;   // x+1 entry
        trans.pointValuesToPixel(valuesBuffer);
        final boolean normalizeSize = dataSet.isNormalizeSize();
        final float maxBubbleWidth = Math.abs(valuesBuffer[2] - valuesBuffer[0]);
        final float maxBubbleHeight = Math.abs(viewPortHandler.contentBottom() - viewPortHandler.contentTop());
        // The smaller of one x-step and the content height: a step of 80 px in a 300 px tall
        // content area gives 80.
        final float referenceSize = Math.min(maxBubbleHeight, maxBubbleWidth);

        // The loop includes both ends, covering range + 1 entries starting at bounds.min.
        for (int j = this.bounds.min; j <= this.bounds.range + this.bounds.min; j++) {

            BubbleEntry entry = dataSet.getEntryForIndex(j);
            pointBuffer[0] = entry.getX();
            pointBuffer[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pointBuffer);
            float shapeHalf = getShapeSize(entry.getSize(),
                    dataSet.getMaxSize(), referenceSize, normalizeSize) / 2f;

            // Bubbles wholly above, below or left of the content area are skipped. Each test uses
            // the circle's far side, so a partly visible bubble is still drawn.
            if (!viewPortHandler.isInBoundsTop(pointBuffer[1] + shapeHalf)
                    || !viewPortHandler.isInBoundsBottom(pointBuffer[1] - shapeHalf))
                continue;

            if (!viewPortHandler.isInBoundsLeft(pointBuffer[0] + shapeHalf))
                continue;

            // Once a bubble lies wholly past the right edge the loop ends, so no later entry in
            // this set is drawn.
            if (!viewPortHandler.isInBoundsRight(pointBuffer[0] - shapeHalf))
                break;

            // Passes the entry's x truncated to int, 2 for x 2.7, rather than the loop index j.
            final int color = dataSet.getColor((int) entry.getX());
            renderPaint.setColor(color);
            c.drawCircle(pointBuffer[0], pointBuffer[1], shapeHalf, renderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {

        ChartData bubbleData = bubbleChart.getBubbleData();

        if (bubbleData == null)
            return;

        // if values are drawn
        if (!isDrawingValuesAllowed(bubbleChart))
            return;

        List dataSets = bubbleData.getDataSets();

        float lineHeight = ViewUtils.calcTextHeight(valuePaint, "1");

        for (int i = 0; i < dataSets.size(); i++) {

            BubbleDataSetSource dataSet = (BubbleDataSetSource) dataSets.get(i);

            if (!shouldDrawValues(dataSet))
                continue;

            applyValueTextStyle(dataSet);

            // Text alpha is the animator's phaseX clamped to 0..1; when it is exactly 1, it is
            // replaced by phaseY.
            float alpha = Math.max(0, Math.min(1.0f, this.animator.getPhaseX()));
            float phaseY = this.animator.getScaleX();

            this.bounds.set(bubbleChart, dataSet);

            ChartTransformer trans = bubbleChart.getTransformer(dataSet.getAxisDependency());
            // Positions hold x,y pixel pairs for entries from bounds.min to bounds.max, so pair
            // j/2 maps back to entry j/2 + bounds.min: j = 4 with min 10 is entry 12.
            float[] positions = trans.generateTransformedValues(dataSet, phaseY, this.bounds.min, this.bounds.max);
            alpha = alpha == 1 ? phaseY : alpha;

            // A copy of the set's icon offset is converted from dp to pixels, then handed to
            // recycleInstance once this set is done.
            ChartOffset iconsOffset = ChartOffset.copyOf(dataSet.getIconsOffset());
            iconsOffset.x = ViewUtils.dpToPx(iconsOffset.x);
            iconsOffset.y = ViewUtils.dpToPx(iconsOffset.y);

            for (int j = 0; j < positions.length; j += 2) {

                int valueTextColor = dataSet.getValueTextColor((j / 2) + this.bounds.min);
                // Replaces the alpha with 255 * alpha rounded, so alpha 0.5 gives 128, and keeps
                // red, green and blue.
                valueTextColor = Color.argb(Math.round(255f * alpha), Color.red(valueTextColor), Color.green(valueTextColor), Color.blue(valueTextColor));

                float x = positions[j];
                float y = positions[j + 1];

                // A point past the right edge ends this set's loop, while points left of the area
                // or outside its vertical range are only skipped.
                if (!viewPortHandler.isInBoundsRight(x))
                    break;

                if (!viewPortHandler.isInBoundsLeft(x) || !viewPortHandler.isInBoundsY(y))
                    continue;

                BubbleEntry entry = dataSet.getEntryForIndex((j / 2 + this.bounds.min));

                if (dataSet.isDrawValuesEnabled()) {
                    // The text shown is the entry's size, not its y, moved down by half the height
                    // of the digit 1.
                    drawValue(c,
                            dataSet.getValueFormatter(),
                            entry.getSize(), entry, i, x, y + (0.5f * lineHeight), valueTextColor);
                }

                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                    Drawable icon = entry.getIcon();

                    ViewUtils.drawImage(c, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
            }

            ChartOffset.recycleInstance(iconsOffset);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        ChartData bubbleData = bubbleChart.getBubbleData();

        float phaseY = this.animator.getScaleX();

        for (Highlight high : indices) {

            // Highlights whose index yields no set, or whose set has highlighting off, are
            // skipped.
            BubbleDataSetSource set = (BubbleDataSetSource) bubbleData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            BubbleEntry entry = set.getEntryForXValue(high.getX(), high.getY());

            // Only a highlight whose y equals the found entry's y exactly is drawn.
            if (entry.getY() != high.getY())
                continue;

            if (!isInBoundsX(entry, set))
                continue;

            ChartTransformer trans = bubbleChart.getTransformer(
                    set.getAxisDependency());

            // calcualte the full width of 1 step on the x-axis
            valuesBuffer[0] = 0f;
            valuesBuffer[2] = 1f;

            trans.pointValuesToPixel(valuesBuffer);

            final boolean normalizeSize = set.isNormalizeSize();
            final float maxBubbleWidth = Math.abs(valuesBuffer[2] - valuesBuffer[0]);
            final float maxBubbleHeight = Math.abs(viewPortHandler.contentBottom()
                    - viewPortHandler.contentTop());
            final float referenceSize = Math.min(maxBubbleHeight, maxBubbleWidth);

            pointBuffer[0] = entry.getX();
            pointBuffer[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pointBuffer);
            // The pixel position is stored on the highlight before the visibility checks, so it is
            // set even when the circle is then skipped.
            high.setDraw(pointBuffer[0], pointBuffer[1]);

            float shapeHalf = getShapeSize(entry.getSize(),
                    set.getMaxSize(), referenceSize, normalizeSize) / 2f;

            if (!viewPortHandler.isInBoundsTop(pointBuffer[1] + shapeHalf)
                    || !viewPortHandler.isInBoundsBottom(pointBuffer[1] - shapeHalf))
                continue;

            if (!viewPortHandler.isInBoundsLeft(pointBuffer[0] + shapeHalf))
                continue;

            // As in drawDataSet, a highlight wholly past the right edge ends the loop, so the
            // remaining highlights are not drawn.
            if (!viewPortHandler.isInBoundsRight(pointBuffer[0] - shapeHalf))
                break;

            final int originalColor = set.getColor((int) entry.getX());
            Color.RGBToHSV(Color.red(originalColor), Color.green(originalColor),
                    Color.blue(originalColor), hsvBuffer);

            // Halving the HSV value darkens the set color but keeps hue, saturation and alpha:
            // value 0.8 becomes 0.4.
            hsvBuffer[2] *= 0.5f;

            final int color = Color.HSVToColor(Color.alpha(originalColor), hsvBuffer);
            borderPaint.setColor(color);
            borderPaint.setStrokeWidth(set.getHighlightCircleWidth());

            c.drawCircle(
                    pointBuffer[0], pointBuffer[1], shapeHalf, borderPaint);
        }
    }
}
