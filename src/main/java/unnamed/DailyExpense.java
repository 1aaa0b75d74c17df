package unnamed;

import java.util.Date;

/**
 * Số tiền chi trong một ngày của ngân sách (SqliteBudget.getExpenseAmountsByDate)
 */
public class DailyExpense {
    public double amount;
    public Date date;
}
