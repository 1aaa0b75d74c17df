/*
 * Plain data row: getItemType reports the filter-date view type so a list can pick this row's
 * layout, and the fields carry the chosen range kind, its bounds and the totals shown with it.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

/**
 * The row of a transaction list that shows the chosen time range, with the totals for that range.
 */
public class FilterItem implements ListItem {
    /**
     * All four fields start null and change only through their setters; nothing checks that
     * fromDate comes before toDate.
     */
    private CommonEnum.TimeRangeOption timeType;
    private Date fromDate;
    private Date toDate;
    private DebtLoanDetailHeaderItem summary;

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.View_TYPE_FILTER_DATE.getValue();
    }

    public CommonEnum.TimeRangeOption getTimeType() {
        return timeType;
    }

    public void setTimeType(CommonEnum.TimeRangeOption timeType) {
        this.timeType = timeType;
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

    public DebtLoanDetailHeaderItem getSummary() {
        return summary;
    }

    public void setSummary(DebtLoanDetailHeaderItem summary) {
        this.summary = summary;
    }
}
