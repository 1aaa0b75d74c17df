/*
 * Supplies fixed option lists for choosing a recurrence: the seven week days from Monday to
 * Sunday, and ten recurrence frequencies in a set order. Both lists are rebuilt on each call, so
 * every caller gets its own ArrayList. createModel supplies the RecurringOptionsModel, and the
 * constructor hands the view to BasePresenter.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.RecurringFrequency;
import com.cyretro.finance.model.WeekDayRecurring;

import java.util.ArrayList;

public class RecurringOptionsPresenter extends BasePresenter<RecurringOptionView, RecurringOptionsModel> implements RecurringPresenter {
    @Override
    public RecurringOptionsModel createModel() {
        return new RecurringOptionsModel();
    }

    @Override
    public ArrayList<WeekDayRecurring> getWeekDays() {
        // If any WeekDayRecurring constructor throws, the exception is logged and the days added
        // so far are returned, so the list can hold fewer than seven entries but is never null.
        ArrayList<WeekDayRecurring> weekDayRecurrings = new ArrayList<>();
        try {
            // The add order fixes list positions, with MONDAY at index 0 and SUNDAY at index 6.
            WeekDayRecurring weekDayRecurring1 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.MONDAY);
            weekDayRecurrings.add(weekDayRecurring1);
            WeekDayRecurring weekDayRecurring2 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.TUESDAY);
            weekDayRecurrings.add(weekDayRecurring2);
            WeekDayRecurring weekDayRecurring3 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.WEDNESDAY);
            weekDayRecurrings.add(weekDayRecurring3);
            WeekDayRecurring weekDayRecurring4 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.THURSDAY);
            weekDayRecurrings.add(weekDayRecurring4);
            WeekDayRecurring weekDayRecurring5 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.FRIDAY);
            weekDayRecurrings.add(weekDayRecurring5);
            WeekDayRecurring weekDayRecurring6 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.SATURDAY);
            weekDayRecurrings.add(weekDayRecurring6);
            WeekDayRecurring weekDayRecurring7 = new WeekDayRecurring(CommonEnum.CalendarWeekDay.SUNDAY);
            weekDayRecurrings.add(weekDayRecurring7);
        } catch (Exception e) {
            CommonUtils.logException(e, "OptionsRecurringAdapter.java");
        }
        return weekDayRecurrings;
    }

    @Override
    public ArrayList<RecurringFrequency> getRecurringFrequencies() {
        // Entries are added in a fixed order from Bydayly at index 0 to Other at index 9, so code
        // that picks a frequency by position depends on this sequence.
        ArrayList<RecurringFrequency> repeatLst = new ArrayList<>();
        try {
            RecurringFrequency itemRepeat = new RecurringFrequency(CommonEnum.RecurringType.Bydayly);
            repeatLst.add(itemRepeat);
            RecurringFrequency itemRepeat2 = new RecurringFrequency(CommonEnum.RecurringType.Byweekly);
            repeatLst.add(itemRepeat2);
            RecurringFrequency itemRepeat3 = new RecurringFrequency(CommonEnum.RecurringType.Bymonthly);
            repeatLst.add(itemRepeat3);
            RecurringFrequency itemRepeat4 = new RecurringFrequency(CommonEnum.RecurringType.Byquaterly);
            repeatLst.add(itemRepeat4);
            RecurringFrequency itemRepeat5 = new RecurringFrequency(CommonEnum.RecurringType.Byyearly);
            repeatLst.add(itemRepeat5);
            RecurringFrequency itemRepeat6 = new RecurringFrequency(CommonEnum.RecurringType.Byweekday);
            repeatLst.add(itemRepeat6);
            RecurringFrequency itemRepeat7 = new RecurringFrequency(CommonEnum.RecurringType.Byweekend);
            repeatLst.add(itemRepeat7);
            RecurringFrequency itemRepeat8 = new RecurringFrequency(CommonEnum.RecurringType.Bytwoweekly);
            repeatLst.add(itemRepeat8);

            RecurringFrequency itemRepeat9 = new RecurringFrequency(CommonEnum.RecurringType.Bytwomonthly);
            repeatLst.add(itemRepeat9);

            RecurringFrequency itemRepeat10 = new RecurringFrequency(CommonEnum.RecurringType.Other);
            repeatLst.add(itemRepeat10);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRepeatPresenter  doLoadListRecurringTime");
        }
        return repeatLst;
    }

    /**
     * Passes the view straight to BasePresenter; this class keeps no other state.
     */
    public RecurringOptionsPresenter(RecurringOptionView view) {
        super(view);
    }
}
