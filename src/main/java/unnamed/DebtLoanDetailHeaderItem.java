package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * The summary row at the top of one person's debt or loan transactions: what came in, what went
 * out and what is still open. A balance of zero or less marks the debt or loan as completed.
 */
public class DebtLoanDetailHeaderItem implements ListItem {
    private int debtType;
    private double income;
    private double expense;
    private double totalAmount;
    private boolean completed;
    private String currency;

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_HEADER.getValue();
    }

    public int getDebtType() {
        return debtType;
    }

    public void setDebtType(int debtType) {
        this.debtType = debtType;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getExpense() {
        return expense;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
