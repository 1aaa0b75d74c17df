/*
 * Builds a two-part balance report on a background thread and hands it to a callback as display
 * rows. Each asset account category becomes a parent row followed by per-currency child rows.
 * Per-person loan and debt totals are summed per currency and wrapped the same way. Parent totals
 * are child amounts multiplied by each currency's rate, while child rows keep their own currency
 * amount. Part (1) gathers asset categories, credit cards with a non-negative total, and loans.
 * Part (2) gathers debts and credit cards with a negative total after their signs are flipped, and
 * the net value passed back is part (1) minus part (2).
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;

import com.cyretro.finance.common.CommonEnum.AccountCategory2;
import com.cyretro.finance.common.CommonEnum.LoanType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountCategory;
import com.cyretro.finance.model.DebtLoanReportEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The static builders need no instance; only buildDataReport relies on the inherited context.
 */
public class DebtLoanReportBuilder extends BaseModel {

    /**
     * Copies only the total, currency code and rate of each input into a new child row, so the
     * input rows are not modified. The currency code doubles as the row's label, and every copy
     * gets the given statement type. If iteration throws, for example on a null list, the
     * exception is logged and the rows copied so far are returned.
     */
    public static List<DebtLoanReportEntity> copyLoanChildren(List<DebtLoanReportEntity> debtLoanChild, int type) {
        List<DebtLoanReportEntity> listFinal = new ArrayList<>();
        try {
            for (DebtLoanReportEntity item : debtLoanChild
            ) {
                DebtLoanReportEntity newDebtLoanReportEntity = new DebtLoanReportEntity();
                newDebtLoanReportEntity.setTotalAmount(item.getTotalAmount());
                newDebtLoanReportEntity.setCurrencyCode(item.getCurrencyCode());
                newDebtLoanReportEntity.setfCAmount(item.getfCAmount());
                newDebtLoanReportEntity.setChild(true);
                newDebtLoanReportEntity.setAllowNavigation(true);
                newDebtLoanReportEntity.setDebitStatementType(type);
                newDebtLoanReportEntity.setRelatedPerson(newDebtLoanReportEntity.getCurrencyCode());
                listFinal.add(newDebtLoanReportEntity);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceModel buildListLoanChild");
        }
        return listFinal;
    }

    /**
     * Returns a parent row for the category followed by its child rows, or an empty list when the
     * input is empty. With two or more currencies every child is listed and the parent holds their
     * rate-weighted sum. With one currency the parent carries the converted amount, and a child
     * row is added only when that currency differs from the user's.
     */
    public static List<DebtLoanReportEntity> buildCategoryChildren(List<DebtLoanReportEntity> byAccountCategory, AccountCategory accountCategory, boolean isConvertExchangeRate) {
        List<DebtLoanReportEntity> listFinal = new ArrayList<>();
        try {
            double totalAmount = 0.00;
            if (byAccountCategory.size() > 1) {
                //Set Parent item
                DebtLoanReportEntity mParent = new DebtLoanReportEntity();
                mParent.setAccountCategoryID(accountCategory.getId());
                if (!CommonUtils.isNullOrEmpty(accountCategory.getName())) {
                    mParent.setRelatedPerson(accountCategory.getName());
                }
                mParent.setDebitStatementType(LoanType.Other.getValue());
                listFinal.add(mParent);

                //Set List Child item
                for (DebtLoanReportEntity itemCurrent : byAccountCategory
                ) {
                    DebtLoanReportEntity mChild = new DebtLoanReportEntity();
                    mChild.setAccountCategoryID(accountCategory.getId());
                    mChild.setTotalAmount(itemCurrent.getTotalAmount());
                    mChild.setAmountCurrentGoalSaving(itemCurrent.getAmountCurrentGoalSaving());
                    mChild.setfCAmount(itemCurrent.getfCAmount());
                    mChild.setCurrencyCode(itemCurrent.getCurrencyCode());

                    mChild.setDebitStatementType(LoanType.Other.getValue());
                    mChild.setRelatedPerson(mChild.getCurrencyCode());
                    mChild.setChild(true);
                    mChild.setAllowNavigation(true);
                    if (!CommonUtils.isNullOrEmpty(accountCategory.getName())) {
                        mChild.setOtherRelatedPerson(accountCategory.getName());
                    }
                    // Rows in the user's own currency are inserted at index 1, right after the
                    // parent, so they come before foreign ones; if several match, the later one
                    // ends up first.
                    if (UserSettings.getCurrencyCode().equalsIgnoreCase(itemCurrent.getCurrencyCode())) {
                        listFinal.add(1, mChild);
                    } else {
                        listFinal.add(mChild);

                    }
                    // Goal-saving children add total minus current goal-saving amount, times the
                    // rate: a total of 1000 with 400 saved at rate 1 adds 600. An ordinary child
                    // of 100 at rate 25 adds 2500.
                    if (itemCurrent.getAccountCategoryID() == AccountCategory2.GoalSaving.getValue()) {
                        totalAmount += (itemCurrent.getTotalAmount() - itemCurrent.getAmountCurrentGoalSaving()) * itemCurrent.getfCAmount();
                    } else {
                        totalAmount += itemCurrent.getTotalAmount() * itemCurrent.getfCAmount();
                    }
                }
                //Set total Amount for Parent Item;
                listFinal.get(0).setTotalAmount(totalAmount);
            } else if (byAccountCategory.size() == 1) {
                //Set Parent item
                DebtLoanReportEntity mParent = new DebtLoanReportEntity();
                mParent.setAccountCategoryID(accountCategory.getId());
                // Single currency: the parent amounts are converted by the rate, so 40 at rate 25
                // gives 1000, and the parent is shown in the user's currency.
                mParent.setTotalAmount(byAccountCategory.get(0).getTotalAmount() * byAccountCategory.get(0).getfCAmount());
                mParent.setAmountCurrentGoalSaving(byAccountCategory.get(0).getAmountCurrentGoalSaving() * byAccountCategory.get(0).getfCAmount());
                mParent.setfCAmount(byAccountCategory.get(0).getfCAmount());
                mParent.setCurrencyCode(UserSettings.getCurrencyCode());
                if (!CommonUtils.isNullOrEmpty(accountCategory.getName())) {
                    mParent.setRelatedPerson(accountCategory.getName());
                }
                mParent.setDebitStatementType(LoanType.Other.getValue());
                listFinal.add(mParent);
                // A foreign currency gets a navigable child with the unconverted amount, and the
                // parent becomes non-navigable. In the user's currency the parent itself is the
                // navigable row.
                if (!UserSettings.getCurrencyCode().equalsIgnoreCase(byAccountCategory.get(0).getCurrencyCode())) {
                    //Set List Child item
                    DebtLoanReportEntity item = new DebtLoanReportEntity();
                    item.setAccountCategoryID(accountCategory.getId());
                    item.setTotalAmount(byAccountCategory.get(0).getTotalAmount());
                    item.setAmountCurrentGoalSaving(byAccountCategory.get(0).getAmountCurrentGoalSaving());
                    item.setfCAmount(byAccountCategory.get(0).getfCAmount());
                    item.setCurrencyCode(byAccountCategory.get(0).getCurrencyCode());
                    item.setRelatedPerson(item.getCurrencyCode());
                    item.setOtherRelatedPerson(mParent.getRelatedPerson());
                    item.setDebitStatementType(LoanType.Other.getValue());
                    item.setChild(true);
                    item.setAllowNavigation(true);
                    mParent.setAllowNavigation(false);
                    listFinal.add(item);
                } else {
                    mParent.setAllowNavigation(true);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceReportFragment getChildExchangeRateFromAccountCategory");
        }
        return listFinal;
    }

    /**
     * Returns a debt parent row followed by per-currency rows, or an empty list for null or empty
     * input. Amounts are summed as absolute values times the rate, so negative stored totals still
     * add to the debt.
     */
    public static List<DebtLoanReportEntity> buildDebtSummary(SqliteReport model, Context context, List<DebtLoanReportEntity> cacheDebtChild) {
        List<DebtLoanReportEntity> listFinal = new ArrayList<>();
        if (cacheDebtChild != null && cacheDebtChild.size() > 0) {
            double totalAmount = 0.00;
            DebtLoanReportEntity itemParent = new DebtLoanReportEntity();
            itemParent.setRelatedPerson(context.getString(R.string.debt));
            itemParent.setDebitStatementType(LoanType.Debt.getValue());
            // One currency: the parent takes the converted total and the rate. A separate child is
            // added only for a foreign currency; otherwise the parent is the navigable row.
            if (cacheDebtChild.size() == 1) {
                DebtLoanReportEntity itemChild = cacheDebtChild.get(0);

                totalAmount += Math.abs(itemChild.getTotalAmount()) * itemChild.getfCAmount();
                itemParent.setTotalAmount(totalAmount);

                itemParent.setCurrencyCode(UserSettings.getCurrencyCode());
                itemParent.setfCAmount(itemChild.getfCAmount());
                itemParent.setDebitStatementType(LoanType.Debt.getValue());
                listFinal.add(itemParent);
                if (!UserSettings.getCurrencyCode().equalsIgnoreCase(itemChild.getCurrencyCode())) {
                    DebtLoanReportEntity item = new DebtLoanReportEntity();
                    // The child keeps the raw, possibly negative, amount, while the parent holds
                    // its absolute converted value.
                    item.setTotalAmount(itemChild.getTotalAmount());
                    item.setRelatedPerson(itemChild.getCurrencyCode());
                    item.setCurrencyCode(itemChild.getCurrencyCode());
                    item.setOtherRelatedPerson(itemParent.getRelatedPerson());
                    item.setDebitStatementType(LoanType.Debt.getValue());
                    item.setAllowNavigation(true);
                    item.setChild(true);
                    listFinal.add(item);
                } else {
                    itemParent.setAllowNavigation(true);
                }
            } else if (cacheDebtChild.size() > 0) {
                // Several currencies: the caller's rows themselves are relabelled and flagged as
                // children, then appended after the parent, so the input elements are changed
                // rather than copied. For example, -50 at rate 20 and 10 at rate 1 give a parent
                // total of 1010.
                for (DebtLoanReportEntity item : cacheDebtChild
                ) {
                    totalAmount += Math.abs(item.getTotalAmount()) * item.getfCAmount();

                    item.setChild(true);
                    item.setAllowNavigation(true);
                    item.setRelatedPerson(item.getCurrencyCode());
                    item.setOtherRelatedPerson(itemParent.getRelatedPerson());
                    item.setDebitStatementType(LoanType.Debt.getValue());
                }
                itemParent.setTotalAmount(totalAmount);

                listFinal.add(itemParent);
                if (cacheDebtChild.size() > 0) {
                    listFinal.addAll(cacheDebtChild);
                }
            }

        }
        return listFinal;
    }

    /**
     * Returns a loan parent row followed by per-currency rows, or an empty list for null or empty
     * input. Unlike debts, loan amounts are not made absolute. A single currency whose total is
     * zero or less also yields an empty list, so no loan section appears.
     */
    public static List<DebtLoanReportEntity> buildLoanSummary(SqliteReport model, Context context, List<DebtLoanReportEntity> cacheLoanChild) {
        List<DebtLoanReportEntity> listFinal = new ArrayList<>();
        if (cacheLoanChild != null && cacheLoanChild.size() > 0) {
            double totalAmount = 0.00;
            DebtLoanReportEntity itemParent = new DebtLoanReportEntity();
            itemParent.setRelatedPerson(context.getString(R.string.loan));
            itemParent.setDebitStatementType(LoanType.Loan.getValue());
            if (cacheLoanChild.size() == 1) {
                DebtLoanReportEntity itemChild = cacheLoanChild.get(0);
                if (itemChild.getTotalAmount() > 0) {
                    if (!UserSettings.getCurrencyCode().equalsIgnoreCase(itemChild.getCurrencyCode())) {
                        DebtLoanReportEntity item = new DebtLoanReportEntity();
                        item.setRelatedPerson(itemChild.getCurrencyCode());
                        item.setDebitStatementType(LoanType.Loan.getValue());
                        item.setCurrencyCode(itemChild.getCurrencyCode());
                        item.setTotalAmount(itemChild.getTotalAmount());
                        item.setChild(true);
                        item.setOtherRelatedPerson(itemParent.getRelatedPerson());
                        item.setAllowNavigation(true);
                        // The parent shows the converted total with its rate set to 1: 10 at rate
                        // 25 gives 250 in the parent and 10 in the child.
                        totalAmount += itemChild.getTotalAmount() * itemChild.getfCAmount();
                        itemParent.setTotalAmount(totalAmount);
                        itemParent.setfCAmount(1.0);
                        listFinal.add(itemParent);
                        listFinal.add(item);
                    } else {
                        // In the user's own currency the total is taken unconverted, and the
                        // parent alone is navigable.
                        totalAmount += itemChild.getTotalAmount();
                        itemParent.setTotalAmount(totalAmount);
                        itemParent.setCurrencyCode(itemChild.getCurrencyCode());
                        itemParent.setAllowNavigation(true);
                        itemParent.setfCAmount(itemChild.getfCAmount());
                        listFinal.add(itemParent);
                    }
                }
            } else {
                // Several currencies: the input rows are appended after the parent as they are,
                // and only their secondary label is set here. In run they arrive from
                // copyLoanChildren already flagged as children.
                for (DebtLoanReportEntity item : cacheLoanChild
                ) {
                    item.setOtherRelatedPerson(itemParent.getRelatedPerson());
                    totalAmount += item.getTotalAmount() * item.getfCAmount();
                }
                itemParent.setTotalAmount(totalAmount);
                listFinal.add(itemParent);
                listFinal.addAll(cacheLoanChild);
            }

        }
        return listFinal;
    }

    /**
     * Starts a new thread on each call and returns at once. The report arrives through the
     * callback on that thread, not the caller's. If the thread cannot be started, the failure is
     * logged and the callback is never called.
     */
    public void buildDataReport(final ReportCallback callback) {
        try {
            Thread r = new Thread(new ReportRunnable(callback, context));
            r.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceModel buildDataReport");
        }
    }

    public static class ReportRunnable implements Runnable {
        public ReportCallback callback;
        /**
         * Holds the context weakly, so a running report does not keep it reachable.
         */
        public WeakReference<Context> contextRef;

        public ReportRunnable(ReportCallback callback, Context context) {
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                SqliteReport _model = new SqliteReport(contextRef.get());
                ArrayList<Integer> listInteger = _model.getDistinctAccountCategories();
                List<DebtLoanReportEntity> listItem = new ArrayList<>();
                List<DebtLoanReportEntity> debtLoanReportEntities = new ArrayList<>();
                // Asset categories are processed only when some are found; the loan and debt
                // sections are built either way.
                if (listInteger != null && listInteger.size() > 0) {
                    ArrayList<AccountCategory> listDefaultCategory = CommonUtils.getDefaultAccountCategories(contextRef.get());
                    ArrayList<DebtLoanReportEntity> lstAll = _model.getListCurrencyCodeByAccountCategoryAssets();
                    for (Integer intAccountCategory : listInteger
                    ) {
                        // Each category id is matched to its default category and to the currency
                        // rows that belong to it.
                        AccountCategory itemAccountCategoryCurrent = CommonUtils.getAccountCategoryById(intAccountCategory, listDefaultCategory);
                        List<DebtLoanReportEntity> byAccountCategory = CommonUtils.filterByAccountCategory(lstAll, intAccountCategory);
                        if (intAccountCategory.intValue() == AccountCategory2.CreditCard.getValue()) {
                            List<DebtLoanReportEntity> debtLoanReportEntityList = buildCategoryChildrenForReport(byAccountCategory, itemAccountCategoryCurrent, true);
                            if (debtLoanReportEntityList.size() > 0) {
                                // A credit card whose parent total is zero or more stays with the
                                // assets in part (1).
                                if (debtLoanReportEntityList.get(0).getTotalAmount() >= 0) {
                                    listItem.addAll(debtLoanReportEntityList);
                                } else {
                                    // A negative credit card is moved to part (2) with the sign of
                                    // the parent and every child flipped, so a parent of -300
                                    // becomes 300.
                                    debtLoanReportEntityList.get(0).setTotalAmount(debtLoanReportEntityList.get(0).getTotalAmount() * -1);
                                    if (debtLoanReportEntityList.size() >= 1) {
                                        for (int i = 1; i < debtLoanReportEntityList.size(); i++) {
                                            debtLoanReportEntityList.get(i).setTotalAmount(debtLoanReportEntityList.get(i).getTotalAmount() * -1);
                                        }
                                    }
                                    debtLoanReportEntities.addAll(debtLoanReportEntityList);
                                }
                            }

                        } else {
                            List<DebtLoanReportEntity> debtLoanReportEntityList = buildCategoryChildrenForReport(byAccountCategory, itemAccountCategoryCurrent, false);
                            listItem.addAll(debtLoanReportEntityList);
                        }
                    }
                }
                // Build data for Loan, Debt total
                List<DebtLoanReportEntity> loanDebtListNameNotNull = _model.getDebtReport("");
                List<DebtLoanReportEntity> loanListNameNotNull = _model.getLoanReport("");
                List<DebtLoanReportEntity> loanDebtListNameIsNull = _model.getLoanCollectionReport("");
                List<DebtLoanReportEntity> loanListNameIsNull = _model.getDebtRepaymentReport("");
                //lấy danh sách total loan group by currency đã có tỷ giá
                List<DebtLoanReportEntity> loanTotalList = sumDebtLoanByCurrency(CommonUtils.groupLoanReport(loanDebtListNameIsNull, loanListNameNotNull, ""));
                // Loans go through three steps: per-currency sums of positive person totals,
                // copies flagged as loan children, and then a loan parent row. The result joins
                // part (1).
                listItem.addAll(buildLoanSummaryForReport(_model, contextRef.get(), buildLoanChildren(loanTotalList, LoanType.Loan.getValue())));
                //Lấy danh sách total debt group by currency đã có tỷ giá
                List<DebtLoanReportEntity> debtTotalList = sumDebtLoanByCurrency(CommonUtils.groupDebtLoanReport(loanListNameIsNull, loanDebtListNameNotNull, ""));
                // Debts follow the same three steps, but their rows join part (2).
                debtLoanReportEntities.addAll(buildDebtSummaryForReport(_model, contextRef.get(), buildLoanChildren(debtTotalList, LoanType.Debt.getValue())));
                double totalValue = 0.00;
                // Stays null when both parts are empty. In that case the callback receives null
                // and zero totals.
                ArrayList<ListItem> listCalculate = null;
                double totalA = 0.00;
                double totalB = 0.00;

                if (!listItem.isEmpty() || !debtLoanReportEntities.isEmpty()) {
                    listCalculate = new ArrayList<>();
                    List<ListItem> listItem1 = new ArrayList<>();
                    double totalPartA = 0;
                    // Only parent rows add to the part total, since a parent's total already
                    // includes its children. Parents become balance rows and children become
                    // detail rows.
                    for (DebtLoanReportEntity debtLoanReportEntity : listItem
                    ) {
                        if (!debtLoanReportEntity.isChild()) {
                            // A goal-saving parent adds its total minus its current goal-saving
                            // amount, matching how its children were summed.
                            if (debtLoanReportEntity.getAccountCategoryID() == AccountCategory2.GoalSaving.getValue()) {
                                totalPartA += (debtLoanReportEntity.getTotalAmount() - debtLoanReportEntity.getAmountCurrentGoalSaving());
                            } else {
                                totalPartA += debtLoanReportEntity.getTotalAmount();
                            }
                            BalanceItem item = new BalanceItem();
                            item.setEntity(debtLoanReportEntity);

                            // Flags the parent that indexOf finds at position 0 of this part's
                            // list.
                            if (listItem.indexOf(debtLoanReportEntity) == 0) {
                                item.setFirstItem(true);
                            }
                            listItem1.add(item);
                        } else {
                            DebtLoanReportItem item = new DebtLoanReportItem();
                            item.setReport(debtLoanReportEntity);

                            listItem1.add(item);
                        }
                    }

                    List<ListItem> listItem2 = new ArrayList<>();
                    double totalPartB = 0;
                    // Part (2) is folded the same way as part (1), with its own total and
                    // first-item flag.
                    for (DebtLoanReportEntity debtLoanReportEntity : debtLoanReportEntities
                    ) {
                        if (!debtLoanReportEntity.isChild()) {
                            if (debtLoanReportEntity.getAccountCategoryID() == AccountCategory2.GoalSaving.getValue()) {
                                totalPartB += (debtLoanReportEntity.getTotalAmount() - debtLoanReportEntity.getAmountCurrentGoalSaving());
                            } else {
                                totalPartB += debtLoanReportEntity.getTotalAmount();
                            }
                            BalanceItem item = new BalanceItem();
                            item.setEntity(debtLoanReportEntity);

                            if (debtLoanReportEntities.indexOf(debtLoanReportEntity) == 0) {
                                item.setFirstItem(true);
                            }
                            listItem2.add(item);
                        } else {
                            DebtLoanReportItem item = new DebtLoanReportItem();
                            item.setReport(debtLoanReportEntity);
                            listItem2.add(item);
                        }

                    }
                    // Each part is emitted as a titled section header carrying its total, followed
                    // by its rows; part (1) comes before part (2).
                    BalanceSectionItem itemA = new BalanceSectionItem();
                    itemA.setTitle(contextRef.get().getString(R.string.balance_first));
                    itemA.setOrderLabel("(1)");
                    itemA.setTotalAmount(totalPartA);
                    listCalculate.add(itemA);
                    listCalculate.addAll(listItem1);

                    BalanceSectionItem itemB = new BalanceSectionItem();
                    itemB.setTitle(contextRef.get().getString(R.string.balance_second));
                    itemB.setOrderLabel("(2)");
                    itemB.setTotalAmount(totalPartB);
                    listCalculate.add(itemB);
                    listCalculate.addAll(listItem2);
                    totalA = totalPartA;
                    totalB = totalPartB;
                    // The net value is part (1) minus part (2), so 1000 and 300 give 700.
                    totalValue = totalPartA - totalPartB;
                }
                // The callback runs on the worker thread. If any earlier step throws, the
                // exception is logged and the callback is not called.
                if (callback != null) {
                    callback.onReportReady(listCalculate, totalValue, totalA, totalB);
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableStatic  run");
            }
        }

    }

    /**
     * Receives the report rows, the net value and the totals of part (1) and part (2).
     */
    public interface ReportCallback {
        void onReportReady(ArrayList<ListItem> listCalculate, double totalValue, double totalA, double totalB);
    }

    /**
     * Delegates to buildCategoryChildren with the same arguments.
     */
    public static List<DebtLoanReportEntity> buildCategoryChildrenForReport(List<DebtLoanReportEntity> byAccountCategory1, AccountCategory itemAccountCategoryCurrent, boolean tickConvert) {
        return buildCategoryChildren(byAccountCategory1, itemAccountCategoryCurrent, tickConvert);
    }

    /**
     * One row per currency: the sum of the people's positive totals in it, with that currency's
     * rate; people who owe nothing add nothing.
     */
    public static List<DebtLoanReportEntity> sumDebtLoanByCurrency(List<DebtLoanReportEntity> personTotals) {
        // LinkedHashMap keeps currencies in the order they first appear. Each currency keeps the
        // rate of the first person who adds to it.
        LinkedHashMap<String, DebtLoanReportEntity> byCurrency = new LinkedHashMap<>();
        for (DebtLoanReportEntity person : personTotals) {
            if (person.getTotalAmount() <= 0) {
                continue;
            }
            DebtLoanReportEntity total = byCurrency.get(person.getCurrencyCode());
            if (total == null) {
                total = new DebtLoanReportEntity();
                total.setCurrencyCode(person.getCurrencyCode());
                total.setfCAmount(person.getfCAmount());
                byCurrency.put(person.getCurrencyCode(), total);
            }
            total.setTotalAmount(total.getTotalAmount() + person.getTotalAmount());
        }
        return new ArrayList<>(byCurrency.values());
    }

    /**
     * Delegates to copyLoanChildren, which returns fresh child rows carrying the given statement
     * type.
     */
    public static List<DebtLoanReportEntity> buildLoanChildren(List<DebtLoanReportEntity> listCacheLoanChild, int debitStatementType) {
        return copyLoanChildren(listCacheLoanChild, debitStatementType);
    }

    /**
     * Delegates to buildLoanSummary with the same arguments.
     */
    public static List<DebtLoanReportEntity> buildLoanSummaryForReport(SqliteReport _model, Context context1, List<DebtLoanReportEntity> loanChildren) {
        return buildLoanSummary(_model, context1, loanChildren);
    }

    /**
     * Delegates to buildDebtSummary; with several currencies the given rows are changed in place.
     */
    public static List<DebtLoanReportEntity> buildDebtSummaryForReport(SqliteReport model, Context context, List<DebtLoanReportEntity> debtChildren) {
        return buildDebtSummary(model, context, debtChildren);
    }
}
