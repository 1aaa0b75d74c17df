package unnamed;

import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

import java.util.List;

/**
 * What the shared-account history screen shows for SharePresenter: the share detail and the
 * transactions found by a search.
 */
public interface IHistoryTransactionShareView {
    void onShareDetailLoaded(AccountShareDetailResponse value);

    void onSharesLoaded(List<FinanceTransactionShare> successResult);
}
