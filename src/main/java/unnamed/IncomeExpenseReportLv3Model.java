/*
 * Builds the expandable category groups shown when one report cell is opened. getDataForReport
 * runs loadGroups on a worker thread. loadGroups fetches the range's transactions for the cell's
 * accounts and drops those on another LedgerEntryType side, as read by getSide. It also drops
 * those with another payee, giver or category, then groups the rest by category ID with a summed
 * amount and sorts the groups.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the transactions behind one cell of a report, grouped by category. The ReportItem carries
 * the cell: createdDate and updatedDate the range, note the account IDs, index the ReportSource,
 * level the LedgerEntryType side, label the category IDs, title the payee and code the giver.
 */
public class IncomeExpenseReportLv3Model extends BaseModel {

    public interface ReportDataCallback {
        void onDataLoaded(List<MISAGeneralExpandableGroup<FinanceTransaction>> items);
    }

    /** Runs on a worker thread; the callback is called there. Failures are logged only. */
    public void getDataForReport(ReportItem params, ReportDataCallback callback) {
        new Thread(() -> {
            try {
                List<MISAGeneralExpandableGroup<FinanceTransaction>> groups = loadGroups(params);
                // With a null callback the groups are built and then discarded.
                if (callback != null) {
                    callback.onDataLoaded(groups);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportLv3Model getDataForReport");
            }
        }).start();
    }

    public final List<MISAGeneralExpandableGroup<FinanceTransaction>> loadGroups(ReportItem params) {
        List<MISAGeneralExpandableGroup<FinanceTransaction>> groups = new ArrayList<>();
        Map<String, MISAGeneralExpandableGroup<FinanceTransaction>> byCategory = new HashMap<>();
        // An empty label turns the category filter off. The label is split on bare commas, so a
        // space after a comma stays part of the next ID.
        List<String> categoryIds = CommonUtils.isNullOrEmpty(params.getLabel()) ? new ArrayList<>() : Arrays.asList(params.getLabel().split(","));
        SQLiteIncomeExpenseCategory categoryRepository = new SQLiteIncomeExpenseCategory(context);
        // This per-call cache is checked with containsKey, so a category that was not found is
        // cached as null and not looked up again.
        Map<String, IncomeExpenseCategory> categories = new HashMap<>();
        // Transfer cells are never filtered by category.
        boolean isTransfer = params.getIndex() == CommonEnum.ReportSource.Transfer.getValue();

        List<FinanceTransaction> transactions = new TransactionDao(context).getTransactionsForReport(params.getCreatedDate(),
                params.getUpdatedDate(), toSqlList(params.getNote()), true, true);
        for (FinanceTransaction transaction : transactions) {
            if (getSide(transaction) != params.getLevel()) {
                continue;
            }
            // The payee and giver checks apply only when the cell comes from that source; same
            // counts null and empty values as equal.
            if (params.getIndex() == CommonEnum.ReportSource.Payee.getValue() && !same(transaction.getPayee(), params.getTitle())) {
                continue;
            }
            if (params.getIndex() == CommonEnum.ReportSource.Giver.getValue() && !same(transaction.getGiver(), params.getCode())) {
                continue;
            }
            // Transactions without a category share the group keyed by the empty string.
            String categoryId = transaction.getIncomeExpenseCategoryID() == null ? "" : transaction.getIncomeExpenseCategoryID();
            if (!isTransfer && !categoryIds.isEmpty()) {
                if (!categories.containsKey(categoryId)) {
                    categories.put(categoryId, categoryRepository.getCategoryById(categoryId));
                }
                IncomeExpenseCategory category = categories.get(categoryId);
                String parentId = category == null ? null : category.getIncomeExpenseCategoryParentID();
                // A transaction passes if its own category or that category's parent is listed.
                // With label "A,B", a category C whose parent is A passes, while a category D with
                // parent E is skipped, as is an unknown category that is not itself listed.
                if (!categoryIds.contains(categoryId) && (parentId == null || !categoryIds.contains(parentId))) {
                    continue;
                }
            }
            MISAGeneralExpandableGroup<FinanceTransaction> group = byCategory.get(categoryId);
            if (group == null) {
                // The first transaction of a category creates the group. Its summary row takes
                // that transaction's category name and type and the user's currency, and later
                // transactions only add to it.
                FinanceTransaction groupData = new FinanceTransaction();
                groupData.setIncomeExpenseCategoryID(categoryId);
                groupData.setIncomeExpenseCategoryName(transaction.getIncomeExpenseCategoryName());
                groupData.setIncomeExpenseCategoryType(transaction.getIncomeExpenseCategoryType());
                groupData.setCurrencyCode(UserSettings.getCurrencyCode());
                groupData.setCurrencySymbol(UserSettings.getCurrencySymbol());
                group = new MISAGeneralExpandableGroup<>(categoryId);
                group.setData(groupData);
                byCategory.put(categoryId, group);
                groups.add(group);
            }
            // Amounts are added as absolute values, so transactions of -50 and 30 in one category
            // add 80 to its total.
            group.getData().setOCAmount(group.getData().getOCAmount() + Math.abs(transaction.getOCAmount()));
            MISAGeneralExpandableChild<FinanceTransaction> child = new MISAGeneralExpandableChild<>();
            child.setData(transaction);
            group.getItems().add(child);
        }
        // Groups are kept in the order their categories first appear until this sort by
        // BudgetListTransactionModel.compareByAmountDescending.
        Collections.sort(groups, BudgetListTransactionModel::compareByAmountDescending);
        return groups;
    }

    /**
     * The LedgerEntryType side of a transaction, read as the reports read it: type 1 and positive
     * adjustments are income, type 0 and other adjustments expense, type 2 a transfer in or out.
     */
    public static int getSide(FinanceTransaction transaction) {
        // A movement amount of exactly zero counts as not positive, so a zero transfer reads as
        // TRANSFER_EXPENSE and a zero adjustment as EXPENSE.
        boolean positive = transaction.getMovementAmount() > 0;
        switch (transaction.getTransactionType()) {
            case 1:
                return CommonEnum.LedgerEntryType.INCOME.getValue();
            case 2:
                return positive ? CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue() : CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue();
            case 3:
                return positive ? CommonEnum.LedgerEntryType.INCOME.getValue() : CommonEnum.LedgerEntryType.EXPENSE.getValue();
            default:
                return CommonEnum.LedgerEntryType.EXPENSE.getValue();
        }
    }

    /** Account IDs joined with commas, quoted for an SQL IN list unless they already are. */
    public static String toSqlList(String accountIds) {
        // A single quote anywhere makes the string pass through unchanged, and null or empty input
        // is returned as it is.
        if (CommonUtils.isNullOrEmpty(accountIds) || accountIds.contains("'")) {
            return accountIds;
        }
        return CommonUtils.joinToSqlInList(Arrays.asList(accountIds.split(",")));
    }

    private static boolean same(String value, String expected) {
        // Null is read as the empty string on both sides, so a transaction with no payee matches a
        // cell whose title is null or empty.
        return (value == null ? "" : value).equals(expected == null ? "" : expected);
    }
}
