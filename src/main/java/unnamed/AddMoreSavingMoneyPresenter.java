/*
 * Forwards each request from the add-money screen to a SavingAccountDetailModel and routes the
 * result back to the view. Most calls pass a view method as the callback, so the model decides
 * when the view hears back. addMoreSavingMoney instead hands the model's return value to the view
 * at once. Each request method catches and logs its own exceptions, so a failing model call leaves
 * the view without any callback.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * Presenter for adding money to a saving account; the work is SavingAccountDetailModel's, and its
 * callbacks are handed on to the view.
 */
public class AddMoreSavingMoneyPresenter extends BasePresenter<IAddMoreSavingMoneyView, SavingAccountDetailModel> implements IAddMoreSavingMoneyPresenter {

    public AddMoreSavingMoneyPresenter(IAddMoreSavingMoneyView view) {
        super(view);
    }

    /**
     * Returns a new model on each call. The request methods below reach it through the model
     * field.
     */
    @Override
    public SavingAccountDetailModel createModel() {
        return new SavingAccountDetailModel();
    }

    @Override
    public void getClosingAmount(Date date, String savingAccountID) {
        try {
            model.getClosingAmount(date, savingAccountID, view::onClosingAmountDone);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyPresenter getClosingAmount");
        }
    }

    @Override
    public void addMoreSavingMoney(SavingTransactionRequest requestData) {
        try {
            // This runs synchronously. The model's return value goes straight to onAddMoreDone, so
            // the view is not notified if the model throws.
            view.onAddMoreDone(model.addMoreMoneyToSavingAccount(requestData));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyPresenter addMoreSavingMoney");
        }
    }

    @Override
    public void checkTransactionAffected(Account savingAccount, Date addMoreDate) {
        try {
            model.checkSavingTransactionAffected(savingAccount, addMoreDate, view::checkTransactionAffected);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyPresenter checkTransactionAffected");
        }
    }

    @Override
    public void calculateApproximateAmount(boolean isEditFromAmount, Account savingAccount, String toCurrencyCode, double amount, double convertedAmount) {
        try {
            // The model's callback gives the rate text first and the amount second. The lambda
            // swaps them to match the argument order of updateExchangeRate.
            model.calculateApproximate(isEditFromAmount, savingAccount, toCurrencyCode, amount, convertedAmount,
                    (exchangeRateText, approximateAmount) -> view.updateExchangeRate(approximateAmount, exchangeRateText));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyPresenter calculateApproximateAmount");
        }
    }

    @Override
    public void updateAffectedTransactions(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories, Account savingAccount) {
        try {
            // Passes the affected transactions and account histories to the model's
            // deleteTransactionAffected. The outcome reaches the view through updateSavingAccount.
            model.deleteTransactionAffected(transactions, accountHistories, savingAccount, view::updateSavingAccount);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMoreSavingMoneyPresenter updateAffectedTransactions");
        }
    }
}
