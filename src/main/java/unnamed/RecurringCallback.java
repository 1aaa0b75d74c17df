/*
 * Every method but searchPersons takes the Recurring record being edited together with the new
 * value and returns nothing. searchPersons alone hands data back.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.WithPerson;
import java.util.List;

/**
 * What the screen asks of its presenter; RecurringCategoryPresenter carries it out.
 */
public interface RecurringCallback {
    void onRecurringUpdated(Recurring recurring);

    void applyFeeCategory(Recurring recurring, IncomeExpenseCategory incomeExpenseCategory);

    void applyIncomeExpenseCategory(Recurring recurring, IncomeExpenseCategory categorySelected);

    void setPayee(Recurring recurring, String payee);

    void setGiver(Recurring recurring, String giver);

    /**
     * The chosen debt-loan category travels with the related person's report entry in one call.
     */
    void applyDebtLoanCategory(Recurring recurring, IncomeExpenseCategory categorySelected, DebtLoanReportEntity relatedPerson);

    void applyAccount(Recurring recurring, Account selectedAccount);

    void setRepeatOption(Recurring recurring, CommonEnum.AddEditMode addEditMode);

    void setEventName(Recurring recurring, String event);

    /**
     * Returns the persons that match the partial name typed so far.
     */
    List<WithPerson> searchPersons(String partialName);
}
