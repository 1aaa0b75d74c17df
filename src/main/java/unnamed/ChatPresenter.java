/*
 * Saves a transaction through the model and reports the result to the ChatView. saveTransaction
 * first gives the transaction a new random UUID as its id, then hands the model a copy of it. The
 * model's callback goes to onSaveComplete, which calls onTransactionSaved on success and
 * onTransactionUpdated otherwise, each with the caller's original object. Exceptions are logged
 * rather than rethrown.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.UUID;
import com.google.gson.Gson;

public final class ChatPresenter extends BasePresenter<ChatView, TransactionDetailModelV2> {
   public ChatPresenter(ChatView chatView){
       super(chatView);
   }

    @Override
    public TransactionDetailModelV2 createModel() {
        return new TransactionDetailModelV2();
    }

    public final void saveTransaction(FinanceTransaction financeTransaction) {
        try {
            financeTransaction.setTransactionID(UUID.randomUUID().toString());
            // The Gson round trip builds a separate object with the same fields. The model works
            // on that copy, while the view is later given the instance the caller passed, which
            // already carries the new id.
            FinanceTransaction transaction = new Gson().fromJson(new Gson().toJson(financeTransaction), FinanceTransaction.class);
            model.onSaveTransaction(null, transaction,(isAddToDBTranSuccess, transaction1) -> onSaveComplete(this, financeTransaction, isAddToDBTranSuccess, transaction1),
                    null);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChatPresenter writeAllTransaction");
        }
    }

    /**
     * Static, with the presenter passed in explicitly. It is reached only through the lambda in
     * saveTransaction, and its boolean is the model's success flag.
     */
    public static final void onSaveComplete(final ChatPresenter this$0, final FinanceTransaction financeTransaction, final boolean b, final FinanceTransaction transactionUpdateAmount) {
        try {
            if(b){
                this$0.view.onTransactionSaved(financeTransaction);
            }else {
                this$0.view.onTransactionUpdated(financeTransaction);
            }
        } catch (final Exception ex) {
            CommonUtils.logException(ex, "TransactionAddAdjustmentPresenter onSaveTransactionComplete");
        }
    }
}
