/*
 * Shows goal-saving accounts as an expandable list of grouped accounts with a total balance, and
 * routes each account's actions to deposit, use, edit, delete or finish screens and dialogs. Loads
 * go through the presenter and come back through view callbacks, which are posted to the UI thread
 * before any view is touched. Reloads are started by pull-to-refresh, local broadcasts, EventBus
 * events and a flag that onResume consumes. The fields needsRefresh, firstLoad,
 * needsReloadOnResume, searchText and groups are shared across these paths. After the first load,
 * or a load requested with refresh, the recurring-record dialog runs and then chains into the
 * expired-account dialog.
 */
package unnamed;

import com.google.firebase.perf.FirebasePerformance;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.perf.metrics.Trace;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import mvp.ui.account.AccountListMainFragmentV2;
import v2.mvp.ui.account.GoalSaving.Add.AddGoalSavingAccountActivity;
import v2.mvp.ui.account.GoalSaving.Detail.GoalAccountDetailActivity;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class GoalSavingAccountFragment extends BaseExpandableFragment<MISAGeneralExpandableGroup<GoalSavingGroupSummary>, MISAGeneralExpandableChild<Account>, GoalSavingPresenter> implements GoalSavingView,
        GoalSavingAccountAdapter.ChildClickListener,
        View.OnClickListener {

    public static List<FinanceTransaction> transactionList;
    public static List<Account> accountList;

    /**
     * Set from RefreshRequestEvent and cleared by ReloadEvent or after showGoalSaveList starts the
     * recurring dialog. Together with firstLoad it decides whether a finished load opens that
     * dialog.
     */
    public boolean needsRefresh = false;

    /**
     * showGoalSaveList hides loadingView and shows contentView. showLoadFailed does the reverse.
     * onChildSelected ignores taps while loadingView is visible.
     */
    public LinearLayout contentView, emptySearchView, loadingView;
    public CustomTextViewV2 totalBalanceText;

    /**
     * Each loadData replaces this with a newly started trace. It is stopped in showGoalSaveList
     * once the list is bound.
     */
    public Trace loadTrace;
    /**
     * Starts true, so the first successful load opens the recurring dialog. It is cleared after
     * that, or when a ReloadEvent arrives.
     */
    public boolean firstLoad = true;
    /**
     * Taken from the loaded list before the spacer row is added, so a load with no accounts counts
     * as empty. showLoadFailed forces it to true.
     */
    public boolean listEmpty = false;
    /**
     * If set, it is dismissed when a goal account delete succeeds.
     */
    public BaseDialogFragment pendingDialog;

    /**
     * A non-empty value makes onRefresh repeat the search instead of a full load. showSearchResult
     * also uses it to choose between the empty-search view and the content view.
     */
    public String searchText;


    /**
     * The list handed to the adapter. showGoalSaveList replaces the reference with each load's own
     * list, while showSearchResult clears and refills it in place.
     */
    public List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups;

    /**
     * Passed unchanged to presenter.loadGoalSavingAccounts on every loadData, so a new value only
     * takes effect on the next load.
     */
    public String currentBalanceReportConfig;
    /**
     * Read from the arguments in initViews. When true, neither the periodic-recording dialog nor
     * the expired-records dialog is shown.
     */
    public boolean showFromReport;

    /**
     * Kept so showLoadFailed can notify it without going through the base class.
     */
    public GoalSavingAccountAdapter adapter;

    /**
     * Optional listener told about list emptiness and asked to clear the search box. Every use
     * checks it for null.
     */
    public AccountSortListener callback;

    /**
     * Cập nhật lại data khi bị thay đổi.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Tab index 1 is checked here the same way reloadDataByNotify and onResume use
                // currentTab == 1. The data is reloaded only when that tab holds
                // AccountListMainFragmentV2; otherwise the fragment is only marked for a
                // refresh.
                Fragment fragmentOnTabIndex = MainTabActivity.getInstance().getTabFragment(1);
                // With no fragment on that tab, the broadcast is ignored: nothing is cleared,
                // loaded or marked.
                if (fragmentOnTabIndex != null) {
                    if (callback != null)
                        callback.clearTextSearch();
                    if (fragmentOnTabIndex instanceof AccountListMainFragmentV2) {
                        loadData();
                    } else {
                        setPendingRefresh(true);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e,
                        "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * Only stores the value; no load is started here.
     */
    public void configForCurrentBalanceReport(String currentBalanceReport) {
        try {
            this.currentBalanceReportConfig = currentBalanceReport;
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment  configForCurrentBalanceReport");
        }
    }

    @Override
    public GoalSavingPresenter createPresenter() {
        // The presenter receives this fragment as its view, so its results come back through the
        // GoalSavingView callbacks below.
        return new GoalSavingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return 2131493271;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.accumulationList;
    }

    private static final String KEY_IS_SHOW_FROM_REPORT = "KEY_IS_SHOW_FROM_REPORT";


    public boolean isListEmpty() {
        return listEmpty;
    }


    public void setFirstLoad(boolean isFirstLoad) {
        this.firstLoad = isFirstLoad;
    }

    public void setCallback(AccountSortListener callback) {
        this.callback = callback;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Stores the report flag in the arguments so it is still there when the fragment is recreated;
     * initViews reads it back.
     */
    public static GoalSavingAccountFragment newInstance(boolean isShowFromReport) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SHOW_FROM_REPORT, isShowFromReport);
        GoalSavingAccountFragment fragment = new GoalSavingAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews(View view) {
        try {
            // Without arguments, showFromReport keeps its default of false.
            if (getArguments() != null) {
                showFromReport = getArguments().getBoolean(KEY_IS_SHOW_FROM_REPORT);
            }
            // Created before any load can finish, so showSearchResult always has a list to clear
            // and refill.
            groups = new ArrayList<>();
            // Paired with unregister in onDestroyView. The @Subscribe methods receive events only
            // between these two calls.
            EventBus.getDefault().register(this);
            // Uses the application context, so the receiver stays registered after the view goes
            // away, until onDestroy.
            registerBroadcast();
            this.loadingView = view.findViewById(R.id.loadingView);
            this.contentView = view.findViewById(R.id.contentView);
            this.emptySearchView = view.findViewById(R.id.emptyView);
            LinearLayout layoutCurrentBalanceReport = view.findViewById(R.id.layoutCurrentBalanceReport);
            layoutCurrentBalanceReport.setOnClickListener(this);
            CustomTextView txtCurrentBalanceTitle = view.findViewById(R.id.txtCurrentBalanceTitle);
            // The resource text is parsed as HTML so markup inside it is rendered in the title.
            txtCurrentBalanceTitle.setText(Html.fromHtml(getContext().getString(2131887369)));
            this.totalBalanceText = view.findViewById(R.id.txtTotalBalance);
            // A pull on the refresh layout goes to onRefresh, which chooses between search and
            // full load.
            swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment fragmentGettingStarted");
        }
    }

    /**
     * Keeps a running search in place on refresh. With text, the search is repeated through the
     * presenter; with null or empty text, the full list is reloaded.
     */
    public void onRefresh() {
        if (!TextUtils.isEmpty(this.searchText)) {
            searchAccount(searchText);
        } else {
            loadData();
        }
    }

    /**
     * Opens the add screen with a default goal account prepared by AccountHelper, in Add mode. It
     * is reached from onClick.
     */
    public final void openAddGoalAccount() {
        try {
            Account account = AccountHelper.createDefaultGoalAccount();
            Intent intent = new Intent(getActivity(), AddGoalSavingAccountActivity.class);
            intent.putExtra("Account", account);
            intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onClick");
        }
    }

    /**
     * The text is stored before the presenter call, so onRefresh and showSearchResult already see
     * it when results arrive through searchDone.
     */
    public void searchAccount(String searchText) {
        try {
            this.searchText = searchText;
            presenter.searchAccounts(searchText);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment searchAccount");
        }
    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<GoalSavingGroupSummary>, MISAGeneralExpandableChild<Account>> createAdapter() {
        // The created adapter is also kept in the adapter field. The fragment is passed in twice,
        // as context owner and listener.
        return adapter = new GoalSavingAccountAdapter(getContext(), this, this);
    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<GoalSavingGroupSummary> group, int groupPosition) {

    }

    @Override
    public void onChildSelected(MISAGeneralExpandableChild<Account> child, int groupPosition) {
        try {

            // When checkFeatureEnabled returns true for this account, the tap stops here and no
            // detail screen opens.
            if (CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.GoalSavingAccount,
                    child.getData().getAccountID())) {
                return;
            }

            if (getActivity() != null)
                CommonUtils.hideKeyboard(getActivity());

            if (child.getData() != null) {
                // Taps are ignored while the loading view is visible, which is also the state
                // after a failed load.
                if (this.loadingView.getVisibility() != View.VISIBLE) {
                    goToAccountDetail(child);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onChildSelected");
        }
    }

    /**
     * chuyển tới màn hình account detail
     *
     * @param child account tương ứng
     */
    public final void goToAccountDetail(MISAGeneralExpandableChild<Account> child) {
        // The detail activity receives the whole Account under the goal-saving key.
        Intent intent = new Intent(getContext(), GoalAccountDetailActivity.class);
        intent.putExtra("Key_Account_Goal_Saving", child.getData());
        startActivity(intent);
    }

    /**
     * Entry point of the delete flow. It builds the confirm message, and confirming calls
     * deleteGoalAccount, which hands the work to the presenter.
     */
    public final void showAlertDeleteGoalAccount(Account goalAccount) {
        try {
            String title = getString(2131886238);
            this.showConfirmDelete(title, goalAccount);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment showAlertDeleteGoalAccount");
        }
    }

    /**
     * Hiện thị dialog message
     *
     * @param message
     */
    public final void showConfirmDelete(String message, Account goalAccount) {
        try {
            ConfirmDialog alertDialogHelper = ConfirmDialog.newInstance(
                    message, new BaseButtonDialogFragment.BaseDialogListener() {

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialogFragment) {
                            try {
                                dialogFragment.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e,
                                        "PersonalInformationActivity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialogFragment) {
                            try {
                                // The delete request is sent before the dialog is dismissed. If
                                // the request throws, the dialog stays open and the error is
                                // logged.
                                GoalSavingAccountFragment.this.deleteGoalAccount(
                                        goalAccount);
                                dialogFragment.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e,
                                        "PersonalInformationActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialogFragment) {
                        }
                    });

            String optionText = getString(2131886236);
            String deleteText = getString(2131886922).toLowerCase();
            // Joins the two resource strings with one space, the second lower-cased. For example
            // "Option" and "Delete" give "Option delete".
            String deleteGoalText = String.format(
                    "%s %s",
                    optionText, deleteText);
            alertDialogHelper.setTitle(deleteGoalText);
            alertDialogHelper.setShowNegativeButton(
                    true);
            alertDialogHelper.setGravity(Gravity.CENTER);
            alertDialogHelper.show(
                    getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity  showConfirmDelete");
        }
    }

    @Override
    public void reloadDataByNotify() {
        try {
            if (MainTabActivity.currentTabIndex == 1) {
                Boolean isFrom = false;
                setPendingRefresh(isFrom);
                loadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment executeReloadDataByNotify");
        }
    }

    @Subscribe
    public void onEvent(SyncCompletedEvent event) {
        if (event != null) {
            try {
                showRecurringDialog();
            } catch (Exception e) {
                CommonUtils.logException(e,
                        "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Subscribe
    public void onEvent(ReloadEvent param) {
        try {
            showRecurringDialog();
            this.needsRefresh = false;
            this.firstLoad = false;
        } catch (Exception e) {
            CommonUtils.logException(e,
                    "GoalSavingAccountFragment onEvent");
        }
    }


    /**
     * bắt đầu load bản ghi định kì
     *
     */
    public final void showRecurringDialog() {
        try {
            // Both dialogs are gated by MainTabActivity.startupTasksEnabled. The results come
            // back from the presenter and are posted to the UI thread before any view work.
            if (MainTabActivity.startupTasksEnabled) {
                presenter.loadRecurringAccounts(new PlanningCallback() {
                    @Override
                    public void onComplete(AccountListResult accountListResult) {
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> showRecurringMessage(accountListResult));
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex,
                                    " GoalSavingAccountFragment onComplete");
                        }
                    }

                    private void showRecurringMessage(AccountListResult accountListResult) {
                        try {
                            // With no recurring accounts, no dialog appears, and the
                            // expired-account dialog is not reached through this path.
                            if (accountListResult.accounts == null || accountListResult.accounts.isEmpty()) {
                                return;
                            }
                            // Builds a leading-space, comma-separated name list. Accounts A, B, C
                            // give " A, B, C", which is appended directly to the resource text
                            // rather than formatted into it.
                            StringBuilder stringList = new StringBuilder();
                            stringList.append(" ").append(accountListResult.accounts.get(0).getAccountName());
                            for (int i = 1; i < accountListResult.accounts.size(); i++) {
                                stringList.append(", ").append(accountListResult.accounts.get(i).getAccountName());
                            }
                            if (getActivity() != null) {
                                String message = getActivity().getString(2131887740) + stringList;
                                showPeriodicRecordingDialog(message);
                            }
                        } catch (Exception e) {
                            CommonUtils.logException(e, "GoalSavingAccountFragment onComplete");
                        }
                    }

                    // This callback only handles recurring accounts; the expired list is handled
                    // by the callback in showExpireDialog.
                    @Override
                    public void onCompleteAccountExpire(List<Account> list) {
                        // do nothing
                    }
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringRecordFragment  showRecurringDialog");
        }
    }

    /**
     * hiển thị thông báo hạn mức hết
     *
     */
    public final void showExpireDialog() {
        try {
            if (MainTabActivity.startupTasksEnabled && isVisible()) {
                presenter.loadExpiredAccounts(new PlanningCallback() {
                    @Override
                    public void onComplete(AccountListResult accountListResult) {
                        // do nothing
                    }

                    @Override
                    public void onCompleteAccountExpire(List<Account> accountList) {
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> showExpireMessage(accountList));
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex,
                                    " GoalSavingAccountFragment onCompleteAccountExpire");
                        }
                    }

                    private void showExpireMessage(List<Account> accountList) {
                        try {
                            if (accountList == null || accountList.isEmpty()) {
                                return;
                            }
                            // The same name joining as in showRecurringMessage, but the result is
                            // passed to String.format as the single argument of the resource text.
                            StringBuilder stringList = new StringBuilder();
                            stringList.append(" ").append(accountList.get(0).getAccountName());
                            for (int i = 1; i < accountList.size(); i++) {
                                stringList.append(", ").append(accountList.get(i).getAccountName());
                            }
                            if (getActivity() != null) {
                                String message = String.format(getActivity().getString(2131887741), stringList);
                                showPeriodicRecordingExpireDialog(message);
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex,
                                    "GoalSavingAccountFragment onCompleteAccountExpire");
                        }
                    }
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringRecordFragment  showRecurringDialog");
        }
    }

    /**
     * bắt đầu load các bản ghi định kì cần thêm
     *
     * @param message
     */
    public final void showPeriodicRecordingDialog(String message) {
        try {
            if (!showFromReport && isVisible()) {
                PeriodicRecordingDialog dialog = new PeriodicRecordingDialog();
                DialogPeriodicRecordingPresenter loader = new DialogPeriodicRecordingPresenter(dialog);
                loader.setContext(getContext());
                // Each of the three buttons dismisses the dialog and then chains into
                // showExpireDialog, so the expired list follows the recurring prompt whichever
                // option is picked. Positive records the ticked savings; neutral marks them done
                // without recording.
                // Accounts that failed are reported through showToastFail.
                dialog = PeriodicRecordingDialog.newInstance(message, new BaseButtonDialogFragment.BaseDialogListener() {

                    @Override
                    public void onNegative(BaseButtonDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        showExpireDialog();
                    }

                    @Override
                    public void onPositive(BaseButtonDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        loader.enablePeriodicRecording(this::applyGroupsFromB);
                        showExpireDialog();
                    }

                    private void applyGroupsFromB(List<Account> accountList) {
                        showToastFail(accountList);
                    }

                    @Override
                    public void onNeutral(
                            BaseButtonDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        loader.disablePeriodicRecording(this::applyGroupsFromC);
                        showExpireDialog();
                    }

                    private void applyGroupsFromC(List<Account> accountList) {
                        showToastFail(accountList);
                    }

                }, accountList -> showToastFail(accountList));
                // The class simple name is used as the fragment tag for both periodic dialogs.
                dialog.show(getChildFragmentManager(), GoalSavingAccountFragment.class.getSimpleName());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " GoalSavingAccountFragment showPeriodicRecordingDialog");
        }
    }

    /**
     * show dialog hiển thị các bản ghi bị quá hạn
     *
     * @param message nội dung hiển thị
     */
    public final void showPeriodicRecordingExpireDialog(String message) {
        // The same gating as the periodic-recording dialog: not from a report, and only while
        // visible.
        try {
            if (!showFromReport && isVisible()) {
                RecurringRecordDialog dialog = RecurringRecordDialog.newInstance(message);
                dialog.show(getChildFragmentManager(), GoalSavingAccountFragment.class.getSimpleName());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " GoalSavingAccountFragment showPeriodicRecordingExpireDialog");
        }
    }

    /**
     * A null or empty list shows nothing. Otherwise each name is followed by a comma, so [A, B]
     * gives "A,B,". The formatted text is parsed as HTML and flattened to a plain string for the
     * warning dialog.
     */
    public final void showToastFail(List<Account> errorAddList) {
        try {
            if (errorAddList != null && errorAddList.size() > 0) {
                StringBuilder splitFailed = new StringBuilder();
                for (Account account : errorAddList) {
                    splitFailed.append(account.getAccountName()).append(",");
                }
                CommonUtils.showWarningDialog(
                        getActivity(),
                        Html.fromHtml(String.format(getString(2131887413), String.valueOf(splitFailed))).toString());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment  showToastFail");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerListener();
    }

    /**
     * Scrolling in either direction hides the keyboard and clears focus. If recyclerView is null,
     * nothing is attached.
     */
    public final void setupRecyclerListener() {
        try {
            if (this.recyclerView != null) {

                this.recyclerView.addOnScrollListener(new KeyboardListener() {
                    @Override
                    public void onScrollDown() {
                        CommonUtils.hideKeyboard(getActivity());
                        clearFocusView();
                    }

                    @Override
                    public void onScrollUp() {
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
     * The delete itself runs in the presenter. This fragment only reacts through
     * onDeleteGoalFinishedAccountSuccess and onDeleteGoalFinishedAccountFailed.
     */
    public final void deleteGoalAccount(Account goalAccount) {
        try {
            presenter.deleteGoalAccount(goalAccount);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment hanldeDeleteGoalAccount");
        }
    }

    /**
     * Use opens an expense entry tagged with the Use goal filter.
     */
    public final void goToUseGoalAccount(Account goalAccount) {
        try {
            gotoTransaction(CommonEnum.MenuTransactionType.EXPENSE.getValue(), goalAccount,
                    CommonEnum.GoalSavingFilter.Use.getValue());
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment goToUseGoalAccount");
        }
    }

    /**
     * Deposit opens a transfer entry tagged with the Deposit goal filter.
     */
    public final void goToDepositScreen(Account goalAccount) {
        try {
            gotoTransaction(CommonEnum.MenuTransactionType.TRANSFER.getValue(),
                    goalAccount, CommonEnum.GoalSavingFilter.Deposit.getValue());
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment goToDepositScreent");
        }
    }

    @Override
    public void onClickOption(View anchorView) {
        try {
            MISAGeneralExpandableChild<Account> child =
                    (MISAGeneralExpandableChild<Account>) anchorView.getTag();
            Account account = child.getData();

            if (CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.GoalSavingAccount, account.getAccountID()))
                return;

            ActionSheet actionSheet = ActionSheet.newInstance();
            // The listener captures this account, so the choice applies to the row whose option
            // button was pressed.
            actionSheet.setListener((item, position) -> handleOption(account, item, position));
            ArrayList<ActionItem> items = new ArrayList<>();

            //nếu tài khoản mở thì hiển thị nút
            //Gửi, sử dụng ,edit ,xoá,đóng tài khoản
            if (!account.isInactive()) {
                // Items are added in a fixed order, deposit first and finish last, which is the
                // order they appear in the sheet.
                items.add(new ActionItem(CommonEnum.SavingGoalAction.DEPOSIT));
                if (account.getAccountCurrentBalance() - account.getAccountInitialBalance() != 0 || getActivity() == null) {
                    items.add(new ActionItem(CommonEnum.SavingGoalAction.USE));
                }
                items.add(new ActionItem(CommonEnum.SavingGoalAction.EDIT));
                items.add(new ActionItem(CommonEnum.SavingGoalAction.DELETE));
                items.add(new ActionItem(CommonEnum.SavingGoalAction.FINISH));
            } else {
                // An inactive account can only be deleted.
                items.add(new ActionItem(CommonEnum.SavingGoalAction.DELETE));
            }
            actionSheet.setItems(items);
            actionSheet.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onClickOption");
        }
    }

    /**
     * Items with a null value or an unknown type code are ignored. Every known action goes to its
     * own screen or dialog.
     */
    private void handleOption(Account account, ActionItem item, int position) {
        if (item == null || CommonEnum.SavingGoalAction.getType(item.type) == null) {
            return;
        }

        CommonEnum.SavingGoalAction actionType = CommonEnum.SavingGoalAction.getType(item.type);

        switch (actionType) {
            case DEPOSIT:
                goToDepositScreen(account);  // gửi
                break;

            case USE:
                goToUseGoalAccount(account); // sử dụng
                break;

            case EDIT:
                goToEditGoalAccount(account); // chỉnh sửa
                break;

            case DELETE:
                showAlertDeleteGoalAccount(account);// xoá
                break;

            case FINISH:
                doFinishGoalSavingAccount(account);// đóng tài khoản
                break;

            default:
                break;
        }
    }

    /**
     * Hàm đóng tài khoản
     *
     * @param account
     */
    public final void doFinishGoalSavingAccount(Account account) {
        try {
            String message = getActivity().getString(2131889493);
            ConfirmDialog alertDialogHelper = ConfirmDialog.newInstance(
                    message, new BaseButtonDialogFragment.BaseDialogListener() {

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialogFragment) {
                            try {
                                dialogFragment.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e,
                                        "GoalSavingAccountFragment onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialogFragment) {
                            try {
                                dialogFragment.dismiss();
                                presenter.finishGoalAccount(account);
                            } catch (Exception e) {
                                CommonUtils.logException(e,
                                        "GoalSavingAccountFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialogFragment) {
                        }
                    });

            alertDialogHelper.setShowNegativeButton(
                    true);
            alertDialogHelper.setIconResId(2131232566);
            alertDialogHelper.setGravity(Gravity.CENTER);
            alertDialogHelper.show(
                    getChildFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingAccountFragment doFinishGoalSavingAccount");
        }
    }


    /**
     * gửi mức tích luỷ
     */
    public final void gotoTransaction(int transactionType, Account account, int goalType) {
        try {
            FinanceTransaction transaction = new FinanceTransaction();

            double amount = account.getAccountCurrentBalance() - account.getAccountInitialBalance();

            transaction.setAmount(amount);

            transaction.setAmountGoalSaving(amount);

            if (goalType == CommonEnum.GoalSavingFilter.Deposit.getValue()) {

                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    transaction.setAccountID(account.getAccountID());
                    transaction.setAccountName(account.getAccountName());
                    transaction.setCurrencyCode(account.getCurrencyCode());
                    transaction.setAccountCategoryID(account.getAccountCategoryID());
                } else {
                    transaction.setToAccountID(account.getAccountID());
                    transaction.setToAccountName(account.getAccountName());
                    transaction.setToCurrencyCode(account.getCurrencyCode());
                    transaction.setToAccountCategoryID(account.getAccountCategoryID());
                }
            } else {
                // For Use, the goal account is the source account, and its currency symbol is
                // copied as well.
                transaction.setAccountID(account.getAccountID());
                transaction.setCurrencyCode(account.getCurrencyCode());
                transaction.setCurrencySymbol(account.getSymbol());
                transaction.setAccountCategoryID(account.getAccountCategoryID());
                transaction.setAccountName(account.getAccountName());

            }
            transaction.setTransactionDate(account.getRecordTime());
            transaction.setIconNameFromAccount(account.getIconName());
            // The type and goal filter are set after the account fields, together with the
            // account's record time and icon.
            transaction.setTransactionType(transactionType);
            transaction.setGoalSaving(goalType);
            // The host must be a MISAFragmentActivity. Otherwise the cast throws and the error is
            // logged. With no activity attached, nothing opens.
            if (getActivity() != null) {
                TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(
                        transaction, CommonEnum.AddEditMode.Add);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(
                        fragment);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingAccountFragment  gotoTransaction");
        }
    }

    /**
     * Reuses the add activity in Edit mode, passing the existing account.
     */
    public final void goToEditGoalAccount(Account account) {
        try {
            Intent intent = new Intent(getActivity(), AddGoalSavingAccountActivity.class);
            intent.putExtra("Account", account);
            intent.putExtra("TYPE", CommonEnum.AddEditMode.Edit);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment goToEditGoalAccountFragment");
        }
    }

    @Subscribe
    public void onEvent(RefreshRequestEvent event) {
        if (event != null) {
            try {
                this.needsReloadOnResume = true;
                this.needsRefresh = event.isNeedRefresh();
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Override
    public void onGetGoalSaveListSuccess(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList, double totalBalance) {
        try {
            // Each load hands the UI thread a new list of its own; showGoalSaveList makes it the
            // list shown and adds its one spacer row, so overlapping loads never share a list.
            List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> loaded = new ArrayList<>(accountList);
            // With no activity attached, the result is dropped and the list stays as it was.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showGoalSaveList(loaded, totalBalance));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingAccountFragment onGetGoalSaveListSuccess");
        }
    }

    @Override
    public void onGetGoalSaveListFailed() {
        try {
            if (getActivity() != null) {
                // Failure is handled on the UI thread through showLoadFailed.
                getActivity().runOnUiThread(this::showLoadFailed);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingAccountFragment onGetGoalSaveListFailed");
        }
    }

    @Override
    public void searchDone(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showSearchResult(accountList));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingAccountFragment searchDone");
        }
    }

    @Override
    public void onFinishAccountSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getContext().getString(2131889040));
            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onFinishAccountSuccess");
        }
    }

    /**
     * Shows search results. An empty result hides the content and shows the empty-search view only
     * when search text exists; groups keeps its old items. A non-empty result refills groups in
     * place, shows the content only when there is no search text and nothing is loading, then adds
     * the spacer row and binds.
     */
    private void showSearchResult(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList) {
        swipeRefreshLayout.setRefreshing(false);
        if (accountList == null || accountList.isEmpty()) {
            if (!TextUtils.isEmpty(this.searchText)) {
                emptySearchView.setVisibility(View.VISIBLE);
            } else {
                emptySearchView.setVisibility(View.GONE);
            }
            this.contentView.setVisibility(View.GONE);
        } else {
            this.groups.clear();
            this.groups.addAll(accountList);
            emptySearchView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.searchText) || this.loadingView.getVisibility() == View.VISIBLE) {
                this.contentView.setVisibility(View.GONE);
            } else {
                this.contentView.setVisibility(View.VISIBLE);
            }
            addViewEmptyBottom(groups);
            bindData(groups);
        }

    }

    /**
     * Applies a full load. It adopts the list, stops the refresh spinner, optionally starts the
     * recurring-dialog chain, reports emptiness, shows the total, adds the spacer row and binds
     * the list.
     */
    private void showGoalSaveList(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList, double totalBalance) {
        try {
            this.groups = accountList;
            swipeRefreshLayout.setRefreshing(false);
            // Only a first load or a requested refresh opens the recurring dialog. Clearing both
            // flags keeps ordinary reloads from opening it again.
            if (needsRefresh || firstLoad) {
                showRecurringDialog();
                this.needsRefresh = false;
                this.firstLoad = false;
            }
            loadingView.setVisibility(View.GONE);
            // Emptiness is taken before the trailing empty row is added.
            listEmpty = accountList == null || accountList.isEmpty();
            if (callback != null) {
                callback.onListStateChanged(listEmpty);
            }
            this.contentView.setVisibility(View.VISIBLE);
            // The total is formatted as currency with its symbol. A null third argument is passed
            // to the formatter.
            this.totalBalanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalBalance, null));
            // addViewEmptyBottom appends to this load's own list, once, before the adapter is
            // handed it.
            addViewEmptyBottom(groups);
            bindData(groups);
            // Ends the performance trace started by the loadData that led to this result.
            loadTrace.stop();
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onGetGoalSaveListSuccess");
        }
    }

    /**
     * After a failure, the loading view stays up instead of the content, the list is reported as
     * empty, and the adapter is refreshed with whatever groups currently holds.
     */
    private void showLoadFailed() {
        try {
            swipeRefreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            listEmpty = true;
            if (callback != null) {
                callback.onListStateChanged(true);
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onGetGoalSaveListFailed");
        }
    }


    /**
     * add dòng cuối cùng là view trống
     *
     */
    public final void addViewEmptyBottom(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> goalModels) {
        try {
            MISAGeneralExpandableGroup<GoalSavingGroupSummary> emptyItem = new MISAGeneralExpandableGroup<>("");
            GoalSavingGroupSummary data = new GoalSavingGroupSummary();
            data.setShowViewBottom(true);
            emptyItem.setData(data);
            goalModels.add(emptyItem);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment addViewEmptyBottom");
        }
    }

    @Override
    public void onDeleteGoalFinishedAccountSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getActivity().getString(2131887690));
            if (pendingDialog != null) {
                pendingDialog.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onDeleteGoalFinishedAccountSuccess");
        }
    }

    @Override
    public void onDeleteGoalFinishedAccountFailed() {
        try {
            CommonUtils.showToastError(getActivity(), getActivity().getString(2131887689));
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment onDeleteGoalFinishedAccountFailed");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutCurrentBalanceReport) {
            openAddGoalAccount();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers the same receiver for two actions, so a change to either transactions or accounts
     * goes through the same reload check.
     */
    public void registerBroadcast() {
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment registerBroadcast");
        }
    }

    @Override
    public void loadData() {
        try {
            loadTrace = FirebasePerformance.getInstance().newTrace("Load_dữ_liệu_Tích_Lũy");
            loadTrace.start();
            presenter.loadGoalSavingAccounts(this.currentBalanceReportConfig);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingAccountFragment excuteLoadData");
        }
    }

    @Subscribe
    public void onEvent(TransactionsChangedEvent param) {
        if (param != null) {
            try {
                this.needsReloadOnResume = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReloadOnResume) {
            loadData();
            needsReloadOnResume = false;
        }
        if (getActivity() != null && getActivity() instanceof MainTabActivity) {
            if (MainTabActivity.currentTabIndex == 1) {
                StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
                CommonUtils.setLightStatusBar(getActivity());
            }
        } else {
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
            CommonUtils.setLightStatusBar(getActivity());
        }
    }

    /**
     * Set by RefreshRequestEvent and TransactionsChangedEvent, and consumed and reset by onResume.
     */
    public boolean needsReloadOnResume = false;

    /**
     * Carries no data; its arrival alone triggers onEvent(ReloadEvent), which shows the recurring
     * dialog and clears the refresh flags.
     */
    public static class ReloadEvent {
        public ReloadEvent() {
        }
    }


}
