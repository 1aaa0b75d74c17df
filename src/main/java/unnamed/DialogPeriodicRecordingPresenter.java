/*
 * Builds the periodic-recording dialog's data from the static transaction list held by
 * GoalSavingAccountFragment and writes the recording flag back through the model.
 * enablePeriodicRecording and disablePeriodicRecording both go through writeOrUnwriteTransactions,
 * which takes the flagged transactions from getSelectedTransactions and hands them to
 * model.updateTransactions. On success it notifies each target account and removes the processed
 * transactions from that shared static list. Accounts found inactive are collected on the way and
 * handed to the caller's callback.
 */
package unnamed;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class DialogPeriodicRecordingPresenter extends BasePresenter<PeriodicRecordingView, PeriodicRecordingModel> {

    public DialogPeriodicRecordingPresenter(PeriodicRecordingView view) {
        super(view);
    }

    @Override
    public PeriodicRecordingModel createModel() {
        return new PeriodicRecordingModel();
    }

    /**
     * Inserts a header item of view type 0, carrying the account name, whenever an item's
     * to-account ID differs case-insensitively from the previous one, so the list should already
     * be ordered by to-account. For to-accounts A, A, B the result is header A, t1, t2, header B,
     * t3. An exception is logged and whatever was built so far is returned.
     */
    public List<FinanceTransaction> getGroupDialogPeriodic() {
        List<FinanceTransaction> listData = new ArrayList<>();
        try {
            if (GoalSavingAccountFragment.transactionList != null) {
                String accountId = "";
                for (FinanceTransaction fi : GoalSavingAccountFragment.transactionList) {
                    String accountIDProcess = fi.getToAccountID();
                    if (!accountId.equalsIgnoreCase(accountIDProcess)) {
                        FinanceTransaction financeTransaction = new FinanceTransaction();
                        financeTransaction.setViewType(0);
                        financeTransaction.setAccountName(fi.getAccountName());
                        listData.add(financeTransaction);
                        accountId = accountIDProcess;
                    }
                    listData.add(fi);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPeriodicRecordingPresenter  getGroupDialogPeriodic");
        }
        return listData;
    }

    /**
     * get list danh sach giao dich
     */
    public final List<FinanceTransaction> getSelectedTransactions(List<Account> paramAccounts) {
        // Keeps only transactions whose isAddRecording flag is set. Those tied to an inactive
        // account are dropped, and that account is appended to the caller's paramAccounts list
        // instead. Transactions with an empty account ID skip the status check and are kept if
        // flagged.
        List<FinanceTransaction> listSelected = new ArrayList<>();
        try {
            if (GoalSavingAccountFragment.transactionList == null || GoalSavingAccountFragment.transactionList.size() <= 0) {
                return listSelected;
            }
            String oldAccountTempId = "";
            for (FinanceTransaction ft : GoalSavingAccountFragment.transactionList) {
                if (!TextUtils.isEmpty(ft.getAccountID())) {
                    //kiểm tra trạng thái tài khoản
                    Account tempAcc = new SqliteAccountDao(context).getAccountById(ft.getAccountID());
                    // The account is loaded from the database for every transaction that has an
                    // account ID, including transactions that are not flagged.
                    if (ft.isAddRecording()) {
                        if (!tempAcc.isInactive()) {
                            listSelected.add(ft);
                        } else {
                            // Only the previously added inactive account is checked, so accounts
                            // A, B, A add A twice, while A, A adds it once.
                            if (!TextUtils.equals(oldAccountTempId, ft.getAccountID())) {
                                paramAccounts.add(tempAcc);
                                oldAccountTempId = tempAcc.getAccountID();
                            }
                        }
                    }
                } else {
                    if (ft.isAddRecording()) {
                        listSelected.add(ft);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " DialogPeriodicRecordingPresenter getListSelected");
        }
        return listSelected;
    }

    /**
     * Ghi định kỳ
     */
    public void enablePeriodicRecording(SelectionCallback callback) {
        try {
            writeOrUnwriteTransactions(true, callback);
        } catch (Exception e) {
            CommonUtils.logException(e, " DialogPeriodicRecordingPresenter periodicRecording");
        }
    }

    /**
     * hủy ghi định kỳ
     */
    public void disablePeriodicRecording(SelectionCallback callback) {
        try {
            writeOrUnwriteTransactions(false, callback);
        } catch (Exception e) {
            CommonUtils.logException(e, " DialogPeriodicRecordingPresenter unPeriodicRecording");
        }
    }

    /**
     * Collects the distinct to-account IDs of the selected transactions and loads those accounts.
     * addRecording is passed to the model to set or clear periodic recording.
     */
    public final void writeOrUnwriteTransactions(boolean addRecording, SelectionCallback callback) {
        try {
            List<Account> listSelectedFail = new ArrayList<>();
            List<FinanceTransaction> listSelect = getSelectedTransactions(listSelectedFail);
            // Used as a set of the processed transaction IDs so they can be matched when removing
            // them from the shared list.
            HashMap<String, String> temp = new HashMap<>();
            if (!listSelect.isEmpty()) {
                List<String> accountIds = new ArrayList<>();
                for (FinanceTransaction tran : listSelect) {
                    temp.put(tran.getTransactionID(), tran.getTransactionID());
                    if (!accountIds.contains(tran.getToAccountID())) {
                        accountIds.add(tran.getToAccountID());
                    }
                }
                //get list tai khoan
                List<Account> list = new SqliteAccountDao(context).getAccountsFromIds(accountIds);
                // If no accounts load or the model reports failure, no event is posted, no account
                // is notified and the shared list is left unchanged.
                if (list != null && !list.isEmpty() && model.updateTransactions(addRecording, listSelect, list)) {
                    //fire event
                    if (addRecording) {
                        //fire event
                        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TYPE_UPDATE));
                    }

                    // notify for each affected account
                    for (Account account : list) {
                        GoalNotifier.notifyAccount(context, account);
                    }
                    //remove item
                    List<FinanceTransaction> listTemp = GoalSavingAccountFragment.transactionList;
                    if (!listTemp.isEmpty()) {
                        // Walking from the end means removing an item does not shift the indices
                        // still to be visited.
                        for (int i = listTemp.size() - 1; i >= 0; i--) {
                            FinanceTransaction fi = listTemp.get(i);
                            if (temp.containsKey(fi.getTransactionID())) {
                                listTemp.remove(fi);
                            }
                        }
                    }
                }
            }
            // Runs even when nothing was selected, as long as some flagged transactions were held
            // back by inactive accounts.
            if (callback != null && listSelectedFail.size() > 0) {
                callback.onAccountsCollected(listSelectedFail);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " DialogPeriodicRecordingPresenter writeOrUnWriteTransaction");
        }
    }

    /**
     * Receives the inactive accounts whose flagged transactions were skipped.
     */
    public interface SelectionCallback {
        void onAccountsCollected(List<Account> accounts);
    }
}
