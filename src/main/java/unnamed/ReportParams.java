/*
 * A mutable carrier with public fields and only some accessors: title, categoryIds, timeValue,
 * transactionType and the boolean switches have setters only, so readers take them from the
 * fields. ReportDataTask, for one, reads the dates and accounts by getter, reads includeLend and
 * includeTransfer as fields, and compares getViewType with each report group's transaction type.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;
import java.util.Date;

/**
 * What a report detail list shows: its title, the date range, the accounts, how rows are grouped
 * (viewType, a CommonEnum.ReportTimeOption value), an optional payee or giver filter (groupBy and
 * groupValue) and the report's include/exclude switches.
 */
public class ReportParams {
    public String title;
    /**
     * fromDate and toDate bound the period passed to the report query; the Date objects are stored
     * as given.
     */
    public Date fromDate;
    public Date toDate;
    /**
     * Held by reference: setAccounts keeps the caller's list and getAccounts hands back that same
     * list, so later changes to it show through.
     */
    public ArrayList<Account> accounts;
    /**
     * ReportDataTask matches this value against each group's transaction type to choose income or
     * expense rows.
     */
    public int viewType;
    public int groupBy;
    public String groupValue;
    public String categoryIds;
    public int timeValue;
    public int transactionType;
    public boolean includeDebtLoan;
    public boolean includeTransfer;
    public boolean includeLend;
    public boolean excludeSavingAccounts;
    public boolean expenseReport;
    public boolean fromReport;

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(int groupBy) {
        this.groupBy = groupBy;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setTimeValue(int timeValue) {
        this.timeValue = timeValue;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setIncludeDebtLoan(boolean includeDebtLoan) {
        this.includeDebtLoan = includeDebtLoan;
    }

    public void setIncludeTransfer(boolean includeTransfer) {
        this.includeTransfer = includeTransfer;
    }

    public void setIncludeLend(boolean includeLend) {
        this.includeLend = includeLend;
    }

    public void setExcludeSavingAccounts(boolean excludeSavingAccounts) {
        this.excludeSavingAccounts = excludeSavingAccounts;
    }

    public void setExpenseReport(boolean expenseReport) {
        this.expenseReport = expenseReport;
    }

    public void setFromReport(boolean fromReport) {
        this.fromReport = fromReport;
    }
}
