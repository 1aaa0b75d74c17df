/*
 * Screen for choosing accounts, a date range and a file type, then opening an export dialog with
 * those choices. fetchData asks the presenter for accounts, and loadDataSuccess keeps them as both
 * the full list and the default export list. Account picks arrive as an EventBus
 * ReportSelectionEvent filtered by EXPORT_DATA_KEY. The date range comes back through
 * TimeRangeFragment's selection listener. Both paths write the shared fields timeOption, fromDate,
 * toDate and exportAccounts. The Excel and PDF buttons set fileType and call exportData, which
 * checks the network and the date order before building an ExportParamater.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.entity.ExportParamater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.exportdata.DialogExportData;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExportDataFragment extends BaseListFragment<Account, IExportDataPresenter> implements IExportDataView {

    /**
     * Set in initViews. dateTitleView is written by updateDateRange, and accountNamesView by the
     * load and selection paths, so both must exist before those run.
     */
    public TextView accountNamesView, dateTitleView;
    /**
     * Report type tag passed to the account picker and checked in onEvent, so only selections made
     * from this screen are applied.
     */
    public static String EXPORT_DATA_KEY = "KEY_EXPORT_DATA";

    /**
     * Every account as loaded; it becomes the export list again when a selection event carries a
     * null account list.
     */
    public ArrayList<Account> allAccounts;
    /**
     * Accounts handed to ExportParamater; starts as the full list and is replaced by each applied
     * selection.
     */
    public ArrayList<Account> exportAccounts;
    /**
     * Comma-joined names of exportAccounts, built by getAccountNames.
     */
    public String accountNames;
    /**
     * Current TimeRangeOption value; initViews starts it at 4 and the time picker's listener
     * overwrites it.
     */
    public int timeOption;
    public Date fromDate, toDate;
    /**
     * ExportFileType value set by the Excel or PDF button just before exportData reads it.
     */
    public int fileType;
    /**
     * Raw list from the last selection event, where null stands for all accounts; it is passed
     * back into the picker each time it is opened.
     */
    public ArrayList selectedAccounts;


    public Calendar fromCalendar = Calendar.getInstance();
    public Calendar toCalendar = Calendar.getInstance();

    public View.OnClickListener onBackClickListener = (view -> onBackClicked(view));
    public View.OnClickListener onSelectAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Opens the picker with the current selection and EXPORT_DATA_KEY, so its result
                // can be matched in onEvent; any exception here, including a host that is not a
                // MISAFragmentActivity, is logged rather than thrown.
                SelectAccountForReportFragment selectAccountForReportFragment = SelectAccountForReportFragment.newInstance(true, selectedAccounts, EXPORT_DATA_KEY);
                selectAccountForReportFragment.setEmptyMessage(getResources().getString(R.string.settings_export_data_total));
                ((MISAFragmentActivity) getActivity()).putContentToFragment(selectAccountForReportFragment);
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_select_account");
            }
        }
    };
    public View.OnClickListener onSelectTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                TimeRangeFragment f2 = new TimeRangeFragment();
                f2.setTimeOption(timeOption);
                // Only the Other option opens the picker in custom range mode; preset options keep
                // it off.
                if (timeOption == CommonEnum.TimeRangeOption.Other.getValue()) {
                    f2.setUseCustomRange(true);
                } else {
                    f2.setUseCustomRange(false);
                }
                f2.setFromDate(fromDate);
                f2.setToDate(toDate);
                // The callback writes the picked option and dates back, then updateDateRange
                // recomputes the range for preset options and sets the title. The times are set
                // afterwards, so they apply to whichever dates updateDateRange left in place.
                f2.setSelectionListener((selectionTime, selectionFromDate, selectionToDate) -> {
                    timeOption = selectionTime;
                    fromDate = selectionFromDate;
                    toDate = selectionToDate;
                    updateDateRange();
                    // Widens the range to whole days. A pick of 1 to 3 March becomes 1 March
                    // 00:00:01 through 3 March 23:59:59.
                    fromDate.setHours(0);
                    fromDate.setMinutes(0);
                    fromDate.setSeconds(1);
                    toDate.setHours(23);
                    toDate.setMinutes(59);
                    toDate.setSeconds(59);
                });

                showFragment(f2);
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_select_time");
            }
        }
    };
    public View.OnClickListener onSaveExcelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The type must be set before exportData, which copies it into ExportParamater.
                fileType = CommonEnum.ExportFileType.Excel.getValue();
                exportData();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_SaveExcel");
            }
        }
    };
    public View.OnClickListener onSavePdfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                fileType = CommonEnum.ExportFileType.Pdf.getValue();
                exportData();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_SavePdf");
            }
        }
    };

    /**
     * Applies a picker result. A null list means export every loaded account; otherwise the picked
     * list, cast to ArrayList<Account>, becomes the export list.
     */
    private void applySelectedAccounts(SelectAccountForReportFragment.ReportSelectionEvent event) {
        try {
            this.selectedAccounts = event.getAccounts();
            String accountNames;
            if (selectedAccounts == null) {
                // In both branches the label text comes from buildAccountListDisplay on the raw
                // selection, while the accountNames field gets the comma-joined names from
                // getAccountNames.
                accountNames = CommonUtils.buildAccountListDisplay(getContext(), this.selectedAccounts);
                this.exportAccounts = allAccounts;

            } else {
                this.exportAccounts = (ArrayList<Account>) selectedAccounts;
                accountNames = CommonUtils.buildAccountListDisplay(getContext(), this.selectedAccounts);
            }

            this.accountNames = getAccountNames(exportAccounts);
            this.accountNamesView.setText(accountNames);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    @Subscribe
    public void onEvent(SelectAccountForReportFragment.ReportSelectionEvent event) {
        try {
            // Events from pickers opened with a different report type are ignored.
            if (event.getReportType().equals(EXPORT_DATA_KEY)) {
                // The selection is applied 170 ms later through a Handler on the delivering
                // thread, not inside the event call itself.
                new Handler().postDelayed(() -> applySelectedAccounts(event), 170);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    /**
     * Opens DialogExportData with the current range, file type and accounts only when the device
     * is online and the range is valid.
     */
    public void exportData() {
        try {

            // validateDateRange runs once on each path. When online it runs here; when offline the
            // first test short-circuits, so it runs in the else-if. An invalid range shows only
            // validateDateRange's own warning, and a valid range while offline shows the
            // no-internet toast.
            if (CommonUtils.isNetworkConnected() && validateDateRange()) {
                ExportParamater exportParamater = new ExportParamater();
                exportParamater.setFromDate(fromDate);
                exportParamater.setToDate(toDate);
                exportParamater.setFileType(fileType);
                exportParamater.setLsAccount(exportAccounts);
                new DialogExportData(exportParamater).show(getChildFragmentManager(), "");
            } else if (!CommonUtils.isNetworkConnected() && validateDateRange()) {
                CommonUtils.showToastError(getActivity(), this.getString(R.string.ExportData_UnConnectInternet));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportDataFragment  export");
        }
    }

    /**
     * The order check compares fromDate and toDate.
     */
    public final boolean validateDateRange() {
        // A date that formatDate cannot render, so that it returns null, counts as missing and
        // gets the empty-date warning.
        if (CommonUtils.formatDate("EEEE - dd/MM/yyyy", fromDate) == null || CommonUtils.formatDate("EEEE - dd/MM/yyyy", toDate) == null) {
            CommonUtils.showToastWarning(getActivity(), getResources().getString(R.string.report_date_error_empty));
            return false;
        } else if (fromDate.compareTo(toDate) > 0) {
            CommonUtils.showToastWarning(getActivity(), getResources().getString(R.string.date_error));
            return false;

        }
        return true;
    }

    /**
     * For preset options this turns timeOption into fromDate and toDate computed from today, and
     * sets the title. For Other it keeps the dates and shows them as two dd/MM/yyyy values joined
     * by a dash.
     */
    public final void updateDateRange() {
        try {
            // Any exception, such as a null dateTitleView, is logged and leaves the dates as they
            // were set up to that point.
            switch (CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption)) {
                case ThisMonth:
                    // Range for the current date; the same three helpers serve the Last cases with
                    // a shifted date.
                    Date[] dateTImeRange = CommonUtils.getBudgetMonthRange(Calendar.getInstance().getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;
                case ThisQuater:
                    dateTImeRange = CommonUtils.getQuarterDates(Calendar.getInstance().getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;

                case ThisYear:
                    dateTImeRange = CommonUtils.getYearRange(Calendar.getInstance().getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;

                case LastMonth:
                    Calendar cal = Calendar.getInstance();
                    // Calendar.add clamps the day, so 31 March gives 28 or 29 February, still
                    // inside the previous month.
                    cal.add(Calendar.MONTH, -1);
                    dateTImeRange = CommonUtils.getBudgetMonthRange(cal.getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;

                case LastQuater:
                    cal = Calendar.getInstance();
                    // Three months back lands in the previous quarter: 15 May becomes 15 February,
                    // and the quarter range of that date is used.
                    cal.add(Calendar.MONTH, -3);
                    dateTImeRange = CommonUtils.getQuarterDates(cal.getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;

                case LastYear:
                    cal = Calendar.getInstance();
                    // One year back, so any day gives the range of the year before.
                    cal.add(Calendar.YEAR, -1);
                    dateTImeRange = CommonUtils.getYearRange(cal.getTime());
                    this.fromDate = dateTImeRange[0];
                    this.toDate = dateTImeRange[1];
                    dateTitleView.setText(CommonEnum.TimeRangeOption.resTitle);
                    break;

                case Other:
                    // Other keeps the dates the user picked; both are shown without weekday or
                    // time.
                    dateTitleView.setText(CommonUtils.formatDate("dd/MM/yyyy", fromDate)
                            + " - " + CommonUtils.formatDate("dd/MM/yyyy", toDate));
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportDataFragment getDateTimeFromType");
        }

    }

    /**
     * Joins account names with a comma and space and no trailing separator: Cash and Bank give
     * Cash, Bank, and an empty list gives an empty string. A null list or a null entry throws
     * inside the try, which is logged and returns null.
     */
    public final String getAccountNames(ArrayList<Account> accounts) {
        StringBuilder sb = new StringBuilder();
        try {
            int i = 0;
            while (i < accounts.size()) {
                // Every name but the last gets a trailing comma and space.
                if (i < accounts.size() -1 ){
                    sb.append(accounts.get(i).getAccountName());
                    sb.append(", ");
                } else {
                    sb.append(accounts.get(i).getAccountName());
                }
                i++;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportDataFragment getNameAccount");
            return null;
        }
        return sb.toString();
    }

    @Override
    public void loadDataSuccess(ArrayList<Account> accountList) {
        try {
            // Both fields refer to the same loaded list, so until a selection arrives every
            // account is exported.
            this.allAccounts = accountList;
            this.exportAccounts = accountList;
            accountNames = getAccountNames(accountList);
            accountNamesView.setText(accountNames);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportDataFragment loadDataSuccess");
        }
    }


    @Override
    public void onItemClick(Account item, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_export_data;
    }

    @Override
    public BaseRecyclerAdapter<Account> createAdapter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus here and unregisters in onDestroy, so onEvent receives picker
        // results for the fragment's whole life.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            presenter.onDestroyView();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportDataFragment onDestroy");
        }
    }

    @Override
    public void initViews(View view) {
        LinearLayout btnSelectAccount = view.findViewById(R.id.tvSelectAccount);
        LinearLayout btnSelectTime = view.findViewById(R.id.tvSelectDate);
        LinearLayout btnSaveExcel = view.findViewById(R.id.llExcel);
        LinearLayout btnSavePdf = view.findViewById(R.id.llPdf);
        // The labels are assigned before updateDateRange runs below, because it writes
        // dateTitleView.
        this.dateTitleView = (CustomTextView) view.findViewById(R.id.tvDate);
        this.accountNamesView = (CustomTextView) view.findViewById(R.id.tvAccount);

        btnSelectTime.setOnClickListener(onSelectTimeClickListener);
        btnSelectAccount.setOnClickListener(onSelectAccountClickListener);
        btnSaveExcel.setOnClickListener(onSaveExcelClickListener);
        btnSavePdf.setOnClickListener(onSavePdfClickListener);
        // initial time option value
        this.timeOption = 4;
        // Turns the initial option into dates and a title before any user choice.
        updateDateRange();

    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_data_export);
    }

    @Override
    public void fetchData() {
        presenter.loadAccounts();
    }

    @Override
    public IExportDataPresenter createPresenter() {
        return new ExportDataPresenter(this);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right button is hidden; the left button runs onBackClicked, which finishes the host
        // activity.
        toolbar.setRightButtonVisible(false);
        toolbar.setOnclickLeftButton(onBackClickListener);
    }

    /**
     * Hands the fragment to the host activity's content container; the cast fails if the host is
     * not a MISAFragmentActivity.
     */
    public final void showFragment(Fragment f) {
        ((MISAFragmentActivity) getActivity()).putContentToFragment(f);
    }
}
