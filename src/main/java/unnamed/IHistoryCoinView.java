package unnamed;

import com.cyretro.finance.model.HistoryCoin;

import java.util.List;

/**
 * A coin history list, as HistoryCoinPresenter fills it.
 */
public interface IHistoryCoinView {
    /** A page of coin transactions arrived. */
    void onHistoryLoaded(List<HistoryCoin> list);

    /** Loading ended without a page: the list shows what it has. */
    void showItems();
}
