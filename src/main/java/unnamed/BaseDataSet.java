package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for chart data sets.
 */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> 
{
    public List<Integer> colors = null;


    public List<Integer> valueColors = null;


    public String label = "DataSet";

    public AxisDependencyHolder.AxisDependency axisDependency = AxisDependencyHolder.AxisDependency.LEFT;

    /**
     * custom formatter
     */
    public transient ValueFormatter2 valueFormatter;


    /**
     * flag that indicates if the DataSet is enabled or not
     */
    public boolean drawValues = true;

    /**
     * the form of the legend
     */
    public ChartLegend.LegendForm legendForm = ChartLegend.LegendForm.DEFAULT;

    /**
     * the size of the legend forms
     */
    public float formSize = Float.NaN;

    /**
     * line width of the legend forms
     */
    public float formLineWidth = Float.NaN;

    /**
     * line dash path effect used for shapes that consist of lines
     */
    public DashPathEffect formLineDashPath = null;

    /**
     * the size of the value-text labels
     */
    public float textSize = 17f;

    /**
     * flag that indicates if the DataSet is visible or not
     */
    public boolean visible = true;

    /**
     * the typeface used for the value-text
     */
    public Typeface typeface;

    /**
     * flag that indicates if highlighting is enabled or not
     */
    public boolean highlightEnabled = true;

    /**
     * if true, y-values are drawn
     */
    public boolean drawValuesEnabled = true;

    public ChartOffset highlightStyle = new ChartOffset();





    /**
     * Default constructor.
     */
    public BaseDataSet() 
    {
    	// Both lists start with one entry, so getColor and the modulo lookups work before any
    	// color is set.
    	colors = new ArrayList<>();
    	valueColors = new ArrayList<>();

        // default color
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
    }











    /**
     * Falls back to the shared default from ViewUtils when no formatter was set; the field itself
     * stays null.
     */
    @Override
    public ValueFormatter2 getValueFormatter()
    {
        if (hasNoFormatter())
            return ViewUtils.getDefaultValueFormatter();
        else
            return valueFormatter;
    }

    /**
     * Resets all colors of this DataSet and recreates the colors array.
     */
    public void clearColors() 
    {
        if (colors == null) 
        {
            colors = new ArrayList<Integer>();
        }
        // Leaves the list empty. getColor and getColorAt then throw until a color is added again.
        colors.clear();
    }

    /**
     * Sets the one and ONLY color that should be used for this DataSet.
     * Internally, this recreates the colors array and adds the specified color.
     */
    public void addColor(int color) 
    {
        clearColors();
        colors.add(color);
    }





    /**
     * Copies x and y into the existing highlightStyle instance, so references obtained from
     * getHighlightStyle keep seeing the new values.
     */
    public void copyStyle(ChartOffset sourceStyle) {
        this.highlightStyle.x = sourceStyle.x;
        this.highlightStyle.y = sourceStyle.y;
    }

    /**
     * Sets the one and ONLY value-text color of this DataSet.
     */
    public void setValueColor(int color) 
    {
        valueColors.clear();
        valueColors.add(color);
    }

    public BaseDataSet(String label) 
    {
        // Runs the default constructor first so the default colors exist; only the label differs.
        this();
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public AxisDependencyHolder.AxisDependency getAxisDependency() 
    {
        return axisDependency;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) 
    {
        highlightEnabled = enabled;
    }


    @Override
    public ChartOffset getHighlightStyle() {
        return this.highlightStyle;
    }


    @Override
    public int getColor() {
        return colors.get(0);
    }


    @Override
    public float getTextSize() {
        return textSize;
    }




    /**
     * Reads drawValues, which setEnabled writes. Whether y-values are drawn is drawValuesEnabled,
     * read by isDrawValues.
     */
    @Override
    public boolean isEnabled() 
    {
        return drawValues;
    }


    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setAxisDependency(AxisDependencyHolder.AxisDependency mAxisDependency) {
        this.axisDependency = mAxisDependency;
    }


    @Override
    public float getFormSize() {
        return formSize;
    }





    @Override
    public int getColorAt(int index) {
        // Wraps around the list: with 3 colors, index 4 gives colors.get(1). An empty list makes
        // the modulo throw ArithmeticException.
        return colors.get(index % colors.size());
    }

    /**
     * Sets the colors that should be used for this DataSet. Colors are reused
     * as soon as the index is higher than the size of the colors list.
     */
    public void setColorList(List<Integer> colors) 
    {
        // Keeps the given list itself, so later changes by the caller show here, and a null
        // argument is stored as is.
        this.colors = colors;
    }

    /**
     * Sets the colors that should be used for this DataSet. Colors are reused
     * as soon as the index is higher than the size of the colors list.
     */
    public void setColors(int... colors) 
    {
        this.colors = IntLists.toList(colors);
    }



    /**
     * Set this to true to draw y-values on the chart.
     */
    public void setDrawValues(boolean enabled) 
    {
        this.drawValuesEnabled = enabled;
    }

    /**
     * Enables or disables this DataSet.
     */
    public void setEnabled(boolean enabled) 
    {
        this.drawValues = enabled;
    }



    @Override
    public Typeface getTypeface() {
        return typeface;
    }


    /**
     * Sets the size of the value-text labels, converted to pixels.
     */
    public void setTextSize(float size) 
    {
        // The field holds pixels: setTextSize(10) stores convertDpToPixel(10), and getTextSize
        // returns that pixel value.
        textSize = ViewUtils.convertDpToPixel(size);
    }




    /**
     * Returns true if this DataSet is using the default value formatter.
     */
    @Override
    public boolean hasNoFormatter() {
        return valueFormatter == null;
    }

    @Override
    public int getValueTextColor(int index) 
    {
        // Same wrap-around as getColorAt, applied to valueColors.
        return valueColors.get(index % valueColors.size());
    }



    @Override
    public void setValueFormatter(ValueFormatter2 f) {
        // A null argument is ignored, so this cannot bring back the default formatter once one is
        // set.
        if (f == null)
            return;
        else
            valueFormatter = f;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }


    @Override
    public List<Integer> getColors() {
        // Returns the live list, not a copy.
        return colors;
    }

    @Override
    public DashPathEffect getFormLineDashPath() {
        return formLineDashPath;
    }


    @Override
    public boolean isDrawValues() {
        return drawValuesEnabled;
    }


    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public ChartLegend.LegendForm getForm() {
        return legendForm;
    }




}
