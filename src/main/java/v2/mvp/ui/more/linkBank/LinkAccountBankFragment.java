/*
 * Lists the banks available for linking, sorted by sort order, with a bank transaction history
 * below them, and starts linking for a bank with no accounts or transactions. fetchData asks the
 * presenter for banks; onGetBanksSuccess sorts them, fills the list on the UI thread and then
 * requests the history, whose answer shows the list or an empty state. Presenter callbacks switch
 * to the UI thread before touching views. The needReload flag is set when a bank load answers and
 * cleared before the next. Resume, pull-to-refresh and the link-success event can therefore each
 * start at most one reload per answered load.
 */
package v2.mvp.ui.more.linkBank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BankAccountInfo;
import unnamed.BankAdapter;
import unnamed.BankInfo;
import unnamed.BankLinkPresenter;
import unnamed.BankLinkPresenterImpl;
import unnamed.BankLinkSuccessEvent;
import unnamed.BankLinkView;
import unnamed.BankAccountDetailFragment;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.StatusBarCompat;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionAdapter;
import unnamed.NewBankTransactionEvent;
import unnamed.TransactionHistoryFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.customwebview.CustomPopupWebView;
import v2.mvp.ui.more.linkBank.settingWaletLinkBank.LinkBankActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class LinkAccountBankFragment extends BaseListFragment<BankInfo, BankLinkPresenter>
        implements BankLinkView, BankAdapter.Listener {

    /**
     * Set in onBankClick before any link URL is requested. BankLinkCallback and openLinkBankSetup
     * read it for the bank code and name.
     */
    public BankInfo selectedBank;
    /**
     * Popup sheet handed over by BankLinkCallback, so that a later message or close can dismiss
     * it.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    /**
     * True once a bank load has answered, whether with success or error. Each reload path clears
     * it before calling loadData, so a reload asked for while a load is pending does nothing.
     */
    public boolean needReload;
    /**
     * Account number and name are written by BankLinkCallback from an approved message and reused
     * by openLinkBankSetup. Either may be null if no message has set them.
     */
    public String accountNumber;
    public String accountName;
    /**
     * Set only by onSaveBankConfigSuccess. BankLinkCallback.onClose shows the success toast when
     * it is true.
     */
    public boolean bankConfigSaved;
    public LinearLayout headerLayout;
    public LinearLayout emptyLayout;
    public CustomTextViewV2 viewReportButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView transactionRecycler;
    public TransactionAdapter transactionAdapter;
    /**
     * Holds the last non-empty history received. An empty answer shows the empty state without
     * clearing it.
     */
    public List<FinanceTransaction> transactions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list2;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BankLinkPresenter createPresenter() {
        return new BankLinkPresenterImpl(this);
    }

    @Override
    public BaseRecyclerAdapter<BankInfo> createAdapter() {
        return new BankAdapter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before the base setup runs, so the list is non-null from then on.
        transactions = new ArrayList<>();
        super.onViewCreated(view, savedInstanceState);
    }

    public final void hideContent() {
        // Each view is null-checked because it may be unset when initViews has not run or the
        // layout lacks it.
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        if (transactionRecycler != null) {
            transactionRecycler.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);

        // The left button would finish the whole activity, not just this fragment, though it is
        // hidden just below.
        toolbar.setOnclickLeftButton(this::onLeftButtonClick);
        toolbar.setLayoutLeftVisible(false);
    }

    private void onLeftButtonClick(@SuppressWarnings("unused") View view) {
        getActivity().finish();
    }

    public final void initViews(View view) {
        try {
            transactionRecycler = view.findViewById(R.id.recyclerTransactions);
            headerLayout = view.findViewById(R.id.layoutHeader);
            emptyLayout = view.findViewById(R.id.layoutEmpty);
            viewReportButton = view.findViewById(R.id.btnViewReport);
            swipeRefresh = view.findViewById(R.id.swipeRefresh);

            // Without the recycler nothing is wired. Past this point the report button and swipe
            // layout are assumed present, and a missing one ends in the logged exception.
            if (transactionRecycler == null) {
                return;
            }

            // Content stays hidden until the history answer picks showTransactions or
            // showEmptyState.
            hideContent();

            transactionAdapter = new TransactionAdapter(getContext());
            transactionAdapter.setOnItemClickListener((item, position) -> {
                openEditTransaction(item, position);
            });

            viewReportButton.setOnClickListener(this::openMonthReport);

            swipeRefresh.setOnRefreshListener(this::onRefresh);

            transactionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            transactionRecycler.setAdapter(transactionAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment initTransactionHistory");
        }
    }

    private void openEditTransaction(FinanceTransaction item, int position) {
        // The tapped row is marked before navigating. A transaction for which
        // checkIsSavingAccountTransfer returns true does not open the edit screen.
        transactionAdapter.setSelectedPosition(position);
        if (getActivity() != null) {
            CommonUtils.hideKeyboard(getActivity());
            if (!CommonUtils.checkIsSavingAccountTransfer(getActivity(), item)) {
                TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(item, CommonEnum.AddEditMode.Edit);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            }
        }
    }

    private void openMonthReport(@SuppressWarnings("unused") View view) {
        if (getActivity() != null) {
            // Opens this month's transaction history as a read-only screen.
            Fragment fragment = TransactionHistoryFragment.newInstance(CommonEnum.DashboardReportType.ThisMonth.getValue());
            ((TransactionHistoryFragment) fragment).setReadOnly(true);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        }
    }

    public void onRefresh() {
        // A refresh while a load is pending, or before any load has answered, only stops the
        // spinner.
        if (needReload) {
            needReload = false;
            loadData();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void fetchData() {
        // Uses a newly created presenter bound to this view. Its answer arrives in
        // onGetBanksSuccess or onLoadBanksError.
        createPresenter().getBanks();
    }

    public final void loadBanks() {
        // Requests the transaction history, which is answered in
        // onGetBankTransactionHistorySuccess. It runs after every bank load, whether successful or
        // failed, and on each new bank transaction event.
        presenter.getBankTransactionHistory("", "", "", 0, 5);
    }

    @Override
    public void onError(String message) {
        // The presenter's message is not shown; this error always gets the same generic text.
        CommonUtils.showToastError(getContext(), getString(R.string.has_an_error));
    }

    @Override
    public void onBankClick(BankInfo bank) {
        try {
            // Stored before branching, so the linking callback and the setup screen know which
            // bank is being linked.
            selectedBank = bank;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BankAccountDetailFragment.BANK_SELECT_KEY, bank);
            Fragment bankTransactionFragment = new BankAccountDetailFragment();
            bankTransactionFragment.setArguments(bundle);

            // A bank that already has accounts or transactions opens its accounts screen; only
            // a bank with neither starts the linking flow by asking for a link URL.
            if (bank.getAccountCount() > 0 || bank.getTransactionCount() > 0) {
                ((MISAFragmentActivity) getActivity()).putContentToFragment(bankTransactionFragment, false);
            } else {
                // The URL comes back in onGetBankLinkUrlSuccess, which opens the popup web view.
                presenter.getBankLinkUrl(bank);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onBankClick");
        }
    }

    @Override
    public void onItemClick(BankInfo item, int position) {

    }

    /*
     * Callback sau khi lấy link liên kết thành công.
     *
     * */
    @Override
    public void onGetBankLinkUrlSuccess(String redirectLink) {
        try {
            if (getActivity() != null) {
                // The result is dropped when the fragment is detached, because getActivity is then
                // null.
                getActivity().runOnUiThread(() -> openLinkUrl(redirectLink));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onGetBankLinkUrlSuccess");
        }
    }

    @Override
    public void onInfo(String message) {

    }

    private void openLinkUrl(String redirectLink) {
        // A new BankLinkCallback bound to this fragment receives the page's messages and the
        // sheet's close.
        new CustomPopupWebView().renderWebview(getActivity(), redirectLink, "LinkBankWebView", new BankLinkCallback(this));
    }

    public final void openLinkBankSetup() {
        try {
            Intent intent = new Intent(getActivity(), LinkBankActivity.class);

            // With no selected bank, the setup activity starts with no extras.
            if (selectedBank != null) {
                BankAccountInfo bankAccountInfo = new BankAccountInfo();
                bankAccountInfo.setUserId(UserSettings.getUserId());
                bankAccountInfo.setBankCode(selectedBank.getCode());
                bankAccountInfo.setBankName(selectedBank.getBankName());
                bankAccountInfo.setAccountNumber(accountNumber);
                bankAccountInfo.setAccountName(accountName);
                bankAccountInfo.setFullName(CommonUtils.getFullName());
                bankAccountInfo.setEmail(UserSettings.getEmail());
                bankAccountInfo.setMobile(UserSettings.getMobile());
                Bundle mBundle = new Bundle();
                // The setup screen receives the account info under this key.
                mBundle.putSerializable("bank_selected", bankAccountInfo);
                intent.putExtras(mBundle);
            }
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment openLinkBankSetupScreen");
        }
    }

    public final void showEmptyState() {
        // The header stays visible, and the empty layout takes the list's place.
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
        if (transactionRecycler != null) {
            transactionRecycler.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showTransactions() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
        if (transactionRecycler != null) {
            transactionRecycler.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }

        if (transactionAdapter != null) {
            // Passes the current list, which is the last non-empty history, to the adapter.
            transactionAdapter.setTransactions(transactions);
        }
    }

    /*
     * Callback khi lỗi save bank config.
     *
     * */
    @Override
    public void onSaveBankConfigError(String message) {
        try {
            if (getActivity() != null) {
                // Unlike onError, this shows the presenter's own message text.
                getActivity().runOnUiThread(() -> showToast(message));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onSaveBankConfigError");
        }
    }

    private void showToast(String message) {
        CommonUtils.showToastError(getContext(), message);
    }

    /*
     * Callback save bank config thành công.
     *
     * */
    @Override
    public void onSaveBankConfigSuccess() {
        try {
            // Only records success. The toast appears when the popup closes and
            // BankLinkCallback.onClose reads this flag.
            bankConfigSaved = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onSaveBankConfigSuccess");
        }
    }

    @Override
    public void onGetBanksSuccess(List<BankInfo> banks) {
        // Set first, so a reload can follow even when this answer ends in the error toast.
        needReload = true;
        hideDialogLoading();
        // Sắp xếp số thứ tự từ nhỏ đến lớn
        if (banks != null && !banks.isEmpty()) {
            // Sorts in place by ascending sort order; for example, orders 3, 1, 2 become 1, 2, 3.
            // Integer.compare avoids the overflow a subtraction could give for extreme values.
            Collections.sort(banks, (o1, o2) -> Integer.compare(o1.getSortOrder(), o2.getSortOrder()));
        }

        // Like the other callbacks, a result that arrives after detach is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showBanks(banks));
        }
    }

    @Override
    public void onLoadBanksError(String message) {
        try {
            // A failed load still counts as answered, so a later resume, refresh or event can
            // retry.
            needReload = true;
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::onLoadBanksFailed);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onLoadBanksError");
        }
    }

    private void onLoadBanksFailed() {
        hideDialogLoading();
        swipeRefresh.setRefreshing(false);
        CommonUtils.showToastError(getContext(), getString(R.string.has_an_error));
        // The history is still requested, so the lower section can show even when the bank list
        // failed.
        loadBanks();
    }

    @Override
    public void onGetBankTransactionHistorySuccess(List<FinanceTransaction> transactions, int totalThanks, int firstMonthThanks, int mediumMonthThanks) {
        try {
            // The presenter answers on its own thread: the views are changed on the UI thread.
            if (getActivity() != null) {
                // The three count arguments are not used; only the list is shown.
                getActivity().runOnUiThread(() -> showTransactionHistory(transactions));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment onGetBankTransactionHistorySuccess");
        }
    }

    private void showTransactionHistory(List<FinanceTransaction> transactions) {
        // A null or empty answer keeps the previous list but shows the empty state.
        if (transactions != null && !transactions.isEmpty()) {
            this.transactions = transactions;
            showTransactions();
        } else {
            showEmptyState();
        }
    }

    private void showBanks(List<BankInfo> banks) {
        if (banks != null && !banks.isEmpty()) {
            // The banks go to the base list first, then the history is requested. A null or empty
            // bank list counts as an error and hides all content.
            afterLoadedDataSuccess(banks);
            loadBanks();
        } else {
            CommonUtils.showToastError(getContext(), getString(R.string.has_an_error));
            hideContent();
        }
    }

    private void toggleLoading(boolean loading) {
        if (loading) {
            showDialogLoading();
        } else {
            hideDialogLoading();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (getActivity() != null) {
            // The presenter may switch loading from another thread, so the dialog change is posted
            // to the UI thread and skipped after detach.
            getActivity().runOnUiThread(() -> toggleLoading(isLoading));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BankLinkSuccessEvent event) {
        // Posted by BankLinkCallback on SETUP_ACCOUNT and delivered on the main thread. It reloads
        // only if the last load has answered.
        if (needReload) {
            needReload = false;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewBankTransactionEvent event) {
        // Restores the status bar look and refreshes only the history; the bank list is not
        // reloaded.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
        loadBanks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the setup activity, reloads the banks once
        // if the last load has answered.
        if (needReload) {
            needReload = false;
            loadData();
        }
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop. The isRegistered checks
        // avoid EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Static accessors let BankLinkCallback read and write this fragment's state; the setters
     * return the value they store.
     */
    public static String getAccountNumber(LinkAccountBankFragment fragment) {
        return fragment.accountNumber;
    }

    public static String setAccountNumber(LinkAccountBankFragment fragment, String accountNumber) {
        fragment.accountNumber = accountNumber;
        return accountNumber;
    }

    public static String getAccountName(LinkAccountBankFragment fragment) {
        return fragment.accountName;
    }

    public static String setAccountName(LinkAccountBankFragment fragment, String accountName) {
        fragment.accountName = accountName;
        return accountName;
    }

    public static BankInfo getSelectedBank(LinkAccountBankFragment fragment) {
        return fragment.selectedBank;
    }

    public static com.google.android.material.bottomsheet.BottomSheetDialog getBottomSheet(LinkAccountBankFragment fragment) {
        return fragment.bottomSheet;
    }

    public static com.google.android.material.bottomsheet.BottomSheetDialog setBottomSheet(LinkAccountBankFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        fragment.bottomSheet = bottomSheet;
        return bottomSheet;
    }

    /**
     * Returned as Object, so callers cast it to BankLinkPresenter.
     */
    public static Object getPresenter(LinkAccountBankFragment fragment) {
        return fragment.presenter;
    }

    public static void launchLinkBankSetup(LinkAccountBankFragment fragment) {
        // Opens LinkBankActivity with the selected bank and stored account fields.
        fragment.openLinkBankSetup();
    }

    public static boolean isBankConfigSaved(LinkAccountBankFragment fragment) {
        return fragment.bankConfigSaved;
    }
}
