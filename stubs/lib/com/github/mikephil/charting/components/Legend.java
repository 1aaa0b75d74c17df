// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, not served): the legend is not
// drawn here; the screens draw their own.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
