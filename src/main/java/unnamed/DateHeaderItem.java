package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.Date;

/**
 * A date header row of a transaction list: the day of the transactions under it.
 */
public class DateHeaderItem extends FinanceTransaction implements ListItem {
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_DATE.getValue();
    }
}
