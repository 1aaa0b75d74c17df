/*
 * Creates, saves, deletes and resets FinanceTransaction objects and reports each outcome as an
 * EventBus event rather than through a return value. A save may start with an image upload in an
 * AsyncTask, then goes through saveTransaction, which inserts or updates through a fresh
 * TransactionDao, may add an automatic income transaction, and resets the caller's transaction for
 * the next entry. Category estimation and amount suggestions also run in AsyncTasks and post their
 * results from onPostExecute. The apply methods write picker selections straight into the caller's
 * transaction and post a UI event. Inner task classes rely on the context inherited from
 * BaseModel.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;

public class TransactionDetailModel extends BaseModel {

    /**
     * Static, so callers need no model instance; the new transaction is dated now and takes its
     * transaction type from the menu type passed in.
     */
    public static FinanceTransaction newTransaction(CommonEnum.MenuTransactionType currentTransactionType)
    {
        FinanceTransaction newTransaction = new FinanceTransaction();
        if (currentTransactionType == CommonEnum.MenuTransactionType.EXPENSE) {
            newTransaction.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        } else {
            newTransaction.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        }

        newTransaction.setTransactionDate(CommonUtils.getCurrentDate());
        newTransaction.setTransactionType(currentTransactionType.getValue());
        return newTransaction;
    }

    /**
     * Runs after a successful save. It stores the account and event name in SettingsCache so the
     * next entry starts from them, starts a sync, clears ChangeMode and shows a toast, then blanks
     * the per-entry fields of the same object in place. Account ID, currency, transaction type and
     * category kind are left as they are. context must be an Activity for the toast cast; any
     * exception is logged and skips every step after it, including the field reset.
     */
    public final void resetTransaction(FinanceTransaction transaction) {
        try {
            // Captured before the reset so the budget check below is based on the value the
            // transaction was saved with.
            boolean isFireBudgetNotify = transaction.isCheckNotifyBudget();
            //get account
            SettingsCache.getInstance().saveString("AccountID", (transaction.getAccountID()));
            SettingsCache.getInstance().saveString("AccountName", (transaction.getAccountName()));
            SettingsCache.getInstance().saveInt("AccountCategoryId", (transaction.getAccountCategoryID()));

            SettingsCache.getInstance().saveString("EventName", (transaction.getEventName()));
            //sync data
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            SettingsCache.getInstance().saveBoolean("ChangeMode", false);
            CommonUtils.showToastSuccess((Activity) context, context.getString(R.string.save_success_data));

            //reset data
            transaction.setIncomeExpenseCategory(null);
            // Debt and loan keys fall back to one of two base values: DiVay or ThuNo becomes 0,
            // ChoVay or TraNo becomes 1, and any other key is kept. For example, a transaction
            // saved with the ThuNo key comes back with key 0.
            if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                transaction.setDictionaryKey(0);
            } else if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                transaction.setDictionaryKey(1);
            }
            transaction.setAmount(0);
            transaction.setDescription(null);
            transaction.setIncomeExpenseCategoryName("");
            transaction.setIncomeExpenseCategoryID("");
            transaction.setRelatedPerson("");
            transaction.setTransactionDate(CommonUtils.getCurrentDate());
            transaction.setTransactionID(null);
            transaction.setClosingAmount(0);
            transaction.setPayee("");
            transaction.setGiver("");
            transaction.setToAccountID("");
            transaction.setToAccountName("");
            transaction.setToCurrencyCode("");
            transaction.setTranferFeeAmount(0);
            transaction.setTranferFeeCategoryID("");
            transaction.setTranferFeeCategoryName("");
            transaction.setBorrow(false);
            transaction.setEventName("");
            transaction.setBorrowPerson("");
            transaction.setImageAttachName("");
            transaction.setImageAttachBitmap(null);

            if (isFireBudgetNotify) {
                CommonUtils.runInBackground(context);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdd_Fragment afterSaveComplete");
        }
    }

    /**
     * Sync starts only when the delete succeeds, but a SaveResultEvent is posted in both cases so
     * the UI always gets an answer.
     */
    public void removeTransaction(FinanceTransaction currentTransaction) {
        boolean success = getTransactionRepository().deleteTransaction(currentTransaction);
        if (success) {
            //bat dau sync data
            SynchronizeDataController.getInstance(context).executeSyncData(
                    false, CommonEnum.AccountFilter.All.getValue(), true);
        }
        EventBus.getDefault().post(new SaveResultEvent(success));
    }

    /**
     * Carries only the delete outcome; unlike TransactionSavedEvent it has no transaction.
     */
    public static class SaveResultEvent{
        public boolean success;

        public SaveResultEvent(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }


    /**
     * With an attached bitmap the save is deferred until the upload finishes on a background
     * thread; without one it runs synchronously on the calling thread. Either way the result
     * arrives as a TransactionSavedEvent.
     */
    public void saveWithImage(FinanceTransaction oldTransaction, FinanceTransaction transaction){
        //check if has image
        if(transaction.getImageAttachBitmap() != null){
            //upload image first
            new ImageUploadTask(oldTransaction, transaction).execute();
        } else {
            //save transaction directly
            saveTransaction(oldTransaction, transaction);
        }
    }

    /**
     * Inner class, so it uses the model's context for the dialog, the toast and the final save.
     * The dialog is created with the task, shown as non-cancellable in onPreExecute, and dismissed
     * in onPostExecute on every path.
     */
    public class ImageUploadTask extends AsyncTask<Void, Void, ImageUploadResult> {

        public FinanceTransaction updatedTransaction;
        public final FinanceTransaction originalTransaction;
        public final LoadingDialog progressDialog = new LoadingDialog(context);

        public ImageUploadTask(FinanceTransaction originalTransaction, FinanceTransaction updated){
            this.updatedTransaction = updated;
            this.originalTransaction = originalTransaction;
        }

        @Override
        public ImageUploadResult doInBackground(Void... voids) {
            // Runs off the main thread; the returned result, possibly null, is handed to
            // onPostExecute.
            return new ImageUploader().upload(

                    UserSettings.getUserId(),
                    updatedTransaction.getImageAttachBitmap(), CommonEnum.ImageSource.ImageAttach.getValue());
        }

        @Override
        public void onPostExecute(ImageUploadResult result) {
            try {
                ///check result
                if(result != null && result.getResultMessage().equalsIgnoreCase("Success")){
                    //update image name
                    String imageAttachName = result.getImageAttachName();
                    updatedTransaction.setImageAttachName(imageAttachName);
                } else {
                    //show upload error
                    CommonUtils.showToastError(context, context.getString(R.string.attach_image_fail));
                }
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
                CommonUtils.logException(e, "UploadImageAsyncTask");
            }

            // Placed after the try so the transaction is saved whether the upload succeeded,
            // failed or threw.
            saveTransaction(originalTransaction, updatedTransaction);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }

    /**
     * Works on a clone so the caller's object can be reset and sent in the event while the clone
     * is stored. A missing transaction ID means insert with a new UUID; otherwise the clone
     * updates the row described by oldTransaction. After a successful save a borrow transaction
     * adds a second income record. Exceptions are only logged, and then no TransactionSavedEvent
     * is posted.
     */
    public final void saveTransaction(FinanceTransaction oldTransaction, FinanceTransaction transaction) {
        try {
            FinanceTransaction transactionInsert = FinanceTransaction.cloneFinanceTransaction(transaction);

            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                transactionInsert.setClosingAmount(transaction.getClosingAmount());
                transactionInsert.setAmount(0);
                transactionInsert.setAmountChange(transaction.getAmountChange());
            }
            transactionInsert.setDescription(transaction.getDescription());
            // Expense amounts are always stored negative: 50 and -50 both become -50. Other kinds
            // keep the entered sign, so an income of 50 stays 50.
            transactionInsert.setAmount(transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue() ? -Math.abs(transaction.getAmount()) : transaction.getAmount());

            // Debt and loan keys keep only the related person. Other transactions copy event name
            // plus payee for expenses or giver for income; any other category kind copies neither.
            if (transactionInsert.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() ||
                    transactionInsert.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() ||
                    transactionInsert.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                    transactionInsert.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
            ) {
                transactionInsert.setRelatedPerson(transaction.getRelatedPerson());
            } else {
                if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    transactionInsert.setEventName(transaction.getEventName());
                    transactionInsert.setPayee(transaction.getPayee());
                } else if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    transactionInsert.setGiver(transaction.getGiver());
                    transactionInsert.setEventName(transaction.getEventName());
                }
            }

            boolean success;
            // A null or empty ID marks a transaction that has not been stored yet.
            if (CommonUtils.isNullOrEmpty(transactionInsert.getTransactionID())) {
                UUID uuid = UUID.randomUUID();
                String uuid_string = uuid.toString();
                transactionInsert.setTransactionID(uuid_string);
                success = getTransactionRepository().insertTransaction(transactionInsert);
            } else {
                success = getTransactionRepository().updateTransaction(oldTransaction, transactionInsert);
            }


            // Nothing after a failed primary save runs: no companion record and no reset, and the
            // event reports false.
            if (success) {
                //tao them 1 transaction cho vay
                //Số tiền chính bằng số tiền
                //Loại tiền giữ nguyên
                //category thu nhập tiền vay
                //Người thụ hưởng, hoặc người chi trả là người cho vay
                //Ghi chú: mẩu tin tự động
                if (transaction.isBorrow()) {

                    // The companion record is cloned from the caller's transaction, not from
                    // transactionInsert, so its amount keeps the entered sign instead of the
                    // negated expense value. It gets its own UUID, the income category from
                    // createIncomeCategory, the INCOME type and dictionary key 57, and the borrow
                    // person as related person.
                    IncomeExpenseCategory category = IncomeExpenseCategory.createIncomeCategory();

                    FinanceTransaction barrowTransaction = FinanceTransaction.cloneFinanceTransaction(transaction);
                    barrowTransaction.setTransactionID(UUID.randomUUID().toString());
                    barrowTransaction.setCategoryIconName(category.getIncomeExpenseCategoryName());
                    barrowTransaction.setIncomeExpenseCategory(category);
                    barrowTransaction.setCategoryIconName(category.getImageName());
                    barrowTransaction.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
                    barrowTransaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
                    barrowTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                    barrowTransaction.setDictionaryKey(57);
                    //transaction sẽ tự động sợm hơn 5s so với giao dịch chi
                    Calendar cal = Calendar.getInstance();
                    // Example: a save dated 10:00:00 gives a companion dated 09:59:55, so sorting
                    // by date puts the income ahead of the expense.
                    cal.setTime(transactionInsert.getTransactionDate());
                    cal.add(Calendar.SECOND, -5);
                    barrowTransaction.setTransactionDate(cal.getTime());
                    barrowTransaction.setRelatedPerson(transaction.getBorrowPerson());
                    // The description is the formatted auto_borrow_description with the related
                    // person, a space, auto_expense_description, a space, then the source category
                    // name.
                    String description = String.format(context.getResources().getString(R.string.auto_borrow_description), barrowTransaction.getRelatedPerson()) + " " + context.getResources().getString(R.string.auto_expense_description) + " " + transaction.getIncomeExpenseCategoryName();
                    barrowTransaction.setDescription(description);

                    // success now reflects this second insert, so a failure here skips the reset
                    // and posts false even though the primary record was stored.
                    success = getTransactionRepository().insertTransaction(barrowTransaction);

                    if (success) {
                        resetTransaction(transaction);
                    }
                } else {
                    resetTransaction(transaction);
                }
            }

            // The event carries the caller's object, which resetTransaction has already blanked
            // when the save succeeded, so subscribers see the cleared fields rather than the saved
            // values.
            EventBus.getDefault().post(new TransactionSavedEvent(success, transaction));

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModel  saveTransaction");
        }
    }

    /**
     * Posted once per saveTransaction call that does not throw.
     */
    public static class TransactionSavedEvent{
        public boolean success;
        public FinanceTransaction transaction;

        public TransactionSavedEvent(boolean success, FinanceTransaction transaction) {
            this.success = success;
            this.transaction = transaction;
        }

        public FinanceTransaction getTransaction() {
            return transaction;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Returns a new DAO on every call, so no repository state is shared between operations.
     */
    public TransactionDao getTransactionRepository() {
        return new TransactionDao(context);
    }

    /**
     * The amount is boxed to a Double for the task; the estimate arrives later as a CategoryEvent.
     */
    public void estimateCategory(FinanceTransaction transaction, double amount){
        new CategoryEstimateTask(transaction).execute(amount);
    }

    public class CategoryEstimateTask extends AsyncTask<Double, Void, IncomeExpenseCategory> {

        public FinanceTransaction transaction;
        public CategoryEstimateTask(FinanceTransaction currentTransaction) {
            transaction = currentTransaction;
        }

        /**
         * Reads account ID and type from the shared transaction when the background work runs, so
         * edits made after estimateCategory was called are picked up. Any exception leaves the
         * result null, so CategoryEvent may carry no category.
         */
        @Override
        public IncomeExpenseCategory doInBackground(Double... amounts) {
            IncomeExpenseCategory category = null;
            try {
                String lastAccountId = transaction.getAccountID();

                category = new SQLiteIncomeExpenseCategory(context).getSuggestedCategory(amounts[0],
                        transaction.getTransactionType(),
                        lastAccountId
                );
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
            return category;
        }

        @Override
        public void onPostExecute(IncomeExpenseCategory category) {
            try {
                EventBus.getDefault().post(new CategoryEvent(category));
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
        }
    }

    public static class CategoryEvent {
        public IncomeExpenseCategory category;

        public CategoryEvent(IncomeExpenseCategory category) {
            this.category = category;
        }

        public IncomeExpenseCategory getCategory() {
            return category;
        }
    }

    public void loadSuggestions(FinanceTransaction transaction){
        new SuggestionTask().execute(transaction);
    }

    public class SuggestionTask extends AsyncTask<FinanceTransaction, Void, List<ObjectSuggestionAmount>> {

        @Override
        public List<ObjectSuggestionAmount> doInBackground(FinanceTransaction... transactions) {
            List<ObjectSuggestionAmount> amountSuggestions = new ArrayList<>();
            try {

                FinanceTransaction currentTransaction = transactions[0];

                String incomeExpenseCategoryID = "";
                // A category filter is used only when transaction type and category kind agree,
                // EXPENSE with EXPENSE or INCOME with INCOME. An INCOME transaction holding an
                // EXPENSE category passes "" instead.
                if (currentTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() && currentTransaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    incomeExpenseCategoryID = currentTransaction.getIncomeExpenseCategoryID();
                } else if (currentTransaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() && currentTransaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    incomeExpenseCategoryID = currentTransaction.getIncomeExpenseCategoryID();
                }

                String accountID = currentTransaction.getAccountID();
                amountSuggestions = new TransactionDao(context).getSuggestedAmounts(currentTransaction.getTransactionType(), incomeExpenseCategoryID, accountID);

            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
            return amountSuggestions;
        }

        @Override
        public void onPostExecute(List<ObjectSuggestionAmount> result) {
            try {

                EventBus.getDefault().post(new SuggestionEvent(result));
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
        }
    }

    /**
     * Carries the list built by SuggestionTask, empty when the lookup failed.
     */
    public static class SuggestionEvent{
        public List<ObjectSuggestionAmount> suggestions;

        public SuggestionEvent(List<ObjectSuggestionAmount> suggestions) {
            this.suggestions = suggestions;
        }
    }

    /**
     * entity stays null when built with the one-argument constructor, as applyCategory and
     * applyAccount do.
     */
    public static class DebtLoanEvent {
        public DebtLoanReportEntity entity;
        public int type;

        public DebtLoanEvent(int type, DebtLoanReportEntity entity){
            this.type = type;
            this.entity = entity;
        }

        public DebtLoanEvent(int type){
            this.type = type;
        }
    }

    //region UI
    public void applyCategoryWithEntity(FinanceTransaction transaction, IncomeExpenseCategory category, DebtLoanReportEntity entity) {
        // entity must not be null; its related person replaces the transaction's. The type becomes
        // EXPENSE for an EXPENSE category and INCOME for any other, with no BALANCE exception as
        // in applyCategory.
        transaction.setIncomeExpenseCategory(category);
        transaction.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
        transaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
        transaction.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        transaction.setRelatedPerson(entity.getRelatedPerson());
        transaction.setDictionaryKey(category.getDictionaryKey());

        if(transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()){
            transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        } else {
            transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        }

        EventBus.getDefault().post(new DebtLoanEvent(3, entity));
    }

    /**
     * Clears the related person, since a plain category carries no debt or loan party. BALANCE
     * transactions keep their type, and a category kind other than EXPENSE or INCOME leaves the
     * type as it was.
     */
    public void applyCategory(FinanceTransaction transaction, IncomeExpenseCategory incomeExpenseCategory) {
        transaction.setIncomeExpenseCategory(incomeExpenseCategory);
        transaction.setIncomeExpenseCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
        transaction.setIncomeExpenseCategoryType(incomeExpenseCategory.getIncomeExpenseCategoryType());
        transaction.setIncomeExpenseCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());

        transaction.setDictionaryKey(incomeExpenseCategory.getDictionaryKey());
        transaction.setRelatedPerson("");

        if (transaction.getTransactionType() != CommonEnum.MenuTransactionType.BALANCE.getValue()) {
            if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            } else if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            }

        }
        EventBus.getDefault().post(new DebtLoanEvent(3));
    }

    public void applyPayee(FinanceTransaction transaction, String payee){
        // Only the payee changes; PayeeChangedEvent carries no data, so subscribers read the value
        // back from the transaction.
        transaction.setPayee(payee);
        EventBus.getDefault().post(new PayeeChangedEvent());
    }

    public static class PayeeChangedEvent {
    }

    /**
     * The account fields are set before loadSuggestions so the suggestion query uses the new
     * account. DebtLoanEvent is posted at once, before the suggestions arrive in a later
     * SuggestionEvent.
     */
    public void applyAccount(FinanceTransaction transaction, Account account) {

        transaction.setAccountID(account.getAccountID());
        transaction.setAccountName(account.getAccountName());
        transaction.setAccountCategoryID(account.getAccountCategoryID());
        transaction.setCurrencyCode(account.getCurrencyCode());

        //load suggestions first
        loadSuggestions(transaction);

        EventBus.getDefault().post(new DebtLoanEvent(1));
    }


}
