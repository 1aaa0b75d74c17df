/*
 * Shows a debt or a loan report as an expandable list whose groups are built by the presenter.
 * initViews reads the report type, builds the adapter, wires the views, registers broadcast
 * receivers that reload on data changes, sets the default all-time range and seeds default filter
 * settings. fetchData asks the presenter for plain or currency-filtered data, and the presenter
 * answers through onLoadDataDone and notifyAdapter, which hop to the UI thread. The date filter
 * opens a time picker whose callback, applyTimeOption, rewrites dateItem and reloads.
 * configReportByCurrency has to run before initViews for the date filter to be hidden.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonEnum.LoanType;
import com.cyretro.finance.common.CommonEnum.TimeRangeOption;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SettingDisplayDebtLoanReport;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.Date;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.report.debtloanreport.reportdetail.DebtLoanReportDetailFragment;
import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Màn hình báo cáo vay nợ
 */
public class DebtLoanReportFragment extends BaseListFragment<BaseChildExpandable, IDebtLoanReportPresenter> implements DebtLoanReportView, View.OnClickListener {

    /**
     * Built in initViews rather than createAdapter, which returns null, so every list update must
     * go through this field, and it is null until initViews runs.
     */
    public DebtLoanExpandableAdapter adapter;

    /**
     * Bundle key under which the LoanType is stored, so the report type survives recreation of the
     * fragment.
     */
    private static final String ARG_DEBT_LOAN_TYPE = "ARG_DEBT_LOAN_TYPE";

    /**
     * Starts as Loan. It is overwritten by the factory methods and again in initViews whenever the
     * arguments carry a type.
     */
    public LoanType debtLoanType = LoanType.Loan;
    /**
     * Read only once, in initViews, where it is passed to adapter.setShowNoData. Calling
     * setExpandAll afterwards does not change the adapter that already exists.
     */
    public boolean expandAll = false;

    /**
     * These views are looked up in initViews and stay null before it, so methods that touch them
     * catch and log the resulting exception.
     */
    public LinearLayout contentLayout;
    public LinearLayout emptyLayout;
    public LinearLayout dateFilterLayout;
    public LinearLayout toolbarLayout;
    public CustomTextViewV2 totalTextView;
    public CustomTextView emptyTextView;
    public TextView dateTextView;
    public View separatorView;

    /**
     * Set only by configReportByCurrency. When true, fetchData uses the filtered load,
     * showLoadedData writes the total, and initViews hides the date filter.
     */
    public boolean isCurrencyReport;

    /**
     * tìm kiếm
     */
    public String searchKeyword;

    /**
     * mã tiền tệ của báo cáo
     */
    public String currencyCode;

    /**
     * Date item được chọn, mặc định là tất cả thời gian
     */
    public AnalysisFinanceSelectDateItem dateItem;

    /**
     * Optional callback, set by newInstanceWithListener. applyTimeOption tells it the newly chosen
     * time type.
     */
    public TimeTypeChangeListener timeTypeChangeListener;


    /**
     * A public no-argument constructor lets the framework recreate the fragment, and the state
     * then comes back from the arguments bundle.
     */
    public DebtLoanReportFragment()
    {
        super();
    }

    public static DebtLoanReportFragment newInstance(LoanType type)
    {
        Bundle args = new Bundle();
        DebtLoanReportFragment fragment = new DebtLoanReportFragment();
        // The report type is kept in this field and in the arguments bundle, so it is restored
        // when the fragment is recreated.
        fragment.debtLoanType = type;
        args.putSerializable(ARG_DEBT_LOAN_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Khởi tạo instance DebtLoanReportFragment với timeChangeListener
     *
     * @param type
     * @param listener
     * @return
     */
    public static DebtLoanReportFragment newInstanceWithListener(LoanType type, TimeTypeChangeListener listener)
    {
        // Same as newInstance, but the listener is kept only in a field and not in the bundle, so
        // a fragment recreated from its arguments has no listener.
        Bundle args = new Bundle();
        DebtLoanReportFragment fragment = new DebtLoanReportFragment();
        fragment.debtLoanType = type;
        args.putSerializable(ARG_DEBT_LOAN_TYPE, type);
        fragment.setArguments(args);
        fragment.timeTypeChangeListener = listener;
        return fragment;
    }

    /**
     * The presenter gets this fragment as its view, and it calls back through notifyAdapter and
     * onLoadDataDone.
     */
    @Override
    public IDebtLoanReportPresenter createPresenter()
    {
        return new DebtLoanReportPresenter(this);
    }

    // override from BaseListFragment

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_debt_loan_report_main;
    }

    /**
     * Returns null on purpose, because the list uses the expandable adapter that initViews creates
     * and attaches directly.
     */
    @Override
    public BaseRecyclerAdapter<BaseChildExpandable> createAdapter()
    {
        return null;
    }

    /**
     * Left empty because row clicks go through itemClickListener and groupClickListener, which are
     * handed to the adapter.
     */
    @Override
    public void onItemClick(BaseChildExpandable item, int position)
    {
    }

    @Override
    public void initViews(View view)
    {
        // A type stored in the arguments wins over the field's current value, which covers a
        // fragment recreated by the framework without a factory call.
        if (getArguments() != null && getArguments().getSerializable(ARG_DEBT_LOAN_TYPE) != null)
            debtLoanType = (LoanType) getArguments().getSerializable(ARG_DEBT_LOAN_TYPE);
        ArrayList<ExpandableGroup<BaseChildExpandable>> data = new ArrayList<>();
        // The adapter starts with an empty group list, and updateAdapter later replaces its groups
        // through setGroups.
        adapter = new DebtLoanExpandableAdapter(data, getContext(), debtLoanType, itemClickListener, groupClickListener, this);
        adapter.setShowNoData(expandAll);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // view
        contentLayout = view.findViewById(R.id.contentLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        dateFilterLayout = view.findViewById(R.id.dateFilterLayout);
        toolbarLayout = view.findViewById(R.id.toolbarLayout);
        totalTextView = view.findViewById(R.id.totalCurrencyTextView);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        dateTextView = view.findViewById(R.id.dateTextView);
        separatorView = view.findViewById(R.id.filterSeparator);

        dateFilterLayout.setOnClickListener(this);

        // Pull-to-refresh goes through the inherited loadData, the same entry point the broadcast
        // receiver and the date picker use.
        refreshLayout.setOnRefreshListener(this::loadData);

        // initChooseDate must run before initCacheSetting, because the latter reads dateItem
        // through getTimeOptionType. If the order were reversed, the null dateItem would throw
        // inside its try block, and no default settings would be saved.
        registerBroadcastReceivers();
        // khởi tạo dữ liệu
        initChooseDate();
        // khởi tạo setting cache lưu trạng thái filter
        initCacheSetting();

        if (recyclerView != null) {
            // The keyboard opened for search is hidden whenever the list scrolls, whichever way it
            // moves.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp()
                {
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onScrollDown()
                {
                    CommonUtils.hideKeyboard(getActivity());
                }
            });

        }

        // ẩn thời gian khi báo cáo theo tiền tệ
        if (isCurrencyReport) {
            // Currency reports have no date filter, so only the toolbar row is shown.
            hideDateFilter();
        }
    }

    public boolean hasCurrencyConfig()
    {
        return isCurrencyReport;
    }

    @Override
    public String getScreenName()
    {
        // Debt reports get one analytics screen name, and every other type, Loan included, gets
        // the other.
        if (debtLoanType == LoanType.Debt)
            return FragmentConstants.loanRemaining;

        return FragmentConstants.loanLend;
    }

    /**
     * Click item trong list
     */
    public PersonPopupMenu.OnEntityClickListener itemClickListener = this::openAddTransaction;

    /**
     * Click para trong Khoảng vay, nợ
     */
    public DebtLoanExpandableAdapter.ChildClickListener groupClickListener = this::openDetail;

    /**
     * One receiver instance is registered for four actions, so a change to accounts, transactions,
     * categories or currencies triggers a full reload, and any failure is only logged.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * The currency code is pushed to the presenter on both paths. The isCurrencyReport argument in
     * the else branch is therefore always true.
     */
    @Override
    public void fetchData()
    {
        try {

            presenter.setCurrencyCode(currencyCode);

            if (!isCurrencyReport)
                presenter.loadReportData(debtLoanType, dateItem, searchKeyword);
            else
                presenter.loadFilteredData(isCurrencyReport, debtLoanType, currencyCode, dateItem, searchKeyword);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanReportFragment excuteLoadData");
        }
    }

    /**
     * Returns silently when the fragment is detached. Otherwise the groups are replaced on the UI
     * thread, because the presenter may call this from another thread.
     */
    @Override
    public void notifyAdapter(ArrayList<ExpandableGroup<BaseChildExpandable>> items)
    {
        try {
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(() -> updateAdapter(items));

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment notifiAdapter");
        }
    }

    /**
     * Like notifyAdapter, this is dropped when there is no activity, and the actual view work runs
     * on the UI thread in showLoadedData.
     */
    @Override
    public void onLoadDataDone(ArrayList<ExpandableGroup<BaseChildExpandable>> items, double totalRemainAmount)
    {
        try {

            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(() -> showLoadedData(items, totalRemainAmount));
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onLoadDataDone");
        }
    }

    /**
     * Mở chức năng thêm giao dịch
     *
     * @param entity
     * @return
     */
    public final FinanceTransaction openAddTransaction(DebtLoanReportEntity entity)
    {
        try {

            FinanceTransaction transaction = presenter.getTransaction(entity);
            TransactionAddMainFragment w = TransactionAddMainFragment.newInstance(transaction, AddEditMode.Add);
            if (transaction.getAmount() == 0)
                w.setAdjustmentVisible(true);
            if (getActivity() != null)
                ((MISAFragmentActivity) getActivity()).putContentToFragment(w);

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment instance initializer");
        }
        return null;
    }

    /**
     * Mở màn hình chi tiết Vay nợ
     *
     * @param item
     */
    private void openDetail(BaseChildExpandable item)
    {
        if (getActivity() == null)
            return;

        // tracking vào đây
        Bundle params = new Bundle();
        CommonUtils.hideKeyboard(getActivity());
        DebtLoanReportDetailFragment frag;
        // A child under a person row is shown as a debt still being followed.
        if (item.getItemType() == CommonEnum.GroupListViewType.VIEW_TYPE_CURRENCY.getValue()) {
            params.putString("Trạng_thái", "Đang_theo_dõi");
            DebtLoanPersonChildItem itemChild = (DebtLoanPersonChildItem) item;
            frag = DebtLoanReportDetailFragment.newInstance(itemChild.getReportEntity(), false, dateItem);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(frag);

        } else if (item.getItemType() == CommonEnum.GroupListViewType.VIEW_TYPE_COMPLETE.getValue()) {
            params.putString("Trạng_thái", "Đã_hoàn_thành");
            DebtLoanCompleteItem itemChild = (DebtLoanCompleteItem) item;
            frag = DebtLoanReportDetailFragment.newInstance(itemChild.getReportEntity(), true, dateItem);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(frag);

        } else if (item.getItemType() == CommonEnum.GroupListViewType.VIEW_TYPE_PERSON.getValue()) {
            params.putString("Trạng_thái", "Đang_theo_dõi");
            DebtLoanPersonItem itemChild = (DebtLoanPersonItem) item;

            DebtLoanReportEntity entity = itemChild.getReportEntity();
            // When navigation is not allowed, nothing opens, but the analytics event below is
            // still sent.
            if (entity.isAllowNavigation()) {
                frag = DebtLoanReportDetailFragment.newInstance(entity, false, dateItem);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(frag);
            }
        }
        // Sent on every call that gets past the activity check, including item types that match no
        // branch, in which case the bundle is empty.
        CommonUtils.logEventFirebaseWithBundle("Xem_chi_tiết_vay_nợ", params);
    }

    /**
     * hàm update dữ liệu vào list
     *
     * @param items
     */
    private void updateAdapter(ArrayList<ExpandableGroup<BaseChildExpandable>> items)
    {
        // Replaces all groups at once, so the previous expansion state depends on how the adapter
        // handles setGroups.
        adapter.setGroups(items);
    }

    /**
     * show dữ liệu sau khi được load
     *
     * @param items
     * @param totalRemainAmount
     */
    private void showLoadedData(ArrayList<ExpandableGroup<BaseChildExpandable>> items, double totalRemainAmount)
    {
        try {

            // The spinner and the loading flag are cleared before the branch, so they reset
            // whether the result is empty or not.
            refreshLayout.setRefreshing(false);
            isLoading = false;

            // A null list and an empty list are treated the same: the content is hidden, and the
            // empty message is chosen by report type, with a Debt message for Debt and the Loan
            // message otherwise.
            if (items == null || items.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

                String emptyStr = debtLoanType == LoanType.Debt ? getString(R.string.debt_loan_report_debt_empty) : getString(R.string.debt_loan_report_loan_empty);
                emptyTextView.setText(emptyStr);

            } else {

                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // The total is written only for currency reports. In other reports,
                // totalRemainAmount is ignored.
                if (isCurrencyReport) {
                    String totalAmountText = CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalRemainAmount, currencyCode);
                    totalTextView.setText(totalAmountText);
                }

                // thực hiện search
                presenter.onSearch(searchKeyword);

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onLoadDataDone");
        }
    }

    /**
     * Hàm hủy search
     */
    public void onCancelSearch()
    {
        try {
            // Clearing the keyword before reloading makes the search step in showLoadedData run
            // with an empty keyword. If there is no activity, the call throws and is logged.
            searchKeyword = "";

            getActivity().runOnUiThread(this::loadData);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onCancelSearch");
        }
    }

    /**
     * Tìm kiếm theo từ khóa
     *
     * @param keyword
     */
    public void onSearch(String keyword)
    {
        try {
            // The keyword is stored first, so later reloads filter by it again in showLoadedData.
            searchKeyword = keyword;

            presenter.onSearch(keyword);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onSearch");
        }
    }

    /**
     * Làm mới danh sách
     */
    public void refreshData()
    {
        try {
            // Only redraws the current groups and does not fetch new data.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment refreshData");
        }
    }

    /**
     * Khởi tạo thời gian mặc định của báo cáo
     */
    public final void initChooseDate()
    {
        try {
            // A fresh item is created on each call, so any earlier range choice is discarded and
            // the range goes back to ALL.
            dateItem = new AnalysisFinanceSelectDateItem();
            dateItem.setTimeType(TimeRangeOption.ALL);
            // The label is the string resource of the ALL option, looked up through its numeric
            // value.
            dateItem.setDateContent(getString(TimeRangeOption.getTimeOptionEnum(dateItem.getTimeType().getValue()).resTitle));

            // The default range for ALL runs from the minimum date up to the maximum date.
            dateItem.setFromDate(CommonUtils.getMinDate());
            dateItem.setToDate(CommonUtils.getMaxDate());
            // dateTextView must already be found, which is why initViews calls this only after its
            // findViewById calls.
            dateTextView.setText(dateItem.getDateContent());

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment initChooseDate");
        }
    }

    /**
     * Khởi tạo setting cache lưu trạng thái filter báo cáo
     */
    public final void initCacheSetting()
    {
        try {
            // The debt/loan setting is read up front but only used in the Loan check, while the
            // Debt check reads its own setting inline.
            SettingDisplayDebtLoanReport setting = UserSettings.getDebtLoanReportSetting();
            // Defaults are written only when the setting of the current report type is missing;
            // existing settings are never overwritten. Each branch saves to its own setting: Loan
            // to the debt/loan setting, Debt to the debt setting.
            if ((this.debtLoanType == LoanType.Loan && setting == null)
                    || (this.debtLoanType == LoanType.Debt && UserSettings.getDebtReportSetting() == null))
            {
                SettingDisplayDebtLoanReport settingSave = new SettingDisplayDebtLoanReport();
                // Loan defaults are saved to the debt/loan setting, and Debt defaults to the debt
                // setting.
                if (this.debtLoanType == LoanType.Loan) {
                    settingSave.setTimeOptionEnum(getTimeOptionType());
                    settingSave.setDebtLoanType(this.debtLoanType);
                    // On a first run, dateItem was just set to ALL by initChooseDate, so this
                    // branch applies and only the "need to collect" flag is turned on. Any other
                    // range would turn on only the "loan" flag.
                    if (getTimeOptionType() == TimeRangeOption.ALL) {
                        settingSave.setShowLoan(false);
                        settingSave.setShowCollected(false);
                        settingSave.setShowNeedCollect(true);
                    } else {
                        settingSave.setShowLoan(true);
                        settingSave.setShowCollected(false);
                        settingSave.setShowNeedCollect(false);
                    }
                    UserSettings.setDebtLoanReportSetting(settingSave);
                } else if (this.debtLoanType == LoanType.Debt) {
                    settingSave.setTimeOptionEnum(getTimeOptionType());
                    settingSave.setDebtLoanType(this.debtLoanType);
                    // This mirrors the Loan case: ALL shows only the "have to pay" flag, and any
                    // other range shows only the "borrow" flag.
                    if (getTimeOptionType() == TimeRangeOption.ALL) {
                        settingSave.setShowBorrow(false);
                        settingSave.setShowPaid(false);
                        settingSave.setShowHaveToPay(true);
                    } else {
                        settingSave.setShowBorrow(true);
                        settingSave.setShowPaid(false);
                        settingSave.setShowHaveToPay(false);
                    }
                    UserSettings.setDebtReportSetting(settingSave);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanReportMainFragment initCacheSetting");
        }
    }

    /**
     * Đăng ký receiver nhận dữ liệu (listener) thay đổi dữ liệu từ nơi khác
     */
    public void registerBroadcastReceivers()
    {
        // The same receiver is registered once per action. The single unregister in onDestroy
        // removes it for all four.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_AccountDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_CategoryDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }

    @Override
    public void onClick(View view)
    {
        // This is the only view given this listener in initViews.
        if (view.getId() == R.id.dateFilterLayout) {
            gotoSelectTimeScreen();
        }
    }

    /**
     * Mở màn hình chọn thời gian
     */
    public final void gotoSelectTimeScreen()
    {

        try {
            CommonUtils.logEventFirebase("Chọn_thời_gian");
            CommonUtils.hideKeyboard(getActivity());

            // khởi tạo màn chọn thời gian
            SelectTimeFragment selectTimeFragment = new SelectTimeFragment();
            // The picker is seeded with the current range, and custom date entry is switched on
            // only when that range is Other.
            selectTimeFragment.setTimeOption(dateItem.getTimeType().getValue());
            selectTimeFragment.setCustomDates(dateItem.getTimeType().getValue() == TimeRangeOption.Other.getValue());
            selectTimeFragment.setStartDate(dateItem.getFromDate());
            selectTimeFragment.setEndDate(dateItem.getToDate());

            // The picker reports its choice back through applyTimeOption, which updates this
            // fragment and reloads.
            selectTimeFragment.setListener(this::applyTimeOption);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(selectTimeFragment);

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceReportFragment gotoSelectTimeScreen");
        }

    }

    /**
     * Callback từ màn chọn thời gian,
     * áp dụng thời gian mới cho báo cáo
     *
     * @param timeOptionValue
     * @param fromDate
     * @param toDate
     */
    private void applyTimeOption(int timeOptionValue, Date fromDate, Date toDate)
    {
        // gán thời gian mới cho Date item
        dateItem.setTimeType(TimeRangeOption.getTimeOptionEnum(timeOptionValue));
        // This label is set before the branch, but both branches set the label again, so the last
        // write is what appears.
        dateItem.setDateContent(getString(TimeRangeOption.getTimeOptionEnum(timeOptionValue).resTitle));

        if (dateItem.getTimeType() == TimeRangeOption.Other) {
            dateItem.setFromDate(fromDate);
            dateItem.setToDate(toDate);

            UserSettingInfo info = UserSettings.getSettingInfo();
            String formatData = "MM/yyyy";
            if (info != null && !CommonUtils.isNullOrEmpty(info.DateFormatDisplay))
                formatData = info.DateFormatDisplay;
            String dateContent = CommonUtils.formatDate(formatData, fromDate) + " - " + CommonUtils.formatDate(formatData, toDate);
            dateItem.setDateContent(dateContent);
        } else {
            // For preset options, the range is computed from the type. If that returns null, the
            // old from and to dates remain while the label and type change.
            Date[] dates = CommonUtils.getDateRangeFromType(dateItem.getTimeType());
            if (dates != null) {
                dateItem.setFromDate(dates[0]);
                dateItem.setToDate(dates[1]);
            }
            dateItem.setDateContent(getString(TimeRangeOption.getTimeOptionEnum(timeOptionValue).resTitle));
        }
        dateTextView.setText(dateItem.getDateContent());

        // The listener hears about the new type before the reload starts.
        if (timeTypeChangeListener != null)
            timeTypeChangeListener.onChangeTime(dateItem.getTimeType());

        // The spinner is shown and the empty layout hidden before the reload, and showLoadedData
        // undoes both when results arrive.
        refreshLayout.setRefreshing(true);
        emptyLayout.setVisibility(View.GONE);

        // load lại dữ liệu báo cáo
        loadData();
    }

    @Override
    public void onDestroy()
    {
        // Unregistering here matches the registration in initViews, so reload broadcasts stop
        // reaching a destroyed fragment.
        super.onDestroy();
        // Unregister the receiver
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Inside the report container, the status bar is made non-translucent, and elsewhere it is
        // made translucent. Both paths then set a light status bar.
        if (getParentFragment() instanceof ReportContainerFragment)
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        else
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);

        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * cấu hình báo cáo theo tiền tệ
     *
     * @param _currencyCode
     */
    public void configReportByCurrency(String _currencyCode)
    {
        // Creates the presenter when it does not exist yet, so this can be called right after
        // construction. The date filter is hidden only when this runs before initViews.
        try {

            this.isCurrencyReport = true;
            this.currencyCode = _currencyCode;

            if (presenter == null)
                presenter = new DebtLoanReportPresenter(this);

            presenter.setCurrencyCode(_currencyCode);

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment configReportByCurrency");
        }
    }

    /**
     * This must be called before initViews, which is the only place the flag is read.
     */
    public void setExpandAll(boolean expandAll)
    {
        this.expandAll = expandAll;
    }

    public LoanType getReportType()
    {
        return debtLoanType;
    }

    public AnalysisFinanceSelectDateItem getDateItem()
    {
        return dateItem;
    }

    /**
     * Throws when called before initChooseDate has set dateItem.
     */
    public TimeRangeOption getTimeOptionType()
    {
        return this.getDateItem().getTimeType();
    }

    /**
     * Ẩn filter thời gian
     */
    public final void hideDateFilter()
    {
        // The date filter and its separator are replaced by the toolbar. Before initViews these
        // views are null, and the error is caught and logged.
        try {

            dateFilterLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.GONE);

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment hideViewFilterDate");
        }
    }
}
