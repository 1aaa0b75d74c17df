/*
 * Lets the user pick a reporting period from fixed rows (this or last month, quarter or year) or a
 * custom from/to range, then hands the option code and two dates to a listener and closes.
 * initViews finds the views, wires three click listeners, fills fromDate and toDate from
 * CommonUtils.getYearRange unless useCustomRange is set, and draws the selection. The int
 * timeOption is the shared state: row clicks write it, updateSelectionUi reads it to pick the
 * checked and highlighted row, and onDateRangePicked only accepts picker dates while it equals
 * Other. A fixed row sends at once with whatever fromDate and toDate already hold, since this
 * class never recomputes them per option; Other stays open until the toolbar's right button sends.
 * Callers set the option, dates, flag and listener before the view is built, because initViews
 * reads them.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import vn.com.cyretro.misafinancialbook.R;

/**
 *
 * select time for select dialog fragment
 * */
public class TimeRangeFragment extends BaseFragment {
    /**
     * The seven option rows share timeOptionClickListener; the from/to date rows open the picker
     * and are only visible while Other is selected.
     */
    public RelativeLayout thisMonthLayout, lastMonthLayout, thisQuarterLayout,
            lastQuarterLayout, thisYearLayout, lastYearLayout, otherLayout,
            fromDateLayout, toDateLayout;

    /**
     * For a known option, updateSelectionUi shows exactly one of these check marks and hides the
     * other six.
     */
    public ImageView thisMonthCheck, lastMonthCheck, thisQuarterCheck,
            lastQuarterCheck, thisYearCheck, lastYearCheck, otherCheck;
    public CustomTextView fromDateText, toDateText;
    public View topDivider, bottomDivider;

    /**
     * The range passed to the listener; initViews overwrites both unless useCustomRange is true,
     * in which case they stay as the caller set them.
     */
    public Date fromDate, toDate;
    public TimeSelectedListener listener;
    /**
     * Integer code of a CommonEnum.TimeRangeOption; a Java int field starts at 0 until
     * setTimeOption or a row click changes it.
     */
    public int timeOption;
    /**
     * When true, initViews keeps caller-supplied dates instead of replacing them with the year
     * range.
     */
    public boolean useCustomRange;

    public TimeRangeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_time;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseReportTime;
    }

    @Override
    public void initViews(View view) {
        fromDateLayout = (RelativeLayout) view.findViewById(R.id.fromDateLayout);
        toDateLayout = (RelativeLayout) view.findViewById(R.id.toDateLayout);
        topDivider = view.findViewById(R.id.topDivider);
        bottomDivider = view.findViewById(R.id.bottomDivider);

        // No cast is needed here because the generic findViewById infers its return type from the
        // field being assigned.
        thisMonthCheck = view.findViewById(R.id.imgThisMonthCheck);
        lastMonthCheck = (ImageView) view.findViewById(R.id.imgLastMonthCheck);
        thisQuarterCheck = (ImageView) view.findViewById(R.id.imgThisQuarterCheck);
        lastQuarterCheck = (ImageView) view.findViewById(R.id.imgLastQuarterCheck);
        thisYearCheck = (ImageView) view.findViewById(R.id.imgThisYearCheck);
        lastYearCheck = (ImageView) view.findViewById(R.id.imgLastYearCheck);
        otherCheck = (ImageView) view.findViewById(R.id.imgOtherCheck);
        fromDateText = view.findViewById(R.id.txtFromDate);
        toDateText = (CustomTextView) view.findViewById(R.id.txtToDate);

        thisMonthLayout = view.findViewById(R.id.layoutThisMonth);
        lastMonthLayout = (RelativeLayout) view.findViewById(R.id.layoutLastMonth);
        thisQuarterLayout = (RelativeLayout) view.findViewById(R.id.layoutThisQuarter);
        lastQuarterLayout = (RelativeLayout) view.findViewById(R.id.layoutLastQuarter);
        thisYearLayout = (RelativeLayout) view.findViewById(R.id.layoutThisYear);
        lastYearLayout = (RelativeLayout) view.findViewById(R.id.layoutLastYear);
        otherLayout = (RelativeLayout) view.findViewById(R.id.layoutOther);

        // One listener serves every option row and branches on the view id, so each id wired here
        // needs a matching case there.
        thisMonthLayout.setOnClickListener(timeOptionClickListener);
        lastMonthLayout.setOnClickListener(timeOptionClickListener);
        thisQuarterLayout.setOnClickListener(timeOptionClickListener);
        lastQuarterLayout.setOnClickListener(timeOptionClickListener);
        thisYearLayout.setOnClickListener(timeOptionClickListener);
        lastYearLayout.setOnClickListener(timeOptionClickListener);
        otherLayout.setOnClickListener(timeOptionClickListener);
        fromDateLayout.setOnClickListener(dateRowClickListener);
        toDateLayout.setOnClickListener(dateRowClickListener);

        // Example: with the flag false, the range becomes whatever CommonUtils.getYearRange
        // returns for the current moment, and any dates set earlier are lost.
        if (!isUseCustomRange()) {
            Date[] range = CommonUtils.getYearRange(Calendar.getInstance().getTime());
            fromDate = range[0];
            toDate = range[1];
        }
        // Runs after the dates are settled because the Other branch calls updateDateTexts, which
        // formats fromDate and toDate.
        updateSelectionUi();
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button is the only way to send a custom range, since clicking the
        // Other row does not send.
        toolbar.setOnclickRightButton(toolbarRightClickListener);
    }

    /**
     * Field initializers run during construction, so this reference is already non-null when
     * setupToolbar registers it.
     */
    public View.OnClickListener toolbarRightClickListener = this::onToolbarRightClick;

    private void onToolbarRightClick(View view) {
        sendSelectedTime();
    }

    /**
     * The listener is optional. The screen closes whether or not one is set, and any
     * exception from the listener is logged, which skips closing.
     */
    public void sendSelectedTime() {
        try {
            if (listener != null)
                listener.onTimeSelected(timeOption, fromDate, toDate);
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeFragment sendTime");
        }
    }

    public View.OnClickListener dateRowClickListener = this::onDateRowClick;

    /**
     * Example: a tap on fromDateLayout calls showDatePicker(1); an id matching neither case does
     * nothing.
     */
    private void onDateRowClick(View view) {
        try {
            // the number is the tab the date picker opens on
            switch (view.getId()) {
                case R.id.toDateLayout:
                    showDatePicker(0);
                    break;
                case R.id.fromDateLayout:
                    showDatePicker(1);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeFragment onClick");
        }
    }

    /**
     * Anonymous listener shared by all seven option rows; it updates timeOption, redraws, and
     * decides whether to close.
     */
    public View.OnClickListener timeOptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                // An unmatched id leaves timeOption unchanged, yet the code below still redraws
                // and may send the old option.
                switch (view.getId()) {
                    case R.id.layoutThisMonth:
                        timeOption = CommonEnum.TimeRangeOption.ThisMonth.getValue();
                        break;
                    case R.id.layoutLastMonth:
                        timeOption = CommonEnum.TimeRangeOption.LastMonth.getValue();
                        break;
                    case R.id.layoutThisQuarter:
                        timeOption = CommonEnum.TimeRangeOption.ThisQuater.getValue();
                        break;
                    case R.id.layoutLastQuarter:
                        timeOption = CommonEnum.TimeRangeOption.LastQuater.getValue();
                        break;
                    case R.id.layoutThisYear:
                        timeOption = CommonEnum.TimeRangeOption.ThisYear.getValue();
                        break;
                    case R.id.layoutLastYear:
                        timeOption = CommonEnum.TimeRangeOption.LastYear.getValue();
                        break;
                    case R.id.layoutOther:
                        timeOption = CommonEnum.TimeRangeOption.Other.getValue();
                        break;
                }
                // Redraw first so the check mark and highlight move even when the listener or
                // onBack then throws.
                updateSelectionUi();
                // Fixed options confirm and close immediately; Other keeps the screen open so the
                // date rows can be used.
                if (timeOption != CommonEnum.TimeRangeOption.Other.getValue()) {
                    sendSelectedTime();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectTimeFragment onClick");
            }
        }
    };


    public final void updateDateTexts() {
        try {
            // Fallback pattern used when there are no user settings or their display format is
            // null or empty.
            String dateFormat = "dd/MM/yyyy";
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();
            if (settingInfo != null && !CommonUtils.isNullOrEmpty(settingInfo.DateFormatDisplay)) {
                dateFormat = settingInfo.DateFormatDisplay;
            }
            // Both texts use the same pattern, so the two dates always display in one format.
            fromDateText.setText(CommonUtils.formatDate(dateFormat, fromDate));
            toDateText.setText(CommonUtils.formatDate(dateFormat, toDate));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectTimeFragment setTextTime");
        }
    }

    public final void updateSelectionUi() {
        try {
            // Reads two theme attributes but only index 0, the selected-day color, is used;
            // Color.TRANSPARENT is returned if it is not resolved.
            int selectedColor = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.mcDaySelectedColor, R.attr.backgroundColor}).getColor(0, Color.TRANSPARENT);
            // Every row is reset to the selector so the previous highlight disappears before the
            // current row is painted with the plain selected color below.
            Drawable backgroundSelector = getContext().getResources().getDrawable(R.drawable.item_selector, getContext().getTheme());
            thisMonthLayout.setBackground(backgroundSelector);
            lastMonthLayout.setBackground(backgroundSelector);
            thisQuarterLayout.setBackground(backgroundSelector);
            lastQuarterLayout.setBackground(backgroundSelector);
            thisYearLayout.setBackground(backgroundSelector);
            lastYearLayout.setBackground(backgroundSelector);
            otherLayout.setBackground(backgroundSelector);

            // The six fixed options hide the date rows and dividers, while Other shows them; the
            // default case changes no visibility, so the check marks stay as they were while
            // backgrounds are still reset.
            switch (CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption)) {
                case ThisMonth:
                    thisMonthCheck.setVisibility(View.VISIBLE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    thisMonthLayout.setBackgroundColor(selectedColor);
                    break;
                case LastMonth:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.VISIBLE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    lastMonthLayout.setBackgroundColor(selectedColor);
                    break;
                case ThisQuater:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.VISIBLE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    thisQuarterLayout.setBackgroundColor(selectedColor);
                    break;
                case LastQuater:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.VISIBLE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    lastQuarterLayout.setBackgroundColor(selectedColor);
                    break;
                case ThisYear:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.VISIBLE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    thisYearLayout.setBackgroundColor(selectedColor);
                    break;
                case LastYear:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.VISIBLE);
                    otherCheck.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    fromDateLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                    lastYearLayout.setBackgroundColor(selectedColor);
                    break;
                case Other:
                    thisMonthCheck.setVisibility(View.GONE);
                    lastMonthCheck.setVisibility(View.GONE);
                    thisQuarterCheck.setVisibility(View.GONE);
                    lastQuarterCheck.setVisibility(View.GONE);
                    thisYearCheck.setVisibility(View.GONE);
                    lastYearCheck.setVisibility(View.GONE);
                    otherCheck.setVisibility(View.VISIBLE);
                    toDateLayout.setVisibility(View.VISIBLE);
                    fromDateLayout.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    topDivider.setVisibility(View.VISIBLE);
                    // The date texts are refreshed only when the rows become visible, so they
                    // reflect the dates held at this moment.
                    updateDateTexts();
                    otherLayout.setBackgroundColor(selectedColor);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectTimeFragment setUIBySelectedType");
        }
    }


    /**
     * selectedTab is passed straight to the picker; dateRowClickListener uses 0 for the to-date
     * row and 1 for the from-date row.
     */
    public void showDatePicker(int selectedTab) {
        try {
            // The callback forwards both picked days to onDateRangePicked, which ignores them
            // unless Other is selected.
            FromToDatePickerFragment pickerFragmnt = FromToDatePickerFragment.getInstance(true, getActivity(), (date1, date2) -> onDateRangePicked(date1, date2));
            pickerFragmnt.selectedTab = selectedTab;
            pickerFragmnt.show(getChildFragmentManager(), "TAG_MONTH_FRAGMENT");
            // The current range is handed to the picker as CalendarDay values so it opens on the
            // dates already chosen.
            pickerFragmnt.setFromDate(CalendarDay.from(fromDate));
            pickerFragmnt.setToDate(CalendarDay.from(toDate));

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectTimeFragment showSeletTime");
        }
    }

    /**
     * For the custom option only: the range starts on date1 at 00:00:01
     * and ends on date2 at 23:59:59.
     *
     * @param date1 from date
     * @param date2 to date
     */
    private void onDateRangePicked(CalendarDay date1, CalendarDay date2) {
        // Picking dates updates only the fields and texts; nothing is sent until the toolbar's
        // right button calls sendSelectedTime.
        if (timeOption == CommonEnum.TimeRangeOption.Other.getValue()) {
            fromDate = date1.getDate();
            // The deprecated Date setters work in the device's local time zone on the Date
            // returned by getDate.
            fromDate.setHours(0);
            fromDate.setMinutes(0);
            fromDate.setSeconds(1);

            toDate = date2.getDate();
            toDate.setHours(23);
            toDate.setMinutes(59);
            toDate.setSeconds(59);
            updateDateTexts();
        }
    }

    /**
     * Read by initViews to decide whether to keep caller-supplied dates.
     */
    public boolean isUseCustomRange() {
        return useCustomRange;
    }

    /**
     * Only has an effect when called before initViews runs.
     */
    public void setUseCustomRange(boolean useCustomRange) {
        this.useCustomRange = useCustomRange;
    }

    /**
     * Does not redraw; the new value appears the next time updateDateTexts runs or is sent as is.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Same as setFromDate: it stores the value without touching the view.
     */
    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    /**
     * The value is matched against CommonEnum.TimeRangeOption values in updateSelectionUi; it decides
     * which row is checked when the view opens.
     */
    public void setTimeOption(int timeOption) {
        this.timeOption = timeOption;
    }

    /**
     * Stored as the single receiver; a later call replaces it, and null makes sendSelectedTime
     * just close.
     */
    public void setSelectionListener(TimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Called from sendSelectedTime with the current option code and the two dates, which come from
     * the caller, initViews, or the picker.
     */
    public interface TimeSelectedListener {
        void onTimeSelected(int timeOption, Date fromDate, Date toDate);
    }
}
