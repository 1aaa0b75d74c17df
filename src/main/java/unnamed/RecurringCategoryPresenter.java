/*
 * Presenter for editing a recurring transaction: each setter or apply method copies the chosen
 * values into the Recurring and then calls a matching view callback. Saving and deleting go to
 * RecurringExpenseIncomeModel with method references that report success to the view once the
 * model calls back. Choosing a category also keeps the related person, the description and the
 * transaction type in step with the category's dictionary key and kind.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.WithPerson;

import java.util.List;

public class RecurringCategoryPresenter extends BasePresenter<RecurringView, RecurringExpenseIncomeModel>
        implements RecurringCallback {
    /**
     * Used as the model callback after a delete; it reports delete success, whatever the method
     * name suggests.
     */
    private void notifyEventChanged() {
        view.onDeleteRecurringSuccess();
    }

    /**
     * Used as the model callback after a save; it reports save success.
     */
    private void notifyCategoryChanged() {
        view.onSaveRecurringSuccess();
    }

    @Override
    public RecurringExpenseIncomeModel createModel() {
        return new RecurringExpenseIncomeModel();
    }

    @Override
    public void onRecurringUpdated(Recurring recurring) {
        // An updated recurring is deleted through the model, and the view hears of it through
        // onDeleteRecurringSuccess.
        model.deleteRecurring(recurring, this::notifyEventChanged);
    }

    public RecurringCategoryPresenter(RecurringView view) {
        super(view);
    }

    @Override
    public void applyFeeCategory(Recurring recurring, IncomeExpenseCategory incomeExpenseCategory) {
        // Only the fee fields change here (id, name and icon), so the main category set by the
        // other apply methods is kept.
        recurring.setFeeCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
        recurring.setFeeCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
        recurring.setFeeCategoryIconName(incomeExpenseCategory.getImageName());
        view.onSelectedCategoryTransfer();
    }

    @Override
    public void applyIncomeExpenseCategory(Recurring recurring, IncomeExpenseCategory categorySelected) {
        if (categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() &&
                categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() &&
                categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() &&
                categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
            // only keys 57-60 keep a related person
            recurring.setRelatedPerson("");
        }
        // This must run before setDictionaryKey below, because updateDescription reads the
        // recurring's previous key to decide whether to clear a debt-style description.
        updateDescription(recurring, categorySelected);
        recurring.setIncomeExpenseCategory(categorySelected);
        recurring.setIncomeExpenseCategoryName(categorySelected.getIncomeExpenseCategoryName());
        recurring.setIncomeExpenseCategoryType(categorySelected.getIncomeExpenseCategoryType());
        recurring.setIncomeExpenseCategoryID(categorySelected.getIncomeExpenseCategoryID());
        recurring.setDictionaryKey(categorySelected.getDictionaryKey());
        // A BALANCE transaction keeps its type; otherwise the type follows the category kind, and
        // a kind that is neither EXPENSE nor INCOME leaves the type unchanged.
        if (recurring.getTransactionType() != CommonEnum.MenuTransactionType.BALANCE.getValue()) {
            if (recurring.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            } else if (recurring.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                recurring.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            }
        }
        view.onIncomeExpenseCategoryChanged();
    }

    /**
     * When the new category is one of the four debt/loan types, the description is rebuilt from
     * the related person. When the new category is not a debt type but the recurring's current key
     * is, the description is cleared. In every other case the description is left untouched.
     */
    public final void updateDescription(Recurring recurring, IncomeExpenseCategory categorySelected) {
        // keys 57-60: the description names the related person
        if (categorySelected.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ||
                categorySelected.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                categorySelected.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() ||
                categorySelected.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
            // With no related person, or a key that matches none of the cases, the description
            // becomes empty and any earlier text is overwritten.
            String description = "";
            if (!CommonUtils.isNullOrEmpty(recurring.getRelatedPerson())) {
                switch (categorySelected.getDictionaryKey()) {
                    case 60: {
                        // Each case takes its own format string resource and fills it with the
                        // related person's name.
                        description = String.format(context.getResources().getString(2131886796),
                                recurring.getRelatedPerson());
                        break;
                    }
                    case 58: {
                        description = String.format(context.getResources().getString(2131886780),
                                recurring.getRelatedPerson());
                        break;
                    }
                    case 59: {
                        description = String.format(context.getResources().getString(2131886198),
                                recurring.getRelatedPerson());
                        break;
                    }
                    case 57: {
                        description = String.format(context.getResources().getString(2131886262),
                                recurring.getRelatedPerson());
                        break;
                    }
                }
            }
            recurring.setDescription(description);
        } else if (recurring.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ||
                recurring.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                recurring.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() ||
                recurring.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
            if (categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() ||
                    categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() ||
                    categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() ||
                    categorySelected.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
                recurring.setDescription("");
            }
        }
    }


    @Override
    public void setPayee(Recurring recurring, String payee) {
        recurring.setPayee(payee);
        // Each simple setter stores the value and then fires a view callback specific to that
        // field.
        view.onPayeeChanged();
    }

    @Override
    public void setGiver(Recurring recurring, String giver) {
        recurring.setGiver(giver);
        view.onGiverChanged();
    }

    @Override
    public void applyDebtLoanCategory(Recurring recurring, IncomeExpenseCategory categorySelected, DebtLoanReportEntity relatedPerson) {
        // This copies the same category fields as applyIncomeExpenseCategory, but it also takes
        // the person from the report entity and skips both updateDescription and the BALANCE
        // check.
        recurring.setIncomeExpenseCategory(categorySelected);
        recurring.setIncomeExpenseCategoryName(categorySelected.getIncomeExpenseCategoryName());
        recurring.setIncomeExpenseCategoryType(categorySelected.getIncomeExpenseCategoryType());
        recurring.setIncomeExpenseCategoryID(categorySelected.getIncomeExpenseCategoryID());
        // relatedPerson must be non-null, because it is dereferenced here.
        recurring.setRelatedPerson(relatedPerson.getRelatedPerson());
        recurring.setDictionaryKey(categorySelected.getDictionaryKey());
        // Any kind other than EXPENSE becomes INCOME; unlike applyIncomeExpenseCategory, no kind
        // leaves the type unchanged.
        if (recurring.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
            recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        } else {
            recurring.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        }
        view.onSelectDebtLoanComplete(relatedPerson);
    }

    @Override
    public void applyAccount(Recurring recurring, Account selectedAccount) {
        recurring.setAccountID(selectedAccount.getAccountID());
        recurring.setAccountName(selectedAccount.getAccountName());
        recurring.setAccountCategoryID(selectedAccount.getAccountCategoryID());
        // The currency follows the selected account, so switching accounts can change the currency
        // of the recurring.
        recurring.setCurrencyCode(selectedAccount.getCurrencyCode());
        recurring.setBankLogoFromAccount(selectedAccount.getBankLogo());
        recurring.setUploadPhotoFromAccount(selectedAccount.isUploadPhoto());
        recurring.setIconNameFromAccount(selectedAccount.getIconName());
        recurring.setBankID(selectedAccount.getBankID());
        // The account's exclude-report flag is stored as the recurring's hide-exclude-report flag.
        recurring.setHideExcludeReport(selectedAccount.isExcludeReport());
        view.refreshForm();
    }

    @Override
    public void setRepeatOption(Recurring recurring, CommonEnum.AddEditMode addEditMode) {
        // Saves the recurring in the given add/edit mode; success reaches the view as
        // onSaveRecurringSuccess through notifyCategoryChanged.
        model.saveRecurringExpense(recurring, addEditMode, this::notifyCategoryChanged);
    }

    @Override
    public void setEventName(Recurring recurring, String event) {
        recurring.setEventName(event);
        view.onEventNameChanged();
    }

    @Override
    public List<WithPerson> searchPersons(String partialName) {
        // The partial name is passed straight to the model, and its list is returned as-is.
        return model.getListWithPersonByTransactionID(partialName);
    }
}
