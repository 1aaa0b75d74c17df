/*
 * Backs the form that adds or edits a planned transaction. The form owns one Planning. Each select
 * method changes that object in place, either directly or through the model, and then calls the
 * matching view method so the form can refresh. Loads and saves pass view methods as callbacks to
 * the model, so results reach the view when the model calls them. getWithPersonList is the
 * exception and returns its list directly.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.WithPerson;

import java.util.List;

/**
 * Presenter of the planning add/edit form: fills the planning from the user's choices through
 * PlanningTransactionModel, saves or deletes it, and loads amount and category suggestions.
 */
public class PlanningTransactionPresenter extends BasePresenter<PlanningTransactionView, PlanningTransactionModel> {

    public PlanningTransactionPresenter(PlanningTransactionView view) {
        super(view);
    }

    @Override
    public PlanningTransactionModel createModel() {
        return new PlanningTransactionModel();
    }

    public void selectAccount(Planning planning, Account account) {
        // The model receives the suggestion callback, so an account change can reload amount
        // suggestions. onSelectedAccountComplete runs as soon as applyAccount returns, whether or
        // not suggestions have been delivered yet.
        model.applyAccount(planning, account, view::onLoadSuggestionAmount);
        view.onSelectedAccountComplete();
    }

    public void selectCategoryWithDebtLoan(Planning planning, IncomeExpenseCategory category, DebtLoanReportEntity relatePerson) {
        // The chosen person is also handed back to the view so the form can show it.
        model.applyDebtLoanCategory(planning, category, relatePerson);
        view.onSelectDebtLoanComplete(relatePerson);
    }

    public void selectCategory(Planning planning, IncomeExpenseCategory category) {
        model.applyIncomeExpenseCategory(planning, category);
        view.onSelectedIncomeExpenseCategoryComplete();
    }

    public void selectGiver(Planning planning, String giver) {
        // The giver, payee and event name are stored as given, with no check; a null is stored as
        // null.
        planning.setGiver(giver);
        view.onSelectGiverComplete();
    }

    public void selectPayee(Planning planning, String payee) {
        planning.setPayee(payee);
        view.onSelectPayeeComplete();
    }

    public void selectEvent(Planning planning, String eventName) {
        planning.setEventName(eventName);
        view.onSelectEventComplete();
    }

    /**
     * A null category leaves the fee category as it was.
     */
    public void selectFeeCategory(Planning planning, IncomeExpenseCategory category) {
        if (category != null) {
            // ID, name and icon are copied together, so the fee category fields never mix two
            // categories.
            planning.setFeeCategoryID(category.getIncomeExpenseCategoryID());
            planning.setFeeCategoryName(category.getIncomeExpenseCategoryName());
            planning.setFeeCategoryIconName(category.getImageName());
        }
        view.onSelectedCategoryTransferComplete();
    }

    public void deletePlanning(Planning planning) {
        boolean deleted = false;
        try {
            // deleted stays false if an exception is thrown, and the view is told the outcome
            // either way.
            deleted = model.newPlanningModel().deletePlanningAndNotify(planning, true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionPresenter deletePlanning");
        }
        view.onDeleteComplete(deleted);
    }

    public void loadCategorySuggestionByAmount(Planning planning, double amount) {
        // Suggests a category for the typed amount; the result reaches
        // onLoadCategoryByAmountComplete.
        model.loadCategorySuggestion(planning, amount, view::onLoadCategoryByAmountComplete);
    }

    public void savePlanning(Planning planningOld, Planning planning) {
        // Both the old and the edited planning go to the model; the success flag and the saved
        // planning come back through onSaveComplete.
        model.saveTransaction(planningOld, planning, view::onSaveComplete);
    }

    public void resetAmountSuggestion(Planning planning) {
        // Makes the same call as changeTransactionType: the suggestions are rebuilt from the
        // planning's current state.
        model.loadAmountSuggestion(planning, view::onLoadSuggestionAmount);
    }

    public List<WithPerson> getWithPersonList(String planningID) {
        // Returned directly, not through a view callback.
        return model.getListWithPersonByPlanningID(planningID);
    }

    /**
     * Amount suggestions depend on the transaction type, so they are loaded again for the new one.
     */
    public void changeTransactionType(Planning planning) {
        model.loadAmountSuggestion(planning, view::onLoadSuggestionAmount);
    }
}
