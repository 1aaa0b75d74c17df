// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart, not served): bars, one per entry.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Unlike MPAndroidChart's setters, these bar-styling setters store nothing, so they change no
 * drawing.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setHighLightAlpha(int alpha) {
    }

    public void setBarBorderWidth(float width) {
    }

    public void setBarBorderColor(int color) {
    }

    public void setBarShadowColor(int color) {
    }
}
