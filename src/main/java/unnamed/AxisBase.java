package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared axis settings: range, label count, grid and axis styling, limit lines and value
 * formatting.
 */
public abstract class AxisBase extends ComponentBase {

    public AxisBase() {
        // These sizes are given in dp and stored in pixels.
        this.textSize = ChartUtils.convertDpToPixel(10f);
        this.xOffset = ChartUtils.convertDpToPixel(5f);
        this.yOffset = ChartUtils.convertDpToPixel(5f);

        this. limitLines = new ArrayList<>();
    }

    public List<LimitLine> limitLines;
    public int gridColor = Color.GRAY;

  /** The width of the grid lines that are drawn inside the chart. */
    public float gridLineWidth = 1f;

  /** Color of the axis labels. */
    public int textColor = Color.GRAY;

  /** Sử dụng [getAxisLineWidth ()] để tận dụng. */
  /** The width of the axis line drawn next to the axis labels. */
    public float axisLineWidth = 1f;

  /** Các giá trị được định dạng thành nhãn trục. */
    public float[] gridDashIntervals = new float[] { };

    public float[] axisDashIntervals = new float[] { };

  /** Số lượng các nhãn axis. */
    public int labelCount = 6;

  /** Sử dụng [getGranularity ()] để tận dụng. */
  /** The minimum interval between axis values. */
    public float granularity = 1f;

  /** Sử dụng [isGranularityEnabled ()] để sử dụng. */
  /** Khi `true` thì granularity được sử dụng. </p> */
    public boolean granularityEnabled = false;

    /**
     * setLabelCount clears this flag so that labels are worked out again.
     */
    public boolean labelsCalculated = false;

  /**
   * Sử dụng [getValueFormatter ()] để tận dụng.
   * - Mặc định là null
   */
    public AxisFormatter valueFormatter;

  /** Bật hoặc Tắt hiển thị các nhãn cho trục này. </p> */
    public boolean drawLabels = true;

  /** Bật hoặc tắt hiển thị các dòng lưới cho trục này. </p> */
    public boolean drawGridLines = true;

  /** Bật hoặc Tắt đường trục vẽ được bên cạnh các nhãn trục. */
    public boolean drawAxisLine = true;

    /**
     * Takes effect only while entryCount is above 0 (see isForceLabelsEnabled).
     */
    public boolean forceLabelsEnabled = false;

    public DashPathEffect gridDashPathEffect;
    public DashPathEffect axisDashPathEffect;
    public boolean drawLimitLines = false;

    /**
     * calculate subtracts spaceBottom from the data minimum and adds spaceTop to the data maximum,
     * in axis units. Neither applies to a custom bound.
     */
    public float spaceBottom = 0f;
    public float spaceTop = 0f;
    public boolean axisMinimumCustom = false;
    public boolean axisMaximumCustom = false;
    public float axisMaximum = 0f;

  /** Giá trị thấp nhất của Axis. */
    public float axisMinimum = 0f;

  /** Khoảng giá trị của trục (giữa giá trị tối đa và tối thiểu). */
    public float axisRange = 0f;

  /** Đặt giá trị tối thiểu từ Aaxis.*/
    public void setAxisMinimum(float min)
    {
        // The range is computed against the current maximum, so when both bounds are set it is
        // correct only after the second call.
        axisMinimumCustom = true;
        axisMinimum = min;
        axisRange = Math.abs(axisMaximum - axisMinimum);
    }

  /**
   * Đặt giá trị tối đa từ Axis.
   */
    public void setAxisMaximum(float max)
    {
        axisMaximumCustom = true;
        axisMaximum = max;
        axisRange = Math.abs(axisMaximum - axisMinimum);
    }

  /**
   * Đặt khoảng cách tối thiểu giữa các giá trị trục và bật granularity.
   */
    public void setGranularity(float granularity)
    {
        this.granularity = granularity;

        this.granularityEnabled = true;
    }

  /**
   * Thiết lập số lượng nhãn trục, giới hạn trong khoảng từ 2 đến 25.
   */
    public void setLabelCount(int count)
    {
      // The count is clamped to 2..25: 30 becomes 25 and 0 becomes 2.
      if (count > 25) {
        count = 25;
      }

    if (count < 2) {
        count = 2;
    }

        labelCount = count;
        labelsCalculated = false;
    }

  /**
   * Đặt tùy chỉnh AxisFormatter thanh trục stringbuilder được sử dụng cho
   * Các giá trị trong số lượng axis label
   * Nếu không truyền vào thì một sẽ tự động được tạo ra
   */
    public void setValueFormatter(AxisFormatter newFormatter)
    {
        // A null argument installs a decimal formatter built from the current decimals.
        if (newFormatter == null) {
            valueFormatter = new DecimalValueFormatter(decimals);
        }else {
            valueFormatter = newFormatter;
        }
    }

  /**
   * Thêm một đường giới hạn cho trục.
   */
    public void addLimitLine(LimitLine line)
    {
        limitLines.add(line);

        limitLines.size();
    }

  /**
   * Đặt cạnh catiên và nhất giá trong thang trục
   * @Param min
   * @Param max
   */
   public void calculate(float min, float max)
    {   
        // if custom, use value as is, else use data value
        float minValue;
        float maxValue;
        // Custom bounds are used exactly as given. Spacing is added only to bounds taken from
        // data.
        if (axisMinimumCustom){
            minValue = axisMinimum;
        } else  {
            minValue = min - spaceBottom;
        }

        if (axisMaximumCustom){
            maxValue = axisMaximum;
        }else {
            maxValue = max + spaceTop;
        }
       

    // nếu có khác biệt của 0 giữa cực đại và min, chúng tôi thêm một độ lệch để vẽ this.axis bằng cách tạo các cặp trục min và max sự khác biệt
        if (Math.abs(maxValue - minValue) == 0f) {
            maxValue += 1f;
            minValue -= 1f;
        }

        this.axisMinimum = minValue;
        this.axisMaximum = maxValue;

    // tính lại khoảng giá trị của trục
        this.axisRange = Math.abs(maxValue - minValue);
    }

  /**
   * Returns the formatted label at the specified index. This will either use the auto-formatter or
   * the custom formatter (set by the setValueFormatter() method).
   */
    public String getFormattedLabel(int index)
    {
        // Labels are read from gridDashIntervals. An index outside that array yields an empty
        // string, not an exception.
        if (index < 0 || index >= gridDashIntervals.length) {
            return "";
        } else {
            return getValueFormatter().format(gridDashIntervals[index],this);
        }
    }

  /**
   * Trả về chiều dài của thi axis label dài nhất và chuỗi
   */
    public String getLongestLabel()
    {
        // Labels are compared by character count, and on a tie the first longest label wins.
        String longest = "";
        for (int i = 0; i < gridDashIntervals.length; i++) {
            String text = getFormattedLabel(i);

            if (text != null && longest.length() < text.length())
                longest = text;
        }
        return longest;
    }

    public AxisFormatter getValueFormatter() {
        // A DecimalValueFormatter whose decimal places differ from decimals is replaced, so a
        // change to decimals shows on the next call. Formatters of any other type are kept.
        if (valueFormatter == null || (valueFormatter instanceof DecimalValueFormatter) && ((DecimalValueFormatter)valueFormatter).getDecimalPlaces() != decimals)
        {
            valueFormatter = new DecimalValueFormatter(decimals);
        }
        return valueFormatter;
    }
    public boolean isDrawLimitLines() {
        return drawLimitLines;
    }

  /**
   * Xác định xem trục này đã được dàn xếp hay chưa.
   */
    public boolean isLabelsCalculated() {
        return labelsCalculated;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void setTextColor(int color){
        textColor = color;
    }
    public void setForceLabelsEnabled(boolean enabled){
        forceLabelsEnabled = enabled;
    }
    public void setDrawLabels(boolean enabled){
        drawLabels = enabled;
    }
    public void setDrawAxisLine(boolean enabled){
        drawAxisLine = enabled;
    }
    public void setGranularityEnabled(boolean enabled){
        granularityEnabled = enabled;
    }
    public void setGridColor(int color) {
        gridColor = color;
    }
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }
    public DashPathEffect  getAxisDashPathEffect() {
        return axisDashPathEffect;
    }
    public float getGridLineWidth(){
      return gridLineWidth;
    }
    public int getLabelCount(){
      return labelCount;
    }
    public boolean isForceLabelsEnabled(){
      // Forced labels also need at least one entry.
      return forceLabelsEnabled && this.entryCount > 0;
    }
    public boolean isDrawGridLines() {
      return drawGridLines;
    }
    public boolean isDrawLabelsEnabled(){
      return drawLabels;
    }
    public boolean isDrawAxisLine() {
      return drawAxisLine;
    }

    public int getGridColor() {
        return gridColor;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }
    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public float getGranularity(){
      return granularity;
    }

    public int entryCount;
    public int decimals;
    public int getTextColor() {
      return textColor;
    }
}
