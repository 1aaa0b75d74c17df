// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart, not served): draws its entries as lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

/**
 * Hands the base chart its own data as line data and gives no bar data.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BarData barData() {
        return null;
    }

    @Override
    protected LineData lineData() {
        return data;
    }
}
