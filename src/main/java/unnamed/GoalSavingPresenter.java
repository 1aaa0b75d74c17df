package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.ui.account.GoalSaving.utils.AlarmGoalSavingReceiver;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Goal saving list: loads the goals grouped into active and inactive, searches them by name,
 * deletes and finishes a goal.
 */
public class GoalSavingPresenter extends BasePresenter<GoalSavingView, GoalSavingModel> {

    /** The groups of the last load, searched by searchAccounts. */
    public List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> loadedGroups = new ArrayList<>();

    public GoalSavingPresenter(GoalSavingView view) {
        super(view);
    }

    @Override
    public GoalSavingModel createModel() {
        return new GoalSavingModel();
    }

    /** Loads the goals, all of them or those in the given currency; the view hears on a worker thread. */
    public void loadGoalSavingAccounts(String currencyCode) {
        model.getGoalSavingAccounts(currencyCode, new GoalSavingModel.AccountListener() {
            @Override
            public void onAccountsLoaded(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups, double total) {
                loadedGroups = groups;
                view.onGetGoalSaveListSuccess(groups, total);
            }

            @Override
            public void onEmpty() {
                loadedGroups = new ArrayList<>();
                view.onGetGoalSaveListFailed();
            }
        });
    }

    /** The loaded groups keeping only the goals whose name holds the text, ignoring case. */
    public void searchAccounts(String searchText) {
        String key = searchText == null ? "" : searchText.trim().toLowerCase(Locale.getDefault());
        List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> result = new ArrayList<>();
        for (MISAGeneralExpandableGroup<GoalSavingGroupSummary> group : loadedGroups) {
            List<ExpandableBaseChild> children = new ArrayList<>();
            for (ExpandableBaseChild child : group.getItems()) {
                Account account = ((MISAGeneralExpandableChild<Account>) child).getData();
                if (account.getAccountName() != null
                        && account.getAccountName().toLowerCase(Locale.getDefault()).contains(key)) {
                    children.add(child);
                }
            }
            if (!children.isEmpty()) {
                MISAGeneralExpandableGroup<GoalSavingGroupSummary> found = new MISAGeneralExpandableGroup<>(group.getTitle(), children);
                found.setData(group.getData());
                result.add(found);
            }
        }
        view.searchDone(result);
    }

    public void deleteGoalAccount(Account account) {
        if (model.deleteGoalSavingAccount(account)) {
            view.onDeleteGoalFinishedAccountSuccess();
        } else {
            view.onDeleteGoalFinishedAccountFailed();
        }
    }

    public void finishGoalAccount(Account account) {
        if (model.finishGoalSavingAccount(account)) {
            view.onFinishAccountSuccess();
        }
    }

    /**
     * On a worker thread: the active goals whose periodic saving falls today and is not recorded
     * yet. Their transfers, ticked, go to GoalSavingAccountFragment.transactionList for the dialog.
     */
    public void loadRecurringAccounts(PlanningCallback callback) {
        new Thread(() -> {
            try {
                Context appContext = MISAApplication.getAppContext();
                Date today = CommonUtils.truncateToDay(CommonUtils.getCurrentDate());
                List<Account> dueAccounts = new ArrayList<>();
                List<FinanceTransaction> transactions = new ArrayList<>();
                // getAllGoalSavings carries the balances that needsRecordingWrite compares.
                for (Account account : model.accountDao.getAllGoalSavings()) {
                    if (account.isInactive() || !AlarmGoalSavingReceiver.needsRecordingWrite(appContext, account)) {
                        continue;
                    }
                    CommonUtils.buildNextExcuteDateForAccount(appContext, account);
                    boolean dueToday = account.getNextExcuteDate() != null
                            && !CommonUtils.truncateToDay(account.getNextExcuteDate()).after(today);
                    boolean recordedToday = account.getLastExcuteDate() != null
                            && !CommonUtils.truncateToDay(account.getLastExcuteDate()).before(today);
                    if (dueToday && !recordedToday) {
                        dueAccounts.add(account);
                        transactions.add(buildSavingTransaction(appContext, account));
                    }
                }
                GoalSavingAccountFragment.transactionList = transactions;
                callback.onComplete(new AccountListResult(dueAccounts));
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingPresenter loadRecurringAccounts");
            }
        }).start();
    }

    /** The transfer of the goal's periodic amount from its source account into the goal. */
    private static FinanceTransaction buildSavingTransaction(Context context, Account account) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(UUID.randomUUID().toString());
        transaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        transaction.setGoalSaving(CommonEnum.GoalSavingFilter.Deposit.getValue());
        transaction.setAmount(account.getRecurringAmount());
        transaction.setCurrencyCode(account.getCurrencyCode());
        transaction.setAccountID(account.getRecurringFromAccount());
        transaction.setAccountCategoryID(account.getRecurringFromAccountCategoryID());
        // The dialog heads each goal's rows with this name.
        transaction.setAccountName(account.getAccountName());
        transaction.setToAccountID(account.getAccountID());
        transaction.setToAccountName(account.getAccountName());
        transaction.setToCurrencyCode(account.getCurrencyCode());
        transaction.setIconNameFromAccount(account.getIconName());
        transaction.setTransactionDate(Calendar.getInstance().getTime());
        transaction.setDescription(String.format(context.getString(R.string.common_wording_goalsaving_description),
                account.getRecurringFromAccountName(), account.getAccountName()));
        transaction.setAddRecording(true);
        return transaction;
    }

    /**
     * On a worker thread: the active goals that end today short of their amount. They go to
     * GoalSavingAccountFragment.accountList for the dialog that completes them.
     */
    public void loadExpiredAccounts(PlanningCallback callback) {
        new Thread(() -> {
            try {
                List<Account> accounts = model.accountDao.getGoalSavingAccountsNeedToClose();
                GoalSavingAccountFragment.accountList = accounts;
                callback.onCompleteAccountExpire(accounts);
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingPresenter loadExpiredAccounts");
            }
        }).start();
    }
}
