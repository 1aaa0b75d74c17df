/*
 * Converts chart values to screen pixels and back through three matrices applied in a fixed order:
 * valueMatrix, then the viewport handler's matrix, then offsetMatrix. prepareMatrixValue and
 * prepareMatrixOffset must run before any mapping, because both matrices start as identity. The
 * generate*Buffer methods fill a reused float array with point pairs from a data source and map it
 * to pixels in place, while pixelsToValue undoes the chain with inverses in reverse order.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

public class ChartTransformer {

    public Matrix valueMatrix = new Matrix();
    public Matrix offsetMatrix = new Matrix();
    /**
     * Each buffer is reused and replaced only when the needed length changes, so an array returned
     * by one call is overwritten by the next call of the same method.
     */
    public float[] barBuffer = new float[1];
    public float[] lineBuffer = new float[1];
    public float[] scatterBuffer = new float[1];
    public float[] candleBuffer = new float[1];
    public Matrix invertMatrix = new Matrix();
    public float[] pointBuffer = new float[2];
    public Matrix valueToPixelMatrix = new Matrix();
    public Matrix pixelToValueMatrix = new Matrix();
    public ViewPortHandler viewPortHandler;

    public ChartTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public float[] generateLineBuffer(BubbleDataSetSource dataSource, float phaseY, int from, int to) {
        // One x,y pair per entry from from to to inclusive: from=3 and to=5 give (5-3+1)*2 = 6
        // floats, covering entries 3, 4 and 5.
        int count = (to - from + 1) * 2;
        if (lineBuffer.length != count) {
            lineBuffer = new float[count];
        }

        float[] buffer = lineBuffer;

        for (int i = 0; i < count; i += 2) {

            Entry e = dataSource.getEntryForIndex(from + i / 2);

            // A missing entry becomes (0,0), so each pair slot still lines up with its entry
            // index.
            if (e != null) {
                buffer[i] = e.g();
                buffer[i + 1] = e.c() * phaseY;
            } else {
                buffer[i] = 0;
                buffer[i + 1] = 0;
            }
        }

        getValueMatrix().mapPoints(buffer);

        return buffer;
    }
    public float[] generateCandleBuffer(CandleDataSetSource data, float phaseX, float phaseY, int from, int to) {
        // phaseX limits how many entries are included: phaseX=0.5, from=0 and to=10 give
        // (int)(0.5*10+1)*2 = 12 floats, covering entries 0 through 5.
        int count = (int) (phaseX * (float) (to - from) + 1.0F) * 2;
        if (candleBuffer.length != count) {
            candleBuffer = new float[count];
        }

        float[] buffer = candleBuffer;

        for (int i = 0; i < count; i += 2) {
            CandleEntry e = data.getEntryForIndex(from + i / 2);
            if (e != null) {
                buffer[i] = e.g();
                buffer[i + 1] = e.j() * phaseY;
            } else {
                buffer[i] = 0;
                buffer[i + 1] = 0;
            }
        }

        getValueMatrix().mapPoints(buffer);

        return buffer;
    }


    public float[] generateBarBuffer(LineDataSetStyle data, float phaseX, float phaseY, int from, int to) {
        // The cast comes before adding 1 here, but for non-negative inputs the count matches the
        // candle formula.
        int count = ((int) (phaseX * (float) (to - from)) + 1) * 2;
        if (scatterBuffer.length != count) {
            scatterBuffer = new float[count];
        }

        float[] buffer = scatterBuffer;
        for (int i = 0; i < count; i += 2) {
            Entry e = data.getEntryForIndex(from + i / 2);

            if (e != null) {
                buffer[i] = e.g();
                buffer[i + 1] = e.c() * phaseY;

            } else {
                buffer[i] = 0;
                buffer[i + 1] = 0;
            }
        }

        getValueMatrix().mapPoints(buffer);

        return buffer;
    }

    public float[] generateScatterBuffer(EntryDataSet data, float phaseX, float phaseY, int from, int to) {
        int count = (int) (phaseX * (float) (to - from) + 1.0F) * 2;
        if (barBuffer.length != count) {
            barBuffer = new float[count];
        }

        float[] buffer = barBuffer;
        for (int i = 0; i < count; i += 2) {

            Entry e = data.getEntryForIndex(from + i / 2);
            if (e != null) {
                buffer[i] = e.g();
                buffer[i + 1] = e.c() * phaseY;

            } else {
                buffer[i] = 0;
                buffer[i + 1] = 0;
            }
        }

        getValueMatrix().mapPoints(buffer);

        return buffer;
    }

    public PointD getValuesByTouchPoint(float x, float y) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;

        // Maps the point forward through valuesToPixel and wraps the result with PointD.obtain.
        valuesToPixel(pointBuffer);

        return PointD.obtain(pointBuffer[0], pointBuffer[1]);
    }

    public Matrix getValueMatrix() {
        // Rebuilt on every call in the order value, viewport, offset, so later changes to any of
        // the three are picked up; the returned Matrix is this shared field.
        valueToPixelMatrix.set(valueMatrix);
        valueToPixelMatrix.postConcat(viewPortHandler.matrix);
        valueToPixelMatrix.postConcat(offsetMatrix);
        return valueToPixelMatrix;
    }

    public PointD getPixelsForValues(float x, float y) {
        PointD result = PointD.obtain(0.0, 0.0);
        getValuesByPixel(x, y, result);
        return result;
    }

    public void getValuesByPixel(float x, float y, PointD outputPoint) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;

        pixelsToValue(pointBuffer);

        outputPoint.x = pointBuffer[0];
        outputPoint.y = pointBuffer[1];
    }

    public void pathValueToPixel(Path path) {
        path.transform(valueMatrix);
        path.transform(viewPortHandler.getMatrix());
        path.transform(offsetMatrix);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = invertMatrix;
        tmp.reset();
        // Inverses are applied in reverse order (offset, then viewport, then value), each written
        // into the same scratch matrix just before it maps the points.
        offsetMatrix.invert(tmp);
        tmp.mapPoints(pixels);
        viewPortHandler.getMatrix().invert(tmp);
        tmp.mapPoints(pixels);
        valueMatrix.invert(tmp);
        tmp.mapPoints(pixels);
    }

    public void valuesToPixel(float[] pixels) {
        valueMatrix.mapPoints(pixels);
        viewPortHandler.getMatrix().mapPoints(pixels);
        offsetMatrix.mapPoints(pixels);
    }

    public void prepareMatrixOffset(boolean isPaddingLeft) {
        offsetMatrix.reset();
        // When false, shifts by the image's left edge and down to viewHeight minus bottomGap; when
        // true, shifts by the left edge and up by imageTop, then mirrors y with a (1,-1) scale.
        if (!isPaddingLeft) {
            offsetMatrix.postTranslate(viewPortHandler.getImageLeft(), viewPortHandler.getViewHeight() - viewPortHandler.getBottomGap());
        } else {
            offsetMatrix.setTranslate(viewPortHandler.getImageLeft(), -viewPortHandler.getImageTop());
            offsetMatrix.postScale(1.0f, -1.0f);
        }
    }

    public void prepareMatrixValue(float chartXMin, float deltaX, float deltaY, float chartYMin) {
        float scaleX = (viewPortHandler.getWidth() / deltaX);
        // Pixels per data unit: a width of 300 over a deltaX of 10 gives a scaleX of 30.
        float scaleY = (viewPortHandler.getHeight() / deltaY);

        // A zero delta with a nonzero size gives an infinite scale, which is replaced by 0 so the
        // points collapse instead of becoming infinite.
        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }

        valueMatrix.reset();
        valueMatrix.postTranslate(-chartXMin, -chartYMin);
        // Moves the data minimum to the origin, then scales; y is negated because values grow
        // upward while screen y grows downward.
        valueMatrix.postScale(scaleX, -scaleY);
    }

    public void rectValueToPixelVertical(RectF rect, float phaseY) {
        // Scales top and bottom by phaseY before mapping and changes the given rect in place.
        rect.top *= phaseY;
        rect.bottom *= phaseY;
        valueMatrix.mapRect(rect);
        viewPortHandler.getMatrix().mapRect(rect);
        offsetMatrix.mapRect(rect);
    }

    public void rectValueToPixelHorizontal(RectF rect, float phaseX) {
        rect.left *= phaseX;
        rect.right *= phaseX;
        valueMatrix.mapRect(rect);
        viewPortHandler.getMatrix().mapRect(rect);
        offsetMatrix.mapRect(rect);
    }

    public void rectToPixel(RectF rect) {
        valueMatrix.mapRect(rect);
        viewPortHandler.getMatrix().mapRect(rect);
        offsetMatrix.mapRect(rect);
    }

}
