/*
 * Mutable list row holding one report period's amount, title, date range, category and date
 * pattern; every instance reports the same detail view type to the list.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

public class ReportChartItem implements ListItem {
    /**
     * Stored as a double, so amounts carry binary floating-point rounding.
     */
    public double amount;
    public String title;
    public Date startDate;
    /**
     * Neither setter checks that endDate follows startDate, and both Date references are stored as
     * passed.
     */
    public Date endDate;
    public CommonEnum.ReportPeriod category;
    /**
     * Pattern the screens format the start date with, as the title of the period.
     */
    public String dateFormat;

    public double getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public CommonEnum.ReportPeriod getCategory() {
        return category;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The type never depends on category or dates, so every item uses the detail view.
     */
    @Override
    public int getItemType() {
        return CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI.getValue();
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setCategory(CommonEnum.ReportPeriod category) {
        this.category = category;
    }
}
