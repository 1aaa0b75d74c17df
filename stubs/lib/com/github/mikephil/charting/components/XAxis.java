// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart, not served).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Labels are kept inside the chart's width here in any case. */
    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
