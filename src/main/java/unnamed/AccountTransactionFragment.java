/*
 * Shows the transaction list of one account passed in through the fragment arguments, and keeps
 * that list current. initViews reads the account, sets the toolbar title and right icon, then
 * registers with EventBus and for five local broadcast actions; onDestroy undoes these
 * registrations. Each broadcast reloads the account from SQLite and calls loadData, while
 * pull-to-refresh reloads it and calls fetchData. The presenter's result arrives in
 * onTransactionsLoaded, which moves to the UI thread and either shows the list or goes back when
 * it is empty. An account-deleted event only sets pendingFinish, and the next onResume acts on it
 * by pressing back.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class AccountTransactionFragment extends BaseListFragment<FinanceTransaction, AccountTransactionPresenter> implements TransactionsCallback {
    /**
     * Bundle key shared by newInstance and initViews; both must use the same key or the account
     * reads back as null.
     */
    public static String accountKey = "Key_Account";
    /**
     * Replaced wholesale by reloadAccountFromDb, which sets it to null if the database lookup
     * returns null; fetchData passes whatever it holds to the presenter.
     */
    public Account account;
    /**
     * Set by onEvent when the account is deleted and cleared by onResume, which then leaves the
     * screen, so the navigation waits until the fragment is resumed.
     */
    public boolean pendingFinish;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.accountNumberDetail;
    }

    @Override
    public void initViews(View view) {
        // Bật refresh layout
        refreshLayout.setRefreshing(true);
        // Load account từ arguments
        account = (Account) getArguments().getSerializable(accountKey);
        // Hiển thị tên tài khoản lên toolbar
        if (account == null || account.getAccountName() == null) {
            // An empty title is used when the account or its name is null, so setTitle never
            // receives null.
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(account.getAccountName());
        }
        // Hiển thị ic sửa lên toolbar
        if (account != null && account.isIsFinalize()) {
            // Finalized accounts get the closed icon; a null account falls through to the edit
            // icon.
            toolbar.setRightIconDrawable(getContext(), R.drawable.ic_my_account_detail_closed_gray);
        } else {
            toolbar.setRightIconDrawable(getContext(), R.drawable.ic_my_account_detail_edit_gray);
        }
        // Bắt sự kiện sửa
        toolbar.setOnclickRightButton(this::openEditScreen);
        // Paired with unregister in onDestroy; onEvent receives the account-deleted event through
        // this registration.
        EventBus.getDefault().register(this);
        // Đăng ký broadcast
        registerBroadcasts();

        // Pull-to-refresh re-reads the account first, so the toolbar and the presenter both see
        // its current state.
        refreshLayout.setOnRefreshListener(this::onRefreshData);
    }

    @Override
    public BaseRecyclerAdapter<FinanceTransaction> createAdapter() {
        return new FinanceTransactionAdapter(getContext());
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);

    }

    @Override
    public AccountTransactionPresenter createPresenter() {
        // The presenter is given this fragment, which implements TransactionsCallback.
        return new AccountTransactionPresenter(this);
    }

    @Override
    public void fetchData() {
        // Loads for whatever account is held now, so callers that want fresh data reload the
        // account first.
        presenter.loadTransactions(account);
    }

    private void onRefreshData() {
        // Re-reads the account before loading so the list matches its latest state; any exception
        // is logged and not rethrown.
        try {
            reloadAccountFromDb();
            fetchData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  onRefresh");
        }
    }

    private void openEditScreen(View view) {
        // Opens the edit screen in Edit mode for the account as currently held.
        startActivity(new SavingDetailActivity().
                createIntent(getContext(), account,
                        CommonEnum.AddEditMode.Edit)
        );
    }

    @Override
    public void onTransactionsLoaded(ArrayList<FinanceTransaction> transactionList) {
        try {
            // A null getActivity() means the fragment is detached, and the result is dropped;
            // runOnUiThread lets the presenter deliver from any thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showAccountHistory(transactionList));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountTransactionListFragment  updateAccountSaving");
        }
    }

    private void showAccountHistory(ArrayList<FinanceTransaction> listTransactions) {
        try {
            // The spinner stops whether or not there is data.
            refreshLayout.setRefreshing(false);
            // An empty list closes the screen rather than showing nothing; a null list throws here
            // and is only logged.
            if (listTransactions.size() == 0) {
                onBack();
                return;
            }
            afterLoadedDataSuccess(listTransactions);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingAccountTransactionListFragment loadAccountSavingHistory");
        }
    }

    public static AccountTransactionFragment newInstance(Account account) {
        Bundle bundle = new Bundle();
        AccountTransactionFragment fragment = new AccountTransactionFragment();
        // The account must be Serializable to go into the Bundle; initViews reads it back with the
        // same key.
        bundle.putSerializable(accountKey, account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the EventBus registration and the receiver registered in registerBroadcasts,
            // before super.onDestroy runs.
            EventBus.getDefault().unregister(this);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(localBroadcast_TransactionDataChange);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(localBroadcast_TransactionDataChange);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(localBroadcast_TransactionDataChange);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(localBroadcast_TransactionDataChange);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(localBroadcast_TransactionDataChange);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountTransactionListFragment onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // The flag is cleared first, so a later onResume does not press back a second time.
            if (pendingFinish) {
                pendingFinish = false;
                // Back navigation requested by the account-deleted event, deferred until the
                // fragment is resumed.
                getActivity().onBackPressed();
            }
            CommonUtils.setLightStatusBar(getActivity());
            super.onResume();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountTransactionListFragment onResume");
        }
    }

    public void reloadAccountFromDb() {
        try {
            // With no account or an account without an ID, the lookup is skipped and the current
            // object is kept.
            if (account != null && !CommonUtils.isNullOrEmpty(account.getAccountID())) {
                // Replaces the held account with the stored row; when none is found the account
                // becomes null and the toolbar falls back to an empty title and the edit icon.
                account = new SqliteAccountDao(getActivity()).getAccountWithBankLogo(account.getAccountID());
                if (account == null || account.getAccountName() == null) {
                    toolbar.setTitle("");
                } else {
                    toolbar.setTitle(account.getAccountName());
                }
                if (account != null && account.isIsFinalize()) {
                    toolbar.setRightIconDrawable(getContext(), R.drawable.ic_my_account_detail_closed_gray);
                } else {
                    toolbar.setRightIconDrawable(getContext(), R.drawable.ic_my_account_detail_edit_gray);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountTransactionListFragment getAccountFromDB");
        }
    }

    public void registerBroadcasts() {
        try {
            // One receiver is registered for five actions, so any change to transactions,
            // categories, currency or accounts, or the end of a sync, triggers
            // reloadTransactionData.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(
                    localBroadcast_TransactionDataChange, new IntentFilter(
                            "LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(
                    localBroadcast_TransactionDataChange, new IntentFilter(
                            "LocalBroadcast_CategoryDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(
                    localBroadcast_TransactionDataChange, new IntentFilter(
                            "LocalBroadcast_CurrencyChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(
                    localBroadcast_TransactionDataChange, new IntentFilter(
                            "LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(
                    localBroadcast_TransactionDataChange, new IntentFilter(
                            "LocalBroadcast_SynchronizeDataDone"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountTransactionListFragment  registerBroadcast");
        }
    }

    /**
     * Load lại dữ liệu khi có sự thay đổi
     */
    public void reloadTransactionData() {
        try {
            // The account is refreshed before the list, so the list loads against the updated
            // account.
            reloadAccountFromDb();
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountTransactionListFragment  reloadAccountTransactionData");
        }
    }

    /**
     * A field initializer, so the receiver exists before initViews registers it; it runs on each
     * matching local broadcast.
     */
    public BroadcastReceiver localBroadcast_TransactionDataChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reloadTransactionData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountTransactionListFragment localBroadcast_TransactionDataChange");
            }
        }
    };

    @Override
    public void onItemClick(FinanceTransaction transaction, int position) {
        try {
            // Only non-null rows with view type 5 that are not saving-account rows go on to open
            // an editor; every other row is ignored.
            if (transaction == null || transaction.getViewType() != 5 || transaction.isIsSavingAccount()) {
                return;
            }
            // A true result from checkIsSavingAccountTransfer ends the click without opening the
            // editor.
            if (CommonUtils.checkIsSavingAccountTransfer(getActivity(), transaction)) {
                return;
            }
            // For a finalized account the editor opens with view mode off and saving-amount
            // editing on; account must not be null here, or the exception is logged and no editor
            // opens.
            if (account.isIsFinalize()) {
                transaction.setView(false);
                transaction.setEditMoneySaving(true);
            }
            // The host must be a MISAFragmentActivity, otherwise the cast throws and the error is
            // logged.
            TransactionAddMainFragment fragment = TransactionAddMainFragment.
                    newInstance(transaction, CommonEnum.AddEditMode.Edit);
            ((MISAFragmentActivity) getActivity()).
                    putContentToFragment(fragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountTransactionListFragment  showFormDetail");
        }
    }

    @Subscribe
    public void onEvent(SavingDetailActivity.AccountDeletedEvent accountDetailScreenClose) {
        // A null event is ignored.
        if (accountDetailScreenClose == null) {
            return;
        }
        // Only the flag is set here; onResume does the leaving.
        pendingFinish = true;
    }
}
