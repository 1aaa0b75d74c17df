/*
 * Saves and deletes recurring expense, income and transfer entries, either in the SQLite store or,
 * when the activity's static isFromRecord and isFromDialog flags say so, in the in-memory
 * RecurringCache lists. A save calls saveRecurring first, which normalizes the item by transaction
 * type and writes it; only on a true result does it call saveCompleted, which cancels the old
 * reminder, schedules the new one and calls the listener. The editingRecurring field carries the
 * stored copy loaded during an edit or delete so that its reminder can be cancelled afterwards.
 * Deletion runs on an AsyncTask and reports back on the main thread. The with-person helpers
 * rebuild an item's people from its payee or giver plus the stored rows.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;

public class RecurringExpenseIncomeModel extends BaseModel{

    /**
     * Stored version of the item being edited or deleted, loaded by saveRecurring's Edit path or
     * by deleteRecurringTransactions; saveCompleted reads it to cancel that item's reminder, so it
     * must be set before saveCompleted runs.
     */
    public Recurring editingRecurring = null;


    public void saveRecurringExpense(Recurring recurringItem, CommonEnum.AddEditMode editMode,
                                     final SaveListener listener){
        try {

            boolean hasError = false;
            // A true result from saveRecurring leads to saveCompleted; false, including the false
            // left after a caught exception, shows the generic error toast instead.
            hasError = saveRecurring(recurringItem,editMode);
            if (hasError){
                saveCompleted(recurringItem, editMode, listener);
            }else{
                CommonUtils.showToastError(context,
                        context.getResources().getString(R.string.have_error));
            }
        }catch (Exception ex){

            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  doSaveRecurringExpense");
        }
    }


    public final void initStackCacheEdit(Recurring recurringItem){
        try{
            ArrayList<Recurring> tempSaveCache = new ArrayList<>();

            Recurring menuRecurringExpense = new Recurring(CommonEnum.MenuTransactionType.EXPENSE.getValue(),
                    recurringItem.getEventName());
            Recurring menuReocurringIncome = new Recurring(CommonEnum.MenuTransactionType.INCOME.getValue(),
                    recurringItem.getEventName());
            Recurring menuRecurringTransfer= new Recurring(CommonEnum.MenuTransactionType.TRANSFER.getValue(),
                    recurringItem.getEventName());

            tempSaveCache.add(menuRecurringExpense);
            tempSaveCache.add(menuReocurringIncome);
            tempSaveCache.add(menuRecurringTransfer);

        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  initStackCacheEdit");
        }
    }

    public final void saveCompleted(Recurring recurringItem, CommonEnum.AddEditMode editMode,
                               SaveListener listener){
        initStackCacheEdit(recurringItem);
        try{
            // editingRecurring was loaded before the update, so this cancels the reminder of the
            // previously stored version before a new one is scheduled.
            if (editMode == CommonEnum.AddEditMode.Edit && this.editingRecurring != null){
                RecurringCacheHelper.cancelReminder(this.context,this.editingRecurring);
            }

            // Reminders are scheduled only for items saved to the database; record and dialog
            // edits only touch cached lists.
            if (!RecurringExpenseIncomeActivity.isFromRecord &&!RecurringExpenseIncomeActivity.isFromDialog){
                RecurringCacheHelper.scheduleReminder(this.context,recurringItem);
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  saveCompleted");
        }
        // Outside the try, so the listener is still called when cancelling or scheduling a
        // reminder throws.
        listener.onComplete();
    }

    /**
     * Normalizes the item's fields for its transaction type, assigns a new ID for new records,
     * writes it and returns the write result; any exception is logged and the current value,
     * initially false, is returned.
     */
    public final Boolean saveRecurring(Recurring recurringItem, CommonEnum.AddEditMode editMode){
        Boolean hasError = false;
        try{
            SQLiteRecurring budgetDao = new SQLiteRecurring(this.context);
            // Only the local editMode changes here; saveCompleted still receives the caller's
            // original mode.
            if (SettingsCache.getInstance().getBoolean("ChangeMode"))
                editMode = CommonEnum.AddEditMode.Add;

            // The new ID has to be assigned before the with-person rows below are stamped with it.
            if (editMode == CommonEnum.AddEditMode.Add
                    || editMode == CommonEnum.AddEditMode.Clone)
                recurringItem.setRecurringID(UUID.randomUUID().toString());

            // Person lists with fewer than two entries keep their IDs unchanged.
            if (recurringItem.getWithPersonList() != null && recurringItem.getWithPersonList().size() >= 2) {
                recurringItem.setWithPersonList(CommonUtils.setTransactionIDAndWithPersonID(recurringItem.getWithPersonList(), recurringItem.getRecurringID()));
            }

            // The stored transaction type is used as an index into values(); an out-of-range value
            // throws, which is caught, and false is returned.
            switch (CommonEnum.MenuTransactionType.values()[recurringItem.getTransactionType()]) {
                case EXPENSE:
                    recurringItem.setGiver("");
                    recurringItem.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                    // For these two debt keys the entry records the related person only, so the
                    // event, payee and people are cleared; for other expenses the related person
                    // is cleared instead.
                    if ((recurringItem.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) || (recurringItem.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue())){
                        recurringItem.setEventName("");
                        recurringItem.setPayee("");
                        recurringItem.setWithPersonList(new ArrayList<WithPerson>());
                    }else{
                        recurringItem.setRelatedPerson("");
                    }
                    // Expenses are kept negative, for example 50000 becomes -50000; zero and
                    // values already negative are left as they are.
                    if (recurringItem.getAmount() > 0)
                        recurringItem.setAmount(-Math.abs(recurringItem.getAmount()));
                    break;
                case INCOME:
                    recurringItem.setPayee("");
                    if ((recurringItem.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) || (recurringItem.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue())){
                        recurringItem.setEventName("");
                        recurringItem.setGiver("");
                        recurringItem.setWithPersonList(new ArrayList<WithPerson>());
                    }else{
                        recurringItem.setRelatedPerson("");
                    }
                    recurringItem.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                    // Income is kept positive, for example -200 becomes 200.
                    if (recurringItem.getAmount() < 0)
                        recurringItem.setAmount(Math.abs(recurringItem.getAmount()));
                    break;
                case TRANSFER:
                    recurringItem.setEventName("");
                    recurringItem.setRelatedPerson("");
                    recurringItem.setPayee("");
                    recurringItem.setGiver("");
                    recurringItem.setWithPersonList(new ArrayList<WithPerson>());
                    recurringItem.setIncomeExpenseCategoryName("");
                    recurringItem.setIncomeExpenseCategoryID("");
                    recurringItem.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                    // The result is always the absolute value, for example -30 and 30 both give
                    // 30.
                    recurringItem.setAmount(Math.abs(-Math.abs(recurringItem.getAmount())));
                    break;

                default:
                    break;
            }
            // Clone is written like Add, as a new record under its new ID.
            switch(editMode){
                // Without isFromRecord the database row is updated; otherwise only a cached list
                // is changed, the saved-records list or the dialog list depending on isFromDialog.
                case Edit:
                    if(!RecurringExpenseIncomeActivity.isFromRecord){
                        // Read before updateRecurring so that editingRecurring still holds the old
                        // values for cancelling the reminder.
                        editingRecurring = budgetDao.getById(recurringItem.getRecurringID());
                        hasError = budgetDao.updateRecurring(recurringItem);
                        List<WithPerson> withPersonListToSave = CommonUtils.getWithPersonListToSave(recurringItem.getWithPersonList());
                        CommonUtils.saveListWithPerson(context, withPersonListToSave,recurringItem.getRecurringID());
                    }else{
                        if (!RecurringExpenseIncomeActivity.isFromDialog){
                            hasError = editRecurringRecord(recurringItem);
                        }else{
                            hasError = editRecurringDialog(recurringItem);
                        }
                    }
                    break;

                case Clone:
                case Add:
                    // For Add and Clone the method returns the result of saving the with-person
                    // rows, which replaces the insert's result.
                    hasError = budgetDao.insertRecurring(recurringItem);
                    List<WithPerson> withPersonListToSave = CommonUtils.getWithPersonListToSave(recurringItem.getWithPersonList());
                    hasError = CommonUtils.saveListWithPerson(context, withPersonListToSave,recurringItem.getRecurringID());
                    break;
            }

        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  saveRecurring");
        }
        return hasError;
    }

    /**
     * Copies the edited values onto every entry of cachedRecurringList whose temporary ID matches,
     * ignoring case, and returns true if at least one matched; a null or empty list gives false.
     */
    public boolean editRecurringDialog(Recurring recurringItem){
        boolean hasError = false;
        try{
            if(RecurringCache.cachedRecurringList != null && RecurringCache.cachedRecurringList.size() > 0){
                for (Recurring recurring : RecurringCache.cachedRecurringList) {
                    if(recurring.getRecurringIDTemp().equalsIgnoreCase(recurringItem.getRecurringIDTemp())){
                        updateRecurringItemNotify(recurring,recurringItem);
                        hasError=true;
                    }
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  editRecurringDialog");
        }
        return hasError;
    }

    /**
     * Same as editRecurringDialog but for cachedRecords, matching on the recurring ID instead of
     * the temporary ID.
     */
    public boolean editRecurringRecord(Recurring recurringItem){
        boolean hasError = false;
        try{
            if(RecurringCache.cachedRecords != null && RecurringCache.cachedRecords.size() > 0){
                for (Recurring recurring : RecurringCache.cachedRecords){
                    if (recurring.getRecurringID().equalsIgnoreCase(recurringItem.getRecurringID())){
                        updateRecurringItemNotify(recurring,recurringItem);
                        hasError=true;
                    }
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringTransferModel  editRecurringRecord");
        }
        return hasError;
    }


    /**
     * Updates the cached entry in place, so every holder of that list sees the change; the
     * recurring ID and temporary ID are not copied, so the entry keeps its identity.
     */
    public final void updateRecurringItemNotify(Recurring recurring, Recurring recurringItem){
        try{
            recurring.setAccountID(recurringItem.getAccountID());
            recurring.setAccountName(recurringItem.getAccountName());
            recurring.setAmount(recurringItem.getAmount());
            recurring.setCurrencyCode(recurringItem.getCurrencyCode());
            recurring.setDescription(recurringItem.getDescription());
            recurring.setDictionaryKey(recurringItem.getDictionaryKey());
            recurring.setEventName(recurringItem.getEventName());
            recurring.setIncomeExpenseCategoryID(recurringItem.getIncomeExpenseCategoryID());
            recurring.setIncomeExpenseCategoryName(recurringItem.getIncomeExpenseCategoryName());
            recurring.setIncomeExpenseCategoryType(recurringItem.getIncomeExpenseCategoryType());
            recurring.setPayee(recurringItem.getPayee());
            recurring.setGiver(recurringItem.getGiver());
            recurring.setWithPersonList(recurringItem.getWithPersonList());
            recurring.setRelatedPerson(recurringItem.getRelatedPerson());
            recurring.setSymbol(recurringItem.getSymbol());
            recurring.setTransactionType(recurringItem.getTransactionType());
            recurring.setToAccountID(recurringItem.getToAccountID());
            recurring.setToAccountName(recurringItem.getToAccountName());
            recurring.setFCAmount(recurringItem.getFCAmount());
            recurring.setFeeTransfer(recurringItem.isFeeTransfer());
            recurring.setFeeAmount(recurringItem.getFeeAmount());
            recurring.setFeeCategoryID(recurringItem.getFeeCategoryID());
            recurring.setFeeCategoryName(recurringItem.getFeeCategoryName());
            recurring.setListRemindValue(recurringItem.getListRemindValue());
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  updateRecurringItemNotify");
        }
    }

    /**
     * Returns true unless one of the delete calls returns false; after a caught exception the last
     * value assigned is returned.
     */
    public final boolean deleteRecurringTransactions(Recurring recurring){
        Boolean result = true;
        try{
            if(!RecurringExpenseIncomeActivity.isFromDialog){
                SQLiteRecurring budgetDao = new SQLiteRecurring(this.context);
                TransactionWithPersonRepository transactionWithPersonRepository = new TransactionWithPersonRepository(this.context);
                // Kept in its own try so that a failure while cancelling the reminder does not
                // stop the row from being deleted.
                try{
                    this.editingRecurring = budgetDao.getById(recurring.getRecurringID());
                    RecurringCacheHelper.cancelReminder(this.context, this.editingRecurring );
                }catch (Exception ex){
                    CommonUtils.logException(ex, "Xóa thông báo nhắc trước thu chi định kỳ");
                }
                result = budgetDao.deleteById(recurring.getRecurringID());
                // The returned value is the result of deleting the with-person rows, which
                // replaces the row delete's result.
                result = transactionWithPersonRepository.deleteWithPersonsByTransactionId(recurring.getRecurringID());

            }else{
                // In dialog mode nothing is written to the database; matching entries are removed
                // from the cached list through the iterator, which allows removal during the loop.
                for (Iterator<Recurring> iter = RecurringCache.cachedRecurringList.iterator(); iter.hasNext(); ) {
                    Recurring recurringItem = iter.next();
                    if(recurring.getRecurringID().equals(recurringItem.getRecurringID()))
                        iter.remove();
                }
            }


        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  deleteRecurringTran");
        }
        return result;
    }

    public void deleteRecurring(final Recurring recurring, final DeleteListener listener){
        try{
            // doInBackground runs the delete off the main thread; onPostExecute runs on the main
            // thread, where the toast and listener are called.
            AsyncTask<Void, Void, Boolean> myAsyncTask = new AsyncTask<Void, Void, Boolean>() {

                @Override
                public Boolean doInBackground(Void... params) {
                    return deleteRecurringTransactions(recurring);
                }

                @Override
                public void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result){
                        listener.onComplete();
                    }else{
                        CommonUtils.showToastError(context,
                                context.getResources().getString(R.string.have_error));
                    }
                }
            };
            myAsyncTask.execute();
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel  deleteRecurring");
        }
    }

    /**
     * Returns an empty list for a null or empty ID; otherwise the person built from the
     * recurring's payee or giver comes first, followed by the stored rows, so a payee plus two
     * stored rows gives three entries.
     */
    public List<WithPerson> getListWithPersonByTransactionID(String transactionID){
        List<WithPerson> withPersonList = new ArrayList<>();
        try{
            TransactionWithPersonRepository withPersonRepository = new TransactionWithPersonRepository(this.context);
            if(!CommonUtils.isNullOrEmpty(transactionID)) {


                WithPerson withPersonFirst = getWithPersonFirstInRecurring(transactionID);

                // A recurring with neither payee nor giver adds no first entry.
                if (!CommonUtils.isNullOrEmpty(withPersonFirst.getPersonName())) {
                    withPersonList.add(withPersonFirst);
                }

                List<WithPerson> withPersonOThers = withPersonRepository.getWithPersonsByTransactionId(transactionID);

                withPersonList.addAll(withPersonOThers);
            }

        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel getListWithPersonByTransactionID");
        }
        return withPersonList;
    }
    /**
     * Builds an unsaved WithPerson for the recurring's payee, or its giver when the payee is
     * empty; the name stays unset when both are empty or the lookup throws, and the caller skips
     * such an entry.
     */
    public final WithPerson getWithPersonFirstInRecurring(String transactionID){
        WithPerson withPersonFirst = new WithPerson();
        try{
            SQLiteRecurring budgetDao = new SQLiteRecurring(this.context);

            Recurring recurring = budgetDao.getById(transactionID);

            withPersonFirst.setTransactionID(transactionID);
            // Each call generates a new random ID, so two calls for the same transaction never
            // give the same WithPerson ID.
            withPersonFirst.setWithPersonID(UUID.randomUUID().toString());
            if(!CommonUtils.isNullOrEmpty(recurring.getPayee())){
                withPersonFirst.setPersonName(recurring.getPayee());
            }else {
                if (!CommonUtils.isNullOrEmpty(recurring.getGiver())){
                    withPersonFirst.setPersonName(recurring.getGiver());
                }
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "RecurringExpenseIncomeModel getWithPersonFirstInRecurring");
        }

        return withPersonFirst;
    }

    /**
     * Called by saveCompleted after the reminder handling, on the thread that called the save.
     */
    public interface SaveListener {

        void onComplete();
    }

    /**
     * Called on the main thread only when deletion returned true.
     */
    public interface DeleteListener {

        void onComplete();

    }
}
