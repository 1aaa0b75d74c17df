/*
 * Turns the shared list of goal-saving accounts into transfer transactions and saves them through
 * the model. buildExpiredTransactions makes one transfer for each account whose recurring source
 * account can still be found. getExpiredTransactions and runPeriodicRecording wrap that work with
 * logging, so errors end in an empty or partial result instead of a throw. The model is a new
 * RecurringAccountLoader created by createModel.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class PeriodicRecordingPresenter extends BasePresenter<RecordingView, RecurringAccountLoader> {

    public PeriodicRecordingPresenter(RecordingView view) {
        super(view);
    }

    public List<FinanceTransaction> getExpiredTransactions() {
        List<FinanceTransaction> financeTransactionList = new ArrayList<>();
        try {
            // If building throws, the empty list made above is returned instead.
            financeTransactionList = buildExpiredTransactions();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " DialogPeriodicRecordingExpirePresenter getFinanceTransactionFromAccountExpire");
        }
        return financeTransactionList;
    }

    public List<FinanceTransaction> buildExpiredTransactions() {
        // A static list shared with the fragment. If it is null, size() throws and the catch
        // returns the empty list.
        List<Account> accountList = GoalSavingAccountFragment.accountList;
        List<FinanceTransaction> financeTransactionList = new ArrayList<>();
        int i = 0;
        try {
            // An exception on any account ends the loop, but transactions already built are still
            // returned.
            while (i < accountList.size()) {
                FinanceTransaction financeTransaction = new FinanceTransaction();
                financeTransaction.setTransactionID(UUID.randomUUID().toString());
                // Amount is initial balance minus current goal amount: 1000 and 400 give 600, and
                // it goes negative when the goal amount is larger.
                financeTransaction.setAmount(accountList.get(i).getAccountInitialBalance() - accountList.get(i).getCurrentGoalAmount());
                financeTransaction.setCurrencyCode(accountList.get(i).getCurrencyCode());
                // The transfer runs from the account's recurring source account into the goal
                // account itself.
                financeTransaction.setAccountID(accountList.get(i).getRecurringFromAccount());
                financeTransaction.setToAccountID(accountList.get(i).getAccountID());

                financeTransaction.setAccountName(accountList.get(i).getAccountName());
                financeTransaction.setTransactionDate(Calendar.getInstance().getTime());
                // A new DAO fetches the source account for each entry; its name is needed for the
                // description.
                Account account = new SqliteAccountDao(this.context).getAccountById(accountList.get(i).getRecurringFromAccount());
                // If the source account is not found, the transaction built so far is dropped and
                // nothing is added for this account.
                if (account == null) {
                    i++;
                    continue;
                }
                // The format receives the source account's name first and the goal account's name
                // second.
                String strAccountDescription = String.format(this.context.getResources().getString(R.string.common_wording_goalsaving_description), account.getAccountName(), accountList.get(i).getAccountName());
                financeTransaction.setDescription(strAccountDescription);
                financeTransaction.setAccountCategoryID(accountList.get(i).getAccountCategoryID());

                financeTransaction.setAddRecording(true);
                financeTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());

                financeTransaction.setIconNameFromAccount(accountList.get(i).getIconName());
                financeTransaction.setAccountCategoryID(accountList.get(i).getAccountCategoryID());
                financeTransactionList.add(financeTransaction);
                i++;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " DialogPeriodicRecordingExpirePresenter getDataFinanceTransaction");
        }
        return financeTransactionList;
    }

    public void runPeriodicRecording() {
        try {
            writeOrUnwriteTransactions();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " DialogPeriodicRecordingPresenter periodicRecording");
        }
    }

    public final void writeOrUnwriteTransactions() {
        try {
            List<FinanceTransaction> financeTransactionList = buildExpiredTransactions();
            // An empty list means nothing to write, so the model is not called.
            if (!financeTransactionList.isEmpty()) {
                model.saveTransactions(financeTransactionList);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " DialogPeriodicRecordingPresenter writeOrUnWriteTransaction");
        }
    }

    public void clearState() {
    }

    @Override
    public RecurringAccountLoader createModel() {
        return new RecurringAccountLoader();
    }
}
