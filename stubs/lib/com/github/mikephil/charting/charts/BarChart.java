// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not served): draws its entries as bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    /** Bar shadows are not drawn here. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Values, where shown, are drawn above the bars. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** A tap selects one bar here in any case. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected BarData barData() {
        return data;
    }

    @Override
    protected LineData lineData() {
        return null;
    }
}
