package unnamed;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

/**
 * The period a report covers, from startDate to endDate, and the date it is anchored on (the date
 * the user picked, from which the period was worked out).
 */
public class DateRange implements ListItem {
    public Date startDate;
    public Date endDate;
    public Date date;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** The row that shows the period and opens its picker. */
    @Override
    public int getItemType() {
        return CommonEnum.ViewType.VIEW_TYPE_OPTION.getValue();
    }
}
