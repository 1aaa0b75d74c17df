/*
 * Lets the user pick a reporting period and hands the choice to an OnTimeSelectedListener. A
 * caller configures the fragment through the setters before its view is built. initViews then
 * finds the rows, wires the click listeners, fills startDate and endDate with the current budget
 * month unless customDates is true, and shows the check mark for timeOption. Tapping a preset row
 * stores its option, refreshes the marks and reports at once. The Other row instead reveals start
 * and end rows whose date picker fills the dates, and that range is reported only when the
 * toolbar's right button is pressed.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

public class SelectTimeFragment extends BaseFragment {

    /**
     * The start and end rows are kept as fields because only the Other option makes them visible;
     * the preset rows stay local to initViews.
     */
    public RelativeLayout layoutEndDate;
    public RelativeLayout layoutStartDate;
    /**
     * Check marks beside the option rows; updateUIByTimeOption sets their visibility from
     * timeOption.
     */
    public ImageView imgThisMonth;
    public ImageView imgLast30Days;
    public ImageView imgLastMonth;
    public ImageView imgAll;
    public ImageView imgThisQuarter;
    public ImageView imgLastQuarter;
    public ImageView imgThisYear;
    public ImageView imgLastYear;
    public ImageView imgOther;
    /**
     * Show startDate and endDate in the user's chosen pattern; updateDateTexts fills them.
     */
    public CustomTextView tvStartDate;
    public CustomTextView tvEndDate;
    /**
     * Dividers around the date rows, made visible only by the Other option.
     */
    public View divider1;
    public View divider2;

    /**
     * The range sent to the listener. For preset options this class passes it through unchanged
     * and computes only the default budget-month range in initViews.
     */
    public Date startDate;
    public Date endDate;
    /**
     * Holds a CommonEnum.TimeRangeOption value; setTimeOption must be called before the view is
     * bound, because updateUIByTimeOption reads it during bindViews.
     */
    public int timeOption;
    /**
     * When true, initViews keeps the dates given through setStartDate and setEndDate instead of
     * replacing them.
     */
    public boolean customDates;
    /**
     * May be null, in which case sendSelectedTime only navigates back.
     */
    public OnTimeSelectedListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.select_time_fragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseReportTime;
    }

    /**
     * The toolbar right button sends the current option and dates; it is the only way a range
     * chosen under Other gets reported.
     */
    public View.OnClickListener rightButtonListener = view -> onRightButtonClick(view);

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        toolbarV2.setOnclickRightButton(rightButtonListener);
    }

    @Override
    public void initViews(View rootView) {
        // The preset rows need only a click listener, so they stay local.
        RelativeLayout layoutAll = rootView.findViewById(R.id.lnAll);
        RelativeLayout layoutLast30Days = rootView.findViewById(R.id.lnLast30Days);
        RelativeLayout layoutThisMonth = rootView.findViewById(R.id.lnThisMonth);
        RelativeLayout layoutLastMonth = rootView.findViewById(R.id.lnLastMonth);
        RelativeLayout layoutThisQuarter = rootView.findViewById(R.id.lnThisQuarter);
        RelativeLayout layoutLastQuarter = rootView.findViewById(R.id.lnLastQuarter);
        RelativeLayout layoutThisYear = rootView.findViewById(R.id.lnThisYear);
        RelativeLayout layoutLastYear = rootView.findViewById(R.id.lnLastYear);
        layoutEndDate = rootView.findViewById(R.id.lnEndDate);
        layoutStartDate = rootView.findViewById(R.id.lnStartDate);
        RelativeLayout layoutOther = rootView.findViewById(R.id.lnOther);

        divider1 = rootView.findViewById(R.id.divider1);
        divider2 = rootView.findViewById(R.id.divider2);

        imgThisMonth = rootView.findViewById(R.id.imgThisMonth);
        // The Last 30 days check mark is looked up by the imgTimeDefault id.
        imgLast30Days = rootView.findViewById(R.id.imgTimeDefault);
        imgAll = rootView.findViewById(R.id.imgAll);
        imgLastMonth = rootView.findViewById(R.id.imgLastMonth);
        imgThisQuarter = rootView.findViewById(R.id.imgThisQuarter);
        imgLastQuarter = rootView.findViewById(R.id.imgLastQuarter);
        imgThisYear = rootView.findViewById(R.id.imgThisYear);
        imgLastYear = rootView.findViewById(R.id.imgLastYear);
        imgOther = rootView.findViewById(R.id.imgOther);

        tvStartDate = rootView.findViewById(R.id.tv_start_date);
        tvEndDate = rootView.findViewById(R.id.tv_end_date);

        // All option rows share one listener, which dispatches on the clicked view's id.
        layoutThisMonth.setOnClickListener(timeOptionClickListener);
        layoutLast30Days.setOnClickListener(timeOptionClickListener);
        layoutAll.setOnClickListener(timeOptionClickListener);
        layoutLastMonth.setOnClickListener(timeOptionClickListener);
        layoutThisQuarter.setOnClickListener(timeOptionClickListener);
        layoutLastQuarter.setOnClickListener(timeOptionClickListener);
        layoutThisYear.setOnClickListener(timeOptionClickListener);
        layoutLastYear.setOnClickListener(timeOptionClickListener);
        layoutOther.setOnClickListener(timeOptionClickListener);
        // Both date rows share a listener that opens the picker on the matching tab.
        layoutEndDate.setOnClickListener(layoutDateClickListener);
        layoutStartDate.setOnClickListener(layoutDateClickListener);

        // Unless the caller supplied custom dates, the range defaults to the budget month
        // containing now: index 0 of the returned array is the start and index 1 the end.
        if (!getCustomDates())
        {
            // set default option
            Date[] dateRangeCurrentBudgetMonth = CommonUtils.getBudgetMonthRange(Calendar.getInstance().getTime());
            startDate = dateRangeCurrentBudgetMonth[0];
            endDate = dateRangeCurrentBudgetMonth[1];
        }

        // Runs after the dates are set because the Last30Days and Other branches format startDate
        // and endDate into the text views.
        updateUIByTimeOption();
    }

    /**
     * Maps the tapped row to its option, refreshes the marks and, for every option except Other,
     * reports the choice and closes.
     */
    public View.OnClickListener timeOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int viewID = view.getId();
                // An id missing from this switch leaves timeOption as it was, and the rest of the
                // handler still runs with that value.
                switch (viewID)
                {
                    case R.id.lnThisMonth:
                        setTimeOption(CommonEnum.TimeRangeOption.ThisMonth.getValue());
                        break;

                    case R.id.lnLast30Days:
                        setTimeOption(CommonEnum.TimeRangeOption.Last30Days.getValue());
                        break;

                    case R.id.lnAll:
                        setTimeOption(CommonEnum.TimeRangeOption.ALL.getValue());
                        break;

                    case R.id.lnLastMonth:
                        setTimeOption(CommonEnum.TimeRangeOption.LastMonth.getValue());
                        break;

                    case R.id.lnThisQuarter:
                        setTimeOption(CommonEnum.TimeRangeOption.ThisQuater.getValue());
                        break;

                    case R.id.lnLastQuarter:
                        setTimeOption(CommonEnum.TimeRangeOption.LastQuater.getValue());
                        break;

                    case R.id.lnThisYear:
                        setTimeOption(CommonEnum.TimeRangeOption.ThisYear.getValue());
                        break;

                    case R.id.lnLastYear:
                        setTimeOption(CommonEnum.TimeRangeOption.LastYear.getValue());
                        break;

                    case R.id.lnOther:
                        setTimeOption(CommonEnum.TimeRangeOption.Other.getValue());
                        break;
                }

                // For Other, this refresh is what reveals the date rows, since nothing is sent
                // yet.
                updateUIByTimeOption();
                // a custom range is sent only from the toolbar button
                if (timeOption != CommonEnum.TimeRangeOption.Other.getValue())
                    sendSelectedTime();
            } catch (Exception e) {
                // Any failure is logged through handleException instead of reaching the click
                // dispatcher.
                CommonUtils.handleException(e, "SelectTimeFragment onClick");
            }
        }
    };

    public View.OnClickListener layoutDateClickListener = view -> onDateLayoutClick(view);

    /**
     * Opens the date picker on tab 1 for the end row and tab 0 for the start row; any other id
     * does nothing.
     */
    private void onDateLayoutClick(View view)
    {
        try {
            int viewID = view.getId();
            switch (viewID)
            {
                case R.id.lnEndDate:
                    showDatePicker(1);
                    break;

                case R.id.lnStartDate:
                    showDatePicker(0);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "SelectTimeFragment onClick");
        }
    }

    /**
     * Picker callback: stores the chosen range only while Other is selected and otherwise discards
     * it. The new dates are shown but not sent until the toolbar button is pressed.
     */
    private void onDateRangeSelected(CalendarDay calendarFromDate, CalendarDay calendarToDate)
    {
        if (timeOption == CommonEnum.TimeRangeOption.Other.getValue())
        {
            startDate = calendarFromDate.getDate();
            endDate = calendarToDate.getDate();
            updateDateTexts();
        }
    }

    private void onRightButtonClick(View view)
    {
        sendSelectedTime();
    }

    /**
     * Notifies the listener before onBack; if the listener throws, the catch skips onBack and the
     * screen stays open.
     */
    public void sendSelectedTime() {
        try {
            if (listener != null)
                listener.onTimeSelected(timeOption, startDate, endDate);
            onBack();
        } catch (Exception e) {
            CommonUtils.handleException(e, "SelectTimeFragment sendTime");
        }
    }

    public final void updateDateTexts()
    {
        try {
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();
            // Uses the user's DateFormatDisplay when settings exist and isNullOrEmpty rejects it
            // as blank, and otherwise keeps dd/MM/yyyy.
            String dateFormat = "dd/MM/yyyy";
            if (settingInfo != null && !CommonUtils.isNullOrEmpty(settingInfo.DateFormatDisplay))
                dateFormat = settingInfo.DateFormatDisplay;
            tvStartDate.setText(CommonUtils.formatDate(dateFormat, startDate));
            tvEndDate.setText(CommonUtils.formatDate(dateFormat, endDate));
        } catch (Exception e) {
            CommonUtils.handleException(e, "SelectTimeFragment setTextTime");
        }
    }

    /**
     * Sets check-mark, date-row and divider visibility for the current timeOption; only the
     * Last30Days and Other branches refresh the date texts.
     */
    public final void updateUIByTimeOption() {
        try {
            // If this lookup returns null, switching on it throws NullPointerException; the catch
            // hands that to handleException and no view changes.
            CommonEnum.TimeRangeOption timeOptionEnum = CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption);
            switch (timeOptionEnum) {
                // Each preset branch shows its own mark and hides both date rows and both
                // dividers.
                case ThisMonth:
                    imgThisMonth.setVisibility(View.VISIBLE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case Last30Days:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    imgLast30Days.setVisibility(View.VISIBLE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    // The texts are refreshed here even though the date rows are hidden.
                    updateDateTexts();
                    break;
                case ALL:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.VISIBLE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case LastMonth:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.VISIBLE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case ThisQuater:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.VISIBLE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case LastQuater:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.VISIBLE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case ThisYear:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.VISIBLE);
                    imgLastYear.setVisibility(View.GONE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                case LastYear:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.VISIBLE);
                    imgOther.setVisibility(View.GONE);
                    layoutStartDate.setVisibility(View.GONE);
                    layoutEndDate.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                // Only Other makes the date rows and dividers visible, so the user can open the
                // picker from them.
                case Other:
                    imgThisMonth.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    imgLastMonth.setVisibility(View.GONE);
                    imgThisQuarter.setVisibility(View.GONE);
                    imgLastQuarter.setVisibility(View.GONE);
                    imgThisYear.setVisibility(View.GONE);
                    imgLastYear.setVisibility(View.GONE);
                    imgLast30Days.setVisibility(View.GONE);
                    imgOther.setVisibility(View.VISIBLE);
                    layoutStartDate.setVisibility(View.VISIBLE);
                    layoutEndDate.setVisibility(View.VISIBLE);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    updateDateTexts();
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "SelectTimeFragment setUIBySelectedType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on the first display.
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * selectTabValue picks the picker's initial tab: onDateLayoutClick passes 0 for start and 1
     * for end.
     */
    public void showDatePicker(int selectTabValue)
    {
        try {
            // The lambda routes the chosen range to onDateRangeSelected, which ignores it unless
            // Other is active.
            FromToDatePickerFragment fromToDatePickerFragment = FromToDatePickerFragment.getInstance(true, getActivity(), (calendarFromDate, calendarToDate) -> onDateRangeSelected(calendarFromDate, calendarToDate));
            fromToDatePickerFragment.selectedTab = selectTabValue;
            fromToDatePickerFragment.show(getChildFragmentManager(), "TAG_MONTH_FRAGMENT");
            // Seeds the picker with the current range so it opens on the dates already shown.
            fromToDatePickerFragment.setFromDate(CalendarDay.from(startDate));
            fromToDatePickerFragment.setToDate(CalendarDay.from(endDate));

        } catch (Exception e) {
            CommonUtils.handleException(e, "SelectTimeFragment showSeletTime");
        }
    }

    public boolean getCustomDates() {
        return customDates;
    }

    /**
     * Takes effect only if called before initViews, which is where the flag is read.
     */
    public void setCustomDates(boolean customDates) {
        this.customDates = customDates;
    }

    /**
     * Kept as given only when customDates is true at initViews; otherwise initViews replaces it
     * with the budget-month start.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores a CommonEnum.TimeRangeOption value without refreshing the view, so a caller after
     * initViews must also call updateUIByTimeOption, as the click listener does.
     */
    public void setTimeOption(int timeOption) {
        this.timeOption = timeOption;
    }

    /**
     * Replaces any earlier listener; null is allowed and only skips the notification.
     */
    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the option value and the range; for presets it fires on tap, and for Other only
     * from the toolbar button.
     */
    public interface OnTimeSelectedListener
    {
        void onTimeSelected(int optionType, Date fromDate, Date toDate);
    }
}
