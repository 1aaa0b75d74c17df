/*
 * Connects a transaction detail screen to its model. View calls are forwarded to
 * TransactionDetailModel, and results come back as EventBus events whose @Subscribe handlers push
 * them into the view. Giver and event-name edits bypass the model: they are set directly on the
 * entity and only refresh the view or hide its loading state. The handlers only receive events
 * while this presenter is registered with EventBus.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import org.greenrobot.eventbus.Subscribe;

public class FinanceTransactionPresenter extends BasePresenter<TransactionReportView, TransactionDetailModel> implements TransactionDetailContract {
   public FinanceTransactionPresenter(TransactionReportView view) {
      super(view);
   }

   @Override
   public void deleteTransaction(FinanceTransaction entity) {
      this.model.removeTransaction(entity);
   }

   @Override
   public TransactionDetailModel createModel() {
      return new TransactionDetailModel();
   }

   @Override
   public void updateAmount(FinanceTransaction entity, double amount) {
      this.model.estimateCategory(entity, amount);
   }

   @Override
   public void replaceTransaction(FinanceTransaction oldTransaction, FinanceTransaction newTransaction) {
      this.model.saveWithImage(oldTransaction, newTransaction);
   }

   @Subscribe
   public void onEvent(TransactionDetailModel.DebtLoanEvent event) {
      // Type 1 reloads the form. Type 3 shows the debt/loan report, or cancels when the event has
      // no entity. Any other type is ignored.
      switch(event.type) {
      case 1:
         this.view.reloadForm();
         break;
      case 3:
         DebtLoanReportEntity entity = event.entity;
         if(entity != null) {
            this.view.showDebtLoanReport(entity);
         } else {
            this.view.onCancel();
         }
      }

   }

   @Override
   public void updateAccount(FinanceTransaction entity, Account account) {
      this.model.applyAccount(entity, account);
   }

   @Subscribe
   public void onEvent(TransactionDetailModel.SuggestionEvent suggestionEvent) {
      this.view.showAmountSuggestions(suggestionEvent.suggestions);
   }

   @Subscribe
   public void onEvent(TransactionDetailModel.TransactionSavedEvent transactionSavedEvent) {
      // Each handler below ignores a null event rather than touching the view.
      if(transactionSavedEvent != null) {
         this.view.showTransactionDetail(transactionSavedEvent.isSuccess(), transactionSavedEvent.getTransaction());
      }

   }

   @Subscribe
   public void onEvent(TransactionDetailModel.PayeeChangedEvent payeeChangedEvent) {
      if(payeeChangedEvent != null) {
         this.view.showEmptyState();
      }

   }

   @Subscribe
   public void onEvent(TransactionDetailModel.SaveResultEvent saveResultEvent) {
      if(saveResultEvent != null) {
         this.view.onDeleteTransactionComplete(saveResultEvent.getSuccess());
      }

   }

   @Subscribe
   public void onEvent(TransactionDetailModel.CategoryEvent categoryEvent) {
      // A suggestion without a category is dropped.
      if(categoryEvent != null && categoryEvent.getCategory() != null) {
         this.view.onCategorySuggested(categoryEvent.getCategory());
      }

   }

   @Override
   public void saveTransaction(FinanceTransaction entity) {
      // Forwards to the model's loadSuggestions. Any outcome reaches the view through the event
      // handlers above.
      this.model.loadSuggestions(entity);
   }

   @Override
   public void updateCategory(FinanceTransaction entity, IncomeExpenseCategory category) {
      this.model.applyCategory(entity, category);
   }

   @Override
   public void updateGiver(FinanceTransaction entity, String giver) {
      // Changed on the entity itself, with no model call; the view is only asked to refresh.
      entity.setGiver(giver);
      this.view.onRefresh();
   }

   @Override
   public void updateNote(FinanceTransaction entity, String note) {
      // The note text is handed to the model's applyPayee.
      this.model.applyPayee(entity, note);
   }

   @Override
   public void updateCategoryAndEntity(FinanceTransaction entity, IncomeExpenseCategory category, DebtLoanReportEntity debtLoan) {
      this.model.applyCategoryWithEntity(entity, category, debtLoan);
   }

   @Override
   public void updateEventName(FinanceTransaction entity, String event) {
      // Set on the entity itself, with no model call; the view only hides its loading state.
      entity.setEventName(event);
      this.view.hideLoading();
   }
}
