// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart, not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public YAxis(AxisDependency side) {
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
