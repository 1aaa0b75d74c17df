package unnamed;

import java.util.ArrayList;

/**
 * Screen of the current finance report: the account rows and the net, asset and liability totals.
 */
public interface CurrentBalanceView {
    void onLoadDataDone(ArrayList<ListItem> list, double totalBalance, double totalIncome, double totalExpense);
}
