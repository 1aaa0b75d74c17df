// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart, not served): the chart's
// content area, handed to value formatters.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF content = new RectF();

    public RectF getContentRect() {
        return content;
    }
}
