/*
 * Serializable holder of chart appearance settings: public mutable fields that carry their
 * defaults and are read through getters, with scale the only field that has a setter.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartStyle implements Serializable {

    /**
     * Static, so it is not part of the serialized state; each instance keeps only its string form,
     * in typefaceName.
     */
    public static final Typeface DEFAULT_TYPEFACE = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
    public String label = "";
    public float textSize = 15f;
    public String typefaceName = DEFAULT_TYPEFACE.toString();
    public boolean valuesEnabled;
    public int textColorIndex = 0;
    public boolean drawLabels = true;
    public int labelColor = Color.LTGRAY;
    public boolean drawAxis = true;
    public int axisColor = Color.LTGRAY;
    public float axisWidth = 10f;
    public boolean drawGrid = true;
    public float gridWidth = 12f;
    public boolean drawZero = false;
    public boolean highlightEnabled = false;
    public boolean stackedEnabled = false;
    public boolean interpolated = false;
    /**
     * Holds plain Objects, so serializing an instance fails with NotSerializableException if any
     * entry is not Serializable.
     */
    public List<Object> entries = new ArrayList<>();
    public boolean visible = true;
    public int offsetIndex = 0;
    /**
     * Four default padding values; getPadding hands out this same array, so writing into it
     * changes this style.
     */
    public int[] padding = {20, 30, 10, 20};
    public float scale = 1f;
    public boolean drawBorder = true;
    public boolean animated = true;
    public boolean smooth = false;
    public float lineWidth = 1.5f;
    public boolean dashed = false;
    public float dashLength = 1f;
    public boolean drawHighlight = false;
    public int maxCount = 15;
    public float offsetX = 0f;

    /**
     * Stores the value as given, with no range check, so zero or negative scales are kept.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAxisWidth() {
        return axisWidth;
    }

    public int getOffsetIndex() {
        return offsetIndex;
    }


    public int[] getPadding() {
        return padding;
    }

    public float getDashLength() {
        return dashLength;
    }

    public float getScale() {
        return scale;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInverted() {
        throw null;
    }

    public boolean isDrawHighlight() {
        return drawHighlight;
    }

    public boolean isDashed() {
        return dashed;
    }

    public boolean isValuesEnabled() {
        return valuesEnabled;
    }

    public boolean isDrawAxis() {
        return drawAxis;
    }

    public boolean isDrawGrid() {
        return drawGrid;
    }

    public boolean isLegendEnabled() {
        throw null;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
