/*
 * Shows a list of report time ranges and reports the chosen one to a DateRangeListener. fromDate,
 * toDate and repeatValue are set before the views load. initViews seeds reportItem with a range,
 * and fetchData loads the options and preselects the one whose repeat type equals repeatValue.
 * Choosing any option except Other reports it with null dates and closes. Choosing Other opens a
 * date picker, whose result replaces that list item. The toolbar's right button confirms
 * selectedIndex with the dates it carries.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ChooseDateReportItem;
import com.cyretro.finance.model.entity.EventReportChooseTime;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ReportChooseTimeFragment extends BaseListFragment<EventReportChooseTime, EventReportTimeSource> implements EventReportTimeView {

    public DateRangeListener listener;

    /**
     * Position in items of the current choice; it stays 0 until fetchData or a click changes it.
     */
    public int selectedIndex;
    public ArrayList<EventReportChooseTime> items = new ArrayList<>();


    @Override
    public void initViews(View view) {
        try {
            reportItem = new ChooseDateReportItem();
            // Comparing the formatted strings compares calendar days and ignores time of day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
            // A range from today to the max date is the open default, so the picker starts at the
            // budget month containing now; any other range is used as given. A failure here is
            // logged and leaves reportItem without the dates.
            if (simpleDateFormat.format(fromDate).compareTo(simpleDateFormat.format(CommonUtils.getCurrentDate())) == 0
                    && simpleDateFormat.format(toDate).compareTo(simpleDateFormat.format(CommonUtils.getMaxDate())) == 0) {
                Calendar calendar = Calendar.getInstance();
                Date[] dates = CommonUtils.getBudgetMonthRange(calendar.getTime());
                reportItem.setStartDate(dates[0]);
                reportItem.setEndDate(dates[1]);
            } else {
                reportItem.setStartDate(fromDate);
                reportItem.setEndDate(toDate);
            }

            reportItem.setDateFormat("dd/MM/yyyy");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReportChooseTimeFragment  fragmentGettingStarted");
        }
    }


    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button confirms the current selection rather than closing the screen
        // unchanged.
        toolbar.setOnclickRightButton(this::handleBackClick);
    }

    private void handleBackClick(View view) {
        confirmOption(selectedIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_choose_time;
    }

    @Override
    public String getScreenName() {
        return null;
    }


    @Override
    public void fetchData() {
        items = presenter.getChooseTimes(fromDate, toDate);
        // The first item whose repeat type equals repeatValue wins; with no match, selectedIndex
        // keeps its earlier value.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRepeatTypeValue() == repeatValue) {
                selectedIndex = i;
                break;
            }
        }

        afterLoadedDataSuccess(items);
        // Marks the adapter item at selectedIndex as checked; an index out of range is caught and
        // logged inside.
        checkSelectedItem();
    }

    public int repeatValue;


    @Override
    public BaseRecyclerAdapter<EventReportChooseTime> createAdapter() {
        // The adapter calls showDatePicker with the item position and which of the two dates was
        // tapped.
        return new EventReportTimeAdapter(getActivity(), this::showDatePicker);
    }

    @Override
    public EventReportTimeSource createPresenter() {
        return new EventReportTimePresenter(this);
    }

    @Override
    public void onItemClick(EventReportChooseTime model, int position) {
        onItemSelected(model, position);
    }

    @Override
    public void onItemSelected(EventReportChooseTime model, int position) {
        selectedIndex = position;
        // Other keeps the screen open so dates can be picked; every other option reports at once
        // and closes.
        if (adapter.getItem(position).getRepeatTypeValue() != CommonEnum.ExportTimeOption.Other.getValue()) {
            selectRepeatOption(position);
        }

    }


    public ChooseDateReportItem reportItem;

    /**
     * The picker opens preloaded with reportItem's range, and its result comes back to
     * applyDateRange with the same index.
     */
    private void showDatePicker(int index, int whichDateTime) {
        try {
            RevisedFromToDatePickerFragment datePickerFragment = RevisedFromToDatePickerFragment.obtainInstance(getActivity(), (fromDate, toDate) -> {
                applyDateRange(index, fromDate, toDate);
            });
            datePickerFragment.currentMode = whichDateTime;
            CalendarDay calendarFrom = CalendarDay.from(reportItem.getStartDate());
            CalendarDay calendarTo = CalendarDay.from(reportItem.getEndDate());
            datePickerFragment.setFromDate(calendarFrom);
            datePickerFragment.setToDate(calendarTo);
            datePickerFragment.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportChooseTimeFragment  showDate");
        }

    }

    private void applyDateRange(int position, CalendarDay fromD, CalendarDay toD) {
        reportItem.setStartDate(fromD.getDate());
        reportItem.setEndDate(toD.getDate());

        items.get(repeatValue).setCheck(false);
        items.get(repeatValue).setOther(false);
        selectedIndex = position;
        // The item at position is replaced by one carrying the picked range and the type mapped
        // from position, then marked checked and Other so confirmOption reports these dates.
        EventReportChooseTime eventReportChooseTime = new EventReportChooseTime(CommonEnum.ExportTimeOption.getEventReportTypeEnum(position),
                fromD.getDate(), toD.getDate());
        items.remove(position);
        items.add(position, eventReportChooseTime);
        items.get(position).setCheck(true);
        items.get(position).setOther(true);
        adapter.notifyDataSetChanged();

    }

    /**
     * set Date cho dialog bắt đầu
     */
    public Date fromDate;

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * set giá trị date đên dialog
     */
    public Date toDate;

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }


    public final void checkSelectedItem() {
        try {
            adapter.getItem(selectedIndex).setCheck(true);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FrequencyOptionFragment.java");
        }
    }

    /**
     * Check selection item
     */
    public final void selectRepeatOption(int selectionIndex) {
        try {
            // Preset options are reported with null dates, leaving the listener to derive the
            // range from the index.
            if (items.get(selectionIndex).isCheck()) {
                items.get(selectionIndex).setCheck(false);
                items.get(selectionIndex).setOther(false);
            }
            if (listener != null)
                listener.onOptionSelected(selectionIndex, null, null);
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FrequencyOptionFragment.java");
        }
    }

    public final void confirmOption(int index) {
        try {
            if (listener != null) {
                // Index 0 reports today through the max date; any other index reports the range
                // stored on its item.
                if (index == 0) {
                    listener.onOptionSelected(index, CommonUtils.getCurrentDate(), CommonUtils.getMaxDate());
                } else {
                    listener.onOptionSelected(index, items.get(index).getFromDate(), items.get(index).getToDate());
                }

            }
            // The screen closes even when no listener is set.
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventReportChooseTimeActivity  checkItemOption");
        }
    }

    public void setRepeatValue(int repeatValue) {
        this.repeatValue = repeatValue;
    }


    public void setListener(DateRangeListener listener) {
        this.listener = listener;
    }

    /**
     * from and to are null for presets reported by selectRepeatOption.
     */
    public interface DateRangeListener {
        void onOptionSelected(int index, Date from, Date to);
    }

}
