package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.FinanceTransaction;

/**
 * A transaction row of a transaction list (debt and loan report detail).
 */
public class TransactionListItem implements ListItem {
    private FinanceTransaction transaction;

    public FinanceTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(FinanceTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_TRANSACTION.getValue();
    }
}
