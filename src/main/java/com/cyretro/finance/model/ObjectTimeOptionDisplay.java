package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.Date;

/**
 * The dates a time range option stands for, counted from today: today, this or last week, month,
 * quarter or year, or the last 30 days. All and Other span every date.
 */
public class ObjectTimeOptionDisplay {
    private int type;
    private Date fromDate;
    private Date toDate;

    public ObjectTimeOptionDisplay(CommonEnum.TimeRangeOption option) {
        this(option.getValue());
    }

    public ObjectTimeOptionDisplay(int type) {
        this.type = type;
        Date today = CommonUtils.getCurrentDate(true);
        Date[] range;
        // The cases are the values of CommonEnum.TimeRangeOption.
        switch (type) {
            case 1: // ToDay
                range = CommonUtils.getDayReportRange(today);
                break;
            case 2: // ThisWeek
                range = CommonUtils.getDatesOfWeek(today);
                break;
            case 3: // LastWeek
                range = CommonUtils.getDatesOfWeek(CommonUtils.addDays(today, -7, true));
                break;
            case 4: // ThisMonth
                range = CommonUtils.getMonthRange(today);
                break;
            case 5: // LastMonth
                range = CommonUtils.getMonthRange(CommonUtils.addMonths(today, -1, true));
                break;
            case 6: // ThisQuater
                range = CommonUtils.getQuarterDates(today);
                break;
            case 7: // LastQuater
                range = CommonUtils.getQuarterDates(CommonUtils.addMonths(today, -3, true));
                break;
            case 8: // ThisYear
                range = CommonUtils.getYearRange(today);
                break;
            case 9: // LastYear
                range = CommonUtils.getYearRange(CommonUtils.addYears(today, -1, true));
                break;
            case 11: // Last30Days
                range = new Date[]{CommonUtils.addDays(today, -29, true), CommonUtils.getDayReportRange(today)[1]};
                break;
            default:
                range = new Date[]{CommonUtils.getMinDate(), CommonUtils.getMaxDate()};
                break;
        }
        fromDate = range[0];
        toDate = range[1];
    }

    public int getType() {
        return type;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }
}
