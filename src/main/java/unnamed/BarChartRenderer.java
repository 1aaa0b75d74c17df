/*
 * Draws bar datasets onto an Android Canvas: optional full-height shadows behind bars, the bars
 * with optional borders, value labels and icons, and highlight rectangles. initBuffers must run
 * before drawData and drawValues, because both index barBuffers by dataset position. drawDataSet
 * fills each buffer with pixel coordinates, and drawValues later reads those same buffers, so
 * labels follow the geometry of the last bar pass. Each bar or stack segment takes four
 * consecutive floats: left, top, right, bottom. The RectF fields are reused on every call rather
 * than allocated per bar, so draw calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChartRenderer extends DataRenderer {

    /**
     * One buffer per dataset, in the same order as the chart's bar data. Created by initBuffers
     * and refilled on each drawDataSet call.
     */
    public BarBuffer[] barBuffers;

    /**
     * Pixel rectangle written by prepareBarRect and then read by drawHighlighted.
     */
    public RectF barBounds = new RectF();

    /**
     * Source of the bar data, axis transformers and the drawing flags (shadows, value placement,
     * full-bar highlight, axis inversion).
     */
    public LineDataProvider chart;

    /**
     * Used for bar shadows in drawDataSet; highlights are painted with renderPaint instead.
     */
    public Paint highlightPaint;

    /**
     * Border stroke. Its colour and width are set from each dataset at the start of drawDataSet.
     */
    public Paint borderPaint;

    public BarChartRenderer(LineDataProvider chart, ScaleAnimationState animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        // renderPaint fills highlight rectangles. drawHighlighted overwrites its colour and alpha
        // for every highlight, so these values only hold until the first highlight is drawn.
        renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        renderPaint.setColor(Color.rgb(0, 0, 0));
        renderPaint.setAlpha(120);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {

        ChartData barData = this.chart.getBarData();
        this.barBuffers = new BarBuffer[barData.getDataSetCount()];

        for (int i = 0; i < barBuffers.length; i++) {
            BarChartDataSet set = (BarChartDataSet) barData.getDataSetByIndex(i);
            // Capacity is entries × 4 floats × stack size for stacked sets. For example, 10
            // entries with 3 stack values give 120 floats, and an unstacked set of 10 entries
            // gives 40.
            barBuffers[i] = new BarBuffer(
                    set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    @Override
    public void drawData(Canvas canvas) {

        ChartData barData = this.chart.getBarData();

        for (int i = 0; i < barData.getDataSetCount(); i++) {

            BarChartDataSet set = (BarChartDataSet) barData.getDataSetByIndex(i);

            // Hidden datasets are skipped, so their buffers keep whatever the previous pass left
            // in them.
            if (set.isVisible()) {
                drawDataSet(canvas, set, i);
            }
        }
    }

    public RectF mBarShadowRectBuffer = new RectF();

    /**
     * Draws one dataset: shadows first, so bars paint over them, then the buffer of bar rectangles
     * in pixels, with per-bar colour and an optional border.
     */
    public void drawDataSet(Canvas c, BarChartDataSet dataSet, int index) {

        ChartTransformer trans = this.chart.getTransformer(dataSet.getAxisDependency());

        int color = dataSet.getBarBorderColor();
        this.borderPaint.setColor(color);
        this.borderPaint.setStrokeWidth(ViewUtils.convertDpToPixel(dataSet.getBarBorderWidth()));

        // A border is stroked only for a positive width, although the stroke width is set either
        // way.
        boolean drawBorder = dataSet.getBarBorderWidth() > 0f;

        float phaseX = this.animator.getPhaseX();
        float phaseY = this.animator.getPhaseY();

        if (this.chart.isDrawBarShadowEnabled()) {
            this.highlightPaint.setColor(dataSet.getBarShadowColor());

            float barWidth = this.chart.getBarData().getBarWidth();
            float barWidthHalf = barWidth / 2.0F;

            // Number of shadows follows the X animation phase, rounded up and capped at the entry
            // count. For 10 entries at phaseX 0.25, ceil(2.5) gives 3 shadows.
            int buffersSize = (int) Math.ceil((double) ((float) dataSet.getEntryCount() * phaseX));
            buffersSize = Math.min(buffersSize, dataSet.getEntryCount());
            for (int j = 0; j < buffersSize; ++j) {
                float x = dataSet.getEntryForIndex(j).getX();
                // Only the horizontal edges are set in data units; top and bottom are set after
                // the pixel transform to the viewport edges, so each shadow spans the full content
                // height.
                this.mBarShadowRectBuffer.left = x - barWidthHalf;
                this.mBarShadowRectBuffer.right = x + barWidthHalf;
                trans.rectToPixel(this.mBarShadowRectBuffer);

                // Bars failing the left-bound check are skipped. The first bar failing the
                // right-bound check ends the loop, so entries after it are never examined.
                if (!this.viewPortHandler.isLeftBoundReached(this.mBarShadowRectBuffer.right)) {
                    continue;
                }

                if (!this.viewPortHandler.isRightBoundReached(this.mBarShadowRectBuffer.left)) {
                    break;
                }

                this.mBarShadowRectBuffer.top = this.viewPortHandler.getTop();
                this.mBarShadowRectBuffer.bottom = this.viewPortHandler.getBottom();

                c.drawRect(this.mBarShadowRectBuffer, highlightPaint);
            }
        }

        BarBuffer buffer = this.barBuffers[index];
        buffer.feed(phaseX, phaseY);
        buffer.setDataSetIndex(index);
        buffer.setInverted(this.chart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(this.chart.getBarData().getBarWidth());
        buffer.setDataSet(dataSet);

        // Converts the buffer from chart values to pixels in place. The loop below and drawValues
        // both read these pixel values.
        trans.valuesToPixel(buffer.buffer);

        // With exactly one entry the paint colour is set once from getColor. Otherwise each bar
        // takes getColorAt of its bar index.
        boolean isSingleColor = dataSet.getEntries().size() == 1;
        if (isSingleColor) {
            this.barPaint.setColor(dataSet.getColor());
        }

        for (int j = 0; j < buffer.size(); j += 4) {
            // Same skip/stop pattern as the shadows, testing the bar's right edge (j + 2) against
            // the left bound and its left edge (j) against the right bound.
            if (!this.viewPortHandler.isLeftBoundReached(buffer.buffer[j + 2])) {
                continue;
            }

            if (!this.viewPortHandler.isRightBoundReached(buffer.buffer[j])) {
                break;
            }

            if (!isSingleColor) {
                // j / 4 is the bar index in the buffer: j = 8 gives colour index 2. For stacked
                // sets this counts segments, not entries.
                this.barPaint.setColor(dataSet.getColorAt(j / 4));
            }

            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], this.barPaint);

            if (drawBorder) {
                // The border is stroked over the filled rectangle using the same coordinates.
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], this.borderPaint);
            }
        }
    }

    /**
     * Builds a data-space rectangle centred on x and then converts it to pixels, with the vertical
     * extent scaled by phaseY. For x = 3 and barWidthHalf = 0.4, left is 2.6 and right is 3.4
     * before the transform.
     */
    public void prepareBarRect(float x, float yTop, float yBottom, float barWidthHalf, ChartTransformer trans) {
        this.barBounds.set(x - barWidthHalf, yTop, x + barWidthHalf, yBottom);
        trans.rectValueToPixelVertical(barBounds, this.animator.getPhaseY());
    }

    @Override
    public void drawValues(Canvas c) {
        if (isReadyToDraw(chart)) {
            List<BarChartDataSet> dataSets = chart.getBarData().getDataSets();

            float posOffset;
            float negOffset;
            // Gap of 4.5 dp between a bar edge and its label.
            final float valueOffsetPlus = ViewUtils.convertDpToPixel(4.5f);

            // whether values are drawn above the bars or inside them
            boolean drawValueAboveBar = chart.isDrawValueAboveBar();

            for (int dataSetIndex = 0; dataSetIndex < chart.getBarData().getDataSetCount(); dataSetIndex++) {

                BarChartDataSet dataSet = dataSets.get(dataSetIndex);

                if (!shouldDrawValues(dataSet)) {
                    continue;
                }

                applyValueTextStyle(dataSet);

                boolean isInverted = chart.isInverted(dataSet.getAxisDependency());

                // calculate the correct offset depending on the draw position of the value
                float valueTextHeight = ViewUtils.calcTextHeight(valuePaint, "8");
                // Screen y grows downward. Above-bar labels for positive values therefore move up
                // by the gap, and labels for negative values move down past the bottom edge by
                // text height plus the gap; inside mode reverses this. With text height 20 and gap
                // 9 in above mode, posOffset is -9 and negOffset is 29.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                if (isInverted) {
                    // On an inverted axis the offsets are mirrored and shifted by the text height:
                    // posOffset -9 becomes 9 - 20 = -11, and negOffset 29 becomes -29 - 20 = -49.
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }

                // Pixel coordinates left by the last drawDataSet for this dataset.
                BaseBuffer buffer = this.barBuffers[dataSetIndex];

                final float phaseY = animator.getPhaseY();


                // Pooled instance converted from dp to pixels. It is returned with recycleInstance
                // at the end of each dataset iteration.
                ChartOffset iconsOffset = ChartOffset.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = ViewUtils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = ViewUtils.convertDpToPixel(iconsOffset.y);

                if (!dataSet.isStacked()) {

                    // The bound is in floats and scaled by phaseX. A 40-float buffer at phaseX 0.5
                    // stops at j < 20, which is 5 bars.
                    for (int j = 0; j < buffer.buffer.length * this.animator.getPhaseX(); j += 4) {
                        float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2.0f;

                        // The right-bound test comes first and stops the loop; the vertical and
                        // left tests only skip the current bar.
                        if (!viewPortHandler.isRightBoundReached(x)) {
                            break;
                        }

                        if (!viewPortHandler.isVerticallyInside(buffer.buffer[j + 1]))
                            continue;

                        if (!viewPortHandler.isLeftBoundReached(x))
                            continue;

                        // Unstacked sets have one rectangle per entry, so j / 4 maps straight back
                        // to the entry index.
                        int index = j / 4;
                        BarEntry entry = dataSet.getEntryForIndex(index);
                        float val = entry.getY();

                        if (dataSet.isDrawValuesEnabled()) {
                            // Labels for non-negative values anchor to the bar top (j + 1) plus
                            // posOffset. Labels for negative values anchor to the bottom (j + 3)
                            // plus negOffset.
                            drawValue(c,
                                    dataSet.getValueFormatter(),
                                    val,
                                    entry,
                                    dataSetIndex,
                                    x,
                                    val >= 0 ?
                                            (buffer.buffer[j + 1] + posOffset) :
                                            (buffer.buffer[j + 3] + negOffset),
                                    dataSet.getValueTextColor(index));
                        }

                        // The icon uses the same anchor as the value label, shifted by the icon
                        // offset in pixels.
                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                            Drawable icon = entry.getIcon();

                            float px = x;
                            float py = val >= 0 ?
                                    (buffer.buffer[j + 1] + posOffset) :
                                    (buffer.buffer[j + 3] + negOffset);

                            px += iconsOffset.x;
                            py += iconsOffset.y;

                            ViewUtils.drawImage(
                                    c,
                                    icon,
                                    (int) px,
                                    (int) py,
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                } else {

                    ChartTransformer trans = this.chart.getTransformer(dataSet.getAxisDependency());

                    // The two counters advance separately: index moves one per entry, and
                    // bufferIndex moves 4 floats per entry or per stack segment.
                    int bufferIndex = 0;
                    int index = 0;

                    while (index < dataSet.getEntryCount() * animator.getPhaseX()) {

                        BarEntry entry = dataSet.getEntryForIndex(index);

                        final float[] vals = entry.getYVals();
                        // The label x comes from the first rectangle of the entry.
                        float x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2.0f;

                        int color = dataSet.getValueTextColor(index);

                        // we still draw stacked bars, but there is one non-stacked
                        // in between
                        if (vals == null) {
                            if (!viewPortHandler.isRightBoundReached(x)) {
                                break;
                            }

                            // A skipped entry must still advance both counters; otherwise the
                            // while loop would revisit the same entry.
                            if (!viewPortHandler.isVerticallyInside(buffer.buffer[bufferIndex + 1]) || !viewPortHandler.isLeftBoundReached(x)) {
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (dataSet.isDrawValuesEnabled()) {
                                drawValue(c,
                                        dataSet.getValueFormatter(),
                                        entry.getY(),
                                        entry,
                                        dataSetIndex,
                                        x,
                                        buffer.buffer[bufferIndex + 1] + (entry.getY() >= 0 ? posOffset : negOffset),
                                        color);
                            }
                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                Drawable icon = entry.getIcon();

                                float px = x;
                                float py = buffer.buffer[bufferIndex + 1] + (entry.getY() >= 0 ? posOffset : negOffset);

                                px += iconsOffset.x;
                                py += iconsOffset.y;

                                ViewUtils.drawImage(
                                        c,
                                        icon,
                                        (int) px,
                                        (int) py,
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight());
                            }

                        } else {

                            // Holds x,y pairs for the pixel transform. Only the y slots are
                            // filled, and x is taken from the buffer instead.
                            float[] transformed = new float[vals.length * 2];

                            float posY = 0f;
                            // Positive segments stack upward from zero through posY. Negative
                            // segments start at -getNegativeSum() and walk up toward zero. If
                            // getNegativeSum() returns 3 for vals {3, -2, 4, -1}, the y values are
                            // 3, -3, 7, -1.
                            float negY = -entry.getNegativeSum();

                            // The positive stack values are above zero, the negative stack values are below zero.
                            int idx = 0;
                            for (float value : vals) {
                                float y;
                                // A zero value while either running sum is still zero is placed at
                                // the baseline instead of on top of a stack.
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                                    y = value;
                                } else if (value >= 0.0f) {
                                    posY += value;
                                    y = posY;
                                } else {
                                    y = negY;
                                    negY -= value;
                                }

                                // Scaled by phaseY so the labels follow the animated bar height.
                                transformed[idx + 1] = y * phaseY;

                                idx += 2;

                            }

                            trans.valuesToPixel(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                float val = vals[k / 2];

                                // Negative segments get the below-bar offset. So does a zero when
                                // no negatives remain and some positive total exists.
                                final boolean drawBelow = (val == 0.0f && negY == 0.0f && posY > 0.0f) ||
                                        val < 0.0f;
                                float y = transformed[k + 1] + (drawBelow ? negOffset : posOffset);

                                // This break only leaves the segment loop; the while loop still
                                // advances and tests the next entry.
                                if (!viewPortHandler.isRightBoundReached(x)) {
                                    break;
                                }

                                if (!viewPortHandler.isVerticallyInside(y) || !viewPortHandler.isLeftBoundReached(x))
                                    continue;

                                if (dataSet.isDrawValuesEnabled()) {
                                    drawValue(
                                            c,
                                            dataSet.getValueFormatter(),
                                            vals[k / 2],
                                            entry,
                                            dataSetIndex,
                                            x,
                                            y,
                                            color);
                                }

                                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                    Drawable icon = entry.getIcon();

                                    ViewUtils.drawImage(
                                            c,
                                            icon,
                                            (int) (x + iconsOffset.x),
                                            (int) (y + iconsOffset.y),
                                            icon.getIntrinsicWidth(),
                                            icon.getIntrinsicHeight());
                                }
                            }
                        }

                        // Advances past this entry's rectangles: one for a plain entry, one per
                        // stack value otherwise.
                        if (vals == null) {
                            bufferIndex += 4;
                        } else {
                            bufferIndex += 4 * vals.length;
                        }
                        index++;
                    }
                }

                // Returns the pooled offset taken at the start of this dataset.
                ChartOffset.recycleInstance(iconsOffset);
            }
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        final BarChartData barData = chart.getBarData();

        for (Highlight high : indices) {
            BarChartDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

            // Highlights on missing or highlight-disabled datasets are ignored.
            if (set == null || !set.isHighlightEnabled())
                continue;

            // Looks up the entry by the highlight's x and y.
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBounds(e, set))
                continue;

            ChartTransformer trans = chart.getTransformer(set.getAxisDependency());

            renderPaint.setColor(set.getHighLightColor());
            renderPaint.setAlpha(set.getHighLightAlpha());

            // Treated as a stack highlight only when a stack index is given and the entry itself
            // is stacked.
            boolean isStack = high.getStackIndex() >= 0 && e.isStacked();

            final float y1;
            final float y2;

            if (isStack) {
                if (chart.isHighlightFullBarEnabled()) {
                    // Full-bar highlight spans from the positive sum down to minus the negative
                    // sum.
                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();
                } else {
                    BarEntryRange range = e.getRanges()[high.getStackIndex()];
                    throw null;
                }

            } else {
                // Unstacked highlight spans from the value to the zero baseline.
                y1 = e.getY();
                y2 = 0.f;
            }

            prepareBarRect(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

            // Stores the draw position from the pixel rectangle before it is painted.
            setHighlightPosition(high, barBounds);

            c.drawRect(barBounds, renderPaint);
        }
    }

    public void setHighlightPosition(Highlight high, RectF bar) {
        // Draw position is the top centre of the bar in pixels.
        high.setDraw(bar.centerX(), bar.top);
    }

}
