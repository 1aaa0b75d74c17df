package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.event.EventTransaction;

/**
 * A transaction row of a trip event's history.
 */
public class TransactionItem implements ListItem {
    public EventTransaction transaction;

    public EventTransaction getTransaction() {
        return transaction;
    }

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_TRANSACTION.getValue();
    }
}
