/*
 * Declares the calls a saving account detail screen makes on its presenter. Four of them return a
 * boolean: the name conflict check, add, edit and the changed-data check. getTermEndDate returns a
 * Date, and the rest return nothing, so any outcome of those has to reach the screen by another
 * path.
 */
package unnamed;

import android.graphics.Bitmap;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;
import java.util.ArrayList;
import java.util.Date;

/**
 * What the screen asks of its presenter; SavingDetailPresenter carries it out.
 */
public interface ISavingDetailPresenter {
    void calculateApproximate(boolean isUsePrincipalFullTerm, Account oldAccount, String interestDay, double interestRate, double profit);

    boolean validateConflictSavingName(String accountName, String accountCode, String currencyID);

    void deleteTransactionAffected(ArrayList<FinanceTransaction> carryForwardTransactions, ArrayList<AccountHistory> accountHistories, Account operatingSavingAccount);

    /**
     * doAddAccount takes the new and old account plus the current interest.
     */
    boolean doAddAccount(Account savingAccount, Account oldSavingAccount, double currentInterest);

    /**
     * doEditAccount takes the same arguments as doAddAccount plus currentInterestAmount.
     */
    boolean doEditAccount(Account savingAccount, Account oldSavingAccount, double currentInterest, double currentInterestAmount);

    void afterSaveAccountComplete();

    Date getTermEndDate(Account account);

    /**
     * The Date parameter has the type that getTermEndDate returns for an account, so its result
     * can be passed straight in.
     */
    void checkSavingTransactionAffected(Account operatingSavingAccount, Date termEndDate);

    boolean checkChangeDataSavingAccount(Account oldAccountSaving);

    void checkValidateSavingAccount(Account operatingSavingAccount, CommonEnum.AddEditMode mode);

    void uploadIconAccount(Bitmap bitmapToUpload, Account addedSavingAccount);

    void deleteSavingAccount(Account accountSaving);
}
