/*
 * Builds preset period lists for a time picker, with one method each for day, week, month and
 * quarter. Each entry gets a title from a resource, a fixed id, the caller's time type and, in
 * most cases, a from/to range computed by CommonUtils. Ids run 1–3 for day, 4–5 for week, 6–8 for
 * month and 9–12 for quarter, so no id repeats across the lists. Each method catches and logs any
 * exception and returns the entries added before the failure, so a list can come back partial or
 * empty.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TimeSelect;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Class TimeSelectPresenter lớp Presenter lấy dữ liệu chọn thời gian
 */

public class TimeSelectPresenter extends BasePresenter {

    public TimeSelectPresenter(PresenterContext context) {
        super(context);
    }

    /**
     * Today is a one-day range with both ends from getCurrentDate(true), followed by yesterday and
     * then entry 3.
     */
    public List<TimeSelect> buildDayTimeSelects(int iTimeSelectType) {
        List<TimeSelect> dataResult = new ArrayList<>();
        try {
            TimeSelect timeSelectCurrent = new TimeSelect();
            timeSelectCurrent.setTitle(context.getResources().getString(2131888993));
            timeSelectCurrent.setFromDate(CommonUtils.getCurrentDate(true));
            timeSelectCurrent.setToDate(CommonUtils.getCurrentDate(true));
            timeSelectCurrent.setId(1);
            timeSelectCurrent.setTimeType(iTimeSelectType);
            dataResult.add(timeSelectCurrent);


            TimeSelect timeSelectLast = new TimeSelect();
            timeSelectLast.setTitle(context.getResources().getString(2131886860));
            // Yesterday comes from addDays with −1, and its to-date is the same value as its
            // from-date.
            timeSelectLast.setFromDate(CommonUtils.addDays(CommonUtils.getCurrentDate(true), -1, true));
            timeSelectLast.setToDate(timeSelectLast.getFromDate());
            timeSelectLast.setId(2);
            timeSelectLast.setTimeType(iTimeSelectType);
            dataResult.add(timeSelectLast);

            TimeSelect selectTimeSelect = new TimeSelect();
            selectTimeSelect.setTitle(context.getResources().getString(2131888994));
            // This entry sets no from or to date.
            selectTimeSelect.setId(3);
            selectTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(selectTimeSelect);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeSelectPresenter buildListDataDay");
        }
        return dataResult;
    }

    public List<TimeSelect> buildMonthTimeSelects(int iTimeSelectType) {
        List<TimeSelect> dataResult = new ArrayList<>();
        try {
            // getBudgetMonthRange returns an array whose [0] and [1] become from and to.
            Date dateRange[] = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate(true));
            TimeSelect currentTimeSelect = new TimeSelect();
            currentTimeSelect.setTitle(context.getResources().getString(2131886502));
            currentTimeSelect.setFromDate(dateRange[0]);
            currentTimeSelect.setToDate(dateRange[1]);
            currentTimeSelect.setId(6);
            currentTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(currentTimeSelect);

            // The previous month's range is computed from the date one month back.
            dateRange = CommonUtils.getBudgetMonthRange(CommonUtils.addMonths(CommonUtils.getCurrentDate(), -1, true));

            TimeSelect lastTimeSelect = new TimeSelect();
            lastTimeSelect.setTitle(context.getResources().getString(2131888938));
            lastTimeSelect.setFromDate(dateRange[0]);
            lastTimeSelect.setToDate(dateRange[1]);
            lastTimeSelect.setId(7);
            lastTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(lastTimeSelect);

            TimeSelect selectTimeSelect = new TimeSelect();
            // Entry 8 has no dates set, like entry 3 in the day list.
            selectTimeSelect.setTitle(context.getResources().getString(2131888325));
            selectTimeSelect.setId(8);
            selectTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(selectTimeSelect);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeSelectPresenter buildListDataMonth");
        }
        return dataResult;
    }

    public List<TimeSelect> buildQuarterTimeSelects(int iTimeSelectType) {
        List<TimeSelect> dataResult = new ArrayList<>();
        try {
            // Titles come from indices 0–3 of this array. With only three entries, stringArray[3]
            // throws, the catch logs it, and the list holds quarters 1–3 (ids 9–11).
            String[] stringArray = context.getResources().getStringArray(2130903055);

            TimeSelect firstTimeSelect = new TimeSelect();
            firstTimeSelect.setTitle(stringArray[0]);
            // The quarter number 1 to 4 is the only argument; no year is passed.
            Date[] dateRange = CommonUtils.getQuarterRange(1);
            firstTimeSelect.setFromDate(dateRange[0]);
            firstTimeSelect.setToDate(dateRange[1]);

            firstTimeSelect.setTimeType(iTimeSelectType);

            firstTimeSelect.setId(9);
            dataResult.add(firstTimeSelect);


            TimeSelect secondTimeSelect = new TimeSelect();
            secondTimeSelect.setTitle(stringArray[1]);

            dateRange = CommonUtils.getQuarterRange(2);
            secondTimeSelect.setFromDate(dateRange[0]);
            secondTimeSelect.setToDate(dateRange[1]);

            secondTimeSelect.setTimeType(iTimeSelectType);

            secondTimeSelect.setId(10);
            dataResult.add(secondTimeSelect);

            TimeSelect thirdTimeSelect = new TimeSelect();
            thirdTimeSelect.setTitle(stringArray[2]);

            dateRange = CommonUtils.getQuarterRange(3);
            thirdTimeSelect.setFromDate(dateRange[0]);
            thirdTimeSelect.setToDate(dateRange[1]);

            thirdTimeSelect.setTimeType(iTimeSelectType);

            thirdTimeSelect.setId(11);
            dataResult.add(thirdTimeSelect);

            TimeSelect fourthTimeSelect = new TimeSelect();
            fourthTimeSelect.setTitle(stringArray[3]);

            dateRange = CommonUtils.getQuarterRange(4);
            fourthTimeSelect.setFromDate(dateRange[0]);
            fourthTimeSelect.setToDate(dateRange[1]);

            fourthTimeSelect.setTimeType(iTimeSelectType);

            fourthTimeSelect.setId(12);
            dataResult.add(fourthTimeSelect);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeSelectPresenter buildListDataQuartly");
        }
        return dataResult;
    }

    public EmptyView createEmptyView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        createEmptyView();
        return null;
    }

    public List<TimeSelect> buildWeekTimeSelects(int iTimeSelectType) {
        List<TimeSelect> dataResult = new ArrayList<>();
        try {
            // getDatesOfWeek returns an array whose [0] and [1] become from and to.
            Date dateRange[] = CommonUtils.getDatesOfWeek(CommonUtils.getCurrentDate(true));

            TimeSelect currentTimeSelect = new TimeSelect();
            currentTimeSelect.setTitle(context.getResources().getString(2131886778));
            currentTimeSelect.setFromDate(dateRange[0]);
            currentTimeSelect.setToDate(dateRange[1]);
            currentTimeSelect.setId(4);
            currentTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(currentTimeSelect);

            // Seven days back from today falls in the preceding week, which becomes entry 5; this
            // list has no third entry.
            dateRange = CommonUtils.getDatesOfWeek(CommonUtils.addDays(CommonUtils.getCurrentDate(), -7, true));

            TimeSelect lastTimeSelect = new TimeSelect();
            lastTimeSelect.setTitle(context.getResources().getString(2131888940));
            lastTimeSelect.setFromDate(dateRange[0]);
            lastTimeSelect.setToDate(dateRange[1]);
            lastTimeSelect.setId(5);
            lastTimeSelect.setTimeType(iTimeSelectType);
            dataResult.add(lastTimeSelect);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeSelectPresenter buildListDataWeek");
        }

        return dataResult;
    }

}
