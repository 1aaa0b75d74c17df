/*
 * Forwards the withdraw screen's requests to SavingAccountDetailModel and hands results back to
 * the view. Each model call gets a method reference or lambda that delivers its result to the
 * view: the closing balance, the transactions a withdraw date would affect, and the account after
 * those are deleted.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for withdrawing from a saving account; the work is SavingAccountDetailModel's. The save
 * result arrives as a bus event.
 */
public class WithdrawSavingMoneyPresenter extends BasePresenter<WithdrawSavingMoneyView, SavingAccountDetailModel> implements SavingMoneyPresenter {

    public WithdrawSavingMoneyPresenter(WithdrawSavingMoneyView view) {
        super(view);
    }

    @Override
    public SavingAccountDetailModel createModel() {
        return new SavingAccountDetailModel();
    }

    @Override
    public void loadClosingAmount(Date date, String savingAccountID) {
        try {
            // Exceptions thrown by this call are logged; the balance reaches the view through
            // showBalance.
            model.getClosingAmount(date, savingAccountID, view::showBalance);
        } catch (Exception e) {
            CommonUtils.logException(e, "WithdrawSavingMoneyPresenter loadClosingAmount");
        }
    }

    @Override
    public void saveWithdrawMoney(SavingTransactionRequest requestData) {
        model.saveWithdrawSavingAccount(requestData);
    }

    /**
     * saveWithdrawMoney returns nothing, so in this class this handler is the only place the save
     * result reaches the view.
     */
    @Subscribe
    public void onEvent(SavingAccountDetailModel.WithdrawResultEvent event) {
        view.setLoading(event.isSuccess());
    }

    @Override
    public void checkTransactionAffected(Account savingAccount, Date withdrawDate, boolean needConfirm) {
        try {
            // needConfirm is not sent to the model; the lambda carries it through to
            // showTransactions with the two lists the model returns.
            model.checkSavingTransactionAffected(savingAccount, withdrawDate,
                    (transactions, accountHistories) -> view.showTransactions(transactions, accountHistories, needConfirm));
        } catch (Exception e) {
            CommonUtils.logException(e, "WithdrawSavingMoneyPresenter checkTransactionAffected");
        }
    }

    @Override
    public void updateAffectedTransactions(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories, Account savingAccount) {
        try {
            model.deleteTransactionAffected(transactions, accountHistories, savingAccount, view::showAccount);
        } catch (Exception e) {
            CommonUtils.logException(e, "WithdrawSavingMoneyPresenter updateAffectedTransactions");
        }
    }
}
