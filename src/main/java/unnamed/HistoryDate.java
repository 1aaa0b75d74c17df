package unnamed;

import java.util.Date;

/**
 * One day of a trip event's history, with that day's income and expense totals.
 */
public class HistoryDate {
    public Date transactionDate;
    public double totalIncome;
    public double totalExpense;
    public boolean headerOnly;

    public Date getTransactionDate() {
        return transactionDate;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public boolean isHeaderOnly() {
        return headerOnly;
    }

    /**
     * A day shown among search results shows its header without the day's totals.
     */
    public void setSearching(boolean searching) {
        headerOnly = searching;
    }
}
