// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, not served): the description
// text is not drawn here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
