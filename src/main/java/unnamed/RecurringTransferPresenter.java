/*
 * Turns the transfer form's choices into fields of a Recurring record. It forwards saving,
 * deleting, amount conversion and rate lookups to the model. The record passed in is changed in
 * place, and after each change the matching view method is called so the form redraws. Results of
 * the model's asynchronous work come back as event-bus events. Each of the three onEvent methods
 * passes its event to one view method.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;

import org.greenrobot.eventbus.Subscribe;

import v2.mvp.customview.CustomEditTextMoneyV2;

/**
 * Presenter of the recurring transfer screen: fills the record from the chosen accounts and fee,
 * and hands saving, deleting and exchange-rate work to RecurringTransferModel, whose events it
 * passes on to the view.
 */
public class RecurringTransferPresenter extends BasePresenter<RecurringTransferView, RecurringTransferModel>
        implements RecurringTransferPresenterContract {

    public RecurringTransferPresenter(RecurringTransferView view) {
        super(view);
    }

    @Override
    public RecurringTransferModel createModel() {
        return new RecurringTransferModel();
    }

    @Override
    public void setFeeCategory(Recurring recurring, IncomeExpenseCategory category) {
        // A null category leaves the fee fields as they were, but the view still redraws the fee
        // row.
        if (category != null) {
            recurring.setFeeCategoryID(category.getIncomeExpenseCategoryID());
            recurring.setFeeCategoryName(category.getIncomeExpenseCategoryName());
            recurring.setFeeCategoryIconName(category.getImageName());
        }
        view.showFeeCategory();
    }

    @Override
    public void saveRecurring(Recurring recurring, CommonEnum.AddEditMode mode) {
        // Nothing is returned; the view learns of a finished save only through the
        // SaveCompletedEvent handler below.
        model.saveRecurringTransfer(recurring, mode);
    }

    /**
     * The model reads the record, the source-amount field and the destination-amount field in
     * this order.
     */
    @Override
    public void changeAmount(double amount, CustomEditTextMoneyV2 changedInput, Recurring recurring,
                             CustomEditTextMoneyV2 autoCalculatedInput, CustomEditTextMoneyV2 foreignAmountInput) {
        // The amount is passed as given; only calculateExchangeRate takes its absolute value.
        model.onChangeDataAmount(amount, changedInput, recurring, autoCalculatedInput, foreignAmountInput);
    }

    @Override
    public void setFromAccount(Recurring recurring, Account account) {
        // The account must be non-null; its ID, name, category, currency and display details are
        // copied into the source-side fields.
        recurring.setAccountID(account.getAccountID());
        recurring.setAccountName(account.getAccountName());
        recurring.setAccountCategoryID(account.getAccountCategoryID());
        recurring.setCurrencyCode(account.getCurrencyCode());
        recurring.setSymbol(account.getSymbol());
        recurring.setBankLogoFromAccount(account.getBankLogo());
        recurring.setUploadPhotoFromAccount(account.isUploadPhoto());
        recurring.setIconNameFromAccount(account.getIconName());
        // Bank ID and report exclusion are single fields that setToAccount also writes, so
        // whichever account was set last decides them.
        recurring.setBankID(account.getBankID());
        recurring.setHideExcludeReport(account.isExcludeReport());
        view.refreshForm();
    }

    @Override
    public void setToAccount(Recurring recurring, Account account) {
        // Mirrors setFromAccount but fills the destination-side fields.
        recurring.setToAccountID(account.getAccountID());
        recurring.setToAccountName(account.getAccountName());
        recurring.setToAccountCategoryID(account.getAccountCategoryID());
        recurring.setToCurrencyCode(account.getCurrencyCode());
        recurring.setToCurrencySymbol(account.getSymbol());
        recurring.setBankLogoToAccount(account.getBankLogo());
        recurring.setUploadPhotoToAccount(account.isUploadPhoto());
        recurring.setIconNameToAccount(account.getIconName());
        recurring.setBankID(account.getBankID());
        recurring.setHideExcludeReport(account.isExcludeReport());
        // Unlike setFromAccount, this ends with onToAccountChanged instead of refreshForm.
        view.onToAccountChanged();
    }

    /**
     * Fills the fee category's name and icon of a stored record from its fee category ID.
     */
    @Override
    public void loadTransferFee(Recurring recurring) {
        try {
            // An empty ID, or an ID with no matching category, leaves name and icon untouched; the
            // ID itself is never changed here.
            if (!CommonUtils.isNullOrEmpty(recurring.getFeeCategoryID())) {
                IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(context).getCategoryById(recurring.getFeeCategoryID());
                if (category != null) {
                    recurring.setFeeCategoryName(category.getIncomeExpenseCategoryName());
                    recurring.setFeeCategoryIconName(category.getImageName());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferPresenter loadTransferFee");
        }
    }

    @Override
    public void deleteRecurring(Recurring recurring) {
        // The method reference binds the current view when it is created, and the model calls its
        // onDeleteRecurringSuccess once the delete is done.
        model.deleteRecurring(recurring, view::onDeleteRecurringSuccess);
    }

    /**
     * The fee is reset, then taken from the setting of this account pair ("Tranfer_<from>_<to>",
     * value "<amount>;<categoryID>"); without one, only the default transfer category is set.
     */
    @Override
    public void loadDefaultTransferFee(Recurring recurring) {
        try {
            // Clearing first means an account pair without a stored fee does not keep the previous
            // pair's fee.
            recurring.setFeeAmount(0);
            recurring.setFeeCategoryID("");
            recurring.setFeeCategoryName("");
            recurring.setFeeCategoryIconName("");
            // Until both accounts are chosen, the fee stays cleared.
            if (CommonUtils.isNullOrEmpty(recurring.getAccountID()) || CommonUtils.isNullOrEmpty(recurring.getToAccountID()))
                return;
            String categoryID = null;
            String setting = SettingsCache.getInstance().getString("Tranfer_" + recurring.getAccountID() + "_" + recurring.getToAccountID());
            if (!CommonUtils.isNullOrEmpty(setting)) {
                String[] values = setting.split(";");
                // For example, "15000;c1" sets the fee to 15000 (parsed in the local number
                // format) and looks up category c1. Any other shape, such as "15000" with no ";",
                // leaves the fee at 0 and no category.
                if (values.length == 2) {
                    recurring.setFeeAmount(CommonUtils.parseLocalizedNumber(values[0]));
                    categoryID = values[1];
                }
            } else {
                // The general transfer category is used only when no setting exists for this pair,
                // and then the fee stays 0.
                categoryID = SettingsCache.getInstance().getString("TranferCategoryID");
            }
            if (!CommonUtils.isNullOrEmpty(categoryID)) {
                IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(context).getCategoryById(categoryID);
                // An unknown category ID leaves the category fields empty but keeps any fee
                // already parsed.
                if (category != null) {
                    recurring.setFeeCategoryID(category.getIncomeExpenseCategoryID());
                    recurring.setFeeCategoryName(category.getIncomeExpenseCategoryName());
                    recurring.setFeeCategoryIconName(category.getImageName());
                }
            }
        } catch (Exception ex) {
            // After a failure the fields that were already reset stay reset.
            CommonUtils.logException(ex, "RecurringTransferPresenter loadDefaultTransferFee");
        }
    }

    /**
     * An edited record keeps its own rate; a new one takes the current rate of the two currencies.
     */
    @Override
    public void calculateExchangeRate(boolean isEditMode, double amount, Recurring recurring) {
        // A negative amount is sent as its magnitude, so -200 becomes 200.
        model.calculateExchangeApproximate(isEditMode, Math.abs(amount), recurring);
    }

    @Subscribe
    public void onEvent(RecurringTransferModel.ExchangeRateEvent event) {
        // The model's rate text and converted amount go to the view together.
        view.showExchangeAmount(event.message, event.amount);
    }

    @Subscribe
    public void onEvent(RecurringTransferModel.MessageEvent event) {
        // This event carries only rate text, with no amount.
        view.showExchangeRate(event.message);
    }

    @Subscribe
    public void onEvent(RecurringTransferModel.SaveCompletedEvent event) {
        view.onSaveRecurringSuccess();
    }
}
