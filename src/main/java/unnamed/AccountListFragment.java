/*
 * Shows the user's accounts as a grouped list with a total-money row, and handles shared accounts,
 * share invitations and share links opened from outside the app. Loads go through the presenter.
 * Its results come back on the callbacks onDataLoaded, onAccountsLoaded, onSharedAccountsLoaded
 * and onSearchDone, which post the rendering to the UI thread. showLoadedData asks the presenter
 * for shared accounts, and loadSharedAccounts then checks for a pending share link or waiting
 * invitations. Bank and provider lists arrive by local broadcast and are cached in banks and
 * providers. The last loaded model is then rendered again so that logos can be attached. The
 * EventBus is registered in onCreate, the local receivers in initViews, and both are released in
 * onDestroy.
 */
package unnamed;

import com.google.firebase.perf.FirebasePerformance;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.metrics.Trace;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.bank.Bank;
import com.cyretro.finance.model.event.OnEventAddAccountSuccess;
import com.cyretro.finance.model.event.OnShowHelpAccount;
import com.cyretro.finance.model.event.OnTrackAccount;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;
import com.cyretro.finance.model.supplier.Provider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.dialog.recordshareaccount.RecordShareAccountDialog;
import v2.mvp.customview.dialog.recordshareaccount.ShareAccountPresenter;
import mvp.ui.account.historyaccount.AccountHistoryFragmentV2;
import v2.mvp.ui.account.shareaccount.historyrecord.HistoryTransactionShareFragment;
import v2.mvp.ui.account.shareaccount.sharev2.ShareAccountActivity;
import v2.mvp.ui.account.util.AlarmPersonalizeAccountReceiver;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.deeplink.OpenDeeplinkActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import v2.mvp.ui.transaction.addtransaction.fragment.CreateFirstRecordSuccessDialog;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountListFragment extends BaseListFragment<Account, AccountListPresenter> implements AccountListView, ListFragmentCallbacks, AccountAdapter.AccountActionListener, View.OnClickListener, AccountAdapter.TitleClickListener, AccountAdapter.AccountListener, OnStartDragListener {

    /**
     * reportType, reportFilter and reportMode are set together by configForCurrentBalanceReport.
     * When reportMode is true, fetchData and searchAccount call presenter.loadAccounts with these
     * two filters, and shared accounts and invitations are skipped.
     */
    public int reportType;
    public String reportFilter;
    public boolean reportMode;
    /**
     * Read again from the KEY_SHOW_HELP_ADD_ACCOUNT setting, defaulting to true, each time the
     * OnShowHelpAccount event is handled.
     */
    public boolean showHelpAddAccount = false;//Flag to keep the state of the note for CoachMark is shown or not

    /**
     * Expanded states of the active, inactive and shared groups. onTitleClicked updates them, and
     * they are passed back to the presenter on the next load, so a group's state carries across
     * reloads.
     */
    public boolean activeExpanded = true;
    public boolean inactiveExpanded = false;
    public boolean sharedExpanded = true;
    /**
     * Set to true when a loaded list has fewer than two rows. It is left unchanged when the list
     * is null, and stateListener is told its value after each load.
     */
    public boolean isEmptyList = false;
    /**
     * Lets the share-link check in showConfirmShareAccount run only on the first shared-list
     * render; loadSharedAccounts clears it.
     */
    public boolean firstLoad = true;
    /**
     * Size of the last non-null list rendered by showLoadedData. A value of zero makes
     * loadSharedAccounts hide the total row even when shared rows exist.
     */
    public int accountCount;

    /**
     * Created in onViewCreated. onStartDrag depends on it, so dragging only works after the view
     * exists.
     */
    public ItemTouchHelper itemTouchHelper;

    public TextView totalMoneyText;

    /**
     * Created in onViewCreated, so onEditAccountDetails and onToggleInactive need the view to
     * exist first.
     */
    public SqliteAccountDao accountDao;

    public LinearLayout nodataLayout, searchNoDataLayout;
    public AccountSortListener sortListener;
    public StateListener stateListener;
    public LinearLayout totalMoneyLayout;

    /**
     * Filled by bankListReceiver and providerListReceiver. showLoadedData copies logos from them
     * onto matching accounts and then clears both, so each downloaded list adds logos to one
     * render only.
     */
    public ArrayList<Bank> banks = new ArrayList<>();
    public ArrayList<Provider> providers = new ArrayList<>();
    /**
     * Starts as custom order. setAccountSortSetting replaces it only when the saved setting
     * matches name or custom order.
     */
    public CommonEnum.SimpleSortMode sortType = CommonEnum.SimpleSortMode.SORT_CUSTOM; // Loại sắp xếp
    public boolean groupByType; // Có nhóm lại theo loại không
    /**
     * A non-empty value means the list is in search mode. refreshOrSearch,
     * showSearchResultAccounts and searchAccount all branch on it.
     */
    public String searchKeyword;
    /**
     * Holds the last model passed to onDataLoaded. The bank and provider receivers render it
     * again, and sortAccounts passes it to the presenter for sorting.
     */
    public AccountListModel lastSearchResult;
    // Phần giới thiệu
    public TextView helpAnchorView;
    /**
     * One-shot guard: the first OnShowHelpAccount event clears it whether or not a tooltip is then
     * shown.
     */
    public boolean helpPending = true;
    /**
     * Makes sure dismissListener.onDismiss fires at most once, whether the success dialog or the
     * last help tooltip finishes first.
     */
    public boolean dismissHandled = false;
    public DismissListener dismissListener;
    /**
     * Supplies the anchor for the second help tooltip. getAnchorView is called on it without a
     * null check, so it must be set before that step runs.
     */
    public ViewProvider viewProvider;
    /**
     * Performance trace started in fetchData for normal (non-report) loads and stopped when
     * showLoadedData finishes rendering.
     */
    public Trace loadTrace;
    /**
     * The most recent dialog made by showProgressDialog. dismissProgress closes only this one.
     */
    public LoadingDialog progressDialog;

    /**
     * Arguments are an empty Bundle, so the fragment reads no creation parameters.
     */
    public static AccountListFragment newInstance() {
        Bundle args = new Bundle();
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isEmptyList() {
        return isEmptyList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.accountList;
    }

    /**
     * Runs when the layout is inflated and wires receivers, views and pull-to-refresh. Any
     * exception is logged, so a failure part way through leaves the later steps undone.
     */
    @Override
    public void initViews(View view) {
        try {
            // Receivers are registered before anything else, so change broadcasts sent during
            // setup still trigger a reload.
            registerBroadcasts();
            // Tổng tiền
            totalMoneyText = view.findViewById(R.id.totalMoneyText);
            searchNoDataLayout = view.findViewById(R.id.searchNoDataLayout);
            helpAnchorView = view.findViewById(R.id.helpAnchor);
            view.findViewById(R.id.addButton);
            nodataLayout = view.findViewById(R.id.noDataLayout);
            // Phần tạo mới
            LinearLayout layout = view.findViewById(R.id.addLayout);
            totalMoneyLayout = view.findViewById(R.id.totalMoneyLayout);
            // set sự kiện
            layout.setOnClickListener(this);
            // The spinner stays on until showLoadedData or updateListAndTotal turns it off.
            refreshLayout.setRefreshing(true);
            // Pull-to-refresh repeats the current search when a keyword is active; otherwise it
            // reloads everything.
            refreshLayout.setOnRefreshListener(() -> {
                refreshOrSearch();
            });
            // The personalize-account alarm is scheduled again every time the views are
            // initialized.
            new AlarmPersonalizeAccountReceiver().schedule(getActivity());
            if (presenter != null) {
                // Account statistic
                String accountId = SettingsCache.getInstance().getString("AccountID");
                Account mAccount = new SqliteAccountDao(getContext()).getAccountDetail(accountId);
                if (mAccount != null) {
                    presenter.calculateBalance(mAccount);
                }
            }
            // Saved sort and grouping settings are loaded into sortType and groupByType here, so
            // loads made after view setup use them.
            setAccountSortSetting();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  fragmentGettingStarted");
        }
    }

    /**
     * Nếu đang có từ khóa tìm kiếm thì tìm kiếm lại, ngược lại tải lại toàn bộ dữ liệu
     */
    private void refreshOrSearch() {
        // Uses TextUtils.isEmpty, so both null and "" count as no search.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchAccount(searchKeyword);
        } else {
            loadData();
        }
    }


    /**
     * When invitations are waiting, the dialog is shown instead of reloading. The data is reloaded
     * only when nothing is waiting, or when the list is null or empty.
     */
    private void showWaitingShareInvitesAndLoad(List shareData) {
        try {
            // A null or empty list goes straight to loadData. Each element is cast to
            // AccountShareSetting, so the list must hold only that type.
            if (shareData != null && !shareData.isEmpty()) {
                List<AccountShareSetting> listWaitingAccountShareTemp = new ArrayList<>();
                //---Duyệt danh sách chia sẻ tài khoản
                for (int i = 0; i < shareData.size(); i++) {
                    //---->Có yêu cầu chia sẻ tài khoản đang đợi xử lý
                    //---> (người được chia sẻ)
                    if (!((AccountShareSetting) shareData.get(i)).getAdminID().equalsIgnoreCase(UserSettings.getUserId()) &&
                            ((AccountShareSetting) shareData.get(i)).getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                        listWaitingAccountShareTemp.add((AccountShareSetting) shareData.get(i));
                    }
                }
                // The dialog is shown instead of reloading. It gets onTabSelected as its listener,
                // which does the reload later.
                if (!listWaitingAccountShareTemp.isEmpty()) {
                    //---Hiển thị cửa sổ nhắc nhở người dùng chấp nhận/ từ chối chia sẻ sổ.
                    showAccountShareDialog(listWaitingAccountShareTemp);
                } else {
                    loadData();
                }
            } else {
                loadData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " GoalSavingAccountFragment onComplete");
        }
    }

    /**
     * Uses the same waiting-invitation filter as showWaitingShareInvitesAndLoad but never reloads.
     * loadShareInvites uses it after the list is already on screen.
     */
    private void showWaitingShareInvites(List shareData) {
        try {
            // Sổ chia sẻ lời mời
            if (shareData != null && !shareData.isEmpty()) {
                List<AccountShareSetting> listWaitingAccountShareTemp = new ArrayList<>();
                //---Duyệt danh sách chia sẻ tài khoản
                for (int i = 0; i < shareData.size(); i++) {
                    //---->Có yêu cầu chia sẻ tài khoản đang đợi xử lý
                    //---> (người được chia sẻ)
                    if (!((AccountShareSetting) shareData.get(i)).getAdminID().equalsIgnoreCase(UserSettings.getUserId()) &&
                            ((AccountShareSetting) shareData.get(i)).getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                        listWaitingAccountShareTemp.add((AccountShareSetting) shareData.get(i));
                    }
                }
                if (!listWaitingAccountShareTemp.isEmpty()) {
                    //---Hiển thị cửa sổ nhắc nhở người dùng chấp nhận/ từ chối chia sẻ sổ.
                    showAccountShareDialog(listWaitingAccountShareTemp);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " GoalSavingAccountFragment onComplete");
        }
    }

    /**
     * Renders a full load on the UI thread: it sets the drag mode, totals the group titles,
     * attaches bank and provider logos, fills the adapter, reports emptiness and then asks for
     * shared accounts.
     */
    private void showLoadedData(AccountListModel accountListModel) {
        try {
            if (accountListModel != null) {
                // The model's selected flag turns drag-to-reorder on or off for this render.
                boolean isTodoList = accountListModel.isSelected();
                List<Account> listAccount = accountListModel.getAccounts();
                ((AccountAdapter) adapter).setDragEnabled(isTodoList);
                refreshLayout.setRefreshing(false);
                isLoading = false;
                double totalMoney = 0;
                if (listAccount != null) {
                    accountCount = listAccount.size();
                    // A list with fewer than two rows counts as empty. The rows are left out of
                    // the adapter here, and the no-data layout is left to loadSharedAccounts.
                    if (listAccount.size() >= 2) {
                        totalMoneyLayout.setVisibility(View.VISIBLE);
                        nodataLayout.setVisibility(View.GONE);
                        // Tổng tiền
                        for (int i = 0; i < listAccount.size(); i++) {
                            // Only title rows with display type 1 add to the total. Example:
                            // titles of 500 and 1,200 give 1,700, formatted in the user's main
                            // currency.
                            if (listAccount.get(i).getDisplayType() == 1) {
                                if (listAccount.get(i) instanceof AccountTitle) {
                                    AccountTitle accountTitle = (AccountTitle) listAccount.get(i);
                                    totalMoney += accountTitle.getmTotalAmount();
                                }
                            }
                            // The inner loop stops at once for accounts without a bank ID.
                            // Otherwise the account's bank ID is compared with each bank ID, and a
                            // match copies that bank's logo.
                            if (banks != null && banks.size() > 0) {
                                for (int j = 0; j < banks.size(); j++) {
                                    if (CommonUtils.isNullOrEmpty(listAccount.get(i).getBankID())) break;
                                    if (!CommonUtils.isNullOrEmpty(listAccount.get(i).getBankID()) && !CommonUtils.isNullOrEmpty(banks.get(j).getId())) {
                                        if (listAccount.get(i).getBankID().equals(banks.get(j).getId())) {
                                            listAccount.get(i).setBankLogo(banks.get(j).getLogo());
                                        }
                                    }
                                }
                            }
                            // Provider IDs are turned to strings for the compare. This loop runs
                            // after the bank loop, so a provider match replaces a bank logo set
                            // for the same ID.
                            if (providers != null && providers.size() > 0) {
                                for (int j = 0; j < providers.size(); j++) {
                                    if (CommonUtils.isNullOrEmpty(listAccount.get(i).getBankID())) break;
                                    if (!CommonUtils.isNullOrEmpty(listAccount.get(i).getBankID()) && !CommonUtils.isNullOrEmpty(String.valueOf(providers.get(j).getId()))) {
                                        if (listAccount.get(i).getBankID().equals(String.valueOf(providers.get(j).getId()))) {
                                            listAccount.get(i).setBankLogo(providers.get(j).getImage());
                                        }
                                    }
                                }
                            }
                        }
                        // The caches are emptied after use, so the next render has no logos until
                        // a broadcast refills them.
                        if (banks != null && banks.size() > 0) {
                            banks.clear();
                        }
                        if (providers != null && providers.size() > 0) {
                            providers.clear();
                        }
                        afterLoadedDataSuccess(listAccount);
                        totalMoneyText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(),
                                totalMoney, UserSettings.getMainCurrency()));
                        isEmptyList = false;
                    } else {
                        isEmptyList = true;
                    }
                }
                // Called even when the account list was null, in which case it passes the previous
                // value of isEmptyList.
                if (stateListener != null) {
                    stateListener.onStateChanged(isEmptyList);
                }
                if (!reportMode) {
                    // The freshly loaded rows are handed on with the shared-group expanded state.
                    // Report mode skips shared accounts altogether.
                    presenter.loadSharedAccounts(sharedExpanded, listAccount);
                }
            }
            if (loadTrace != null) {
                loadTrace.stop();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment doLoadDataSuccess");
        }
    }

    /**
     * Lighter render for onAccountsLoaded. It fills the adapter first, then totals the
     * display-type-1 rows, with no logo matching, no accountCount update and no shared-account
     * request.
     */
    private void updateListAndTotal(List<Account> listAccount) {
        try {
            // Xóa dấu loading
            refreshLayout.setRefreshing(false);
            isLoading = false;
            double totalMoney = 0;
            if (listAccount != null) {

                if (listAccount.size() >= 2) {
                    totalMoneyLayout.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                    afterLoadedDataSuccess(listAccount);
                    for (int i = 0; i < listAccount.size(); i++) {
                        if (listAccount.get(i).getDisplayType() == 1) {
                            // Every row with display type 1 is cast to AccountTitle here, with no
                            // instanceof check as in showLoadedData.
                            AccountTitle accountTitle = (AccountTitle) listAccount.get(i);
                            totalMoney += accountTitle.getmTotalAmount();
                        }
                    }
                    totalMoneyText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), totalMoney, UserSettings.getMainCurrency()));
                    isEmptyList = false;
                } else {
                    isEmptyList = true;
                }
            }
            if (stateListener != null) {
                stateListener.onStateChanged(isEmptyList);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  run");
        }
    }

    /**
     * Renders the shared-account list. It appends a spacer, fills the adapter, switches between
     * no-data and total, recomputes the shared total and, only on the first render, checks for a
     * pending share link.
     */
    private void loadSharedAccounts(List listAccountShare) {
        if (listAccountShare != null) {
            try {
                // The spacer is appended before the size test. A non-empty list of n rows
                // therefore reaches n + 1, and a count of one or less means only the spacer or
                // nothing is left.
                addBottomSpacer(listAccountShare);
                afterLoadedDataSuccess(listAccountShare);
                //Ẩn hiện phần không có dữ liệu
                if (listAccountShare.size() <= 1) {
                    showNoData();
                    hideTotalMoney();
                } else {
                    hideNoData();
                    showTotalMoney();
                }
                // This runs after the size test, so with zero own accounts from the last full load
                // the total stays hidden even when shared rows are present.
                if (accountCount == 0) {
                    hideTotalMoney();
                }
                updateTotalMoneyShared();
                // firstLoad is cleared after the call. Later shared renders skip the share-link
                // check and the invitation lookup that follows it.
                if (firstLoad) {
                    showConfirmShareAccount(listAccountShare);
                    firstLoad = false;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListFragment doLoadDataSharedAccount");
            }
        }
    }

    /**
     * Renders search results. getAccounts is used without a null check, so the model must carry a
     * list.
     */
    private void showSearchResultAccounts(AccountListModel accountListModel) {
        if (accountListModel != null) {
            try {
                List<Account> mListAcount = accountListModel.getAccounts();
                // For an empty result, the search-no-data layout is shown only when a keyword is
                // active. An empty result with no keyword just hides the total.
                if (mListAcount.isEmpty()) {
                    totalMoneyLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        searchNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        searchNoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    searchNoDataLayout.setVisibility(View.GONE);
                    // The total row stays hidden while a keyword is active and shows again when
                    // the search box is empty.
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        totalMoneyLayout.setVisibility(View.GONE);
                    } else {
                        totalMoneyLayout.setVisibility(View.VISIBLE);
                    }
                    addBottomSpacer(mListAcount);
                    afterLoadedDataSuccess(mListAcount);//Gán dữ liệu cho danh sách khì load xong
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment  run");
            }
        }
    }


    /**
     * Mục đích: update lại danh sách chia sẻ tài khoản
     */
    public final void updateCacheAccountShare(AccountShareEvent accountShareEvent) {
        try {
            boolean waitingFilter = false;
            ArrayList<Account> listAccountCachedTemp = UserSettings.getAccountShareList();
            // Un-share removes the first cached entry with the same ID. The break right after
            // remove ends the for-each loop before the iterator notices the change, which would
            // otherwise throw ConcurrentModificationException.
            if (!accountShareEvent.isShare()) {
                //----->Xóa nếu không có chia sẻ thu-chi
                for (Account mAccount : listAccountCachedTemp) {
                    if (accountShareEvent.getAccount().getAccountID().equals(mAccount.getAccountID())) {
                        listAccountCachedTemp.remove(mAccount);
                        break;
                    }
                }
            } else {
                //---Thêm nếu chưa tồn tại
                if (listAccountCachedTemp.size() > 0) {
                    waitingFilter = true;
                    for (Account mAccount : listAccountCachedTemp) {
                        if (accountShareEvent.getAccount().getAccountID().equals(mAccount.getAccountID())) {
                            //---->Có tồn tại trong danh sách tài khoản chia sẻ
                            waitingFilter = false;
                            break;
                        }
                    }
                    if (waitingFilter) {
                        Account account = accountShareEvent.getAccount();
                        account.setShare(accountShareEvent.isShare());
                        //---->Add vào danh sách
                        listAccountCachedTemp.add(account);
                    }
                } else {
                    Account account = accountShareEvent.getAccount();
                    account.setShare(accountShareEvent.isShare());
                    //---->Add vào danh sách
                    listAccountCachedTemp.add(account);
                }
            }
            //---Update lại danh sách mới cho tài khoản cache settings
            UserSettings.setAccountShareList(listAccountCachedTemp);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment updateCacheAccountShare");
        }
    }

    /**
     * Cập nhật dòng tổng tiền của các sổ được chia sẻ
     */
    public final void updateTotalMoneyShared() {
        try {
            boolean isFound = false;
            List<Account> ds = getAdapterItems();
            int index = 0;
            for (int i = 0; i < ds.size(); i++) {
                Account data = ds.get(i);
                // Finds the first title row whose type group is Shared; the sum starts from that
                // index.
                if (data instanceof AccountTitle && ((AccountTitle) data).getTypeGroup() == CommonEnum.SharingStatus.Shared.getValue()) {
                    isFound = true;
                    index = i;
                    break;
                }
            }
            if (isFound) {
                double total = 0;
                for (int i = index; i < ds.size(); i++) {
                    Account data = ds.get(i);
                    // Only non-title rows that are shared and accepted count, each as balance
                    // times exchange rate. Example: balance 100 at rate 25 adds 2,500. Title and
                    // spacer rows are skipped because they are AccountTitle.
                    if (!(data instanceof AccountTitle) && data.isShared() && data.getShareState() == CommonEnum.InvitationStatus.Accepted.getValue()) {
                        total += data.getAccountCurrentBalance() * data.getAccountExchangeRate();
                    }
                }
                ((AccountTitle) ds.get(index)).setmTotalAmount(total);
                adapter.notifyItemChanged(index);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AccountListFragment updateTotalMoneyAccountShare");
        }
    }

    /**
     * Hiển thị popup nhắc người dùng nếu có lời mời chia sẻ
     */
    public final void showAccountShareDialog(List<AccountShareSetting> list) {
        try {
            RecordShareAccountDialog mRecordShareAccountDialog = new RecordShareAccountDialog();
            ShareAccountPresenter mAccountSharePresenter = new ShareAccountPresenter(mRecordShareAccountDialog);
            mAccountSharePresenter.setContext(getContext());
            RecordShareAccountDialog dialog = RecordShareAccountDialog.newInstance(getString(R.string.you_have_a_new_invite),
                    list,
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {
                            cc.dismiss();
                        }
                    });
            dialog.setCancelable(true);
            dialog.setListener(this::onTabSelected);
            dialog.show(getChildFragmentManager(), RecordShareAccountDialog.class.getSimpleName());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment showAccountShareDialog");
        }
    }

    /**
     * Thông báo không lấy được thông tin sổ chia sẻ qua link
     */
    public final void showAlertGetAccountShareViaLinkFailed() {
        try {
            hideLoading();
            ConfirmDialogFragment.newInstance(getString(2131887037), getString(2131887262),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {
                            cc.dismiss();
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                            cc.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {
                        }
                    }, R.string.cancel).show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment showAlertGetAccountShareViaLinkFailed");
        }
    }

    /**
     * Nếu mở từ link chia sẻ sổ thì lấy thông tin sổ và hỏi người dùng có tham gia không
     */
    public final void showConfirmShareAccount(List<Account> accounts) {
        try {
            if (!CommonUtils.isNullOrEmpty(OpenDeeplinkActivity.shareLinkCode)) {
                // The task gets the current user ID and the link code. On success the response is
                // checked with canAcceptShareViaLink before the join dialog appears, and a refused
                // link goes straight to the invitation check.
                new GetAccountShareInfoTask(getContext(), new AccountShareInfoCallback() {
                    @Override
                    public void onSuccess(AccountShareInforResponse response) {
                        try {
                            hideLoading();
                            if (canAcceptShareViaLink(response, accounts)) {
                                ShareAccountDeepLinkDialog dialog = ShareAccountDeepLinkDialog.newInstance(response);
                                // Cancel closes the dialog and checks invitations. Accept closes
                                // it and sends the join request through
                                // confirmShareAccountViaLink.
                                dialog.actionListener = new ShareAccountListener() {
                                    @Override
                                    public void onCancel() {
                                        try {
                                            dialog.dismiss();
                                            loadShareInvites();
                                        } catch (Exception ex) {
                                            CommonUtils.logException(ex, "AccountListFragment actionCancel");
                                        }
                                    }

                                    @Override
                                    public void onAccept(AccountShareInforResponse acceptedResponse) {
                                        try {
                                            dialog.dismiss();
                                            confirmShareAccountViaLink(acceptedResponse);
                                        } catch (Exception ex) {
                                            CommonUtils.logException(ex, "AccountListFragment actionCancel");
                                        }
                                    }
                                };
                                dialog.show(getChildFragmentManager(), "");
                            } else {
                                loadShareInvites();
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "AccountListFragment getInforAccountShareWithLinkSuccess");
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                            showAlertGetAccountShareViaLinkFailed();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "AccountListFragment getInforAccountShareWithLinkFaild");
                        }
                    }
                }).execute(new String[]{UserSettings.getUserId(), OpenDeeplinkActivity.shareLinkCode});
                // The static code is cleared as soon as the task starts, so the same link is not
                // handled again on a later render; the task already holds the code in its
                // arguments.
                OpenDeeplinkActivity.shareLinkCode = "";
            } else {
                loadShareInvites();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment showConfirmShareAccount");
        }
    }

    /**
     * Kiểm tra người dùng có thể tham gia sổ chia sẻ qua link không
     */
    public final boolean canAcceptShareViaLink(AccountShareInforResponse response, List<Account> accounts) {
        // Rows without an account ID, such as group titles and the spacer, are left out before the
        // membership check.
        List validAccounts = new ArrayList<>();
        for (Account account : accounts) {
            if (!CommonUtils.isNullOrEmpty(account.getAccountID())) {
                validAccounts.add(account);
            }
        }
        // Chính chủ sổ mở link
        if (UserSettings.getUserId().equalsIgnoreCase(response.getAccountShare().getAdminID())) {
            CommonUtils.showWarningDialog(getActivity(), getResources().getString(2131887176));
            return false;
        }
        // Joining through a link is refused if the link's account is already listed as an
        // accepted share. The warning names that account and the link's admin.
        for (Account account : (List<Account>) validAccounts) {
            if (account.getAccountID().equalsIgnoreCase(response.getAccountShare().getAccountID())
                    && account.getShareState() == CommonEnum.InvitationStatus.Accepted.getValue()) {
                String message = String.format(getResources().getString(2131887626), account.getAccountName(),
                        response.getAccountShare().getAdminFullName());
                CommonUtils.showWarningDialog(getActivity(), Html.fromHtml(message).toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a join request with the user ID and the link's account and admin IDs. Success and
     * failure both hide loading and reload invitations, so the screen refreshes either way.
     */
    public final void confirmShareAccountViaLink(AccountShareInforResponse response) {
        try {
            new ConfirmShareAccountTask(new ConfirmShareCallback() {
                @Override
                public void onSuccess() {
                    try {
                        hideLoading();
                        loadShareInvites();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountListFragment confirmSuccess");
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        hideLoading();
                        loadShareInvites();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountListFragment confirmSuccess");
                    }
                }
            }).execute(new String[]{UserSettings.getUserId(), response.getAccountShare().getAccountID(),
                    response.getAccountShare().getAdminID()});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment confirmShareAccountViaLink");
        }
    }


    // Các sự kiện cơ bản
    @Override
    public void showToast(String message) {
        CommonUtils.showWarningDialog(getActivity(), message);
    }

    @Override
    public void showLoadFailed() {
        dismissProgress();
        showToast(getString(R.string.network_problem));
    }


    @Override
    public AccountListPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<Account> createAdapter() {
        AccountAdapter accountAdapter = new AccountAdapter(getContext(), this, this, this, this, getChildFragmentManager(), this);
        accountAdapter.onMarkerChanged(new ProxyHolder(this));
        return accountAdapter;
    }

    @Override
    public void onDataLoaded(AccountListModel accountListModel) {
        try {
            NoOpLogger.log("load_data_acc", "----doLoadDataSuccess");
            this.lastSearchResult = accountListModel;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showLoadedData(accountListModel));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment doLoadDataSuccess");
        }
    }

    @Override
    public void onAccountsLoaded(List<Account> list) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> updateListAndTotal(list));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment doLoadDataSuccess");
        }
    }

    @Override
    public void onSharedAccountsLoaded(List<Account> list) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> loadSharedAccounts(list));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AccountListFragment doLoadDataSharedAccount");
        }
    }


    @Override
    public void onAdjustBalance(Account account) {
        try {
            FinanceTransaction transaction = TransactionDetailModel.newTransaction(CommonEnum.MenuTransactionType.EXPENSE);
            transaction.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
            transaction.setAccountID(account.getAccountID());
            if (getActivity() != null) {
                StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
                TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Add);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment onAdjustmentListener");
        }
    }

    @Override
    public void onItemClick(Account item, int position) {

    }

    /**
     * Sự kiện click vào tài khoản: mở lịch sử giao dịch
     */
    @Override
    public void onClickAccount(Account account, int position) {
        try {
            if (getActivity() != null) {
                CommonUtils.hideKeyboard(getActivity());
            }
            openAccountHistory(account, position);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment onShowDetailAccountListener");
        }
    }

    /**
     * Mục đích: Thêm account
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addLayout) {
            openAddAccount();
        }
    }

    /**
     * Mục đích: mở màn chia sẻ tài khoản, kiểm tra kết nối mạng và giới hạn chia sẻ
     */
    @Override
    public void onShareAccount(Account orderItem) {
        try {
            if (ApiConstants.shareServerDown) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.share_server_bad_status));
            } else {
                if (CommonUtils.isNetworkConnected()) {
                    if (!CommonUtils.isUserPremium()) {
                        boolean isExist = false;
                        ArrayList<Account> listAccout = UserSettings.getAccountShareList();
                        // An account already in the cached share list skips the limit check.
                        // Example: a non-premium user at the limit can still open an account they
                        // already share, but not a new one.
                        for (Account account : listAccout) {
                            if (!CommonUtils.isNullOrEmpty(account.getAccountID()) && !CommonUtils.isNullOrEmpty(orderItem.getAccountID())) {
                                if (account.getAccountID().equalsIgnoreCase(orderItem.getAccountID())) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }

                        if (!isExist && CommonUtils.isOverShareAccountLimit()) {
                            showUpgradePopup();
                            return;
                        }
                    }
                    navigateShareInfo(orderItem);
                } else {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_no_internet_share));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  onShareAccount");
        }
    }

    @Override
    public void onTabSelected() {
        try {
            if (MainTabActivity.currentTabIndex == 1) {
                loadData(false);
                NoOpLogger.log("load_data_acc", "----click_tab");
                refreshIfLoaded();
                hideLoading();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  onReceive");
        }
    }

    /**
     * Mục đích: chuyển đến màn chia sẻ tài khoản
     */
    public final void navigateShareInfo(Account account) {
        if (account != null) {
            try {
                Intent intent = new Intent(getContext(), ShareAccountActivity.class);
                intent.putExtra("KEY_PASS_DATA_ACCOUNT", account);
                intent.putExtra("KEY_PASS_DATA_STATE", account.isInactive());
                this.startActivity(intent);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment navigateDetailShareInfoActivity");
            }
        }
    }

    /**
     * Mục đích: hiển thị thông báo nâng cấp Pro tổng quát
     */
    public final void showUpgradePopup() {
        try {
            if (getContext() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("Từ_màn", "Chia_sẻ_tài_khoản");
                CommonUtils.logEventFirebaseWithBundle("Mời_nâng_cấp_premium", bundle);
                new UpgradePopupDialog(getContext(), getActivity(), getResources().getString(2131888349),
                        getResources().getString(2131888886), 2131232441).show();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment showPopupUpgrade");
        }
    }

    /**
     * Mở màn hình thêm tài khoản
     */
    public final void openAddAccount() {
        try {
            Account account = AccountHelper.createDefaultAccount();
            AccountDetailAcitvity mAccountDetailActivity = new AccountDetailAcitvity();
            startActivity(mAccountDetailActivity.createIntent(getContext(), account, CommonEnum.AddEditMode.Add));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment doSwitchScreenAddAccount");
        }
    }


    /**
     * Đồng ý chia sẻ
     */
    @Override
    public void onAcceptSucceeded(int position) {
        dismissProgress();
        adapter.getItems().get(position).setShareState(CommonEnum.InvitationStatus.Accepted.getValue());
        adapter.notifyItemChanged(position);
        updateTotalMoneyShared();
    }

    @Override
    public void onAcceptShareClick(Account account, int position) {
        presenter.confirmSharedAccount(account, position);
    }

    @Override
    public void onRejectShareClick(Account account, int position) {
        presenter.rejectSharedAccount(account, position);
    }

    /**
     * Xóa account
     */
    @Override
    public void onDeleteAccount(Account account) {

        try {
            String message = getString(R.string.confirm_delete_account_data);
            if (SettingsCache.getInstance().isBankLinked(account.getAccountID())) {
                showWarningLinkAccountBank(account.getAccountID(), true);
            } else {
                confirmDeleteAccount(message, account);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  onDeleteListener");
        }
    }

    public final void confirmDeleteAccount(String message, Account account) {
        try {
            ConfirmDialog dialog = ConfirmDialog.newInstance(message,
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                            try {
                                // isAccountAllowed deletes the account. The list is reloaded only
                                // when that succeeds; otherwise an error toast is shown.
                                if (presenter.isAccountAllowed(account)) {
                                    loadData();
                                } else {
                                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.cannot_delete_resource));
                                }
                                // The dialog closes in both outcomes, after the reload or the
                                // error toast.
                                cc.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "PersonalInformationActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {
                            try {
                                cc.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "PersonalInformationActivity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {

                        }
                    });

            dialog.setTitle(getString(R.string.dialog));
            dialog.setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            dialog.show(getChildFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  showConfirmDelete");
        }
    }

    @Override
    public void removeAccountAt(int position) {
        dismissProgress();
        adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared accounts open their shared history only once accepted, so clicks on pending
     * invitations do nothing. Non-shared accounts open the personal history screen.
     */
    public final void openAccountHistory(Account account, final int position) {
        try {
            if (account.isShared()) {
                if (account.getShareState() == CommonEnum.InvitationStatus.Accepted.getValue()) {
                    // The unread count is reset on the row and on the matching cached entry. That
                    // entry is found with TextUtils.equals, which handles null IDs, and the cache
                    // is written back so the badge stays cleared.
                    account.setNewTransactionNotifyCount(0);
                    adapter.notifyItemChanged(position);
                    List<Account> ds = UserSettings.getSharedAccountList();
                    if (ds != null) {
                        for (Account d : ds) {
                            if (TextUtils.equals(d.getAccountID(), account.getAccountID())) {
                                d.setNewTransactionNotifyCount(0);
                                break;
                            }
                        }
                        UserSettings.setSharedAccountList(ds);
                    }

                    if (getActivity() != null) {
                        HistoryTransactionShareFragment fragment = new HistoryTransactionShareFragment();
                        fragment.setAccount(account);
                        ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
                    }
                }
            } else {
                if (getActivity() != null) {
                    AccountHistoryFragmentV2 accountHistoryFragment = AccountHistoryFragmentV2.newInstance(account);
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(accountHistoryFragment);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment gotohistoryAccount");
        }
    }

    @Override
    public void onUnfollowAccount(Account account) {
        ConfirmDialog
                .newInstanceWithButtons(getString(R.string.you_will_unfollow_account),
                        new BaseButtonDialogFragment.BaseDialogListener() {
                            @Override
                            public void onNegative(BaseButtonDialogFragment cc) {
                                try {
                                    cc.dismiss();
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "BaseDetailFragment onPositveButtonListener");
                                }
                            }

                            @Override
                            public void onPositive(BaseButtonDialogFragment cc) {
                                try {
                                    if (!CommonUtils.isNetworkConnected()) {
                                        CommonUtils.showWarningDialog(getActivity(), getString(2131888211));
                                    } else {
                                        cc.dismiss();
                                        RecordShareAccountDialog mRecordShareAccountDialog = new RecordShareAccountDialog();
                                        ShareAccountPresenter mAccountSharePresenter = new ShareAccountPresenter(mRecordShareAccountDialog);

                                        // The reject request needs only the account ID and admin
                                        // ID, copied from the row.
                                        AccountShareSetting mAccountShareSetting = new AccountShareSetting();
                                        mAccountShareSetting.setAccountID(account.getAccountID());
                                        mAccountShareSetting.setAdminID(account.getAdminID());
                                        //Thực hiện hủy chia sẻ
                                        mAccountSharePresenter.rejectShareAccount(mAccountShareSetting);
                                        // Cập nhật giao diện
                                        adapter.getItems().remove(account);
                                        updateTotalMoneyShared();
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getItems().size() <= 1) {
                                            hideTotalMoney();
                                            showNoData();
                                        }
                                    }
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "AccountListFragment onUnfollowListener");
                                }
                            }

                            @Override
                            public void onNeutral(BaseButtonDialogFragment cc) {

                            }
                        }, 2131886858, 2131886520)
                .show(getChildFragmentManager(), "");
    }

    /**
     * Mục đích : show màn edit account
     */
    @Override
    public void onEditAccountDetails(Account orderItem) {
        if (orderItem != null) {
            try {
                Account account = accountDao.getAccountWithBalance(orderItem.getAccountID());
                if (account != null) {
                    account.setShare(orderItem.isShare());
                    account.setShared(orderItem.isShared());
                    AccountDetailAcitvity mAccountDetailActivity = new AccountDetailAcitvity();
                    startActivity(mAccountDetailActivity.createIntent(this.getContext(), account, CommonEnum.AddEditMode.Edit));
                } else {
                    AccountDetailAcitvity mAccountDetailActivity = new AccountDetailAcitvity();
                    startActivity(mAccountDetailActivity.createIntent(this.getContext(), orderItem, CommonEnum.AddEditMode.Edit));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment oneditListener");
            }
        }
    }

    @Override
    public void onTransferAccount(Account orderItem) {
        if (orderItem != null) {
            try {
                FinanceTransaction transaction = new FinanceTransaction();
                transaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                transaction.setAccountID(orderItem.getAccountID());
                transaction.setAccountName(orderItem.getAccountName());
                transaction.setAccountCategoryID(orderItem.getAccountCategoryID());
                transaction.setCurrencyCode(orderItem.getCurrencyCode());
                Calendar calendar = Calendar.getInstance();
                transaction.setTransactionDate(calendar.getTime());

                if (getActivity() != null) {
                    StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
                    TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Add);
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment oneditListener");
            }
        }
    }

    /**
     * Mục đích: đánh dấu account ngừng sử dụng / sử dụng lại
     */
    @Override
    public void onToggleInactive(Account item) {
        try {
            boolean isInactive = item.isInactive();
            if (!isInactive && SettingsCache.getInstance().isBankLinked(item.getAccountID())) {
                showWarningLinkAccountBank(item.getAccountID(), false);
            } else {
                // The account's sort order becomes one below the current minimum. Example: a
                // minimum of 3 gives 2, so the account sorts ahead of all others in custom order.
                int sortMax = accountDao.getMinSortOrder();
                item.setAccountSortingOrder(sortMax - 1);
                item.setInactive(!item.isInactive());
                Account cloneItem = item;
                boolean isUpdated = accountDao.updateAccount(item, cloneItem);
                // Only when the database update succeeds: the list reloads, isLoading is cleared,
                // a full sync starts and a success toast names the account. Deactivation also
                // disables its share link.
                if (isUpdated) {
                    onTabSelected();
                    this.isLoading = false;
                    SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                    if (!isInactive) {
                        CommonUtils.showToastSuccess(getActivity(), String.format(getContext().getString(R.string.setup_savings_goal_as_completed),
                                item.getAccountName()));
                        callServiceDisableLink(item);
                    } else {
                        CommonUtils.showToastSuccess(getActivity(), String.format(getContext().getString(R.string.setup_savings_goal_as_in_completed),
                                item.getAccountName()));
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment onInactiveListener");
        }
    }

    /**
     * Hủy kết nối
     */
    public final void callServiceDisableLink(Account item) {
        try {
            DisableShareLinkTask mDisableLinkAccountTask = new DisableShareLinkTask(getContext(), new RemoveShareAccountListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(ResponseServiceResult result) {

                }
            });
            mDisableLinkAccountTask.execute(new String[]{UserSettings.getUserId(), item.getAccountID()});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment callServiceDisableLink");
        }
    }

    /**
     * Mục đích: cảnh báo tài khoản đang liên kết ngân hàng, mời mở màn liên kết ngân hàng
     */
    public final void showWarningLinkAccountBank(final String accountId, final boolean isIgnoreInActive) {
        try {
            BankAccountInfo bankInforModel = SettingsCache.getInstance().getLinkedBankAccount(accountId);
            String bankNumberAndName = String.format("%s %s", bankInforModel.getBankName(), bankInforModel.getAccountNumber());
            String messages = String.format(getString(R.string.msg_dialog_linkaccount_data_online_bankconnect), bankNumberAndName);
            String bankConnectIgnore = String.format(getString(R.string.msg_dialog_linkaccount_data_ignore_online_bankconnect), bankNumberAndName);
            ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(isIgnoreInActive ? messages : bankConnectIgnore,
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {
                            cc.dismiss();
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                            try {
                                // Mở màn hình liên kết ngân hàng
                                if (getActivity() != null) {
                                    Intent mIntent = new Intent(getActivity(), LinkAccountBankActivity.class);
                                    getActivity().startActivity(mIntent);
                                }
                                cc.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "TransactionExpenseFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {
                        }

                    }, R.string.link_bank, R.string.cancel);
            dialog.setTitle(getString(R.string.dialog));
            dialog.setGravity(Gravity.CENTER);
            dialog.setIconResId(R.drawable.warning_img);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardFragment showWarningLinkAccountBank");
        }
    }


    /*region Các sự kiện thay đổi*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ItemTouchHelper.Callback callback = new AccountSwipeCallback((ItemTouchListener) adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            accountDao = new SqliteAccountDao(getActivity());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  onViewCreated");
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Pull-to-refresh is off while sort mode is on, so a refresh cannot reload the list in the
     * middle of reordering.
     */
    public void setSortMode(boolean isSort) {
        try {
            refreshLayout.setEnabled(!isSort);
            ((AccountAdapter) adapter).isEditMode = isSort;
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  sortAccount");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerListener();
    }

    /**
     * Ẩn bàn phím theo sự kiện của danh sách
     */
    public final void setupRecyclerListener() {
        try {
            if (recyclerView != null) {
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
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment recycleviewListener");
        }
    }

    /**
     * Đăng kí sự kiện
     */
    public final void registerBroadcasts() {
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(accountChangeReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(accountChangeReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(accountChangeReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(accountChangeReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(goalSavingReceiver, new IntentFilter("LocalBroadcast_GoalSavingChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(bankListReceiver, new IntentFilter("LocalBroadcast_LoadBankFromServer"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(providerListReceiver, new IntentFilter("LocalBroadcast_LoadProviderFromServer"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  registerBroadCast");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the event bus in onCreate pairs with unregistering in onDestroy. The
        // @Subscribe methods below receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(accountChangeReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(goalSavingReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(bankListReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(providerListReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  onDestroy");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(ReloadEvent event) {
        try {
            if (!reportMode) {
                presenter.showShareAccountDialog(listShare -> {
                    showWaitingShareInvitesAndLoad(listShare);
                });
            }
        } catch (Exception ex) {
            try {
                CommonUtils.logException(ex, "AccountListFragment onEvent");
            } catch (Exception ex2) {
                CommonUtils.logException(ex2, "AccountListFragment onEvent");
            }
        }
    }

    @Subscribe
    public void onEvent(OnTrackAccount event) {
        loadData(true);
    }


    @Subscribe
    public void onEvent(AccountShareEvent accountShareEvent) {
        if (accountShareEvent != null) {
            try {
                int indexItemChange = 0;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (!CommonUtils.isNullOrEmpty(adapter.getItems().get(i).getAccountID())) {
                        if (adapter.getItems().get(i).getAccountID().equals(accountShareEvent.getAccount().getAccountID())) {
                            indexItemChange = i;
                            break;
                        }
                    }
                }
                //Cập nhật lại trạng thái share
                adapter.getItems().get(indexItemChange).setShare(accountShareEvent.isShare());
                adapter.notifyItemChanged(indexItemChange);
                //Cập nhật tài khoản cache để share
                updateCacheAccountShare(accountShareEvent);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment onEvent");
            }
        }
    }

    // Receivers

    /**
     * Mục đích: bắt sự kiện khi mục tiêu tiết kiệm thay đổi
     */
    public BroadcastReceiver goalSavingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (sortListener != null) {
                    sortListener.clearTextSearch();
                }
                loadData(true);
                NoOpLogger.log("load_data_acc", "----LocalBroadcast_GoalSavingAccountChanged");
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment onReceive");
            }
        }
    };
    /**
     * Mục đích: bắt sự kiện danh sách bank khi load data
     */
    public BroadcastReceiver bankListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                banks.clear();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String strBanks = bundle.getString("KEY_BANK_LIST");
                    Type listType = new TypeToken<ArrayList<Bank>>() {
                    }.getType();
                    // Gson returns null for a null string. banks can become null here, and the
                    // null checks in showLoadedData allow for that.
                    banks = new Gson().fromJson(strBanks, listType);
                    if (banks != null && banks.size() > 0) {
                        NoOpLogger.log("load_data_acc", "----doLoadDataSuccess ===== bank");
                        onDataLoaded(lastSearchResult);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment onReceive");
            }
        }
    };
    /**
     * Mục đích: bắt sự kiện danh sách nhà cung cấp khi load data
     */
    public BroadcastReceiver providerListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                providers.clear();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String strProviderList = bundle.getString("KEY_PROVIDER_LIST");
                    Type listType = new TypeToken<ArrayList<Provider>>() {
                    }.getType();
                    providers = new Gson().fromJson(strProviderList, listType);
                    if (providers != null && providers.size() > 0) {
                        onDataLoaded(lastSearchResult);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment onReceive");
            }
        }
    };


    /**
     * thông tin tài khoản relayout
     */
    public BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListFragment  onReceive");
            }
        }
    };

    @Override
    public void fetchData() {
        try {
            if (checkInsertBankDate()) {
                presenter.loadBankList();
            }
            if (checkInsertProviderDate()) {
                presenter.loadDigitalWallets();
            }
            if (!reportMode) {
                loadTrace = FirebasePerformance.getInstance().newTrace("Load_dữ_liệu_Tài_Khoản");
                loadTrace.start();
                presenter.reloadAccounts(activeExpanded, inactiveExpanded, sortType, groupByType);
            } else {
                presenter.loadAccounts(activeExpanded, inactiveExpanded, reportType, reportFilter, sortType, groupByType);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment excuteLoadData");
        }

    }

    /**
     * Lấy danh sách lời mời chia sẻ đang chờ
     */
    public final void loadShareInvites() {
        try {
            if (!reportMode) {
                presenter.showShareAccountDialog(listShare -> showWaitingShareInvites(listShare));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment onEvent");
        }
    }


    public void setSortType(CommonEnum.SimpleSortMode sortType1) {
        this.sortType = sortType1;
    }

    public void setGroupByType(boolean groupByType) {
        this.groupByType = groupByType;
    }

    public void setSortListener(AccountSortListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Stores the keyword first so the result callbacks can see it. An empty keyword hides the
     * search no-data layout and reloads the full list the same way fetchData does, without the
     * trace or the bank checks.
     */
    public void searchAccount(String keyword) {
        try {
            this.searchKeyword = keyword;
            if (!TextUtils.isEmpty(keyword)) {
                presenter.searchAccount(keyword, sortType, groupByType);
            } else {
                searchNoDataLayout.setVisibility(View.GONE);
                if (!reportMode) {
                    presenter.reloadAccounts(activeExpanded, inactiveExpanded, sortType, groupByType);
                } else {
                    presenter.loadAccounts(activeExpanded, inactiveExpanded, reportType, reportFilter, sortType, groupByType);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment searchAccount");
        }
    }

    /**
     * Đọc cài đặt sắp xếp và nhóm tài khoản
     */
    public final void setAccountSortSetting() {
        try {
            int sortAccountType = UserSettings.getAccountSetting().getSortAccountType();
            CommonEnum.SimpleSortMode sortName = CommonEnum.SimpleSortMode.SORT_NAME;
            if (sortAccountType == sortName.getValue()) {
                setSortType(sortName);
            } else {
                int currentSortType = UserSettings.getAccountSetting().getSortAccountType();
                CommonEnum.SimpleSortMode sortCustom = CommonEnum.SimpleSortMode.SORT_CUSTOM;
                if (currentSortType == sortCustom.getValue()) {
                    setSortType(sortCustom);
                }
            }
            setGroupByType(UserSettings.getAccountSetting().isGroupAccountByType());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment setAccountSortSetting");
        }
    }

    @Override
    public void onSearchDone(AccountListModel accountModelList) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showSearchResultAccounts(accountModelList));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment onSearchDone");
        }
    }


    /**
     * Saves the new mode and asks the presenter to sort the last loaded model, without loading it
     * again.
     */
    public void sortAccounts(CommonEnum.SimpleSortMode sortType, boolean groupType) {
        try {
            this.sortType = sortType;
            this.groupByType = groupType;
            presenter.sortAccount(lastSearchResult, sortType, groupType);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment sortCategory");
        }
    }


    @Override
    public void onSearchFailed() {
        dismissProgress();
        showToast(getString(R.string.network_problem));
    }

    /**
     * Switches the fragment to report mode with the given filters. Nothing in this class sets
     * reportMode back to false, and it should be called before the first load.
     */
    public void configForCurrentBalanceReport(int type, String filter) {
        try {
            this.reportType = type;
            this.reportFilter = filter;
            this.reportMode = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment configForCurrentBalanceReport");
        }
    }

    /**
     * Thêm dòng trống ở cuối danh sách
     */
    public final void addBottomSpacer(List<Account> mListAcountShare) {
        try {
            if (mListAcountShare != null && mListAcountShare.size() > 0) {
                AccountTitle accountTitle = new AccountTitle();
                accountTitle.setShowViewBottom(true);
                accountTitle.setDisplayType(1);
                mListAcountShare.add(accountTitle);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment addViewEmptyBottom");
        }
    }


    /**
     * Hiện số liệu
     */
    public final void showTotalMoney() {
        try {
            if (totalMoneyLayout.getVisibility() != View.VISIBLE)
                totalMoneyLayout.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment visibleTotalMoney");
        }
    }

    /**
     * Ẩn số liệu
     */
    public final void hideTotalMoney() {
        try {
            if (totalMoneyLayout.getVisibility() != View.GONE)
                totalMoneyLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment visibleTotalMoney");
        }
    }

    public final void showNoData() {
        try {
            if (nodataLayout.getVisibility() != View.VISIBLE)
                nodataLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment hideNoData");
        }
    }

    public final void hideNoData() {
        try {
            if (nodataLayout.getVisibility() != View.GONE)
                nodataLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment hideNoData");
        }
    }

    @Override
    public void onTitleClicked(AccountTitle item, int position) {
        try {
            boolean isExpanded = item.isIsExpanded();
            item.setIsExpanded(!isExpanded);
            for (Account data : item.getListChild()) {
                if (data instanceof AccountTypeTitle) {
                    if (!item.isIsExpanded()) {
                        data.setDisplayType(0); // Đóng
                    } else {
                        data.setDisplayType(4); // Mở
                    }
                } else {
                    data.setIsExpanded(item.isIsExpanded());
                }
            }
            adapter.notifyDataSetChanged();
            // Check trạng thái mở/ đóng
            if (item.getTypeGroup() == CommonEnum.SharingStatus.Active.getValue()) {
                activeExpanded = item.isIsExpanded();
            } else if (item.getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue()) {
                inactiveExpanded = item.isIsExpanded();
                // Expanding or collapsing the inactive group scrolls to the last row.
                recyclerView.scrollToPosition(getAdapterItems().size() - 1);
            } else {
                sharedExpanded = item.isIsExpanded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgressDialog() {
        try {
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setMessage(getString(R.string.progress_dialog_loading_fail));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  showProgressBarDialog");
        }
    }

    public final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  dismissProgress");
        }
    }

    /**
     * Reset lại chế độ sort
     */
    public void onCancelClick() {
        try {
            presenter.reloadAccounts(activeExpanded, inactiveExpanded, this.sortType, this.groupByType);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment click_cancel");
        }
    }

    /**
     * Saving a manual order switches the mode to custom and tells sortListener. Pull-to-refresh
     * and edit mode follow editMode, and the adapter's current row order is sent to the presenter.
     */
    public void doneSort(boolean editMode) {
        try {
            this.sortType = CommonEnum.SimpleSortMode.SORT_CUSTOM;
            if (sortListener != null) {
                sortListener.onSortTypeChanged(sortType);
            }
            refreshLayout.setEnabled(editMode);
            ((AccountAdapter) adapter).isEditMode = editMode;
            presenter.saveAccountOrder(getAdapterItems());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment doneSort");
        }
    }

    @Override
    public void onSyncAfterReorder() {
        try {
            CommonUtils.syncSortSettingAccount(this.sortType.getValue(), this.groupByType);
            ((AccountAdapter) adapter).isEditMode = false;
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment  doSyncDataAfterReorderSuccess");
        }
    }


    /**
     * @return true nếu chưa từng lấy danh sách ngân hàng hoặc đã quá 30 ngày
     */
    public final boolean checkInsertBankDate() {
        try {
            Date lastUpdateDate = SettingsCache.getInstance().getLastBankDate();
            if (lastUpdateDate == null) {
                SettingsCache.getInstance().saveLastBankDate(CommonUtils.getCurrentDate());
                return true;
            }
            // The date is saved when the check passes, before any load finishes, so a failed
            // download waits another 30 days.
            double daysCount = CommonUtils.countDaysBetween(lastUpdateDate, CommonUtils.getCurrentDate());
            daysCount = daysCount - 1;
            if (daysCount >= 30.0) {
                SettingsCache.getInstance().saveLastBankDate(CommonUtils.getCurrentDate());
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment checkDateInsertBank");
        }
        return false;
    }

    /**
     * @return true nếu chưa từng lấy danh sách nhà cung cấp hoặc đã quá 30 ngày
     */
    public final boolean checkInsertProviderDate() {
        try {
            Date lastUpdateDate = SettingsCache.getInstance().getLastProviderDate();
            if (lastUpdateDate == null) {
                SettingsCache.getInstance().saveLastProviderDate(CommonUtils.getCurrentDate());
                return true;
            }
            double daysCount = CommonUtils.countDaysBetween(lastUpdateDate, CommonUtils.getCurrentDate());
            daysCount = daysCount - 1;
            if (daysCount >= 30.0) {
                SettingsCache.getInstance().saveLastProviderDate(CommonUtils.getCurrentDate());
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment checkDateInsertBank");
        }
        return false;
    }

    /**
     * Hiện popup hoàn thành
     */
    @Subscribe
    public void onEvent(OnEventAddAccountSuccess isSuccess) {
        try {
            if (getActivity() != null && isSuccess != null) {
                getActivity().runOnUiThread(() -> showFirstRecordSuccessDialog());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment onEvent");
        }
    }

    /**
     * Shows the first-account success dialog and turns off the add-account help. If the
     * add-transaction help was already turned off, the first-help flag is cleared as well.
     */
    private void showFirstRecordSuccessDialog() {
        try {
            Dialog dialog = new CreateFirstRecordSuccessDialog(getActivity(),
                    getString(R.string.msg_register_success_having_account),
                    R.drawable.dialog_image_have_wallet);
            dialog.setOwnerActivity(getActivity());
            // Closing the dialog may fire dismissListener, at most once through dismissHandled.
            dialog.setOnDismissListener(this::onHelpDismissed);
            dialog.show();
            SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
            if (!SettingsCache.getInstance().getBooleanWithDefault("KEY_SHOW_HELP_ADD_TRANSACTION", true)) {
                SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP", false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment run");
        }
    }

    /**
     * Fires dismissListener once; later dismissals do nothing.
     */
    private void onHelpDismissed(DialogInterface dialog) {
        if (dismissListener != null && !dismissHandled) {
            dismissHandled = true;
            dismissListener.onDismiss();
        }
    }

    /*Lệnh phải hiện ở màn hình account*/
    @Subscribe
    public void onEvent(OnShowHelpAccount data) {
        try {
            if (data != null && helpPending) {
                helpPending = false;
                showHelpAddAccount = SettingsCache.getInstance().getBooleanWithDefault("KEY_SHOW_HELP_ADD_ACCOUNT", true);
                if (showHelpAddAccount && CommonUtils.apiV2Enabled) {
                    CommonUtils.showSnackBarWithCallback(getActivity(), helpAnchorView, getString(R.string.help_click_on), new TooltipListener() {
                        @Override
                        public void onNext(Tooltip mSnackbar) {
                            mSnackbar.dismiss();
                            CommonUtils.showSnackBarWithCallback(getActivity(), viewProvider.getAnchorView(), getString(R.string.help_add_view_account), new TooltipListener() {
                                @Override
                                public void onNext(Tooltip mSnackbar) {
                                    mSnackbar.dismiss();
                                    if (dismissListener != null && !dismissHandled) {
                                        dismissHandled = true;
                                        dismissListener.onDismiss();
                                    }
                                }

                                @Override
                                public void onTooltipClick(Tooltip mSnackbar) {
                                }
                            });
                        }

                        @Override
                        public void onTooltipClick(Tooltip mSnackbar) {

                        }
                    });
                }
            }
        } catch (Exception ex) {
            CommonUtils.logError(ex);
        }
    }
    /*endregion*/

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    /**
     * Receives isEmptyList after each full or light load.
     */
    public interface StateListener {
        void onStateChanged(boolean emptyness);
    }

    /**
     * Called at most once per fragment, from the success dialog or the last help tooltip.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Supplies the view that the second help tooltip points to.
     */
    public interface ViewProvider {
        View getAnchorView();
    }

    /**
     * Field-less marker event. When it arrives, onEvent checks share invitations and then reloads
     * or shows them.
     */
    public static class ReloadEvent {
    }

}
