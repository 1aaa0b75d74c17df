/*
 * Holds the range, the total and the per-day groups for one chart row. Nothing is set at
 * construction, so the dates and groups stay null and the total stays zero until their setters
 * run.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.TransactionGroupV2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Row of a report by day: the day-by-day transaction groups of the range and their total, drawn
 * as a line chart.
 */
public class DayReportItem implements ListItem {
    private Date fromDate;
    private Date toDate;
    private double totalAmount;
    /**
     * The getter and setter hand over the same list, not a copy, so changes through either
     * reference are shared.
     */
    private ArrayList<TransactionGroupV2> transactionGroups;

    @Override
    public int getItemType() {
        // Marks the row as the day-chart type among the report filter view types.
        return CommonEnum.ReportFilterViewType.VIEW_TYPE_CHART_DAY.getValue();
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

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<TransactionGroupV2> getTransactionGroups() {
        return transactionGroups;
    }

    public void setTransactionGroups(ArrayList<TransactionGroupV2> transactionGroups) {
        this.transactionGroups = transactionGroups;
    }
}
