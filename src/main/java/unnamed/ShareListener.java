/*
 * Callback for loaded share data, adding to BaseListener: the list of transaction shares, and one
 * account's share detail.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

import java.util.List;

public interface ShareListener extends BaseListener {
    void onSharesLoaded(List<FinanceTransactionShare> data);

    void onShareDetailLoaded(AccountShareDetailResponse data);

}
