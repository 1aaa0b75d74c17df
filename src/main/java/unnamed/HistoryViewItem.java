package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.Date;

/**
 * The header row of one period in a saving account's history: its date, rate and term, and the
 * kind of period (finalized, opened, renewed) as an item type; -1 until a kind is given.
 */
public class HistoryViewItem extends FinanceTransaction {
    private Date date;
    private double interestRate;
    private int termMonth;
    private int termType;
    private int dueType;
    private int itemType = -1;

    public void setDate(Date date) {
        this.date = date;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public void setTermMonth(int termMonth) {
        this.termMonth = termMonth;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public void setDueType(int dueType) {
        this.dueType = dueType;
    }

    public Date getDate() {
        return date;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public int getTermMonth() {
        return termMonth;
    }

    public int getTermType() {
        return termType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
