/*
 * Holds a list of finance report entities with a maximum and a minimum value, as a list row that
 * always reports the chart view type. Callers set the bounds; nothing here derives them from the
 * entities.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;

import java.util.ArrayList;

public class AnalysisFinanceChartItem implements ListItem {
    public ArrayList<AnalysisFinanceReportEntity> entities;
    public double maxValue;
    public double minValue;

    public ArrayList<AnalysisFinanceReportEntity> getEntities() {
        return entities;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setEntities(ArrayList<AnalysisFinanceReportEntity> entities) {
        this.entities = entities;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    @Override
    public int getItemType() {
        // The type is fixed and does not depend on the stored data.
        return CommonEnum.ReportViewType2.VIEW_TYPE_CHART.getValue();
    }
}
