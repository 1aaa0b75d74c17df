/*
 * Moves everything filed under a set of source categories into one target category, and can then
 * delete the source categories. moveCategory starts a background thread that reassigns
 * transactions, then plannings, then templates. Two running totals, items found and items actually
 * updated, are carried through each step. If the selection is flagged, the source categories are
 * deleted afterwards. The final totals are then posted to the UI thread, where the callback is
 * told and a data sync is started.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryMoveModel extends  BaseModel{

    /**
     * Returns at once; all database work runs on the new thread, and this try only covers starting
     * that thread.
     */
    public void moveCategory(CategorySelection selection, MoveItemCallback callback) {
        try {
            new Thread(() -> {
               moveCategoryTransactions(selection,callback);
            }).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoveItemModel  changeCategory");
        }
    }

    /**
     * Runs on the UI thread. The category-changed event and the callback fire only when callback
     * is non-null, while the sync request runs whether or not a callback was given.
     */
    private void notifyMoved(MoveItemCallback callback, SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory, int totalTransactionsToUpdate, int totalTransactionChanged) {
        try {

            if (callback != null) {
                sqLiteIncomeExpenseCategory.raiseCategoryDataChanged(CommonEnum.DataChangeAction.Edit);
                callback.onItemMoved(totalTransactionsToUpdate, totalTransactionChanged);
            }

            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoveItemModel  run");
        }
    }

    private void moveCategoryTransactions(CategorySelection selection, MoveItemCallback callback) {
        try {

            int totalTransactionsToUpdate = 0;
            int totalTransactionChanged = 0;
            TransactionDao transactionDao = new TransactionDao(context);
            // Collects the IDs of every source category, used as the filter for the transaction
            // query.
            List<String> categoryNumberOrderList = new ArrayList<>();
            for (IncomeExpenseCategory category : selection.getCategories()) {
                categoryNumberOrderList.add(category.getIncomeExpenseCategoryID());
            }
            List<FinanceTransaction> transactionList = transactionDao.getTransactionWhereIncomeExpenseCategoryID(categoryNumberOrderList);
            boolean changed;
            // totalTransactionsToUpdate counts the matches found, and totalTransactionChanged
            // counts updates that returned true. For example, 3 matches with one failed update
            // give 3 and 2.
            if (transactionList.size() > 0) {
                totalTransactionsToUpdate = transactionList.size();
                for (FinanceTransaction financeTransaction : transactionList) {
                    financeTransaction.setIncomeExpenseCategoryID(selection.getCategory().getIncomeExpenseCategoryID());
                    changed = transactionDao.updateTransaction(financeTransaction);
                    if (changed) {
                        totalTransactionChanged++;
                    }
                }
            }

            // Each helper returns a one-entry map whose key is the new found-count and whose value
            // is the new changed-count; the loops below just unpack that single entry. Example:
            // 3/2 from transactions plus one planning updated gives 4/3, then two templates with
            // one updated gives 6/4.
            HashMap<Integer, Integer> result = updatePlanningCategories(selection,totalTransactionChanged,totalTransactionsToUpdate);
            for (Integer transactionsToUpdate : result.keySet()) {
                totalTransactionsToUpdate = transactionsToUpdate;
                totalTransactionChanged = result.get(totalTransactionsToUpdate);
            }
            result = updateTemplateCategories(selection,totalTransactionChanged,totalTransactionsToUpdate);
            for (Integer transactionsToUpdate : result.keySet()) {
                totalTransactionsToUpdate = transactionsToUpdate;
                totalTransactionChanged = result.get(totalTransactionsToUpdate);
            }
            boolean selected = selection.isSelected();
            // Final copies are needed because the lambda posted to the UI thread can only capture
            // effectively final locals.
            final int totalTransactions = totalTransactionsToUpdate;
            final int finalTotalTransactionChanged = totalTransactionChanged;

            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            // The source categories are deleted only when the selection is flagged; otherwise they
            // stay, now without the moved items.
            if(selected) {
                for(IncomeExpenseCategory category : selection.getCategories()){
                    // A category with no parent ID is top-level. Its children get a null parent
                    // and are saved through the upload-queue path before the category itself is
                    // deleted.
                    if(CommonUtils.isNullOrEmpty(category.getIncomeExpenseCategoryParentID())){
                        List<IncomeExpenseCategory> childList = sqLiteIncomeExpenseCategory.getChildrenOfParent(category.getIncomeExpenseCategoryID());
                        if(!childList.isEmpty()){
                            for(IncomeExpenseCategory child : childList){
                                child.setIncomeExpenseCategoryParentID(null);
                                sqLiteIncomeExpenseCategory.updateCategoryWithUploadQueue(child);
                            }
                        }
                    }

                  //delete selected category
                    sqLiteIncomeExpenseCategory.deleteCategoryWithChildren(category,null);
                }
            }

            ((Activity) context).runOnUiThread(() -> {

                // Reached through runOnUiThread on context cast to Activity. If context is not an
                // Activity, the cast throws, the catch below logs it, and the callback is never
                // called.
                notifyMoved(callback,sqLiteIncomeExpenseCategory, totalTransactions, finalTotalTransactionChanged);
            });


        } catch (Exception ex) {
            // Any exception ends the move here, and work saved before it is not undone by this
            // method.
            CommonUtils.logException(ex, "MoveItemModel  run");
        }
    }

    /**
     * The number of plannings under the source categories is added to the found-count before they
     * are updated, so it also counts plannings whose update fails. If an exception occurs, the
     * totals reached so far are still returned.
     */
    public final HashMap<Integer, Integer> updatePlanningCategories(CategorySelection selection, int totalTransactionChanged, int totalTransactionsToUpdate) {
        try {
            PlanningModel planningModel = new PlanningModel(context);
            List<String> categoryNumberOrderList = new ArrayList<>();
            for (IncomeExpenseCategory category : selection.getCategories()) {
                categoryNumberOrderList.add(category.getIncomeExpenseCategoryID());
            }
            List<Planning> transactionList = planningModel.getPlanningsByCategoryIds(categoryNumberOrderList);
            boolean changed;
            totalTransactionsToUpdate += transactionList.size();
            if (transactionList.size() > 0) {
                for (Planning planning : transactionList) {
                    planning.setIncomeExpenseCategoryID(selection.getCategory().getIncomeExpenseCategoryID());
                    changed = planningModel.updatePlanning(planning);
                    if (changed) {
                        totalTransactionChanged++;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoveItemModel  changeCalegoryPlanning");
        }

        HashMap<Integer, Integer> result = new HashMap<>();
        result.put(totalTransactionsToUpdate, totalTransactionChanged);
        return result;
    }
    /**
     * Follows the same pattern as updatePlanningCategories, but for template transactions, which
     * are saved through applyChange in Edit mode.
     */
    public final HashMap<Integer, Integer> updateTemplateCategories(CategorySelection selection, int totalTransactionChanged, int totalTransactionsToUpdate) {
        try {
            SQLiteTemplateTransaction templateTransaction = new SQLiteTemplateTransaction(context);
            List<String> categoryNumberOrderList = new ArrayList<>();
            for (IncomeExpenseCategory category : selection.getCategories()) {
                categoryNumberOrderList.add(category.getIncomeExpenseCategoryID());
            }
            List<TemplateTransaction> transactionList = templateTransaction.getTemplatesByCategoryIDs(categoryNumberOrderList);
            boolean changed;
            totalTransactionsToUpdate += transactionList.size();
            if (transactionList.size() > 0) {
                for (TemplateTransaction templates : transactionList) {
                    templates.setIncomeExpenseCategoryID(selection.getCategory().getIncomeExpenseCategoryID());
                    changed = templateTransaction.applyChange(templates, CommonEnum.AddEditMode.Edit);
                    if (changed) {
                        totalTransactionChanged++;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoveItemModel  changeCalegoryTemplate");
        }

        HashMap<Integer, Integer> result = new HashMap<>();
        result.put(totalTransactionsToUpdate, totalTransactionChanged);
        return result;
    }
    /**
     * Receives totals over transactions, plannings and templates combined: the items found and the
     * items whose update reported success.
     */
    public interface MoveItemCallback {
        void onItemMoved(int totalItemsToUpdate, int totalItemsUpdated);
    }
}
