/*
 * Builds a grouped view of the transactions in one budget. Each transaction becomes a child under
 * a group keyed by its income/expense category. Each group holds a synthetic transaction with the
 * category details and a running total. Groups are sorted by that total, largest first, and passed
 * to the caller's listener with the overall absolute total. Errors are logged and swallowed, so on
 * failure the listener is not called.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BudgetListTransactionModel extends BaseModel {

    public interface OnDataLoadedListener {
        void onDataLoaded(List<MISAGeneralExpandableGroup<FinanceTransaction>> data, double totalAmountOfSelectedTransactions);
    }

    public void loadData(Budget budget, OnDataLoadedListener callback) {
        try {
            List<MISAGeneralExpandableGroup<FinanceTransaction>> items = new ArrayList<>();
            // Parallel to items: the ID at index i belongs to the group at index i, so indexOf on
            // this list locates a group in items.
            List<String> incomeExpenseCategoryIDs = new ArrayList<>();
            // Grand total across all groups, handed to the listener with the groups.
            double amount = 0;

            //Lấy dữ liệu giao dịch thuộc ngân sách được chọn
            TransactionDao transactionDao = new TransactionDao(context);
            SQLiteIncomeExpenseCategory categoryRepository = new SQLiteIncomeExpenseCategory(context);
            List<FinanceTransaction> transactions = transactionDao.getBudgetTransactions(budget);
            for (FinanceTransaction transaction : transactions) {
                // Absolute values are summed, so transactions of -50 and 30 add 80 to the total,
                // not -20.
                amount += Math.abs(transaction.getOCAmount());
                // A missing category ID becomes an empty string, so all uncategorized transactions
                // share one group key.
                if (CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID())) {
                    transaction.setIncomeExpenseCategoryID("");
                }
                MISAGeneralExpandableGroup<FinanceTransaction> group;

                //Phân nhóm các khoản mục
                if (incomeExpenseCategoryIDs.contains(transaction.getIncomeExpenseCategoryID())) {
                    // This is a linear lookup. The existing group's total then grows by the
                    // absolute amount, so amounts of 100 and then -40 give 140.
                    group = items.get(incomeExpenseCategoryIDs.indexOf(transaction.getIncomeExpenseCategoryID()));

                    //Update amount ở level group
                    group.getData().setOCAmount(group.getData().getOCAmount() + Math.abs(transaction.getOCAmount()));
                } else {
                    //Tạo mới nhóm khoản mục theo khoản mục của giao dịch
                    IncomeExpenseCategory incomeExpenseCategory = categoryRepository.getCategoryById(transaction.getIncomeExpenseCategoryID());
                    FinanceTransaction transactionGroup = new FinanceTransaction();
                    transactionGroup.setIncomeExpenseCategory(incomeExpenseCategory);
                    transactionGroup.setIncomeExpenseCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
                    transactionGroup.setIncomeExpenseCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
                    transactionGroup.setIncomeExpenseCategoryType(incomeExpenseCategory.getIncomeExpenseCategoryType());
                    transactionGroup.setOCAmount(Math.abs(transaction.getOCAmount()));
                    transactionGroup.setCurrencyCode(UserSettings.getCurrencyCode());
                    transactionGroup.setCurrencySymbol(UserSettings.getCurrencySymbol());

                    //Set giao dịch ở level group
                    group = new MISAGeneralExpandableGroup<>(transactionGroup.getIncomeExpenseCategoryID());
                    group.setData(transactionGroup);
                    items.add(group);
                    // Added right after items.add, so both lists keep matching indexes.
                    incomeExpenseCategoryIDs.add(incomeExpenseCategory.getIncomeExpenseCategoryID());
                }

                //Set giao dịch ở level child
                MISAGeneralExpandableChild<FinanceTransaction> child = new MISAGeneralExpandableChild<>();
                child.setData(transaction);
                group.getItems().add(child);
            }

            //Sắp xếp nhóm khoản mục theo tổng tiền các giao dịch của khoản mục
            Collections.sort(items, (group1, group2) -> compareByAmountDescending(group1, group2));
            // The callback is optional; with null, the groups are built and then discarded.
            if (callback != null) {
                callback.onDataLoaded(items, amount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionModel loadData");
        }
    }

    /**
     * Swapping the arguments to Double.compare gives descending order: for totals 50 and 200 it
     * returns positive, so the 200 group sorts first.
     */
    public static int compareByAmountDescending(MISAGeneralExpandableGroup<FinanceTransaction> group, MISAGeneralExpandableGroup<FinanceTransaction> other) {
        return Double.compare(other.getData().getOCAmount(), group.getData().getOCAmount());
    }
}
