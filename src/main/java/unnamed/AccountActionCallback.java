/*
 * Declares the callbacks an account screen relies on: validating input, updating balances,
 * changing account type, clearing the form, deleting accounts, showing details, setting icons and
 * dates, and checking transfers. The interface holds no state and sets no call order.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

public interface AccountActionCallback {
    boolean isAccountInfoValid(String name, String code, String type);

    void updateBalance(boolean isUpdate, Account acc, String currency, double debit, double credit);

    void changeAccountType(Account acc, CommonEnum.AddEditMode type);

    void clearForm();

    void deleteAccount(Account acc);

    void showAccountDetail(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistoryList, Account account);

    void updateAccountIcon(Bitmap bitmap, Account account);

    Date getAccountDate(Account account);

    void setAccountDate(Account account, Date date);

    boolean isAccountEditable(Account acc);

    boolean canTransfer(Account account1, Account account2, double num);

    /**
     * Takes a second amount beyond those canTransfer takes, so callers with an extra value use
     * this variant.
     */
    boolean canTransferWithFee(Account account1, Account account2, double num1, double num2);
}
