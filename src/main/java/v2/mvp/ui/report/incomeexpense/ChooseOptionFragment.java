/*
 * Collects the date range, account list and two switch states (lend, transfer) for the
 * income/expense report, then broadcasts the choice and saves it. Callers use the setters to set
 * reportType, fixedDate, the default dates, the selected accounts and disabled before the view is
 * built. initViews then restores the saved settings for that report type, or falls back to the
 * defaults, and fills the date and account fields. Tapping the date opens a year, year-range or
 * from-to picker chosen by reportType, and each picker callback rewrites reportItem and the date
 * text. Account choices arrive as an EventBus event; Save posts a ChooseOptionEvent, writes the
 * settings through UserSettings and goes back.
 */
package v2.mvp.ui.report.incomeexpense;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ChooseAccountReportItem;
import com.cyretro.finance.model.ChooseDateReportItem;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.UserSettingInfo;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Date;

import unnamed.FragmentConstants;
import unnamed.AnalysisExpenseReportMainFragment;
import unnamed.BaseFragment;
import unnamed.FromToDatePickerFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import mvp.customview.time.YearPickerDialogFragment;
import mvp.customview.time.YearPickerDialogFragment2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SelectAccountForReportFragment;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Describe: Fragment chọn option cho incomeExpense
 */
public class ChooseOptionFragment extends BaseFragment {

    /**
     * Payload that saveOption posts on the default EventBus, carrying the reportItem instance, the
     * chosen accounts, both switch states and the report type.
     */
    public static class ChooseOptionEvent {

        public ChooseDateReportItem reportItem;
        public boolean checkTransfer;
        public ArrayList<Account> accounts;
        public int reportType;
        public boolean checkLend;

        public ChooseOptionEvent(ChooseDateReportItem reportItem, ArrayList<Account> accounts, boolean checkLend,
                                 boolean checkTransfer, int reportType) {
            this.reportItem = reportItem;
            this.accounts = accounts;
            this.checkLend = checkLend;
            this.checkTransfer = checkTransfer;
            this.reportType = reportType;
        }

    }

    @BindView(R.id.cvDate)
    public CustomViewInputDetail cvDate;

    @BindView(R.id.v_separator)
    public View vSeparator;

    @BindView(R.id.cvAccount)
    public CustomViewInputDetail cvAccount;

    @BindView(R.id.switchCheckLend)
    public SwitchCompat switchCheckLend;

    @BindView(R.id.v_separator2)
    public View vSeparator2;

    @BindView(R.id.switchControl)
    public SwitchCompat switchControl;

    @BindView(R.id.tvSave)
    public CustomTextViewV2 tvSave;

    /**
     * Accounts supplied by the caller or replaced through onEvent; passed to
     * SelectAccountForReportFragment.newInstance when the account field is tapped.
     */
    public ArrayList<Account> selectedAccounts;
    /**
     * Range being edited: built in initViews, rewritten by the picker callbacks, and stored by
     * saveOption at index reportType of the saved list.
     */
    public ChooseDateReportItem reportItem;
    public ChooseAccountReportItem accountItem;
    /**
     * Compared against CommonEnum.ReportTimeOption values to pick the date text and the picker,
     * and used as the index into the five-slot saved range list, so it must be 0 to 4.
     */
    public int reportType;
    /**
     * When non-null, initViews uses this date's budget month range instead of any saved or default
     * range.
     */
    public Date fixedDate;
    public Date defaultEndDate;
    public Date defaultStartDate;
    /**
     * Both pickers are created on the first tap and reused afterwards, with their selected years
     * refreshed before each show.
     */
    public YearPickerDialogFragment yearPicker;
    public YearPickerDialogFragment2 dayPicker;
    /**
     * When true, onResume hides cvDate and onLnChooseDateClicked ignores taps.
     */
    public boolean disabled;

    public Unbinder unbinder;

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseReportParams;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_option_report;
    }

    @Override
    public void initViews(View rootView) {
        try {
            // Views must be bound before any field below is touched; registering here lets onEvent
            // receive account selections, and onDestroy reverses both steps.
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            ObjectSettingReportExpenseIncom objectSettingReportExpenseIncom = UserSettings.getSettingIncomeExpenseReport();
            reportItem = new ChooseDateReportItem();
            // The saved range is used only when the saved list has exactly five entries and the
            // slot at reportType exists with a start date; a four-entry list, for example, falls
            // back to defaultStartDate and defaultEndDate.
            if (fixedDate == null) {
                if (objectSettingReportExpenseIncom == null || objectSettingReportExpenseIncom.getListChooseDateReportItem() == null ||
                        objectSettingReportExpenseIncom.getListChooseDateReportItem().size() != 5 ||
                        objectSettingReportExpenseIncom.getListChooseDateReportItem().get(reportType) == null ||
                        objectSettingReportExpenseIncom.getListChooseDateReportItem().get(reportType).getStartDate() == null) {
                    reportItem.setEndDate(defaultEndDate);
                    reportItem.setStartDate(defaultStartDate);
                    reportItem.setReportType(reportType);
                } else {
                    reportItem = objectSettingReportExpenseIncom.getListChooseDateReportItem().get(reportType);

                }

            } else {
                // getBudgetMonthRange returns a two-element array whose index 0 is the start and
                // index 1 is the end.
                reportItem.setEndDate(CommonUtils.getBudgetMonthRange(fixedDate)[1]);
                reportItem.setStartDate(CommonUtils.getBudgetMonthRange(fixedDate)[0]);
            }
            accountItem = new ChooseAccountReportItem();
            // The switches take their saved states. Saved accounts win over the caller's
            // selectedAccounts; with neither, accountItem stays empty.
            if (objectSettingReportExpenseIncom != null) {
                switchCheckLend.setChecked(objectSettingReportExpenseIncom.ischeckLend());
                switchControl.setChecked(objectSettingReportExpenseIncom.isCheckTransfer());
                if (objectSettingReportExpenseIncom.getChooseAccountReportItem() != null) {
                    accountItem.setListSelectedAccount(objectSettingReportExpenseIncom.getChooseAccountReportItem(),
                            getContext());

                } else {
                    if (selectedAccounts != null) {
                        accountItem.setListSelectedAccount(selectedAccounts, getContext());
                    }
                }
            } else {
                if (selectedAccounts != null) {
                    accountItem.setListSelectedAccount(selectedAccounts, getContext());
                }
            }
            // Transfer switch rule: it is shown only when the account text is non-empty, is not
            // the all-accounts label, and fewer than two accounts are selected. For example, one
            // account shows it and keeps its restored state, while three accounts hide and uncheck
            // it.
            if (CommonUtils.isNullOrEmpty(accountItem.getStrListAccount())) {
                cvAccount.setValue(getString(R.string.all_account));
                switchControl.setVisibility(View.GONE);
                switchControl.setChecked(false);
            } else {
                cvAccount.setValue(accountItem.getStrListAccount());
                if (!accountItem.getStrListAccount().equalsIgnoreCase(getString(R.string.all_account))) {
                    if (accountItem.getListSelectedAccount().size() < 2) {
                        switchControl.setVisibility(View.VISIBLE);
                    } else {
                        switchControl.setVisibility(View.GONE);
                        switchControl.setChecked(false);
                    }
                } else {
                    switchControl.setVisibility(View.GONE);
                    switchControl.setChecked(false);
                }
            }
            // Year shows "startYear - endYear", Other shows both formatted dates, and every other
            // type, or any fixed date, shows only the number getDateInt gives for the start date.
            if (fixedDate == null) {
                if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                    int startYear = CommonUtils.getDateInt(reportItem.getStartDate());
                    int endYear = CommonUtils.getDateInt(reportItem.getEndDate());
                    cvDate.setValue(String.format("%s - %s", startYear, endYear));
                } else if (reportType == CommonEnum.ReportTimeOption.Other.getValue()) {
                    // Format precedence: "dd/MM/yyyy" by default, replaced by the user's display
                    // format, then by the item's own format if it has one.
                    String formatDate = "dd/MM/yyyy";
                    UserSettingInfo settingInfo = UserSettings.getSettingInfo();
                    if (!CommonUtils.isNullOrEmpty(settingInfo.DateFormatDisplay)) {
                        formatDate = settingInfo.DateFormatDisplay;
                    }
                    if (!CommonUtils.isNullOrEmpty(reportItem.getDateFormat())) {
                        formatDate = reportItem.getDateFormat();
                    }
                    String strStartDate = CommonUtils.formatDate(formatDate, reportItem.getStartDate());
                    String strEndDate = CommonUtils.formatDate(formatDate, reportItem.getEndDate());
                    cvDate.setValue(String.format("%s - %s", strStartDate, strEndDate));
                } else {
                    int yearTxt = CommonUtils.getDateInt(reportItem.getStartDate());
                    cvDate.setValue(String.valueOf(yearTxt));
                }
            } else {
                int yearTxt = CommonUtils.getDateInt(reportItem.getStartDate());
                cvDate.setValue(String.valueOf(yearTxt));
            }
        } catch (Exception e) {
            // Any failure is logged and the screen keeps whatever was filled before it.
            CommonUtils.logException(e, "ChooseOptionFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        super.setupToolbar(mToolbar);
        // Save is wired here with a method reference rather than through the view binding.
        tvSave.setOnClickListener(this::saveOption);
        mToolbar.setImageDrawableVisible(false);
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields and their click listeners, then stops event delivery before
        // the fragment is torn down.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Describe: Lắng nghe event
     */
    @Subscribe
    public void onEvent(SelectAccountForReportFragment.ReportSelectionEvent event) {
        // Applies the same transfer-switch visibility rule as initViews, except that a single
        // selected account also turns the switch on. It stores the selection in selectedAccounts
        // so the next picker opens with it.
        if (event != null) {
            try {
                accountItem.setListSelectedAccount(event.getAccounts(), getContext());
                cvAccount.setValue(accountItem.getStrListAccount());
                setSelectedAccounts(accountItem.getListSelectedAccount());
                if (CommonUtils.isNullOrEmpty(accountItem.getStrListAccount())) {
                    cvAccount.setValue(getString(R.string.all_account));
                    switchControl.setVisibility(View.GONE);
                    switchControl.setChecked(false);
                } else {
                    cvAccount.setValue(accountItem.getStrListAccount());
                    if (!accountItem.getStrListAccount().equalsIgnoreCase(getString(R.string.all_account))) {
                        if (accountItem.getListSelectedAccount().size() < 2) {
                            switchControl.setVisibility(View.VISIBLE);
                            switchControl.setChecked(true);
                        } else {
                            switchControl.setVisibility(View.GONE);
                            switchControl.setChecked(false);
                        }
                    } else {
                        switchControl.setVisibility(View.GONE);
                        switchControl.setChecked(false);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment onEvent");
            }
        }
    }

    @OnClick({R.id.cvAccount})
    public void onCvAccountClicked() {
        // The result comes back through onEvent; the cast requires the host activity to be a
        // MISAFragmentActivity.
        SelectAccountForReportFragment fragment = SelectAccountForReportFragment.newInstance(true,
                selectedAccounts, AnalysisExpenseReportMainFragment.analysisReportKey);
        ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
    }

    @OnClick({R.id.cvDate})
    public void onLnChooseDateClicked() {
        if (!disabled) {
            // Quarter and Month open the single-year picker, Year opens the year-range picker, and
            // any other type opens the from-to picker only when no fixedDate is set.
            if (reportType == CommonEnum.ReportTimeOption.Quarter.getValue() || reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
                showYearPicker();
            } else if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                showYearRangePicker();
            } else {
                if (fixedDate == null) {
                    showMonthRangePicker();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a setDisabled call after creation takes effect the next time
        // the fragment resumes.
        if (!disabled) {
            cvDate.setVisibility(View.VISIBLE);
        } else {
            cvDate.setVisibility(View.GONE);
        }
    }

    public final void showMonthRangePicker() {
        try {
            FromToDatePickerFragment quarterPickerFragment =
                    FromToDatePickerFragment.getInstance(true, getActivity(), (startDate, endDate) -> {
                        onMonthRangeSelected(startDate, endDate);
                    });
            // The picker opens on the current range; the chosen dates come back through
            // onMonthRangeSelected.
            CalendarDay startDate = CalendarDay.from(reportItem.getStartDate());
            CalendarDay endDate = CalendarDay.from(reportItem.getEndDate());
            quarterPickerFragment.setFromDate(startDate);
            quarterPickerFragment.setToDate(endDate);
            quarterPickerFragment.show(getChildFragmentManager(), "TAG_MONTH_FRAGMENT");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseOptionReportFragment showChooseDateReport");
        }
    }

    /**
     * Cập nhật khoảng ngày đã chọn
     */
    private void onMonthRangeSelected(CalendarDay startDateCal, CalendarDay endDateCal) {
        // Stores the picked days as they are, then formats them with the same precedence initViews
        // uses for the Other type.
        reportItem.setStartDate(startDateCal.getDate());
        reportItem.setEndDate(endDateCal.getDate());
        UserSettingInfo settingInfo = UserSettings.getSettingInfo();
        String formatDate = "dd/MM/yyyy";
        if (!CommonUtils.isNullOrEmpty(settingInfo.DateFormatDisplay)) {
            formatDate = settingInfo.DateFormatDisplay;
        }
        if (!CommonUtils.isNullOrEmpty(reportItem.getDateFormat())) {
            formatDate = reportItem.getDateFormat();
        }
        String strStartDate = CommonUtils.formatDate(formatDate, reportItem.getStartDate());
        String strEndDate = CommonUtils.formatDate(formatDate, reportItem.getEndDate());
        cvDate.setValue(String.format("%s - %s", strStartDate, strEndDate));
    }

    public final void showYearRangePicker() {
        try {
            if (dayPicker == null) {
                dayPicker = YearPickerDialogFragment2.newRangeInstance(true, getActivity(),
                        (startDate, endDate) -> {
                            onYearRangeSelected(startDate, endDate);
                        });
            }
            // Seeds the dialog with the year numbers getDateInt gives for the current start and
            // end dates.
            dayPicker.startYear = CommonUtils.getDateInt(reportItem.getStartDate());
            dayPicker.endYear = CommonUtils.getDateInt(reportItem.getEndDate());
            dayPicker.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportFragment showChooseDateReportByDay");
        }
    }

    /**
     * Chọn khoảng năm thì lấy từ đầu năm bắt đầu đến cuối năm kết thúc
     */
    private void onYearRangeSelected(int startYear, int endYear) {
        // Widens the years to whole years: choosing 2019 to 2021 sets the start to index 0 of
        // 2019's range and the end to index 1 of 2021's range.
        Date[] starDate = CommonUtils.getYearRange(startYear);
        Date[] endDate = CommonUtils.getYearRange(endYear);
        reportItem.setStartDate(starDate[0]);
        reportItem.setEndDate(endDate[1]);
        // "yyyy" is the default here, "dd/MM/yyyy" is used for the Other type, and the item's own
        // format overrides both.
        String formatDate = "yyyy";
        if (reportType == CommonEnum.ReportTimeOption.Other.getValue()) {
            formatDate = "dd/MM/yyyy";
        }
        if (!CommonUtils.isNullOrEmpty(reportItem.getDateFormat())) {
            formatDate = reportItem.getDateFormat();
        }
        String strStartDate = CommonUtils.formatDate(formatDate, reportItem.getStartDate());
        String strEndDate = CommonUtils.formatDate(formatDate, reportItem.getEndDate());
        cvDate.setValue(String.format("%s - %s", strStartDate, strEndDate));
    }

    /**
     * Hiển thị dialog chọn năm
     */
    public final void showYearPicker() {
        try {
            if (yearPicker == null) {
                yearPicker = YearPickerDialogFragment.getInstance(getActivity(),
                        year -> {
                            onYearSelected(year);
                        });
            }
            // Seeds the dialog with the start date's getDateInt value so it opens on the current
            // selection.
            yearPicker.selectedYear = CommonUtils.getDateInt(reportItem.getStartDate());
            yearPicker.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            try {
                CommonUtils.logException(ex, "AnalysisExpenseReportFragment showChooseDateReportByDay");
            } catch (Exception e) {
                CommonUtils.logException(e, "ChooseOptionFragment  showChooseOneDateReportByYear");
            }
        }
    }

    /**
     * Chọn năm thì lấy ngày bắt đầu của năm đó
     */
    private void onYearSelected(int year) {
        try {
            // Only index 0 of the year range (the start) is used here.
            Date[] starDate = CommonUtils.getYearRange(year);
            reportItem.setStartDate(starDate[0]);

            cvDate.setValue(String.valueOf(year));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChooseOptionFragment showChooseOneDateReportByYear");
        }
    }

    private void saveOption(View view) {
        try {
            // The event is posted first, so listeners get the choice even if saving below throws.
            EventBus.getDefault().post(new ChooseOptionEvent(reportItem, accountItem.getListSelectedAccount(),
                    switchCheckLend.isChecked(), switchControl.isChecked(), reportType));
            reportItem.setReportType(reportType);
            ObjectSettingReportExpenseIncom objectSettingReportExpenseIncom = UserSettings.getSettingIncomeExpenseReport();
            if (objectSettingReportExpenseIncom == null) {
                objectSettingReportExpenseIncom = new ObjectSettingReportExpenseIncom();
            }
            // Mỗi loại báo cáo lưu khoảng thời gian riêng theo chỉ số reportType
            ArrayList<ChooseDateReportItem> listChooseDateReportItem = objectSettingReportExpenseIncom.getListChooseDateReportItem();
            // A missing list or one with fewer than five entries is replaced by five empty items
            // before the slot for reportType is overwritten; a three-entry list, for example,
            // loses its old entries.
            if (listChooseDateReportItem == null || listChooseDateReportItem.size() < 5) {
                listChooseDateReportItem = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    listChooseDateReportItem.add(new ChooseDateReportItem());
                }
            }
            listChooseDateReportItem.set(reportType, reportItem);
            objectSettingReportExpenseIncom.setListChooseDateReportItem(listChooseDateReportItem);
            objectSettingReportExpenseIncom.setIscheckLend(switchCheckLend.isChecked());
            objectSettingReportExpenseIncom.setCheckTransfer(switchControl.isChecked());
            // This stores the accounts shown on screen and posted above.
            objectSettingReportExpenseIncom.setChooseAccountReportItem(accountItem.getListSelectedAccount());
            // Settings are written back as one object; onBack runs only if everything above
            // succeeded, otherwise the screen stays open.
            UserSettings.setSettingIncomeExpenseReport(objectSettingReportExpenseIncom);

            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChooseOptionFragment  onClick");
        }
    }

    /**
     * Cài đặt có disable hay không
     */
    public void setDisabled(boolean disabled) {
        // Read in onResume and onLnChooseDateClicked, so a change appears at the next resume or
        // tap.
        this.disabled = disabled;
    }

    /**
     * fixedDate, the default dates, selectedAccounts and reportType are read in initViews, so they
     * must be set before the view is created to affect the first display.
     */
    public void setFixedDate(Date fixedDate) {
        this.fixedDate = fixedDate;
    }

    public void setDefaultEndDate(Date defaultEndDate) {
        this.defaultEndDate = defaultEndDate;
    }

    /**
     * Also called from onEvent, so the account picker reopens with the latest selection.
     */
    public void setSelectedAccounts(ArrayList<Account> selectedAccounts) {
        this.selectedAccounts = selectedAccounts;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setDefaultStartDate(Date defaultStartDate) {
        this.defaultStartDate = defaultStartDate;
    }
}
