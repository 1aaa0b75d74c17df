/*
 * Fetches one page of coin transactions on a new background thread and hands the result to the
 * view on the main thread through a Handler. Each call starts its own thread, so overlapping calls
 * each report back separately.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ResponseTransactionCoin;
import com.cyretro.finance.service.MembershipService;

/**
 * Reads pages of the user's coin transactions from the server off the main thread and hands them
 * to the view on the main thread.
 */
public class HistoryCoinPresenter extends BasePresenter<IHistoryCoinView, BaseModel> implements IHistoryCoinPresenter {

    public HistoryCoinPresenter(IHistoryCoinView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void loadHistoryCoin(String userId, int paymentFilter, int pageSize, int lastCoinId) {
        // The handler is built from the main looper, so the view callbacks run on the main thread
        // whichever thread called this method.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ResponseTransactionCoin response = null;
            try {
                response = new MembershipService().getTransactionCoins(userId, paymentFilter, pageSize, lastCoinId);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "HistoryCoinPresenter loadHistoryCoin");
            }
            // A failed request leaves response null. It is copied into a final local so the posted
            // lambda can capture it.
            final ResponseTransactionCoin result = response;
            mainHandler.post(() -> {
                // The view is called in every case: only a non-null list reaches onHistoryLoaded,
                // and a null response or list ends in showItems.
                if (result != null && result.getListTransaction() != null) {
                    view.onHistoryLoaded(result.getListTransaction());
                } else {
                    view.showItems();
                }
            });
        }).start();
    }
}
