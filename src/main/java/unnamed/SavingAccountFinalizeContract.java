/*
 * Declares the presenter calls of the saving-account settle screen: computing interest from
 * transactions, account histories and an account balance, looking up a closing amount for a date
 * and saving account, and checking input.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomViewInputEditTextDetail;

/**
 * What the saving-account settle screen asks of its presenter.
 */
public interface SavingAccountFinalizeContract {
    void calculateInterest(ArrayList<FinanceTransaction> listTransactionDeleted, ArrayList<AccountHistory> listCabNotDeleted, Account accountBalance);

    void getClosingAmount(Date finalizeDate, String savingAccountID);

    boolean validateInput(Account fromAccount, CustomEditTextMoneyV2 edtAmount, CustomViewInputEditTextDetail edtDetail, FinanceTransaction financeTransaction);

    /**
     * Takes untyped varargs, so caller and implementation must agree on the order and types of
     * params; the interface fixes neither.
     */
    boolean doCheckValidate(Object... params);
}
