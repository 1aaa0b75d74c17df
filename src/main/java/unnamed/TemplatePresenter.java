/*
 * Presenter for the template form. Setters copy the picked account, category, fee category, giver,
 * payee or event onto the passed template; all except setGiver and setPayee then call back the
 * view. Saving and deleting go through SQLiteTemplateTransaction, and each write that succeeds
 * triggers a data sync.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Presenter of the template form: copies picked values onto the template, then tells the view;
 * saves and deletes through the template table.
 */
public class TemplatePresenter extends BasePresenter<TemplateActionListener, TransactionDetailModelV2> {

    public TemplatePresenter(TemplateActionListener view) {
        super(view);
    }

    @Override
    public TransactionDetailModelV2 createModel() {
        return new TransactionDetailModelV2();
    }

    /**
     * The view is always told the outcome through onSaveTransactionComplete. saved stays false if
     * applyChange returns false or anything throws.
     */
    public void saveTemplateTransaction(TemplateTransaction template, CommonEnum.AddEditMode editMode) {
        boolean saved = false;
        try {
            // A new ID is assigned only when adding a template that has none. An Add whose
            // template already has an ID keeps that ID, and Edit never changes it.
            if (editMode == CommonEnum.AddEditMode.Add && CommonUtils.isNullOrEmpty(template.getTemplateID())) {
                template.setTemplateID(UUID.randomUUID().toString());
            }
            saved = new SQLiteTemplateTransaction(context).applyChange(template, editMode);
            if (saved) {
                // Sync runs only after the local write succeeded, so a failed save sends nothing.
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplatePresenter saveTemplateTransaction");
        }
        // Called outside the try, so the view gets the result even after an exception has been
        // logged.
        view.onSaveTransactionComplete(saved, template);
    }

    /**
     * Unlike saving, deletion reports nothing to the view. A failure is only logged, and sync runs
     * only if the row was deleted.
     */
    public void deleteTemplate(TemplateTransaction template) {
        try {
            if (new SQLiteTemplateTransaction(context).applyChange(template, CommonEnum.AddEditMode.Delete)) {
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplatePresenter deleteTemplate");
        }
    }

    /** Whether the template's account still exists. */
    public boolean isAccountValid(String accountID) {
        // An empty or null ID short-circuits to false without querying the account table.
        return !CommonUtils.isNullOrEmpty(accountID) && new SqliteAccountDao(context).getAccountById(accountID) != null;
    }

    /**
     * A template with no ID yet, such as one still being added, gets a fresh empty list instead of
     * a lookup.
     */
    public List<WithPerson> getWithPersonList(String templateID) {
        if (CommonUtils.isNullOrEmpty(templateID)) {
            return new ArrayList<>();
        }
        return new TransactionWithPersonRepository(context).getWithPersonsByTransactionId(templateID);
    }

    /**
     * Copies the account's currency too, so the template amount follows the chosen account's
     * currency. The view is told only after every field is set.
     */
    public void setAccount(TemplateTransaction template, Account account) {
        template.setAccountID(account.getAccountID());
        template.setAccountName(account.getAccountName());
        template.setCurrencyCode(account.getCurrencyCode());
        template.setAccountCategoryID(account.getAccountCategoryID());
        template.setBankID(account.getBankID());
        template.setBankLogo(account.getBankLogo());
        template.setIconNameFromAccount(account.getIconName());
        template.setUploadPhotoFromAccoun(account.isUploadPhoto());
        template.setExcludeReportAccount(account.isExcludeReport());
        view.onAccountSelected();
    }

    /**
     * Stores the category object as well as its ID, name, type and dictionary key, so both forms
     * stay in step.
     */
    public void setCategory(TemplateTransaction template, IncomeExpenseCategory category) {
        template.setIncomeExpenseCategory(category);
        template.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        template.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
        template.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
        template.setDictionaryKey(category.getDictionaryKey());
        view.onCategorySelected();
    }

    /**
     * A null category is ignored and the view is not told, so the previous fee category stays.
     */
    public void setTransferFeeCategory(TemplateTransaction template, IncomeExpenseCategory category) {
        if (category == null) {
            return;
        }
        template.setFeeCategoryID(category.getIncomeExpenseCategoryID());
        template.setTranferFeeCategoryName(category.getIncomeExpenseCategoryName());
        view.onTransferCategorySelected();
    }

    /**
     * Giver and payee are set without a view callback.
     */
    public void setGiver(TemplateTransaction template, String giver) {
        template.setGiver(giver);
    }

    public void setPayee(TemplateTransaction template, String payee) {
        template.setPayee(payee);
    }

    /**
     * Setting the event name also calls back the view.
     */
    public void setEventName(TemplateTransaction template, String eventName) {
        template.setEventName(eventName);
        view.onEventSelected();
    }
}
