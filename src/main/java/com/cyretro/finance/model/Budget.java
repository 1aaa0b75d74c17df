/*
 * Holds one budget: its amount, repeat type, comma-joined category and account IDs, its execution
 * window, and totals that other code fills in for display. Each Date field has an Iso* string
 * twin, and the setIso* setters parse the string into the Date; generateDateTimeFromIsoString
 * replays those setters, so it brings the Dates in line when only the strings were filled.
 * buildListAccountNameAndID and buildListExpenseCategoryNameID turn listAccount and
 * listExpenseCategory into short display text and also rewrite ListAccountID and
 * ListExpenseCategoryID. The lists must therefore be set before those calls, and the ID strings
 * read after them. getLevelNotify compares the share of TotalBudgetAmount spent with the share of
 * the execute window already gone by.
 */
package com.cyretro.finance.model;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.DailyExpense;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.annotations.SerializedName;

@JsonSerializeQueueClass
public class Budget  extends BaseEntity{

    /**
     * Leaves every field at its default except listExpenseAmountObject, which starts as an empty
     * list.
     */
    public Budget() {
    }

    @JsonSerializeQueue
    private String BudgetID;

    @JsonSerializeQueue
    private String BudgetName;

    @JsonSerializeQueue
    private double BudgetAmount;

    @JsonSerializeQueue
    private int RepeatType;

    /**
     * Comma-joined category IDs with a trailing comma, such as "a,b,", as built by
     * buildListExpenseCategoryNameID; when this is null or empty, that method shows the
     * all-categories text instead.
     */
    @JsonSerializeQueue
    private String ListExpenseCategoryID;

    private Date StartDate;

    private Date StartDateExecute;

    private Date EndDateExecute;

    @JsonSerializeQueue
    private boolean IsMoveNextBudget;

    @JsonSerializeQueue
    private String OriginalBudgetID;

    private Date InsertDate;

    /**
     * Comma-joined account IDs with a trailing comma, rewritten by buildListAccountNameAndID
     * whenever listAccount is non-null.
     */
    @JsonSerializeQueue
    private String ListAccountID;

    @JsonSerializeQueue
    private int BudgetSortingOrder;

    @JsonSerializeQueue
    private boolean IsCheckClose;

    private Date CloseDate;

    /**
     * getLevelNotify uses TotalBudgetAmount and TotalBudgetExpense, not BudgetAmount; it takes the
     * expense's absolute value, so the expense may be stored with either sign.
     */
    private double TotalBudgetAmount;

    private double TotalBudgetExpense;

    public List<DailyExpense> listExpenseAmountObject = new ArrayList<>();

    private String incomeExpenseCategoryID;

    public String getIncomeExpenseCategoryID() {
        return incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        this.incomeExpenseCategoryID = incomeExpenseCategoryID;
    }


    // so ngay co gia tri chi tieu
    private int countDateExpense;

    // so hang muc chi tieu
    private int countExpenseCategory;

    // trang thai danh dau ngan sach tu ngan sach truoc tap toi
    private boolean isFromPreviousBudget;

    // ngay dau tien co chi tieu trong dong ngan sach
    private Date firstDateExpense;

    // ngay cuoi cung co chi tieu trong dong ngan sach
    private Date lastDateExpense;

    private double totalAmountFromHistory;

    private double totalBalance;

    private double transactionAmount;

    public ArrayList<IncomeExpenseCategory> getListExpenseCategory() {
        return listExpenseCategory;
    }

    public void setListExpenseCategory(ArrayList<IncomeExpenseCategory> listExpenseCategory) {
        this.listExpenseCategory = listExpenseCategory;
    }

    /**
     * Input to buildListExpenseCategoryNameID; it may mix parent categories, whose parent ID is
     * empty, with child categories that point at a parent by ID.
     */
    private ArrayList<IncomeExpenseCategory> listExpenseCategory;


    /**
     * Each Iso* string is stored as given and, when non-empty, parsed into its Date twin by its
     * setter; BudgetSerializer writes these keys from the Date fields, not from these strings.
     */
    @JsonSerializeQueue
    @SerializedName("IsoStartDate")
    private String IsoStartDate;
    @JsonSerializeQueue
    @SerializedName("IsoStartDateExecute")
    private String IsoStartDateExecute;
    @JsonSerializeQueue
    @SerializedName("IsoEndDateExecute")
    private String IsoEndDateExecute;
    @JsonSerializeQueue
    @SerializedName("IsoInsertDate")
    private String IsoInsertDate;
    @JsonSerializeQueue
    @SerializedName("IsoCloseDate")
    private String IsoCloseDate;

    private ArrayList<Account> listAccount;

    private ArrayList<IncomeExpenseCategory> listCategoryViewImage;

    public ArrayList<IncomeExpenseCategory> getListCategoryViewImage() {
        return listCategoryViewImage;
    }

    public void setListCategoryViewImage(ArrayList<IncomeExpenseCategory> listCategoryViewImage) {
        this.listCategoryViewImage = listCategoryViewImage;
    }

    /*Doi tuong tao build ds account hien len dong ngan sach*/
    public String buildListAccountNameAndID(Context context) {
        // Joins every account ID into ListAccountID but names only the first two accounts, then
        // wraps those names with the account_more format and the count of the remaining accounts.
        // For Cash, Bank and Card, the name text goes from "Cash, Bank, " to "Cash, Bank", the
        // format receives "Cash, Bank" and "1", and ListAccountID becomes "idCash,idBank,idCard,".
        // When listAccount is null, the method returns an empty string and leaves ListAccountID
        // unchanged.
        StringBuilder sbAccountName = new StringBuilder();
        try {

            StringBuilder sbAccountID = new StringBuilder();
            if (listAccount != null) {
                for (int i = 0; i < listAccount.size(); i++) {
                    sbAccountID.append(listAccount.get(i).getAccountID()).append(",");
                    if (i < 2) {
                        sbAccountName.append(listAccount.get(i).getAccountName()).append(", ");
                    }
                }
                // Overwritten even for an empty list, which leaves ListAccountID as an empty
                // string.
                ListAccountID = sbAccountID.toString();
                if (!CommonUtils.isNullOrEmpty(sbAccountName.toString())) {
                    // trim removes the trailing space and the substring then removes the last
                    // comma; the empty check above protects the substring, which would throw on an
                    // empty builder.
                    sbAccountName = new StringBuilder(sbAccountName.toString().trim());
                    sbAccountName = new StringBuilder(sbAccountName.substring(0, sbAccountName.length() - 1));
                }
                if (listAccount.size() > 2) {
                    sbAccountName = new StringBuilder(String.format(context.getString(R.string.account_more), sbAccountName.toString(),

                            String.valueOf(listAccount.size() - 2)));
                }
            }
        } catch (Exception e) {
            // A failure such as a null context at getString is logged, and the name text built so
            // far is returned; by then ListAccountID may already have been rewritten.
            CommonUtils.logException(e, "buildListAccountNameAndID");
        }

        return sbAccountName.toString();
    }

    // hien thi ds hang muc chi tieu theo dong ngan sach
    public String buildListExpenseCategoryNameID(Context context) {
        // Every category's ID goes into ListExpenseCategoryID, but names are grouped. A parent
        // counts once, and a child whose parent is already counted is skipped. Any other child
        // shows its parent's name, or its own name if the parent is not in the list. Counter i
        // counts the groups that are not skipped; the first two are named and the rest become the
        // number in the expense_category_more format. Example: Food, Lunch (child of Food), Rent
        // and Fuel (child of an absent parent) give i = 3, the names "Food, Rent" and a suffix
        // count of 1.
        StringBuilder sbExpenseCategoryName = new StringBuilder();
        StringBuilder sbExpenseCategoryID = new StringBuilder();
        int i = 0;
        List<String> listParentID = new ArrayList<>();
        if (listExpenseCategory != null) {
            for (IncomeExpenseCategory incomeExpenseCategory : listExpenseCategory) {
                sbExpenseCategoryID.append(incomeExpenseCategory.getIncomeExpenseCategoryID()).append(",");
                if (CommonUtils.isNullOrEmpty(incomeExpenseCategory.getIncomeExpenseCategoryParentID())) {
                    // A parent whose name already appears anywhere in the built text is skipped
                    // and not counted; the check is a plain case-sensitive substring search on
                    // that text.
                    if (sbExpenseCategoryName.toString().contains(incomeExpenseCategory.getIncomeExpenseCategoryName())) {
                        continue;
                    }
                    listParentID.add(incomeExpenseCategory.getIncomeExpenseCategoryID());
                    if (i < 2) {
                        sbExpenseCategoryName.append(incomeExpenseCategory.getIncomeExpenseCategoryName()).append(", ");
                    }
                } else {
                    // When a child is reached with i at 2 or more, its parent ID is not recorded,
                    // so each later child of that same parent is counted on its own.
                    if (listParentID.contains(incomeExpenseCategory.getIncomeExpenseCategoryParentID())) continue;
                    if (i < 2) {
                        String categoryNameParent = "";
                        for (IncomeExpenseCategory categoryParent : listExpenseCategory) {
                            // Reached only when the parent ID passed the null-or-empty check; IDs
                            // are matched without regard to letter case.
                            if (incomeExpenseCategory.getIncomeExpenseCategoryParentID().equalsIgnoreCase(categoryParent.getIncomeExpenseCategoryID())) {
                                categoryNameParent = categoryParent.getIncomeExpenseCategoryName();
                                listParentID.add(categoryParent.getIncomeExpenseCategoryID());
                                break;
                            }
                        }
                        // When the parent is not found in the list, the child's own name is shown
                        // and its own ID is recorded, so any children of this child that come
                        // later are skipped.
                        if (CommonUtils.isNullOrEmpty(categoryNameParent)) {
                            categoryNameParent = incomeExpenseCategory.getIncomeExpenseCategoryName();
                            listParentID.add(incomeExpenseCategory.getIncomeExpenseCategoryID());
                        }
                        sbExpenseCategoryName.append(categoryNameParent).append(", ");
                    }
                }
                // Incremented for every category not skipped by a continue, including those past
                // the second that add no name.
                i++;
            }
            if (!CommonUtils.isNullOrEmpty(sbExpenseCategoryName.toString())) {
                sbExpenseCategoryName = new StringBuilder(sbExpenseCategoryName.toString().trim());
                sbExpenseCategoryName = new StringBuilder(sbExpenseCategoryName.substring(0, sbExpenseCategoryName.length() - 1));
            }
            // Only an empty, non-null list reaches the null assignment; a null listExpenseCategory
            // leaves ListExpenseCategoryID as it was.
            if (CommonUtils.isNullOrEmpty(sbExpenseCategoryID.toString())) {
                ListExpenseCategoryID = null;
            } else {
                ListExpenseCategoryID = sbExpenseCategoryID.toString();
            }
        }
            // When i is 3 or more, the first two names are wrapped with i - 2 as the count of
            // groups left unnamed.
            if (i > 2) {
                sbExpenseCategoryName = new StringBuilder(String.format(context.getString(R.string.expense_category_more), sbExpenseCategoryName.toString(), String.valueOf(i - 2)));
            }

        // Null or empty IDs replace the whole text with the all-categories string; this also
        // happens when listExpenseCategory is null and no IDs were set earlier.
        if (CommonUtils.isNullOrEmpty(ListExpenseCategoryID)) {
            sbExpenseCategoryName = new StringBuilder(context.getString(R.string.all_categories));
        }

        return sbExpenseCategoryName.toString();
    }

    /**
     * Falls back to the application context when null is passed, then copies the RepeatTypeName
     * string array into a new ArrayList that the caller may modify.
     */
    public static ArrayList<String> createListRepeatTypeName(Context context) {
        if (context == null)
            context = MISAApplication.getAppContext();

        String[] titles = null;

        titles = context.getResources().getStringArray(R.array.RepeatTypeName);

        ArrayList<String> lstRepeatTypeName = new ArrayList<>(Arrays.asList(titles));

        return lstRepeatTypeName;
    }

    /**
     * Replays each Iso* value through its own setter so that the parsing step fills the Date
     * fields; a null or empty string leaves its Date unchanged.
     */
    @Override
    public void generateDateTimeFromIsoString() {
        setIsoEndDateExecute(getIsoEndDateExecute());
        setIsoInsertDate(getIsoInsertDate());
        setIsoStartDate(getIsoStartDate());
        setIsoStartDateExecute(getIsoStartDateExecute());
        setIsoCloseDate(getIsoCloseDate());
    }



    /**
     * Returns the size of listExpenseAmountObject, so -1 appears only after that public list has
     * been set to null.
     */
    public int getCountDateExpense() {
        if (listExpenseAmountObject != null) {
            return listExpenseAmountObject.size();
        }
        return -1;
    }

    // tinh muc canh bao theo ty le chi tieu so voi ty le thoi gian
    public CommonEnum.NotifyLevel getLevelNotify() {
        // Returns NONE when the expense is zero or the total amount is exactly zero; a negative
        // total amount gives LEVEL3. With a positive amount, spending and elapsed time are each
        // turned into truncated per-mille figures: spending over 1000 gives LEVEL3, spending below
        // elapsed time gives LEVEL1, and anything else gives LEVEL2. Example: an amount of
        // 1,000,000 and an expense of 600,000 give 600. If the window counts 31 days and 15 have
        // passed, the divisor is 30 and time gives 500, so the level is LEVEL2; 400,000 would give
        // LEVEL1.
        CommonEnum.NotifyLevel notifyLevel = CommonEnum.NotifyLevel.NONE;
        if(Math.abs(getTotalBudgetExpense())>0){
            if(getTotalBudgetAmount()>0){
                // When countDaysOfBudget returns 1 for the window, this divisor is zero, and the
                // double division below yields Infinity or NaN instead of throwing.
                double numberOfBudgetDateUntil = CommonUtils.countDaysOfBudget(getStartDateExecute(), getEndDateExecute())-1;
                // ty le thoi gian da troi qua
                double tyLeThoiGian = CommonUtils.countDaysOfBudget(getStartDateExecute(), CommonUtils.getCurrentDate(true))/numberOfBudgetDateUntil;
                // neu tong so tien vuot qua ngan sach --> 100% <>ty le lai thoi gian
                int tongNganSachMax= 1000;
                // Both limits are 1000, so the ratios are compared in per mille; spending exactly
                // equal to the budget gives 1000, which is not over the limit, so it falls through
                // to the time comparison.
                int tongChiTieuMax= 1000;
                // neu vuot qua ngan sach
                if((int)(Math.abs(getTotalBudgetExpense())/getTotalBudgetAmount()*tongNganSachMax) >tongChiTieuMax){
                    notifyLevel= CommonEnum.NotifyLevel.LEVEL3;
                } else   if((int)(Math.abs(getTotalBudgetExpense())/getTotalBudgetAmount()*tongNganSachMax) <(int)(tyLeThoiGian*tongNganSachMax)){
                    notifyLevel= CommonEnum.NotifyLevel.LEVEL1;
                }else{
                    notifyLevel= CommonEnum.NotifyLevel.LEVEL2;
                }
            }else if(getTotalBudgetAmount()<0){
                notifyLevel= CommonEnum.NotifyLevel.LEVEL3;

            }

        }
        return notifyLevel;
    }

    /**
     * Sets every persisted field but leaves the Iso* strings null; BudgetSerializer reads the Date
     * fields, so these dates still reach the JSON.
     */
    public Budget(String budgetID, String budgetName, double budgetAmount, int repeatType, String listExpenseCategoryID,
                  Date startDate, Date startDateExecute, Date endDateExecute, boolean isMoveNextBudget,
                  String originalBudgetID, Date insertDate, String listAccountID,  int budgetSortingOrder, boolean isCheckClose, Date closeDate)
    {
        BudgetID = budgetID;
        BudgetName = budgetName;
        BudgetAmount = budgetAmount;
        RepeatType = repeatType;
        ListExpenseCategoryID = listExpenseCategoryID;
        StartDate = startDate;
        StartDateExecute = startDateExecute;
        EndDateExecute = endDateExecute;
        IsMoveNextBudget = isMoveNextBudget;
        OriginalBudgetID = originalBudgetID;
        InsertDate = insertDate;
        ListAccountID = listAccountID;
        BudgetSortingOrder = budgetSortingOrder;
        IsCheckClose = isCheckClose;
        CloseDate = closeDate;

    }

    /**
     * Same as the full constructor except that StartDateExecute, EndDateExecute and InsertDate are
     * not set and stay null.
     */
    public Budget(String budgetID, String budgetName, double budgetAmount, int repeatType, String listExpenseCategoryID,
                  Date startDate, boolean isMoveNextBudget, String originalBudgetID, String listAccountID,
                  int budgetSortingOrder, boolean isCheckClose, Date closeDate) {
        BudgetID = budgetID;
        BudgetName = budgetName;
        BudgetAmount = budgetAmount;
        RepeatType = repeatType;
        ListExpenseCategoryID = listExpenseCategoryID;
        StartDate = startDate;
        IsMoveNextBudget = isMoveNextBudget;
        OriginalBudgetID = originalBudgetID;
        ListAccountID = listAccountID;
        BudgetSortingOrder = budgetSortingOrder;
        IsCheckClose = isCheckClose;
        CloseDate = closeDate;
    }

    public double getBudgetAmount() {
        return BudgetAmount;
    }

    public String getBudgetID() {
        return BudgetID;
    }

    public String getBudgetName() {
        return BudgetName;
    }

    public int getBudgetSortingOrder() {
        return BudgetSortingOrder;
    }

    public Date getCloseDate() {
        return CloseDate;
    }

    public int getCountExpenseCategory() {
        return countExpenseCategory;
    }

    public Date getEndDateExecute() {
        return EndDateExecute;
    }

    public Date getFirstDateExpense() {
        return firstDateExpense;
    }

    public Date getInsertDate() {
        return InsertDate;
    }

    public String getIsoCloseDate() {
        return IsoCloseDate;
    }

    public String getIsoEndDateExecute() {
        return IsoEndDateExecute;
    }

    public String getIsoInsertDate() {
        return IsoInsertDate;
    }

    public String getIsoStartDate() {
        return IsoStartDate;
    }

    public String getIsoStartDateExecute() {
        return IsoStartDateExecute;
    }

    public Date getLastDateExpense() {
        return lastDateExpense;
    }

    public ArrayList<Account> getListAccount() {
        return listAccount;
    }

    public String getListAccountID() {
        return ListAccountID;
    }

    public String getListExpenseCategoryID() {
        return ListExpenseCategoryID;
    }

    public String getOriginalBudgetID() {
        return OriginalBudgetID;
    }

    public int getRepeatType() {
        return RepeatType;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public Date getStartDateExecute() {
        return StartDateExecute;
    }

    public double getTotalAmountFromHistory() {
        return totalAmountFromHistory;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getTotalBudgetAmount() {
        return TotalBudgetAmount;
    }

    public double getTotalBudgetExpense() {
        return TotalBudgetExpense;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public boolean isCheckClose() {
        return IsCheckClose;
    }

    public boolean isFromPreviousBudget() {
        return isFromPreviousBudget;
    }

    public boolean isIsMoveNextBudget() {
        return IsMoveNextBudget;
    }

    public void setBudgetAmount(double budgetAmount) {
        BudgetAmount = budgetAmount;
    }

    public void setBudgetID(String budgetID) {
        BudgetID = budgetID;
    }

    public void setBudgetName(String budgetName) {
        BudgetName = budgetName;
    }

    public void setBudgetSortingOrder(int budgetSortingOrder) {
        BudgetSortingOrder = budgetSortingOrder;
    }

    public void setCheckClose(boolean checkClose) {
        IsCheckClose = checkClose;
    }

    public void setCloseDate(Date closeDate) {
        CloseDate = closeDate;
    }

    public void setEndDateExecute(Date endDateExecute) {
        EndDateExecute = endDateExecute;
    }

    public void setFirstDateExpense(Date firstDateExpense) {
        this.firstDateExpense = firstDateExpense;
    }

    public void setFromPreviousBudget(boolean fromPreviousBudget) {
        isFromPreviousBudget = fromPreviousBudget;
    }

    public void setInsertDate(Date insertDate) {
        InsertDate = insertDate;
    }

    public void setIsMoveNextBudget(boolean isMoveNextBudget) {
        IsMoveNextBudget = isMoveNextBudget;
    }

    public void setLastDateExpense(Date lastDateExpense) {
        this.lastDateExpense = lastDateExpense;
    }

    public void setListAccount(ArrayList<Account> listAccount) {
        this.listAccount = listAccount;
    }

    public void setListAccountID(String listAccountID) {
        ListAccountID = listAccountID;
    }

    public void setListExpenseCategoryID(String listExpenseCategoryID) {
        ListExpenseCategoryID = listExpenseCategoryID;
    }

    public void setOriginalBudgetID(String originalBudgetID) {
        OriginalBudgetID = originalBudgetID;
    }

    public void setRepeatType(int repeatType) {
        RepeatType = repeatType;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public void setStartDateExecute(Date startDateExecute) {
        StartDateExecute = startDateExecute;
    }

    public void setTotalAmountFromHistory(double totalAmountFromHistory) {
        this.totalAmountFromHistory = totalAmountFromHistory;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalBudgetAmount(double totalBudgetAmount) {
        TotalBudgetAmount = totalBudgetAmount;
    }

    public void setTotalBudgetExpense(double totalBudgetExpense) {
        TotalBudgetExpense = totalBudgetExpense;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * Always stores the string, but replaces CloseDate only when the string is non-empty and the
     * parse returns non-null, so an empty string keeps the previous CloseDate instead of clearing
     * it; the other four setIso* setters follow the same rule.
     */
    public void setIsoCloseDate(String isoCloseDate) {
        IsoCloseDate = isoCloseDate;
        if(!CommonUtils.isNullOrEmpty(isoCloseDate)){
            Date closeDate = CommonUtils.parseDateOrMinimum(isoCloseDate);
            if(closeDate!=null){
                CloseDate= closeDate;
            }
        }

    }

    public void setIsoEndDateExecute(String isoEndDateExecute) {
        IsoEndDateExecute = isoEndDateExecute;
        if(!CommonUtils.isNullOrEmpty(isoEndDateExecute)){
            Date endDateExecute = CommonUtils.parseDateOrMinimum(isoEndDateExecute);
            if(endDateExecute!=null){
                EndDateExecute= endDateExecute;
            }
        }

    }

    public void setIsoInsertDate(String isoInsertDate) {
        IsoInsertDate = isoInsertDate;
        if(!CommonUtils.isNullOrEmpty(isoInsertDate)){
            Date insertDate  = CommonUtils.parseDateOrMinimum(isoInsertDate);
            if(insertDate !=null){
                InsertDate = insertDate ;
            }
        }
    }

    public void setIsoStartDate(String isoStartDate) {
        IsoStartDate = isoStartDate;
        if(!CommonUtils.isNullOrEmpty(isoStartDate)){
            Date startDate  = CommonUtils.parseDateOrMinimum(isoStartDate);
            if(startDate !=null){
                StartDate  = startDate ;
            }
        }
    }

    public void setIsoStartDateExecute(String isoStartDateExecute) {
        IsoStartDateExecute = isoStartDateExecute;
        if(!CommonUtils.isNullOrEmpty(isoStartDateExecute)){
            Date startDateExecute  = CommonUtils.parseDateOrMinimum(isoStartDateExecute);
            if(startDateExecute !=null){
                StartDateExecute  = startDateExecute ;
            }
        }
    }
}
