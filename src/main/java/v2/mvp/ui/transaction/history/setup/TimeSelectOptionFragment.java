/*
 * Lets the user pick either the whole available date range or a custom from–to range, then posts
 * the result as a TimeSelectFragment.SelectTimeEvent and leaves the screen. The caller sets
 * timeSelect before the view is created. initViews compares its dates with the all-time range to
 * decide which of the two rows is highlighted and whether the from and to rows are shown. Tapping
 * the from or to row opens a range picker on the matching tab. Both that picker's result and the
 * all-time row write into the same timeSelect object before it is posted.
 */
package v2.mvp.ui.transaction.history.setup;

import vn.com.cyretro.misafinancialbook.R;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TimeSelect;
import com.cyretro.finance.model.UserSettingInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Date;

import unnamed.FragmentConstants;
import unnamed.BaseFragment;
import unnamed.FromToDatePickerFragment;

import v2.mvp.customview.CustomTextView;
import org.greenrobot.eventbus.EventBus;

public class TimeSelectOptionFragment extends BaseFragment {
    @BindView(R.id.tv_from_date)
    public CustomTextView tvFromDate;
    @BindView(R.id.tv_time_from)
    public CustomTextView tvTimeFrom;
    @BindView(R.id.rl_from_date_export_data)
    public RelativeLayout rlFromDateExportData;
    @BindView(R.id.tv_to_date)
    public CustomTextView tvToDate;
    @BindView(R.id.tv_time_to)
    public CustomTextView tvTimeTo;
    @BindView(R.id.rl_to_date_export_data)
    public RelativeLayout rlToDateExportData;
    @BindView(R.id.rlAllTime)
    public RelativeLayout rlAllTime;
    @BindView(R.id.rl_other)
    public RelativeLayout rlOther;
    @BindView(R.id.ivAllTime)
    public ImageView ivAllTime;
    @BindView(R.id.iv_other)
    public ImageView ivOther;

    /**
     * Shared with the caller and changed in place by selectAllTime and applyDateRange. initViews
     * skips all setup when it is null; the other handlers read it without a check.
     */
    public TimeSelect timeSelect;
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_select_option;
    }

    @Override
    public void initViews(View view) {
        // Binding must come first, because every view field used below is null until then; the
        // handle is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (timeSelect != null) {
            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            // Falls back to day/month/year order when the user has no display format set.
            String outputFormat = "dd/MM/yyyy";
            if (!CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                outputFormat = userSettingInfo.DateFormatDisplay;
            }
            String fromDate = CommonUtils.formatDate(outputFormat, timeSelect.getFromDate());
            String toDate = CommonUtils.formatDate(outputFormat, timeSelect.getToDate());
            Date[] dates = CommonUtils.getDateRangeFromType(CommonEnum.TimeRangeOption.ALL);
            TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.colorControlHighlight});
            // Highlight colour from the theme's colorControlHighlight, or 0 if the theme does not
            // define it.
            int colorItemSelect = ta.getColor(0, 0);
            // The current range counts as all time only if both ends match the all-time range's
            // ends as text. The two sides use different formatters, so they match only when both
            // produce the same text. If getDateRangeFromType returns null, the custom branch is
            // taken.
            if (dates != null && (CommonUtils.formatDateToDisplay(dates[0]).equals(fromDate) &&
                    CommonUtils.formatDateToDisplay(dates[1]).equals(toDate))) {
                ivAllTime.setVisibility(View.VISIBLE);
                rlFromDateExportData.setVisibility(View.GONE);
                rlToDateExportData.setVisibility(View.GONE);
                ivOther.setVisibility(View.GONE);
                // With all time selected, the hidden from and to labels are reset to today, so
                // switching to a custom range shows today's date.
                fromDate = CommonUtils.formatDate(outputFormat, new Date());
                toDate = CommonUtils.formatDate(outputFormat, new Date());
                rlAllTime.setBackgroundColor(colorItemSelect);
                rlOther.setBackground(requireContext().getResources().getDrawable(R.drawable.shape_corner_little_opacity, getContext().getTheme()));
            } else {
                ivAllTime.setVisibility(View.GONE);
                rlFromDateExportData.setVisibility(View.VISIBLE);
                rlToDateExportData.setVisibility(View.VISIBLE);
                ivOther.setVisibility(View.VISIBLE);
                rlAllTime.setBackground(requireContext().getResources().getDrawable(R.drawable.shape_corner_little_opacity, getContext().getTheme()));
                rlOther.setBackgroundColor(colorItemSelect);
            }

            tvTimeFrom.setText(fromDate);
            tvTimeTo.setText(toDate);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * Stores the all-time range in timeSelect with id 14 and the OPTION period type, then posts it
     * and goes back. If no all-time range is returned, timeSelect is posted unchanged.
     */
    public final void selectAllTime(){
        try {
            Date[] dates = CommonUtils.getDateRangeFromType(CommonEnum.TimeRangeOption.ALL);
            String fromDate = "";
            String toDate = "";
            String title = "";
            if (dates != null) {
                fromDate = CommonUtils.formatDateToDisplay(dates[0]);
                toDate = CommonUtils.formatDateToDisplay(dates[1]);
                title = getString(R.string.all_time);
                timeSelect.setFromDate(dates[0]);
                timeSelect.setToDate(dates[1]);
                timeSelect.setTitle(title);
                timeSelect.setId(14);
                timeSelect.setTimeType(CommonEnum.TimePeriodType.OPTION.getValue());
                tvTimeFrom.setText(fromDate);
                tvTimeTo.setText(toDate);
            }
            EventBus.getDefault().post(new TimeSelectFragment.SelectTimeEvent(timeSelect));
            getActivity().onBackPressed();
        }catch (Exception ex){
            CommonUtils.logException(ex,"TimeSelectOptionFragment selectAllTime");
        }
    }

    /**
     * index picks the picker's starting tab: onViewClicked passes 0 for the from row and 1 for the
     * to row. The picker starts on the current range, or on today for both ends when the current
     * range is all time, which matches what initViews shows.
     */
    public final void showChooseDateReport(int index) {
        try {
            FromToDatePickerFragment fromDateFragment = FromToDatePickerFragment.getInstance(true, getActivity(), (fromDate, toDate) -> {
                applyDateRange(fromDate, toDate);
            });
            CalendarDay fromDate = CalendarDay.from(timeSelect.getFromDate());
            CalendarDay toDate = CalendarDay.from(timeSelect.getToDate());
            String outputFormat = "dd/MM/yyyy";
            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            if (!CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                outputFormat = userSettingInfo.DateFormatDisplay;
            }
            String fDate = CommonUtils.formatDate(outputFormat, timeSelect.getFromDate());
            String tDate = CommonUtils.formatDate(outputFormat, timeSelect.getToDate());
            Date[] dates = CommonUtils.getDateRangeFromType(CommonEnum.TimeRangeOption.ALL);
            if (dates != null && (CommonUtils.formatDateToDisplay(dates[0]).equals(fDate) &&
                    CommonUtils.formatDateToDisplay(dates[1]).equals(tDate))) {
                fromDate = CalendarDay.from(new Date());
                toDate = CalendarDay.from(new Date());
            }

            fromDateFragment.setFromDate(fromDate);
            fromDateFragment.setToDate(toDate);
            fromDateFragment.selectedTab = index;

            fromDateFragment.show(getChildFragmentManager(), "TAG_MONTH_FRAGMENT");
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment showChooseDateReport");
        }

    }

    /**
     * Picker callback. It stores the chosen range in timeSelect with id 14 and the OPTION type,
     * builds the title from the two formatted dates joined by a spaced dash, updates the labels,
     * then posts and goes back.
     */
    private void applyDateRange(CalendarDay startDate, CalendarDay endDate) {
        try {
            String fromDate = CommonUtils.formatDateToDisplay(startDate.getDate());
            String toDate = CommonUtils.formatDateToDisplay(endDate.getDate());
           String title = fromDate+ " - "+toDate;
            timeSelect.setFromDate(startDate.getDate());
            timeSelect.setToDate(endDate.getDate());
            timeSelect.setTitle(title);
            timeSelect.setId(14);
            timeSelect.setTimeType(CommonEnum.TimePeriodType.OPTION.getValue());
            tvTimeFrom.setText(fromDate);
            tvTimeTo.setText(toDate);
            EventBus.getDefault().post(new TimeSelectFragment.SelectTimeEvent(timeSelect));
            getActivity().onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeSelectOptionFragment onSaveListener");
        }
    }
    @OnClick({R.id.rlAllTime,R.id.rl_to_date_export_data,R.id.rl_from_date_export_data,R.id.rl_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_to_date_export_data:
                showChooseDateReport(1);
                break;
            case R.id.rl_from_date_export_data:
                showChooseDateReport(0);
                break;
            case R.id.rl_other:
                // Switch to a custom date range
                if (rlFromDateExportData.getVisibility() == View.GONE) {
                    ivAllTime.setVisibility(View.GONE);
                    rlFromDateExportData.setVisibility(View.VISIBLE);
                    rlToDateExportData.setVisibility(View.VISIBLE);
                    ivOther.setVisibility(View.VISIBLE);
                    rlAllTime.setBackground(requireContext().getResources().getDrawable(R.drawable.shape_corner_little_opacity, getContext().getTheme()));
                    TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.colorControlHighlight});
                    int colorItemSelect = ta.getColor(0, 0);
                    rlOther.setBackgroundColor(colorItemSelect);
                }
                break;
            case R.id.rlAllTime:
                selectAllTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.filterByCustom;
    }
}
