/*
 * Groups how one chart data set is drawn: label, legend form, line width, size, dash effect and
 * color, set per field or all at once by the full constructor.
 */
package unnamed;

import android.graphics.DashPathEffect;

public class DataSetStyle {
    public String label;
    public ChartLegend.Form mode=ChartLegend.Form.DEFAULT;
    public float lineWidth=Float.NaN;
    public float size= Float.NaN;
    public DashPathEffect dashEffect=null;

    public DataSetStyle(){}
    public DataSetStyle(String label, ChartLegend.Form mode,float lineWidth,float size,DashPathEffect dashEffect,int color)
    {
        this.label = label;
        this.mode = mode;
        this.lineWidth = lineWidth;
        this.size = size;
        this.dashEffect = dashEffect;
        this.color = color;
    }
    public int color = 0x112233;
}
