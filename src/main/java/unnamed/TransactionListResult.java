package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day's group of transactions. The list starts empty, never null.
 */
public class TransactionListResult {
    public Date date;  // ngày ghi nhận thu chi
    //danh sách các giao dịch trong ngày
    public List<FinanceTransaction> transactions = new ArrayList<>();

    public boolean hasChanged = false;   // đã xảy ra thay đổi trong ngày này
}
