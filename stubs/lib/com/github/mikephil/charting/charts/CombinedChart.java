// Stand-in for com.github.mikephil.charting.charts.CombinedChart (MPAndroidChart, not served): draws its bar data
// as bars and its line data as lines, in the order set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    /** Bar shadows are not drawn here. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** A tap selects one bar here in any case. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected BarData barData() {
        return data == null ? null : data.getBarData();
    }

    @Override
    protected LineData lineData() {
        return data == null ? null : data.getLineData();
    }

    @Override
    protected boolean barsOverLines() {
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) {
                return false;
            }
            if (order == DrawOrder.LINE) {
                return true;
            }
        }
        return false;
    }

    public enum DrawOrder {
        BAR, LINE
    }
}
