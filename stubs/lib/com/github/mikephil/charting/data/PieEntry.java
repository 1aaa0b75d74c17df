// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart, not served): a slice's value and label.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    /** Slice icons are not drawn here. */
    public PieEntry(float value, String label, Drawable icon, Object data) {
        this(value, label, data);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
