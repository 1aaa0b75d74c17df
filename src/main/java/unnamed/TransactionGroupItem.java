/*
 * List entry that wraps a transaction group whose field starts null until assigned. Its item type
 * is always the transaction-header value of ReportFilterViewType.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.TransactionGroupV2;

public class TransactionGroupItem implements ListItem {
    public TransactionGroupV2 transactionGroup;

    public TransactionGroupItem() {
    }

    public TransactionGroupV2 getTransactionGroup() {
        return transactionGroup;
    }

    @Override
    public int getItemType() {
        return CommonEnum.ReportFilterViewType.VIEW_TYPE_TRANSACTION_HEADER.getValue();
    }
}
