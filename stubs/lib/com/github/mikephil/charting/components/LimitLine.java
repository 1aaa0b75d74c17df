// Stand-in for com.github.mikephil.charting.components.LimitLine (MPAndroidChart, not served): a line across the
// chart at one value of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {
    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public float getLimit() {
        return limit;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public DashPathEffect getDashPathEffect() {
        return dash;
    }

    /** The label is empty in every caller, so its position is not used. */
    public void setLabelPosition(LimitLabelPosition position) {
    }

    public enum LimitLabelPosition {
        RIGHT_TOP
    }
}
