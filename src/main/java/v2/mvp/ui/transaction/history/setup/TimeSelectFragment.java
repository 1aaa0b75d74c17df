/*
 * Shows a list of time periods for the chosen period type (day, week, month or quarter) and
 * reports the user's choice through a SelectTimeEvent posted on the default EventBus, then leaves
 * the screen. Callers set timeType and selectedTime before the list loads. fetchData asks the
 * presenter for the items of that type, restores a previously chosen custom day or month into the
 * last item, and flags the item whose id equals selectedTime's. Items with id 3 or 8 open a day or
 * month picker, and the picked value is posted the same way instead of the item itself.
 */
package v2.mvp.ui.transaction.history.setup;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TimeSelect;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.PresenterContext;
import unnamed.TimeSelectAdapter;
import unnamed.TimeSelectPresenter;

import v2.mvp.customview.time.DatePickerDialogFragment;
import mvp.customview.time.SingleMonthPickerDialogFragment;
import org.greenrobot.eventbus.EventBus;

public class TimeSelectFragment extends BaseListFragment<TimeSelect, TimeSelectPresenter> implements PresenterContext {
    /**
     * Holds the items last built by fetchData; each call replaces the list.
     */
    public List<TimeSelect> timeSelects;
    /**
     * Created on the first day-picker request and reused afterwards; its listener is bound when it
     * is created.
     */
    public DatePickerDialogFragment dateDialog;
    public SingleMonthPickerDialogFragment monthDialog;

    /**
     * Period type whose items fetchData builds; getScreenName also reads it. Defaults to DAY.
     */
    public CommonEnum.TimePeriodType timeType = CommonEnum.TimePeriodType.DAY;
    /**
     * Current choice. Its id decides which item is flagged and whether the last item shows a
     * custom day or month, and its from date seeds both pickers.
     */
    public TimeSelect selectedTime = TimeSelect.initDefaultValue();

    @Override
    public int getLayoutId() {
        return R.layout.component_control4;
    }

    @Override
    public BaseRecyclerAdapter<TimeSelect> createAdapter() {
        return new TimeSelectAdapter(getContext());
    }

    @Override
    public TimeSelectPresenter createPresenter() {
        return new TimeSelectPresenter(this);
    }

    @Override
    public void initViews(View view) {

    }

    /**
     * Builds the items for timeType and then hands them to afterLoadedDataSuccess. A type the
     * switch does not handle, such as OPTION, leaves the list empty, so no items are shown.
     */
    @Override
    public void fetchData() {
        timeSelects = new ArrayList<>();
        switch (timeType) {
            case DAY:
                timeSelects = presenter.buildDayTimeSelects(timeType.getValue());
                // When the current choice is the custom-day item (id 3), the last built item takes
                // over its dates and its title becomes the other-day label, a colon and the
                // formatted from date. This reads the last element, so the presenter must return a
                // non-empty list.
                if (selectedTime.getId() == 3) {
                    TimeSelect timeSelect = timeSelects.get(timeSelects.size() - 1);
                    timeSelect.setFromDate(selectedTime.getFromDate());
                    timeSelect.setToDate(selectedTime.getToDate());
                    timeSelect.setTitle(getContext().getResources().getString(R.string.other_day) + ": " + CommonUtils.formatDateToDisplay(timeSelect.getFromDate()));
                }
                break;
            case WEEK:
                timeSelects = presenter.buildWeekTimeSelects(timeType.getValue());
                break;
            case MONTH:
                timeSelects = presenter.buildMonthTimeSelects(timeType.getValue());
                // Same handling for a custom month (id 8): the title shows the month holding the
                // start of the range, formatted without the day.
                if (selectedTime.getId() == 8) {
                    TimeSelect timeSelect = timeSelects.get(timeSelects.size() - 1);
                    timeSelect.setFromDate(selectedTime.getFromDate());
                    timeSelect.setToDate(selectedTime.getToDate());
                    timeSelect.setTitle(getContext().getResources().getString(R.string.other_month) + ": " + CommonUtils.formatWithoutDay(CommonUtils.getStartOfMonth(timeSelect.getFromDate())));
                }
                break;
            case QUARTLY:
                timeSelects = presenter.buildQuarterTimeSelects(timeType.getValue());
                break;
        }
        // Flags the items whose id equals selectedTime's id and clears the flag on every other
        // item. If no id matches, nothing is flagged.
        for (TimeSelect timeSelect : timeSelects) {
            if (timeSelect.getId() == selectedTime.getId()) {
                timeSelect.setSelect(true);
            } else {
                timeSelect.setSelect(false);
            }
        }

        afterLoadedDataSuccess(timeSelects);
    }

    @Override
    public void onItemClick(TimeSelect timeSelect, int position) {
        // Ids 3 and 8 still need a concrete date, so they open a picker; any other item is final
        // and is posted at once.
        if (timeSelect.getId() == 3) {
            showDateChooser(timeSelect);
        } else if (timeSelect.getId() == 8) {
            showMonthChooser(timeSelect);
        } else {
            // Posting before going back lets a subscriber receive the choice; onBackPressed then
            // leaves this screen.
            EventBus.getDefault().post(new SelectTimeEvent(timeSelect));
            getActivity().onBackPressed();
        }
    }

    /**
     * Hiện chọn ngày
     */
    public final void showDateChooser(final TimeSelect timeSelect) {
        // A failure while building or showing the dialog is logged and swallowed, so the list
        // stays open.
        try {
            if (dateDialog == null) {
                dateDialog = DatePickerDialogFragment.newInstance(getActivity(), null, (date, locale) -> saveSingleDate(timeSelect, date, locale));
            }
            // The picker opens on the current choice's from date each time, including when the
            // dialog is reused.
            dateDialog.setDate(selectedTime.getFromDate());
            dateDialog.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeSelectFragment showFormChooseDate");
        }
    }

    /**
     * Builds a new one-day selection: from and to are both the picked date, the id and time type
     * come from the tapped item, and the title is the formatted date. The tapped item itself is
     * not changed.
     */
    private void saveSingleDate(TimeSelect timeSelect, Date date, Locale locale) {
        try {
            TimeSelect chosenTime = new TimeSelect();
            chosenTime.setFromDate(date);
            chosenTime.setToDate(date);
            chosenTime.setId(timeSelect.getId());
            chosenTime.setTitle(CommonUtils.formatDateToDisplay(date));
            chosenTime.setTimeType(timeSelect.getTimeType());
            EventBus.getDefault().post(new SelectTimeEvent(chosenTime));
            getActivity().onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment setFromDate");
        }

    }

    /**
     * Customs Dialog choose month
     */
    public final void showMonthChooser(final TimeSelect timeSelect) {
        try {
            if (monthDialog == null) {
                monthDialog = SingleMonthPickerDialogFragment.getInstance(getActivity(), date -> saveMonthRange(timeSelect, date));
            }
            // The month picker starts on the month that holds the current from date.
            CalendarDay monthNow = CalendarDay.from(selectedTime.getFromDate());
            monthDialog.setSelectedDate(monthNow);
            monthDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeSelectFragment showFormChooseMonth");
        }
    }

    /**
     * Turns the picked month into a month range. The picked date is first moved StartOfMonth minus
     * one days later: a setting of 1 gives no shift, and a setting of 5 moves a picked 1st to the
     * 5th. getBudgetMonthRange then supplies the from and to dates. Unlike the day path, this has
     * no try block, so an exception here reaches the picker's callback.
     */
    private void saveMonthRange(TimeSelect timeSelect, CalendarDay date) {
        Date[] dateRange = CommonUtils.getBudgetMonthRange(CommonUtils.addDays(date.getDate(), UserSettings.getSettingInfo().StartOfMonth - 1, true));
        TimeSelect chosenTime = new TimeSelect();
        chosenTime.setFromDate(dateRange[0]);
        chosenTime.setToDate(dateRange[1]);
        chosenTime.setId(timeSelect.getId());
        // Title is the month of the range start, built by buildTitleWithFormat.
        String titleMonth = buildTitleWithFormat(dateRange[0]);
        chosenTime.setTitle(titleMonth);
        chosenTime.setTimeType(timeSelect.getTimeType());
        EventBus.getDefault().post(new SelectTimeEvent(chosenTime));
        getActivity().onBackPressed();
    }

    /**
     * format tháng theo đinh dạng
     */
    public final String buildTitleWithFormat(Date dateNow) {
        // Returns an empty string if formatting throws.
        String monthTitle = "";
        try {
            monthTitle = CommonUtils.formatWithoutDay(CommonUtils.getStartOfMonth(dateNow));
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeSelectFragment buildTitleTimeWithFormat");
        }
        return monthTitle;
    }


    @Override
    public String getScreenName() {
        // Matches timeType by its numeric value against each known type; a value that matches none
        // returns null.
        if (this.timeType.getValue() == CommonEnum.TimePeriodType.DAY.getValue()) {
            return FragmentConstants.filterByDay;
        } else if (this.timeType.getValue() == CommonEnum.TimePeriodType.WEEK.getValue()) {
            return FragmentConstants.filterByWeek;
        } else if (this.timeType.getValue() == CommonEnum.TimePeriodType.MONTH.getValue()) {
            return FragmentConstants.filterByMonth;
        } else if (this.timeType.getValue() == CommonEnum.TimePeriodType.QUARTLY.getValue()) {
            return FragmentConstants.filterByQuarter;
        } else if (this.timeType.getValue() == CommonEnum.TimePeriodType.OPTION.getValue()) {
            return FragmentConstants.filterByCustom;
        } else {
            return null;
        }

    }

    /**
     * Carries the chosen period on the default EventBus. TimeSelectOptionFragment posts the same
     * type, so one subscriber receives results from both screens.
     */
    public static class SelectTimeEvent {
        public TimeSelect timeSelect;

        public SelectTimeEvent(TimeSelect timeSelect) {
            this.timeSelect = timeSelect;
        }

    }
}
