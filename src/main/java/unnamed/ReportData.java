package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Row of a report by month or year: the amount of each period of the range and their total,
 * drawn as a bar chart. The period type is a CommonEnum.ReportPeriod value.
 */
public class ReportData implements ListItem {
    private ArrayList<AnalysisExpenseReportEntity> entities;
    private double totalAmount;
    private Date fromDate;
    private Date toDate;
    private int periodType;

    @Override
    public int getItemType() {
        return CommonEnum.ReportFilterViewType.VIEW_TYPE_CHART_GROUP.getValue();
    }

    public ArrayList<AnalysisExpenseReportEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<AnalysisExpenseReportEntity> entities) {
        this.entities = entities;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }
}
