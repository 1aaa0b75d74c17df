/*
 * Declares what the transfer form asks of its presenter. Every method returns nothing, so results
 * reach the screen only through RecurringTransferView callbacks.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;

import v2.mvp.customview.CustomEditTextMoneyV2;

/**
 * What the recurring transfer screen asks of its presenter; RecurringTransferPresenter carries it out.
 */
public interface RecurringTransferPresenterContract {
    void setFeeCategory(Recurring recurring, IncomeExpenseCategory category);

    void saveRecurring(Recurring recurring, CommonEnum.AddEditMode mode);

    /**
     * The three money fields are passed so the model can read and update them directly, not just
     * the number typed.
     */
    void changeAmount(double amount, CustomEditTextMoneyV2 changedInput, Recurring recurring,
                      CustomEditTextMoneyV2 autoCalculatedInput, CustomEditTextMoneyV2 foreignAmountInput);

    void setFromAccount(Recurring recurring, Account account);

    void setToAccount(Recurring recurring, Account account);

    void loadTransferFee(Recurring recurring);

    void deleteRecurring(Recurring recurring);

    /**
     * Only useful once both accounts are set; the implementation clears the fee and stops early if
     * either is missing.
     */
    void loadDefaultTransferFee(Recurring recurring);

    void calculateExchangeRate(boolean isEditMode, double amount, Recurring recurring);
}
