/*
 * A coin history tab that asks the presenter for paid entries and reuses the paging state, list
 * and presenter of HistoryCoinFragment.
 */
package unnamed;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;

/**
 * The coin history tab of coins spent: the received-coins list, asked for paid entries.
 */
public class HistoryUsedCoinFragment extends HistoryCoinFragment {

    public static HistoryUsedCoinFragment newInstance() {
        HistoryUsedCoinFragment fragment = new HistoryUsedCoinFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void fetchData() {
        // The loading footer is appended to the list before the request starts. The list is
        // redrawn through recyclerView.post only when the view exists, but the request is sent in
        // either case.
        isLoading = true;
        items.add(loadMoreItem);
        if (recyclerView != null) {
            recyclerView.post(() -> afterLoadedDataSuccess(items));
        }
        presenter.loadHistoryCoin(UserSettings.getUserId(), CommonEnum.PaymentFilter.Paid.getValue(), pageSize, lastCoinId);
    }
}
