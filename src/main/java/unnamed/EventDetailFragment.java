/*
 * Shows one event's income and expense report, builds export requests for it, and lets the user
 * rename, change or delete the event. The serialized entity in the arguments seeds reportParam.
 * fetchData then asks the presenter for grouped report rows and, on a separate thread, counts the
 * event's transactions. showReport renders the rows with a date-title row at the top. Picking a
 * time range rewrites reportParam's dates and reloads. The export buttons set fileType, go through
 * a permission request and pass an ExportParamater to the presenter. Several fields are shared
 * between these paths: totalIncome and totalExpense are set by showReport and read by exportData,
 * and isChecked and inProcess are set by the edit dialog and read by saveEvent and showError.
 */
package unnamed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.EventReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportParam;
import com.cyretro.finance.model.entity.EventReportTitleDate;
import com.cyretro.finance.model.entity.EventReportTransaction;
import com.cyretro.finance.model.entity.ExportParamater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.main.MainTabActivity;
import app.mvp.ui.transaction.event.EventSelectAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Report screen for a single event. It lists rows through reportGroupAdapter and receives
 * presenter results through the EventReportView callbacks.
 */
public class EventDetailFragment extends BaseListFragment<FinanceTransaction, EventDetailPresenter> implements EventReportView, EventDetailReportGroupAdapter.EventDetailListener {

    /**
     * Created only by initReportParam, when the arguments hold an entity. initViews reads
     * eventName right after, so a missing entity makes the toolbar call throw, and the catch block
     * logs it.
     */
    public EventReportParam reportParam;
    /**
     * Bundle key that newInstance writes the entity under and initViews reads it back from.
     */
    public static String ARG_ENTITY = "Key_Entity";
    /**
     * The event's in-process flag, copied from reportParam when the edit dialog opens.
     */
    public boolean inProcess;
    /**
     * Checkbox state captured when the edit dialog saves. saveEvent and showError compare it with
     * inProcess.
     */
    public boolean isChecked;
    /**
     * Rebuilt by showEditEventDialog each time. saveEvent dereferences it, so the dialog must have
     * opened first.
     */
    public EventReportEntity eventEntity;
    public EventDetailReportGroupAdapter reportGroupAdapter;
    /**
     * Excel or Pdf value set by the button listeners before the permission request. exportData
     * reads it later.
     */
    public int fileType;
    /**
     * Set from showReport's totalAll. Together with totalExpense it chooses the export type.
     */
    public double totalIncome;
    public double totalExpense;
    /**
     * Defaults to ExportAll, matching the current-date to max-date range that initReportParam
     * sets.
     */
    public int timeType = CommonEnum.ExportTimeOption.ExportAll.getValue();
    /**
     * Written on the worker thread in loadTransactions. onEvent reads it to decide whether to
     * follow a rename.
     */
    public int transactionCount = 0;
    /**
     * Once showError sets this, showReport stops replacing the list and totals.
     */
    public boolean isEventNameChanged;


    /**
     * Pull-to-refresh reloads both the report and the transaction count.
     */
    @Override
    public void onRefresh() {
        fetchData();
    }

    @Override
    public BaseRecyclerAdapter<FinanceTransaction> createAdapter() {
        // Returns no adapter here; the list is bound to reportGroupAdapter in initViews instead.
        return null;
    }

    @Override
    public EventDetailPresenter createPresenter() {
        return new EventDetailPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_detail;
    }

    @Override
    public void onItemClick(FinanceTransaction item, int position) {
    }

    /**
     * Builds reportParam first, because the toolbar title and every later load read it. It then
     * binds an empty grouped adapter and hooks up the export buttons, broadcasts and EventBus.
     */
    @Override
    public void initViews(View view) {
        try {
            LinearLayout layoutExportExcel = view.findViewById(R.id.layoutExportExcel);
            LinearLayout layoutExportPdf = view.findViewById(R.id.layoutExportPdf);

            EventReportEntity entity = (EventReportEntity) getArguments().getSerializable(ARG_ENTITY);
            if(entity!=null){
                initReportParam(entity);
            }
            toolbar.setTitle(reportParam.eventName);
            // The list starts empty until showReport hands over the presenter's rows.
            ArrayList<EventReportEntityBase> data = new ArrayList<>();
            reportGroupAdapter = new EventDetailReportGroupAdapter(data, getActivity(), this);
            LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layout);
            recyclerView.setAdapter(reportGroupAdapter);
            // register event when click buttons

            layoutExportExcel.setOnClickListener(saveExcelListener);

            layoutExportPdf.setOnClickListener(savePdfListener);
            // regsiter broadcast event report change
            registerReportChange(getActivity(), reportChangedReceiver);

            // đăng ký nhận sự kiện
            EventBus.getDefault().register(this);
            // The spinner stays visible until showReport clears it.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(this::fetchData);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void fetchData() {
        try {
            presenter.loadReport(reportParam.fromDate, reportParam.toDate, reportParam.eventName);
            // loadTransactions runs off the main thread and overwrites transactionCount and
            // reportParam.eventFromDate, which exportData reads for the ExportAll range.
            new Thread(()-> loadTransactions()).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment  excuteLoadData");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferDetail;
    }


    @Override
    public void showEmptyState() {
        try {
            hideDialogLoading();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportFragment  doSuccsessExport");
        }
    }

    /**
     * Leaves the screen through onBack instead of just hiding an indicator.
     */
    @Override
    public void hideLoading() {
        onBack();
    }

    // nút lưu excel
    public View.OnClickListener saveExcelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                fileType = CommonEnum.ExportFileType.Excel.getValue();
                //kiểm tra xem ApiConstants.apiV2Enabled để xem có thể export hay không
                if (ApiConstants.apiV2Enabled) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.feature_not_active));
                } else {
                    requestExportPermission();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_SaveExcel");
            }
        }

    };

    // nút lưu pdf
    public View.OnClickListener savePdfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                fileType = CommonEnum.ExportFileType.Pdf.getValue();
                //kiểm tra xem ApiConstants.apiV2Enabled để xem có thể export hay không
                if (ApiConstants.apiV2Enabled) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.feature_not_active));
                } else {
                    requestExportPermission();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingExportData click_SavePdf");
            }
        }

    };

    /**
     * Hands a permission callback to the MainTabActivity instance. The callback's reset hook is
     * what runs exportData, so the export only starts when the activity invokes it.
     */
    public final void requestExportPermission() {
        try {
            MainTabActivity context = MainTabActivity.getInstance();
            PermissionRequestCallback permissionRequest = new PermissionRequestCallback() {


                @Override
                public String[] getPermissions() {
                    // On API 33 and later no permission is asked for, because the array is empty.
                    // Below that, WRITE_EXTERNAL_STORAGE is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String[] empty = {};
                        return empty;
                    } else {
                        String[] arrPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        return arrPermission;
                    }
                }

                @Override
                public void reset() {
                    try {
                        exportData();

                    } catch (Exception e) {
                        CommonUtils.logException(e, "EventDetailReportFragment onContinuteAfterRequest");
                    }

                }

                @Override
                public int getRequestCode() {
                    // Fixed request code that this callback reports to the activity.
                    return 201;
                }

                @Override
                public String getLabel() {
                    return getResources().getString(R.string.export_permission_text);
                }
            };
            context.requestPermissions(permissionRequest);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportFragment requestPermission");
        }

    }

    // fetch lấy dữ liệu ra
    public void exportData() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                if (isDateRangeValid()) {
                    showDialogLoading();
                    ExportParamater param = new ExportParamater();
                    param.setFileType(fileType);
                    param.eventName = reportParam.eventName;
                    if (timeType == CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                        // lấy lên tất cả giao dịch
                        param.setFromDate(reportParam.eventFromDate);
                        param.setToDate(reportParam.toDate);
                    } else {
                        // theo thời gian
                        param.setFromDate(reportParam.fromDate);
                        param.setToDate(reportParam.toDate);
                    }
                    // lấy lên tổng thu
                    if (totalIncome != 0 && totalExpense == 0) {
                        param.setExportType(1);
                    }
                    if (totalExpense != 0 && totalIncome == 0) {
                        param.setExportType(0);
                    }
                    if (totalExpense != 0 && totalIncome != 0) {
                        param.setExportType(2);
                    }
                    presenter.exportData(param);
                } else {
                    hideDialogLoading();
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.time_range_invalid));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportActivity  export");
        }
    }

    // kiểm tra ngày bắt đầu không sau ngày kết thúc
    public final boolean isDateRangeValid() {
        boolean valid;
        if (CommonUtils.compareDate(reportParam.fromDate, reportParam.toDate) > 0) {
            valid = false;
            CommonUtils.showWarningDialog(getActivity(), getResources().getString(2131886291));
        } else {
            valid = true;
        }
        return valid;
    }

    // hành đọng khi lưu event
    public final void saveEvent(String eventname) {
        try {
            if (!CommonUtils.isNullOrEmpty(eventname)) {
                if ((eventEntity.getEventName() != null && (CommonUtils.isNullOrEmpty(eventEntity.getEventName()) || eventEntity.getEventName().equals(eventname)))
                        && !((isChecked && inProcess) || (!isChecked && !inProcess))) {
                    return;
                }
                presenter.shareReport(eventname, eventEntity.getEventName(), isChecked,eventEntity.isInProcess());
            } else {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.event_name_empty));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventCompleteListFragment  click_Save_Event");
        }

    }

    /**
     * reportParam.eventFromDate = startDate
     * reportParam.fromDate
     * reportParam.toDate
     */
    public final void initReportParam(EventReportEntity entity) {
        reportParam = new EventReportParam();
        reportParam.eventName = entity.getEventName();
        reportParam.isInProcess = entity.isInProcess();
        reportParam.eventFromDate = entity.getFromTransactionDate();
        reportParam.fromDate = CommonUtils.getCurrentDate();
        reportParam.toDate = CommonUtils.getMaxDate();
    }

    @Override
    public void onDateSelected(EventReportTitleDate item) {
        try {
            ReportChooseTimeFragment bm = new ReportChooseTimeFragment();
            bm.setRepeatValue(timeType);
            bm.setFromDate(reportParam.fromDate);
            bm.setToDate(reportParam.toDate);

            bm.setListener((repeatValue, fromDate, totoDate)
                    -> {
                applyTimeRange(repeatValue, fromDate, totoDate);

            });

            ((MISAFragmentActivity) getActivity()).putContentToFragment(bm);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment  onClickItem");
        }
    }

    @Override
    public void onTransactionClicked(EventReportTransaction entity) {
        try {
            entity.getTransaction().setEventName(reportParam.eventName);
            TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(entity.getTransaction(), CommonEnum.AddEditMode.Edit);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment  onClickItemTransaction");
        }

    }

    /**
     * lấy lên các khoản thu nhận và chi tiêu
     */
    private void loadTransactions() {
        try {
            List<FinanceTransaction> transactions = presenter.queryTransactions(reportParam.eventName);
            if (transactions == null || transactions.isEmpty()) {
                transactionCount = 0;
            } else {
                // get last element
                transactionCount = transactions.size();
                reportParam.eventFromDate = CommonUtils.truncateToDay(transactions.get(transactions.size() - 1).getTransactionDate());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment run");
        }
    }


    /**
     * Stores the entity under ARG_ENTITY, which initViews reads back when it builds reportParam.
     */
    public static EventDetailFragment newInstance(EventReportEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ENTITY, entity);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hàm này dùng để apply chọn thời gian
     *
     * @param reportType
     * @param fromTime
     * @param toTime
     */
    private void applyTimeRange(int reportType, Date fromTime, Date toTime) {
        try {
            this.timeType = reportType;
            if (this.timeType == CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                reportParam.fromDate = CommonUtils.getCurrentDate();
                reportParam.toDate = CommonUtils.getMaxDate();
            } else {
                if (this.timeType == CommonEnum.ExportTimeOption.Other.getValue()) {
                    reportParam.fromDate = fromTime;
                    reportParam.toDate = toTime;
                } else {
                    calculateDateRange();
                }
            }
            fetchData();
            // load danh sach bao cao nha
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment getTime");
        }
    }

    /**
     * Hàm này dùng để xét thời gian của các lựa chọn
     */
    public final void calculateDateRange() {
        Date fromDate;
        Date toDate;
        try {
            // Calendar lấy lên tháng hiện tại
            Calendar now = Calendar.getInstance();

            if (timeType == CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                fromDate = CommonUtils.getCurrentDate();
                toDate = CommonUtils.getMaxDate();
                reportParam.fromDate = fromDate;
                reportParam.toDate = toDate;
            } else if (timeType == CommonEnum.ExportTimeOption.ThisMonth.getValue()) {
                Date[] ranges = CommonUtils.getBudgetMonthRange(now.getTime());
                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];

            } else if (timeType == CommonEnum.ExportTimeOption.LastMonth.getValue()) {
                // Shifting back one month before asking for the month range selects the previous
                // month. Calendar rolls the year over, so month 1 minus one becomes month 12 of
                // the prior year.
                now.add(Calendar.MONTH, -1);
                Date[] ranges = CommonUtils.getBudgetMonthRange(now.getTime());
                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];
            } else if (timeType == CommonEnum.ExportTimeOption.ThisQuater.getValue()) {
                Date[] ranges = CommonUtils.getQuarterDates(now.getTime());

                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];
            } else if (timeType == CommonEnum.ExportTimeOption.LastQuater.getValue()) {
                // Moving back three months lands inside the previous quarter. For example, month 2
                // minus three becomes month 11 of the previous year.
                now.add(Calendar.MONTH, -3);
                Date[] ranges = CommonUtils.getQuarterDates(now.getTime());
                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];
            } else if (timeType == CommonEnum.ExportTimeOption.ThisYear.getValue()) {
                Date[] ranges = CommonUtils.getYearRange(now.getTime());
                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];
            } else if (timeType == CommonEnum.ExportTimeOption.LastYear.getValue()) {
                // Moving back one year makes the year range cover the previous calendar year.
                now.add(Calendar.YEAR, -1);
                Date[] ranges = CommonUtils.getYearRange(now.getTime());
                reportParam.fromDate = ranges[0];
                reportParam.toDate = ranges[1];
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment  getDateTimeFromType");
        }

    }

    @Override
    public void showError(String errorMessage) {
        toolbar.setTitle(errorMessage);
        isEventNameChanged = true;
        reportParam.eventName = errorMessage;
        // nếu xác nhận lưu xong nêm quay lại giao diện ban đầu
        if ((isChecked && inProcess) || (!isChecked && !inProcess)) {
            onBack();
        }
    }

    @Override
    public void showReport(ArrayList<EventReportEntityBase> data, double totalAll, double totalExpense1) {
        try {
            hideDialogLoading();
            // nếu là không có sự thay đổi thì xử lý
            if (!isEventNameChanged) {
                isLoading = false;
                totalIncome = totalAll;
                totalExpense = totalExpense1;
                // chỉ hiển thị nếu tên sự kiện không bị thay đổi
                EventReportTitleDate title = new EventReportTitleDate("", null);
                title.setTypeTime(timeType);
                // set các thời gian bắt đầu và kết thúc
                title.setDateFrom(reportParam.fromDate);
                title.setDateTo(reportParam.toDate);
                // Whatever row the presenter placed first is swapped for the title row built
                // above.
                data.remove(0);
                data.add(0, title);
                reportGroupAdapter.setDataSource(data);
            }
            // Stops the spinner even when the list was left unchanged because of a rename.
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportActivity  doLoadEventReport");
        }
    }

    //region Đăng ký nghe sự thay đổi báo cáo
    public final void registerReportChange(Context context, BroadcastReceiver reportChangedReceiver) {
        try {
            LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(context);
            lbManager.registerReceiver(reportChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
            lbManager.registerReceiver(reportChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            lbManager.registerReceiver(reportChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            lbManager.registerReceiver(reportChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            lbManager.registerReceiver(reportChangedReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportActivity  registerReportChange");
        }
    }

    //endregion

    //region Hủy đăng ký nghe sự thay đổi báo cáo
    public final void unregisterReportChange(Context context) {
        try {
            LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(context);
            lbManager.unregisterReceiver(reportChangedReceiver);
            lbManager.unregisterReceiver(reportChangedReceiver);
            lbManager.unregisterReceiver(reportChangedReceiver);
            lbManager.unregisterReceiver(reportChangedReceiver);
            lbManager.unregisterReceiver(reportChangedReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportActivity  unRegisterReportChange");
        }
    }

    //endregion

    //region Xử lý khi có sự thay đổi dữ liệu tham chiếu: tiền tệ, đối tượng...

    public BroadcastReceiver reportChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                setPendingRefresh(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "EventReportTransactions LocalBroadcast_ReportChanged");
            }
        }
    };

    //endregion

    @Subscribe
    public void onEvent(TransactionDetailModelV2.EventNameChangedEvent event) {
        try {
            setPendingRefresh(true);
            if (transactionCount > 1) {
                return;
            }
            if (!CommonUtils.isNullOrEmpty(event.getEventName())) {
                reportParam.eventName = event.getEventName();
                toolbar.setTitle(event.getEventName());
            } else {
                new Handler().postDelayed(() -> {
                    retryLoad(EventDetailFragment.this);
                }, 1000);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDetailReportFragment onEvent");
        }
    }

    /**
     * Only navigates back from the given fragment.
     */
    public static void retryLoad(EventDetailFragment fragment) {
        fragment.onBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * Snapshots inProcess and builds eventEntity from reportParam before showing the dialog, so
     * saveEvent compares against the state at opening time. Save records the checkbox and then
     * calls saveEvent. The cancel callback, which is wired to the button labelled delete, asks for
     * delete confirmation.
     */
    public final void showEditEventDialog() {
        try {
            inProcess = reportParam.isInProcess;
            eventEntity = new EventReportEntity();
            eventEntity.setEventName(reportParam.eventName);
            eventEntity.setInProcess(reportParam.isInProcess);
            SelectPayeeDialog.newInstanceFromEvent(getString(R.string.label_confirm_save_report), getString(R.string.cancel),
                    getString(R.string.delete), eventEntity, new SelectPayeeDialog.PayeeDialogListener() {
                        @Override
                        public void onSave(CheckBox cb, String input) {
                            isChecked = cb.isChecked();
                            saveEvent(input);
                        }

                        @Override
                        public void onCancel(CheckBox cb) {
                            confirmDeleteEvent(eventEntity);
                        }
                    }).show(getChildFragmentManager(), "");
        }catch (Exception ex){
            CommonUtils.logException(ex,EventSelectAdapter.class.getSimpleName() + " showEditEventDialog");
        }
    }

    /**
     * Confirming passes the entity to presenter.showEventReport. Declining does nothing.
     */
    public final void confirmDeleteEvent(EventReportEntity entity) {
        try {
            MaterialConfirmDialog.ConfirmListener listener = new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // loại bỏ báo cáo
                    presenter.showEventReport(entity);

                }

                @Override
                public void onNegativeClick() {

                }
            };
            MaterialConfirmDialog.newInstance(getString(R.string.event_delele_confirm_00), getString(R.string.delele)
                    , getString(R.string.cancel), listener, getString(R.string.label_confirm_close_rp))
                    .show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventCompleteListFragment  click_Delete_Event");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton((view -> onRightButtonClick(view)));
    }

    private void onRightButtonClick(View v) {
        try {
            showEditEventDialog();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportFragment onClick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReportChange(getActivity());
        EventBus.getDefault().unregister(this);
    }
}
