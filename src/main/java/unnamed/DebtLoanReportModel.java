/*
 * Builds the data for the debt and loan report screens and for the per-person detail list.
 * buildData runs DebtLoanDataTask on a new thread. The task queries SqliteReport, groups the
 * entries per person, adds due dates and a sort order through sortDebitPerson, and splits people
 * into an active group and a completed group for BuildDataCallback. buildTransactionItems works
 * synchronously. It builds a flat list of a summary header, an optional filter row with a period
 * summary, then day headers and transaction rows, and hands it to TransactionCallback.
 * createDebtLoanTransaction fills in an unsaved repayment or collection transaction for one report
 * entry.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanGroupItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanNoDataItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;

/**
 * The database helpers and string resources all use the context inherited from BaseModel.
 */
public class DebtLoanReportModel extends BaseModel {

    /**
     * Method to build data for Debt loan report
     */
    public void buildData(CommonEnum.LoanType statementType, boolean isHalfPercent, boolean hideCompleted, String currency, AnalysisFinanceSelectDateItem dateItem, BuildDataCallback callback) {
        // The catch only covers creating and starting the thread; the task logs its own failures.
        // The callback is called on the new thread, not on the caller's thread.
        try {
            // isHalfPercent becomes the task's includeAll flag, which chooses the all-time queries
            // over the date-range queries.
            Thread backgroundThread = new Thread(new DebtLoanDataTask(statementType, isHalfPercent, hideCompleted, currency, dateItem, callback, context));
            backgroundThread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel buildDataForDebtLoanReport");
        }
    }

    /**
     * Method build list item for transaction
     */
    public void buildTransactionItems(int statementType, String personName, String currency, boolean isHalfPercent, AnalysisFinanceSelectDateItem dateItem, TransactionCallback callback) {
        // Runs on the caller's thread, and both database queries block until they finish.
        ArrayList<ListItem> items = new ArrayList<>();
        SqliteReport sqliteReport = new SqliteReport(context);
        // The rows and day headers come from this date-limited list, while the all-time list below
        // feeds only the top summary.
        ArrayList<FinanceTransaction> listTransactionsByDate = sqliteReport.getDebtLoanTransactionsByDate(personName, statementType, currency, CommonUtils.formatDateYMD(CommonUtils.truncateToDay(dateItem.getFromDate())), CommonUtils.formatDateYMD(CommonUtils.truncateToDay(dateItem.getToDate())));
        ArrayList<FinanceTransaction> listTransactions = sqliteReport.getDebtLoanTransactions(personName, statementType, currency);
        // The pattern prints the full year, then the month and day, so two transactions on the
        // same day give the same integer key.
        SimpleDateFormat sdfDateKey = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
        // When the period has no transactions, items stays empty and the callback gets an empty
        // list, even if there are all-time transactions.
        if (listTransactionsByDate != null && listTransactionsByDate.size() > 0) {
            int transactionDate = 0;
            for (FinanceTransaction transaction : listTransactionsByDate) {
                int transDate = Integer.parseInt(sdfDateKey.format(transaction.getTransactionDate()));
                // A header is added each time the day key changes, so each day gets exactly one
                // header only if the query returns rows grouped by day.
                if (transDate != transactionDate) {
                    // set condition for report date
                    transactionDate = transDate;
                    DateHeaderItem dateHeaderItem = new DateHeaderItem();
                    dateHeaderItem.setDate(transaction.getTransactionDate());
                    items.add(dateHeaderItem);
                }
                TransactionListItem transactionItem = new TransactionListItem();
                transactionItem.setTransaction(transaction);
                items.add(transactionItem);
            }


            double income = 0;
            double expense = 0;
            //get income and expense
            if (listTransactions != null && listTransactions.size() > 0) {
                for (FinanceTransaction transactionItem : listTransactions) {
                    // DiVay and ChoVay entries count as income and ThuNo and TraNo entries count
                    // as expense; any other dictionary key is skipped. The movement amount is used
                    // when a currency is given, otherwise the OC amount, and the sign is dropped.
                    // For example, 500 borrowed and 200 repaid gives income 500, expense 200 and a
                    // total of 300, which is not completed.
                    if (transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) {
                        income += !CommonUtils.isNullOrEmpty(currency) ? Math.abs(transactionItem.getMovementAmount()) : Math.abs(transactionItem.getOCAmount());
                    } else if (transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                        expense += !CommonUtils.isNullOrEmpty(currency) ? Math.abs(transactionItem.getMovementAmount()) : Math.abs(transactionItem.getOCAmount());
                    }
                }
            }

            DebtLoanDetailHeaderItem summaryItem = new DebtLoanDetailHeaderItem();
            summaryItem.setDebtType(statementType);
            summaryItem.setIncome(income);
            summaryItem.setExpense(expense);
            summaryItem.setTotalAmount(income - expense);
            // A balance of exactly zero counts as completed as well.
            if (CommonUtils.parseAmountDefault(summaryItem.getTotalAmount()) <= 0) {
                summaryItem.setCompleted(true);
            } else {
                summaryItem.setCompleted(false);
            }
            // An empty currency filter shows the user's default currency code.
            if (CommonUtils.isNullOrEmpty(currency))
                summaryItem.setCurrency(UserSettings.getCurrencyCode());
            else
                summaryItem.setCurrency(currency);

            FilterItem filterItem = new FilterItem();
            filterItem.setTimeType(CommonEnum.TimeRangeOption.ToDay);

            // The summary goes in at index 0 once all rows exist. For a limited time range, the
            // filter row and the period summary follow at 1 and 2. For ALL, only the summary sits
            // above the day headers.
            items.add(0, summaryItem);

            if (dateItem.getTimeType() != CommonEnum.TimeRangeOption.ALL) {
                filterItem = new FilterItem();
                filterItem.setTimeType(dateItem.getTimeType());
                filterItem.setFromDate(dateItem.getFromDate());
                filterItem.setToDate(dateItem.getToDate());
                items.add(1, filterItem);

                // The period summary is worked out from the same date-limited list that supplies
                // the rows.
                DebtLoanDetailHeaderItem summaryItem2 = buildItemFilter(listTransactionsByDate, currency, statementType, dateItem);
                items.add(2, summaryItem2);
            }
        }

        // With a null callback the built list is discarded.
        if (callback != null) {
            callback.onTransactionsBuilt(items);
        }
    }

    /**
     * Repeats the income and expense totals over the date-limited list only. Unlike
     * buildTransactionItems, it compares the raw total with zero to decide completion. After
     * logging an exception, for example from a null list, it returns null.
     */
    public final DebtLoanDetailHeaderItem buildItemFilter(ArrayList<FinanceTransaction> listTransactionsByDate, String currency, int statementType, AnalysisFinanceSelectDateItem dateItem) {
        try {
            double income = 0;
            double expense = 0;
            for (FinanceTransaction transactionItem : listTransactionsByDate) {
                if (transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) {
                    income += !CommonUtils.isNullOrEmpty(currency) ? Math.abs(transactionItem.getMovementAmount()) : Math.abs(transactionItem.getOCAmount());
                } else if (transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || transactionItem.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                    expense += !CommonUtils.isNullOrEmpty(currency) ? Math.abs(transactionItem.getMovementAmount()) : Math.abs(transactionItem.getOCAmount());
                }
            }
            DebtLoanDetailHeaderItem summaryItem = new DebtLoanDetailHeaderItem();
            summaryItem.setDebtType(statementType);
            summaryItem.setIncome(income);
            summaryItem.setExpense(expense);
            summaryItem.setTotalAmount(income - expense);
           if (summaryItem.getTotalAmount() <= 0) {
                summaryItem.setCompleted(true);
            } else {
                summaryItem.setCompleted(false);
            }
            if (CommonUtils.isNullOrEmpty(currency))
                summaryItem.setCurrency(UserSettings.getCurrencyCode());
            else
                summaryItem.setCurrency(currency);

            FilterItem filterItem = new FilterItem();
            filterItem.setTimeType(dateItem.getTimeType());
            filterItem.setFromDate(dateItem.getFromDate());
            filterItem.setToDate(dateItem.getToDate());

            // Links the period summary to a filter item, but only the summary is returned.
            filterItem.setSummary(summaryItem);

            return summaryItem;
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel buildItemFilter");
        }
        return null;
    }

    /**
     * Background job for one report build. The fields are set in the constructor and read only in
     * run.
     */
    public static class DebtLoanDataTask implements Runnable {
        /**
         * The context is held weakly. run dereferences it for the group titles, so a cleared
         * reference ends in the catch block and the callback is not called.
         */
        public WeakReference<Context> contextRef;
        public BuildDataCallback callback;
        public CommonEnum.LoanType statementType;
        /**
         * true selects the all-time queries and false the queries limited to dateItem's range.
         */
        public boolean includeAll;
        public boolean hideCompleted;
        public String currency;
        public AnalysisFinanceSelectDateItem dateItem;

        public DebtLoanDataTask(CommonEnum.LoanType statementType, boolean includeAll, boolean hideCompleted, String currency, AnalysisFinanceSelectDateItem dateItem, BuildDataCallback callback, Context context) {
            this.statementType = statementType;
            this.includeAll = includeAll;
            this.hideCompleted = hideCompleted;
            this.currency = currency;
            this.dateItem = dateItem;
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                ArrayList<ExpandableGroup<BaseChildExpandable>> listObject = new ArrayList<>();
                ArrayList<BaseChildExpandable> activeItems = new ArrayList<>();
                ArrayList<BaseChildExpandable> completeItems = new ArrayList<>();
                SqliteReport sqliteReport = new SqliteReport(contextRef.get());
                List<DebtLoanReportEntity> mainReport = new ArrayList<>();
                boolean isLoan = false;
                // The range is computed even when includeAll is true, because the per-person
                // queries below always use it.
                String fromDate = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(dateItem.getFromDate()));
                String toDate = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(dateItem.getToDate()));
                List<DebtLoanReportEntity> statementReports;
                List<DebtLoanReportEntity> oppositeReports;
                // For Debt the debt list is the main input to groupDebtLoanReport; for Loan the
                // roles swap and groupLoanReport is used. Any other kind leaves mainReport
                // empty and yields an empty group list. isLoan picks the side for the per-person
                // queries below.
                if (statementType == CommonEnum.LoanType.Debt) {
                    if (includeAll) {
                        statementReports = sqliteReport.getDebtReport(currency);
                        oppositeReports = sqliteReport.getDebtRepaymentReport(currency);
                    } else {
                        statementReports = sqliteReport.getDebtReportByDate(currency, fromDate, toDate);
                        oppositeReports = sqliteReport.getDebtRepaymentReportByDate(currency, fromDate, toDate);
                    }
                    mainReport = CommonUtils.groupDebtLoanReport(oppositeReports, statementReports, currency);
                } else if (statementType == CommonEnum.LoanType.Loan) {
                    isLoan = true;
                    if (includeAll) {
                        statementReports = sqliteReport.getLoanReport(currency);
                        oppositeReports = sqliteReport.getLoanCollectionReport(currency);
                    } else {
                        statementReports = sqliteReport.getLoanReportByDate(currency, fromDate, toDate);
                        oppositeReports = sqliteReport.getLoanCollectionReportByDate(currency, fromDate, toDate);
                    }
                    mainReport = CommonUtils.groupLoanReport(oppositeReports, statementReports, currency);
                }

                double activateAmount = 0;
                double completeAmount = 0;

                // Sorting by name first gives a stable starting order before sortDebitPerson
                // orders by urgency.
                if (mainReport.size() > 0) {
                    Collections.sort(mainReport, (o1, o2) -> compareByPerson(o1, o2));
                    List<String> debitors = new ArrayList<>();
                    for (DebtLoanReportEntity item : mainReport) {
                        debitors.add(item.getRelatedPerson());
                    }
                    new StringBuilder().append("").append(debitors.size());
                    // Loads the due-date entries for every listed person, on the debt side or the
                    // loan side according to isLoan.
                    List<DebtLoanReportEntity> debtLoans = sqliteReport.getDebtLoansDueSoon(debitors, isLoan);
                    sortDebitPerson(mainReport, debtLoans, dateItem);
                    for (DebtLoanReportEntity item : mainReport) {
                        // People with a positive balance go to the active group, and their period
                        // entries add to activateAmount.
                        if (item.getTotalAmount() > 0) {
                            List<DebtLoanReportEntity> childrenInPeriods = sqliteReport.getDebtLoanReportByNameAndDate(item.getRelatedPerson(), isLoan, fromDate, toDate);
                            activateAmount = addPersonItems(activateAmount, hideCompleted, activeItems, childrenInPeriods, isLoan, sqliteReport, item);
                        } else if (item.getTotalAmount() <= 0 && dateItem.getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                            item.setDebitStatementType(statementType.getValue());
                            item.setAllowNavigation(true);
                            DebtLoanCompleteItem debtLoanCompleteItem = new DebtLoanCompleteItem();
                            debtLoanCompleteItem.setReportEntity(item);
                            completeItems.add(debtLoanCompleteItem);
                        } else if (item.getTotalAmount() <= 0 && dateItem.getTimeType() != CommonEnum.TimeRangeOption.ALL) {
                            List<DebtLoanReportEntity> childrenInPeriods = sqliteReport.getDebtLoanReportByNameAndDate(item.getRelatedPerson(), isLoan, fromDate, toDate);
                            addPersonItems(activateAmount, hideCompleted, activeItems, childrenInPeriods, isLoan, sqliteReport, item);
                        }
                    }
                }

                // If both lists are empty, listObject stays empty. If only completed people exist,
                // a no-data placeholder keeps the active group present and first.
                if (!completeItems.isEmpty() || !activeItems.isEmpty()) {
                    if (activeItems.isEmpty()) {
                        activeItems.add(new DebtLoanNoDataItem());
                    }
                    DebtLoanGroupItem activeGroup = new DebtLoanGroupItem(contextRef.get().getString(R.string.report_chart_report_statement_pay_include_debts), activeItems);
                    DebtLoanGroupItem completeGroup = new DebtLoanGroupItem(contextRef.get().getString(R.string.complted_debt_loans), completeItems);

                    listObject.add(activeGroup);
                    // The completed group is added only when it is not hidden and has entries.
                    if (!hideCompleted && !completeItems.isEmpty()) {
                        listObject.add(completeGroup);
                    }
                }

                if (callback != null) {
                    callback.onDataBuilt(listObject, activateAmount, completeAmount);
                }
            } catch (Exception e) {
                // On any failure, the exception is only logged and the callback is not called.
                CommonUtils.logException(e, "RunnableBuildDataForDebtLoanReport  run");
            }
        }

        /**
         * Compares the people's names without regard to case.
         */
        public static int compareByPerson(DebtLoanReportEntity o1, DebtLoanReportEntity o2) {
            return CommonUtils.compareNamesIgnoreCase(o1.getRelatedPerson(), o2.getRelatedPerson());
        }
    }


    /**
     * Gives each entry its person's first due date, sets sortOrder (1 for due soon, 2 otherwise),
     * then sorts in place by sortOrder and then name. Settled entries under the ALL range keep
     * whatever sortOrder they already had.
     */
    public static void sortDebitPerson(List<DebtLoanReportEntity> mainReport, List<DebtLoanReportEntity> debtLoanDueSoonList, AnalysisFinanceSelectDateItem dateItem) {
        try {
            HashMap<String, Date> mapDebitDates = mapFirstDebitDates(debtLoanDueSoonList);

            for (DebtLoanReportEntity item : mainReport) {
                // A person with no due-date entry keeps the debit date already on the entity.
                if (mapDebitDates.containsKey(item.getRelatedPerson())) {
                    item.setDebitDate(mapDebitDates.get(item.getRelatedPerson()));
                }
                if (item.getTotalAmount() > 0) {
                    setOrderBySort(item);
                } else if (dateItem.getTimeType() != CommonEnum.TimeRangeOption.ALL) {
                    // Settled entries in a limited range are placed with the non-urgent group.
                    item.sortOrder = 2;
                }
            }
            //Sort
            Collections.sort(mainReport, ((o1, o2) -> {
                return compareBySortOrder(o1, o2);
            }));

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel sortDebitPerson");
        }
    }

    /**
     * Only the first entry per person is kept, so the date stored is whichever one the due-date
     * query lists first.
     */
    public static HashMap<String, Date> mapFirstDebitDates(List<DebtLoanReportEntity> debitList) {
        HashMap<String, Date> debitMap = new HashMap<>();
        for (DebtLoanReportEntity item : debitList) {
            if (!debitMap.containsKey(item.getRelatedPerson())) {
                debitMap.put(item.getRelatedPerson(), item.getDebitDate());
            }
        }
        return debitMap;
    }


    /**
     * Compare by sort order
     */
    public static int compareBySortOrder(DebtLoanReportEntity o1, DebtLoanReportEntity o2) {
        // A lower sortOrder comes first, so due-soon entries (1) come before the others (2).
        int sortCompare = Integer.compare(o1.sortOrder, o2.sortOrder);
        if (sortCompare == 0) {
            return CommonUtils.compareNamesIgnoreCase(o1.getRelatedPerson(), o2.getRelatedPerson());
        }
        return sortCompare;
    }

    /**
     * Set SortOrder
     */
    public static void setOrderBySort(DebtLoanReportEntity item) {
        try {
            if (item.getDebitDate() == null) { // no deadline
                item.sortOrder = 2;
            } else {
                // The number of days from now until the due date.
                int numberDay = CommonUtils.countDaysBetween(new Date(), item.getDebitDate());
                // The test passes when numberDay is 4 or less. For example, a due date 4 days away
                // gives 3 and sortOrder 1, while 5 days away gives sortOrder 2. An overdue date
                // also gives 1.
                if (numberDay - 1 <= 3) {// due soon
                    item.sortOrder = 1;
                } else {// other
                    item.sortOrder = 2;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel setOrderBySort");
        }
    }

    /**
     * Adds the person row (and its child rows) to activeItems and returns the updated amount.
     */
    public static double addPersonItems(double activateAmount, boolean hideCompleted, ArrayList<BaseChildExpandable> activeItems, List<DebtLoanReportEntity> childrenInPeriods, boolean isLoan, SqliteReport sqliteReport, DebtLoanReportEntity item) {
        // There are three layouts. When hideCompleted is set, the person row shows only the entry
        // itself. When there is exactly one period entry, its values are copied into the person
        // row and no child rows are added. When there are several, a person row is followed by one
        // child row each. With no period entries and hideCompleted off, nothing is added and the
        // amount is returned unchanged.
        if (!hideCompleted) {
            if (childrenInPeriods != null && childrenInPeriods.size() == 1) {
                // In the single-entry case the period entry's own total is added, not the person's
                // overall total.
                activateAmount += childrenInPeriods.get(0).getTotalAmount();
                item.setAllowNavigation(true);
                item.setOtherRelatedPerson(childrenInPeriods.get(0).getOtherRelatedPerson());
                item.setCurrencyCode(childrenInPeriods.get(0).getCurrencyCode());
                // This overwrites fields of the entity that is still held in mainReport.
                item.setTotalAmount(childrenInPeriods.get(0).getTotalAmount());
                item.setDebtLoanAmount(childrenInPeriods.get(0).getDebtLoanAmount());
                DebtLoanPersonItem personItem = new DebtLoanPersonItem();
                personItem.setReportEntity(item);
                personItem.setReportEntities(childrenInPeriods);
                activeItems.add(personItem);
            } else {
                if (childrenInPeriods != null && childrenInPeriods.size() > 0) {
                    DebtLoanPersonItem personItem = new DebtLoanPersonItem();
                    personItem.setReportEntity(item);
                    personItem.setReportEntities(childrenInPeriods);
                    activeItems.add(personItem);
                    for (DebtLoanReportEntity child : childrenInPeriods) {
                        DebtLoanPersonChildItem childItems = new DebtLoanPersonChildItem();
                        childItems.setReportEntity(child);
                        activeItems.add(childItems);
                    }
                    // With several entries, the person's overall total is added once. For example,
                    // children of 100 and 50 with an overall total of 150 add 150 and produce
                    // three rows.
                    activateAmount += item.getTotalAmount();
                }
            }
        } else {
            activateAmount += item.getTotalAmount();

            item.setAllowNavigation(true);
            List<DebtLoanReportEntity> childInPeriod = new ArrayList<>();
            childInPeriod.add(item);
            DebtLoanPersonItem personItem = new DebtLoanPersonItem();
            personItem.setReportEntity(item);
            personItem.setReportEntities(childInPeriod);
            activeItems.add(personItem);
        }
        return activateAmount;
    }

    public interface BuildDataCallback {
        /**
         * The task calls this from its background thread with the finished groups and totals.
         */
        void onDataBuilt(ArrayList<ExpandableGroup<BaseChildExpandable>> listObject, double activateAmount, double completeAmount);
    }

    /**
     * Receives the list items built for the transactions
     */
    public interface TransactionCallback {
        /**
         * Called on the thread that called buildTransactionItems.
         */
        void onTransactionsBuilt(ArrayList<ListItem> listTransactions);
    }


    /**
     * Create a DebtLoanTransaction Object From the DebtLoanReportItem
     */
    public FinanceTransaction createDebtLoanTransaction(DebtLoanReportEntity item) {
        // Any statement type other than Debt is handled as a loan. The Debt side uses dictionary
        // key 60 and the other side 58, for both the transaction and the category lookup. Returns
        // null after logging a failure.
        try {
            SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(context);
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            FinanceTransaction debtLoanTransaction = new FinanceTransaction();
            debtLoanTransaction.setCreateForDebtLoanReport(true);
            if (item.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
                debtLoanTransaction.setDictionaryKey(60);
                debtLoanTransaction.setDescription(String.format(context.getResources().getString(R.string.txt_debt_pay_description), item.getOtherRelatedPerson()));
                debtLoanTransaction.setRelatedPerson(item.getOtherRelatedPerson());
            } else {// loan
                debtLoanTransaction.setDictionaryKey(58);
                debtLoanTransaction.setDescription(String.format(context.getResources().getString(R.string.txt_collect_loan_description), item.getOtherRelatedPerson()));
                debtLoanTransaction.setRelatedPerson(item.getOtherRelatedPerson());
            }
            // The full remaining balance is filled in, so by default the transaction settles the
            // whole amount.
            debtLoanTransaction.setAmount(item.getTotalAmount());
            if (item.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
                debtLoanTransaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                final IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                IncomeExpenseCategory debtLoanCategory = sqLiteIncomeExpenseCategory.getCategoryByDictKeyOrNew(60);
                debtLoanTransaction.setIncomeExpenseCategoryID(debtLoanCategory.getIncomeExpenseCategoryID());
                debtLoanTransaction.setIncomeExpenseCategoryName(debtLoanCategory.getIncomeExpenseCategoryName());
                debtLoanTransaction.setCategoryIconName(debtLoanCategory.getImageName());
                debtLoanTransaction.setIncomeExpenseCategoryType(debtLoanCategory.getIncomeExpenseCategoryType());
                // Blank account fields are the defaults, replaced below when an earlier account is
                // found for the same person and currency.
                debtLoanTransaction.setAccountID("");
                debtLoanTransaction.setAccountName("");
                debtLoanTransaction.setCurrencyCode(item.getCurrencyCode());
                debtLoanTransaction.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(context, item.getCurrencyCode()));
                final Account latestAccount = sqliteAccountDao.getLastAccountByRelatedPerson(debtLoanTransaction.getRelatedPerson(), debtLoanTransaction.getCurrencyCode());
                if (latestAccount != null) {
                    debtLoanTransaction.setAccountID(latestAccount.getAccountID());
                    debtLoanTransaction.setAccountCategoryID(latestAccount.getAccountCategoryID());
                    debtLoanTransaction.setAccountName(latestAccount.getAccountName());
                }
                // The transaction date is the current date, not the date of the debt.
                debtLoanTransaction.setTransactionDate(CommonUtils.getCurrentDate());

            } else {// loan
                // Matches the Debt branch but sets the INCOME type at the end, after the account
                // lookup.
                final IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                IncomeExpenseCategory debtLoanCategory = sqLiteIncomeExpenseCategory.getCategoryByDictKeyOrNew(58);
                debtLoanTransaction.setIncomeExpenseCategoryID(debtLoanCategory.getIncomeExpenseCategoryID());
                debtLoanTransaction.setIncomeExpenseCategoryName(debtLoanCategory.getIncomeExpenseCategoryName());
                debtLoanTransaction.setCategoryIconName(debtLoanCategory.getImageName());
                debtLoanTransaction.setIncomeExpenseCategoryType(debtLoanCategory.getIncomeExpenseCategoryType());
                debtLoanTransaction.setAccountID("");
                debtLoanTransaction.setAccountName("");
                debtLoanTransaction.setCurrencyCode(item.getCurrencyCode());
                debtLoanTransaction.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(context, item.getCurrencyCode()));
                final Account latestAccount = sqliteAccountDao.getLastAccountByRelatedPerson(debtLoanTransaction.getRelatedPerson(), debtLoanTransaction.getCurrencyCode());
                if (latestAccount != null) {
                    debtLoanTransaction.setAccountID(latestAccount.getAccountID());
                    debtLoanTransaction.setAccountCategoryID(latestAccount.getAccountCategoryID());
                    debtLoanTransaction.setAccountName(latestAccount.getAccountName());
                }
                debtLoanTransaction.setTransactionDate(CommonUtils.getCurrentDate());
                debtLoanTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            }
            return debtLoanTransaction;
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel createDebtLoanTransaction");
        }
        return null;
    }

}
