/*
 * Shows the user's savings accounts as expandable bank groups, with a total-balance header, empty
 * states, search and per-account actions. Loads go through the presenter. loadData asks for either
 * the full list or, after configForReport, a report-filtered list. The presenter answers through
 * onLoadedData or onSearchResult, which move to the UI thread, update the header and empty views,
 * append a bottom spacer group and bind. Local broadcasts about transactions, accounts, currency
 * or sync trigger a reload, and a bank-list broadcast patches logos into the groups already
 * loaded. Account actions either open the matching activity directly or first show a confirmation
 * dialog built from the account's dates and interest.
 */
package unnamed;

import com.google.firebase.perf.FirebasePerformance;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.perf.metrics.Trace;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.bank.Bank;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.account.addmoresavingmoney.AddMoreSavingMoneyActivity;
import v2.mvp.ui.account.saving.AccountFinalize.AccountSavingFinalizeActivity;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import v2.mvp.ui.account.withdrawsavingmoney.WithdrawSavingMoneyActivity;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * màn hinhf liệt kê các tài khoản tiết kiệm
 */
public class AccountSavingListFragment extends BaseExpandableFragment<MISAGeneralExpandableGroup<SavingBank>, MISAGeneralExpandableChild<Account>, TransactionFieldCallback>
        implements SavingBankListener, View.OnClickListener, SavingAccountListAdapter.SavingAccountActionListener {


    /**
     * Header and empty-state views looked up in initViews. balanceLayout is toggled by both
     * onDataLoaded and onSearchDone.
     */
    public LinearLayout emptyLayout, emptySearchLayout, balanceLayout;
    public CustomTextViewV2 balanceText, countText;
    /**
     * Set by onDataLoaded from whether the loaded list had data. It is reported to the listener
     * and returned by isEmpty().
     */
    public boolean isEmpty = false;
    /**
     * Cleared the first time onDataLoaded runs during a first login, so the due-accounts dialog
     * appears at most once per fragment instance.
     */
    public boolean isFirstLoad = true;
    /**
     * Same list object that onDataLoaded appends the bottom spacer to and binds. reloadBankLogos
     * can therefore patch and rebind it without adding another spacer. Search results do not
     * replace it.
     */
    public List<MISAGeneralExpandableGroup<SavingBank>> groups;
    public MaterialConfirmDialog confirmDialog;
    /**
     * Total from the last full load. onSearchDone uses it to decide whether to show the balance
     * header when no keyword is set.
     */
    public double totalBalance;
    /**
     * A new trace is created for each non-report load in loadData and stopped at the end of
     * onDataLoaded.
     */
    public Trace loadTrace;
    /**
     * Set together with reportConfig by configForReport. It switches loadData to the filtered
     * request.
     */
    public boolean isReportMode;
    public String reportConfig;
    public LoadingDialog progressDialog;
    /**
     * Last keyword passed to searchAccount. An empty or null value means no search is active.
     */
    public String searchKeyword;
    /**
     * Replaced by the list parsed in the bank-list broadcast.
     */
    public List<Bank> bankList = new ArrayList<>();
    /**
     * Optional. It is told the empty state after each load and asked to clear its search text when
     * data changes.
     */
    public AccountSortListener listener;

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<SavingBank>, MISAGeneralExpandableChild<Account>> createAdapter() {
        return new SavingAccountListAdapter(getActivity(), getContext(), this,
                getChildFragmentManager(), this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.accountNumberList;
    }

    @Override
    public TransactionFieldCallback createPresenter() {
        return new SavingAccountPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expandable_list_saving_account;
    }

    @Override
    public void initViews(View view) {
        try {
            balanceText = view.findViewById(R.id.tv_current_balance);
            countText = view.findViewById(R.id.tv_account_count);
            balanceLayout = view.findViewById(R.id.layout_sum);
            emptySearchLayout = view.findViewById(R.id.layout_empty_search_layout);
            emptyLayout = view.findViewById(R.id.layout_empty);
            LinearLayout addAccountLayout = view.findViewById(R.id.layout_add_saving_account);
            addAccountLayout.setOnClickListener(this);
            // Receivers are registered here and unregistered only in onDestroy, so they stay
            // active until the fragment itself is destroyed.
            registerBroadcasts();
            // Pull-to-refresh repeats the current search when a keyword is set, and otherwise
            // reloads everything.
            swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment fragmentGettingStarted");
        }
    }

    @Override
    public void onEdit(Account account) {
        try {
            // Opens the detail screen in Edit mode for the tapped account.
            Intent intent = new SavingDetailActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Edit);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment oneditAccountSavingListener");
        }
    }

    @Override
    public void onDelete(Account account) {
        try {
            // Only asks for confirmation here. The delete request is made from the dialog's
            // positive button.
            showConfirmDelete(getActivity().getString(R.string.account_savings_delete_title), account);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  onDeleteListener");
        }
    }


    @Override
    public void onSavingMore(Account account) {
        try {
            // Because && binds tighter than ||, money is added directly in two cases. The first is
            // a Finalize-type account whose compareDates of end date against now is at most zero.
            // The second is an account whose start date compares equal to now. For example, a
            // Finalize account that ended yesterday opens the add screen with no warning.
            if (account.getDueType() == CommonEnum.LoanRenewalType.Finalize.getValue() && CommonUtils.compareDates(account.getEndDate(), Calendar.getInstance().getTime()) <= 0
                    || CommonUtils.compareDates(account.getStartDate(), Calendar.getInstance().getTime()) == 0) {
                Intent intent = new AddMoreSavingMoneyActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
                startActivity(intent);
            } else {
                // Otherwise a warning is built from the end date, the interest from
                // calculateInterest(account, true, 0) and the minimum interest rate.
                // showAddMoreDialog displays it only while the end date is still after now.
                String endDate = CommonUtils.formatDate("dd/MM/yyyy", account.getEndDate());
                String commonFee = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),
                        CommonUtils.calculateInterest(account, true, 0), account.getCurrencyCode());
                double r = account.getMinInterestRate();
                showAddMoreDialog(account.getAccountName(), endDate, commonFee, r, account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment onSavingMore");
        }
    }

    @Override
    public void onWithdraw(Account account) {
        try {
            String accountName = account.getAccountName();
            String endDate = CommonUtils.formatDate("dd/MM/yyyy", account.getEndDate());
            double r = account.getMinInterestRate();
            // set màu cho thông báo
            int colorPrimary = getContext().getResources().getColor(R.color.primary_color);
            TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
            colorPrimary = a.getColor(0, colorPrimary);
            // Masks off the alpha byte and prints six hex digits, so 0xFF1E88E5 becomes "#1E88E5"
            // for use as a colour inside the formatted message.
            String hexColorPrimary = String.format("#%06X", 0xFFFFFF & colorPrimary);
            // The colour is passed before each of the name, the end date and the rate. The rate
            // gets a percent sign by concatenation, so 5.5 becomes "5.5%".
            String message = getActivity().getResources().getString(R.string.saving_account_warning_withdraw
                    , hexColorPrimary,
                    accountName,
                    hexColorPrimary,
                    endDate,
                    hexColorPrimary,
                    r + "%"
            );
            // Only OK goes on to the withdraw screen. Cancel just closes the dialog.
            MaterialConfirmDialog.newInstance(message,
                    getActivity().getString(R.string.ok),
                    getActivity().getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            goToWithdrawSaving(account);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }).show(getChildFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  onWarningWhenWithdraw");
        }

    }

    /**
     * Th sổ tất toán
     */
    @Override
    public void onFinalize(Account account) {
        // A null account does nothing.
        if (account == null) return;
        try {
            // True when the end date, cut to the day, is tomorrow or later, meaning the account is
            // not yet due. An account ending two days from now gives true, and one ending today
            // gives false.
            boolean isPayBack = CommonUtils.truncateToDay(account.getEndDate()).compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) >= 0;
            // The warning path is taken only for not-yet-due accounts that either did not start
            // today or whose start day equals their creation day. Every other case opens the
            // finalize screen straight away.
            if (isPayBack &&
                    (CommonUtils.truncateToDay(account.getStartDate()).compareTo(CommonUtils.truncateToDay(CommonUtils.getCurrentDate())) != 0
                            || CommonUtils.truncateToDay(account.getStartDate()).compareTo(CommonUtils.truncateToDay(account.getCreateDate())) == 0)
            ) {
                // tính lãi suất & lãi suất dự kiến
                if (account.getInterestRate() != 0) {
                    double i1 = CommonUtils.calculateInterest(account, true, 0, true);
                    String displayInterest = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), i1, account.getCurrencyCode());
                    double i2 = CommonUtils.calculateAccruedInterest(account);
                    // Accrued interest is shown with the account's rate in brackets after it, for
                    // example "… (6.5%)".
                    String displayAccured = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), i2, account.getCurrencyCode()) + " (" + CommonUtils.convertDoubleToCurrency(CommonUtils.getInterestRateForAccount(account)) + "%)";
                    // Kept in the field so the positive handler can dismiss it after starting the
                    // finalize screen.
                    confirmDialog = MaterialConfirmDialog.newInstance(String.format(getActivity().getString(R.string.warning_time_payback_savings),
                            CommonUtils.formatDateToDisplay(account.getEndDate()),
                            displayInterest, displayAccured
                    ), getActivity().getString(R.string.ok), getActivity().getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            try {
                                Intent intent = new AccountSavingFinalizeActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
                                startActivity(intent);
                            } catch (Exception e) {
                                CommonUtils.logException(e, "AccountSavingListFragment  onNegativeButtonListener");
                            } finally {
                                // Runs even when starting the activity throws, so the dialog is
                                // closed after OK in either case.
                                if (confirmDialog != null) confirmDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                    confirmDialog.show(getChildFragmentManager(), "");
                } else {
                    Intent intent = new AccountSavingFinalizeActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
                    startActivity(intent);
                }


            } else {
                Intent intent = new AccountSavingFinalizeActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
                startActivity(intent);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment onFinalizeListener");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the keyboard-hiding scroll listener once the activity exists. A null recyclerView
        // is skipped.
        registerRecyclerListener();
    }


    @Override
    public void onLoadedData(double totalBalance,
                             int count,
                             List<MISAGeneralExpandableGroup<SavingBank>> data,
                             int dueCount) {
        try {
            // Stored even when the fragment is hidden, so a later bank-logo broadcast patches the
            // newest data.
            this.groups = data;
            // The UI update is posted to the main thread and is dropped when the fragment is
            // detached or not visible.
            if (getActivity() != null && isVisible())
                getActivity().runOnUiThread(() -> onDataLoaded(totalBalance, count, data, dueCount));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  onLoadedData");
        }
    }

    @Override
    public void onDeleteSavingDone() {
        try {
            // Reloads first so the list reflects the delete, then closes progressDialog if one is
            // held.
            loadData();
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  deleteSavingDone");
        }

    }

    /**
     * Xử lý nút mở sổ tiết kiệm
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.layout_add_saving_account:
                    // Only the add-account row is wired to this listener in initViews.
                    gotoNewSaving();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  onClick");
        }
    }

    public final void gotoNewSaving() {
        //new account
        Account newAccount = SavingAccountDetailModel.createDefaultSavingAccountDetail();
        Intent intent = new SavingDetailActivity().createIntent(getContext(), newAccount, CommonEnum.AddEditMode.Add);
        startActivity(intent);
    }


    @Override
    public void onChildSelected(MISAGeneralExpandableChild<Account> item, int childIndex) {
        try {
            Account account = item.getData();
            if (account != null) {
                // When checkFeatureEnabled returns true for this account, the tap stops here and
                // no detail screen opens.
                if (CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.SavingAccount, account.getAccountID()))
                    return;
                goToDetailSaving(account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment onChildSelected");
        }

    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<SavingBank> item, int groupIndex) {

    }

    /**
     * Xem chi tiết sổ tiết kiệm
     *
     * @param account
     */
    public final void goToDetailSaving(Account account) {
        try {
            if (getActivity() != null) {
                CommonUtils.hideKeyboard(getActivity());
                // Detail is shown as a fragment in the host. A host that is not a
                // MISAFragmentActivity makes the cast throw, and the exception is only logged.
                AccountTransactionFragment detailScreen = AccountTransactionFragment.newInstance(account);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(detailScreen);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment goToDetailSaving");
        }
    }

    /**
     * Rút tiền ở sổ tiết kiệm.
     *
     * @param account tài khoản cần rút tiền
     */
    public final void goToWithdrawSaving(Account account) {
        try {
            // Reached from the withdraw warning's OK button. It opens the withdraw screen in Add
            // mode.
            Intent intent = new WithdrawSavingMoneyActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  gotoWithdrawSavingMoney");
        }
    }

    /**
     * Xác nhận xóa sổ tiết kiệm
     *
     * @param content nội dung xóa
     * @param account tài khoản tiết kiệm cần xóa
     */
    public final void showConfirmDelete(String content, Account account) {
        try {
            // The content argument becomes the title. The body message is fixed to the delete text
            // set below.
            ConfirmDialog newFragment = ConfirmDialog.newInstance(content
                    , new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "PersonalInformationActivity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                // Shows the loading dialog before handing the account to
                                // presenter.onAccountSelected, then closes the confirmation.
                                showDialogLoading();
                                presenter.onAccountSelected(account);
                                dialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "PersonalInformationActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {

                        }
                    });
            newFragment.setMessage(getString(R.string.account_saving_delete_message));
            newFragment.setShowNegativeButton(true);
            newFragment.setGravity(Gravity.CENTER);
            newFragment.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity  showConfirmDelete");
        }
    }


    /**
     * Hiển thị màn hình thông báo thông báo tài khoản đến hạn
     *
     * @param dueCount Số tài khoản đến hạn
     * @description
     * - Nếu không có tài khoản đến hạn(dueCount = 0)
     * - Hoặc sẽ xảy ra lỗi khi remove màn ở trong hàm (activity != null)
     * => Không hiển thị màn thông báo
     */
    public final void showFinalizeDialog(int dueCount) {
        try {
            // Does nothing while hidden or when the due count is zero or negative.
            if (!isVisible() || dueCount <= 0)
                return;
            // Cập nhật trạng thái sổ tiết kiệm hiện tại
            if (getActivity() != null) {
                // This broadcast also reaches this fragment's own transactionChangedReceiver,
                // which clears the search and calls loadData again. isFirstLoad is already false
                // by then, so the dialog is not shown a second time.
                Intent intent = new Intent("LocalBroadcast_AccountDataChanged");
                intent.putExtra("ActionType", CommonEnum.DataChangeAction.Add);
                LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(intent);
            }

            // The title is formatted with the due count as text, so 3 becomes "3". Only the
            // positive button dismisses the dialog explicitly.
            ConfirmDialog newFragment = ConfirmDialog.newInstanceWithButtons(String.format(getActivity().getString(R.string.transaction_detail_saving_title), String.valueOf(dueCount)),

                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {

                            try {
                                //Handle positive button.
                                dialog.dismiss();

                            } catch (Exception e) {
                                CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {
                        }
                    }, R.string.msg_against_charge_saving);

            newFragment.setGravity(Gravity.CENTER);
            // Tagged with MainTabActivity's simple class name.
            newFragment.show(getChildFragmentManager(), MainTabActivity.class.getSimpleName());

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  showDialogFinalize");
        }
    }

    public final void showAddMoreDialog(String accountname, String enddate, String commonFee, double percentFee, Account account) {
        try {

            // Shown only while the end date is after now. Otherwise the method does nothing, with
            // no dialog and no navigation.
            if (CommonUtils.compareDates(account.getEndDate(), Calendar.getInstance().getTime()) > 0) {
                int colorPrimary = getContext().getResources().getColor(R.color.primary_color);
                TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
                colorPrimary = a.getColor(0, colorPrimary);
                String hexColorPrimary = String.format("#%06X", 0xFFFFFF & colorPrimary);
                // Rate in brackets, so 0.5 gives "(0.5%)".
                String namefee = "(" + percentFee + "%)";
                // The colour precedes each of the four values: name, end date, fee and bracketed
                // rate.
                String message = String.format(getString(R.string.warning_detail_withdraw_more_saving),
                        hexColorPrimary,
                        accountname,
                        hexColorPrimary,
                        enddate,
                        hexColorPrimary,
                        commonFee,
                        hexColorPrimary,
                        namefee);
                MaterialConfirmDialog.newInstance(message, getActivity().getString(R.string.ok), getActivity().getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        // OK opens the add-money screen in Add mode.
                        Intent intent = new AddMoreSavingMoneyActivity().createIntent(getContext(), account, CommonEnum.AddEditMode.Add);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show(getChildFragmentManager(), "");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoney.java");
        }

    }

    /**
     * add vùng trống dưới cùng của list
     *
     * @param listData danh sách hiện tại
     */
    public final void addEmptyBottomItem(List<MISAGeneralExpandableGroup<SavingBank>> listData) {
        try {
            // Spacer group whose SavingBank has showViewBottom set, marking the blank area at the
            // bottom. It is added to the caller's own list, so a list that already holds it gains
            // a second one if passed again.
            MISAGeneralExpandableGroup<SavingBank> emptyViewItem = new MISAGeneralExpandableGroup<>("");
            SavingBank bank = new SavingBank();
            bank.setShowViewBottom(true);
            emptyViewItem.setData(bank);
            listData.add(emptyViewItem);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment addViewEmptyBottom");
        }
    }

    /**
     * Đăng ký sự kiện cuộn recycle view
     */
    public final void registerRecyclerListener() {
        try {
            if (recyclerView != null) {
                // Scrolling in either direction hides the keyboard and clears focus.
                recyclerView.addOnScrollListener(new KeyboardListener() {
                    @Override
                    public void onScrollUp() {
                        CommonUtils.hideKeyboard(getActivity());
                        clearFocusView();
                    }

                    @Override
                    public void onScrollDown() {
                        CommonUtils.hideKeyboard(getActivity());
                        clearFocusView();
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment recycleviewListener");
        }
    }

    /**
     * Tải lại dữ liệu sổ tiết kiệm, hoặc theo
     * điều kiện lọc khi hiển thị báo cáo
     */
    @Override
    public void loadData() {
        try {
            if (!isReportMode) {
                // A fresh trace for each load, stopped in onDataLoaded.
                loadTrace = FirebasePerformance.getInstance().newTrace("Load_dữ_liệu_STK");
                loadTrace.start();
                // Full-load path. In report mode the stored reportConfig string is passed instead,
                // so configForReport must run before loadData to take effect.
                presenter.onDismissed();
            } else {
                presenter.onPayeeSelected(reportConfig);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment excuteLoadData");
        }
    }

    /**
     * Đăng ký sự kiện khi phát sinh thay đổi giao dịch (thêm xóa sửa)
     * , nạp lại danh sách sổ tiết kiệm
     */
    public void registerBroadcasts() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Four data-change actions share transactionChangedReceiver. Bank-list updates use a
            // separate filter and receiver.
            intentFilter.addAction("LocalBroadcast_TransactionDataChanged");
            intentFilter.addAction("LocalBroadcast_AccountDataChanged");
            intentFilter.addAction("LocalBroadcast_CurrencyChanged");
            intentFilter.addAction("LocalBroadcast_SynchronizeDataDone");

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(bankListReceiver, new IntentFilter("LocalBroadcast_LoadBankFromServer"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(transactionChangedReceiver,
                    intentFilter);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  registerBroadCast");
        }
    }

    /**
     * Tìm kiếm tài khoản tiết kiệm theo từ khóa
     *
     * @param title từ khóa
     */
    public void searchAccount(String title) {
        try {
            // Kept so that refreshData and onSearchDone know a search is active.
            this.searchKeyword = title;
            presenter.onEventNameSelected(title);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment searchAccount");
        }
    }

    /**
     * Khi tìm kiếm xong tài khoản liên quan đến từ khóa
     *
     * @param data danh sách tài khoản dạng list
     */
    @Override
    public void onSearchResult(List<MISAGeneralExpandableGroup<SavingBank>> data) {
        try {
            if (getActivity() != null) {
                // Posted to the UI thread, and dropped when the fragment is detached.
                getActivity().runOnUiThread(() -> onSearchDone(data));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment searchDone");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters both receivers added in registerBroadcasts before the base teardown
            // runs.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(transactionChangedReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(bankListReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Nạp tải thông tin ngân hàng lại danh sách tài khoản
     *
     * @param bankMap
     */
    public final void reloadBankLogos(HashMap<String, Bank> bankMap) {
        HashMap<String, Bank> map = bankMap;
        try {
            // Nothing is patched or rebound until a load has filled groups.
            if (groups != null && groups.size() > 0) {
                for (MISAGeneralExpandableGroup<SavingBank> group : groups) {
                    List<ExpandableBaseChild> items = group.getItems();
                    for (ExpandableBaseChild item : items) {
                        // Each child is cast to an account child. The account object is changed in
                        // place, so the objects already bound also carry the new logo.
                        Account data = ((MISAGeneralExpandableChild<Account>) item).getData();

                        if (data != null) {
                            String bankID = data.getBankID();
                            // Accounts without a bank ID keep their current logo.
                            if (CommonUtils.isNullOrEmpty(bankID)) continue;
                            // Only IDs that are present with a non-null bank update the logo. All
                            // others keep the old one.
                            if (map.containsKey(bankID) && map.get(bankID) != null) {
                                data.setBankLogo(map.get(bankID).getLogo());
                            }
                        }
                    }
                }
                // Rebinds the patched list, which already holds the spacer added by onDataLoaded.
                bindData(groups);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment reloadDataChangeBank");
        }
    }

    /**
     * Nhận lại dữ liệu sổ tiết kiệm khi tải xong
     *
     * @param totalBalance tổng số dư
     * @param count        số tài khoản
     * @param data         danh sách sổ tiết kiệm
     */
    private void onDataLoaded(double totalBalance, int count, List<MISAGeneralExpandableGroup<SavingBank>> data, int dueCount) {
        try {
            // Ends the pull-to-refresh spinner on every load result.
            swipeRefreshLayout.setRefreshing(false);
            this.totalBalance = totalBalance;
            // A zero total hides the header. A total of 1500000 with count 3 shows the formatted
            // sum and "(" plus the account_number text filled with "3" plus ")".
            if (totalBalance != 0) {
                balanceLayout.setVisibility(View.VISIBLE);
                String displaySum = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), totalBalance, null);
                balanceText.setText(displaySum);
                countText.setText("("
                        + String.format(getActivity().getString(R.string.account_number), String.valueOf(count))
                        + ")");
            } else {
                // ẩn số tiền & số dư
                balanceLayout.setVisibility(View.GONE);
            }
            if (data != null && !data.isEmpty()) {
                isEmpty = false;
                emptyLayout.setVisibility(View.GONE);
                addEmptyBottomItem(data);
            } else {
                isEmpty = true;
                // An empty list hides the header even when the total is nonzero.
                balanceLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            if (listener != null) listener.onListStateChanged(isEmpty);
            // nếu là đăng nhập lần đầu thì hiển thị thông báo đáo hạn
            if (MainTabActivity.isFirstLogin) {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    showFinalizeDialog(dueCount);
                }
            }
            bindData(data);

            // Null when only report loads have run.
            if (loadTrace != null)
                loadTrace.stop();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment onLoadedData");
        }
    }

    /**
     * Nhận lại dữ liệu sổ tiết kiệm khi tìm kiếm xong
     *
     * @param data danh sách sổ tiết kiệm
     */
    private void onSearchDone(List<MISAGeneralExpandableGroup<SavingBank>> data) {
        // With no results the header is hidden, and the empty-search view shows only if a keyword
        // is set. The method returns without rebinding the list.
        if (data == null || data.isEmpty()) {
            balanceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(searchKeyword)) {
                emptySearchLayout.setVisibility(View.VISIBLE);
            } else {
                emptySearchLayout.setVisibility(View.GONE);
            }
            return;
        }

        emptySearchLayout.setVisibility(View.GONE);
        // With a keyword the header stays hidden. Without one, it follows the total stored by the
        // last full load.
        if (!TextUtils.isEmpty(searchKeyword)) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            if (totalBalance == 0) {
                balanceLayout.setVisibility(View.GONE);
            } else {
                // hiển thị số dư & tổng tiền
                balanceLayout.setVisibility(View.VISIBLE);
            }
        }
        // The spacer is added to the search result list, not to groups.
        addEmptyBottomItem(data);
        bindData(data);
    }

    public static AccountSavingListFragment newInstance() {
        // No arguments are passed, so the bundle is empty.
        Bundle args = new Bundle();
        AccountSavingListFragment fragment = new AccountSavingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Đánh dấu người dùng muốn load tài khoản theo điều kiện lọc trong báo cáo
     *
     * @param configStr điều kiện lọc
     */
    public void configForReport(String configStr) {

        try {
            // Only stores the filter for the next loadData. Nothing in this class sets
            // isReportMode back to false.
            this.reportConfig = configStr;
            this.isReportMode = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment configForCurrentBalanceReport");
        }

    }


    public void setListener(AccountSortListener listener) {
        this.listener = listener;
    }

    /**
     * Sự kiện khi sổ tiết kiệm có sự thay đổi như thêm/xóa/sửa
     * Nạp lại dữ liệu sổ tiết kiệm
     */
    public BroadcastReceiver transactionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Clears the search text through the listener, then reloads the full list.
                if (listener != null) listener.clearTextSearch();
                loadData();
            } catch (Exception e) {
                // A failed reload ends the loading indicator.
                hideDialogLoading();
                CommonUtils.logException(e, "AccountListSavingFragment LocalBroadcast_TransactionDataChanged");
            }
        }
    };

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void refreshData() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchAccount(searchKeyword);
        } else {
            loadData();
        }
    }

    public BroadcastReceiver bankListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The old list is cleared before parsing.
                bankList.clear();
                Bundle data = intent.getExtras();
                if (data != null) {
                    // The extra holds a JSON array of banks, which Gson parses into
                    // ArrayList<Bank>.
                    String dataBank = data.getString("KEY_BANK_LIST");
                    Type userType = new TypeToken<ArrayList<Bank>>() {
                    }.getType();
                    Gson gson = new Gson();
                    bankList = gson.fromJson(dataBank, userType);

                    if (bankList != null && bankList.size() > 0) {
                        // Keyed by bank id. For a duplicate id, the last bank in the list wins.
                        HashMap<String, Bank> mapData = new HashMap<>();
                        for (Bank item : bankList) {
                            mapData.put(item.getId(), item);
                        }
                        // A null or empty parsed list leaves the logos unchanged.
                        reloadBankLogos(mapData);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListFragment onReceive");
            }
        }
    };

    @Override
    public void onRefresh() {
        try {
            // Acts only when the main tab index is 1, and otherwise ignores the refresh.
            if (MainTabActivity.currentTabIndex == 1) {
                setPendingRefresh(false);
                // Empties the adapter before the base reloadData call.
                adapter.setGroups(new ArrayList<>());
                reloadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment executeReloadDataByNotify");
        }
    }
}
