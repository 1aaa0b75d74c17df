/*
 * Shows the current user's coin history as a paged list built up in coinItems. fetchData adds a
 * loading placeholder and asks the presenter for pageSize entries after the cursor lastCoinId.
 * onHistoryLoaded removes the placeholder, appends the page, and either moves the cursor or sets
 * noMoreData. A scroll listener calls fetchData when the last visible row comes within
 * prefetchDistance of the end. Pull-to-refresh goes through reloadData, which resets the paging
 * state first, and the loading flag keeps a second request from starting while one is pending.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.HistoryCoin;
import com.cyretro.finance.model.LoadMoreItem;
import com.cyretro.finance.model.NoDataCoinItem;

import java.util.ArrayList;
import java.util.List;

public class AllCoinHistoryFragment extends BaseListFragment<ListItem, IHistoryCoinPresenter> implements IHistoryCoinView {
    /**
     * How close to the end of the list scrolling must come to start the next page. With 20 rows
     * loaded, a fetch starts once the last visible position reaches 10.
     */
    public int prefetchDistance = 10;
    /**
     * Set by fetchData and cleared only in onHistoryLoaded. While it is true, the scroll listener
     * requests nothing.
     */
    public boolean loading;
    /**
     * Set when a page comes back shorter than pageSize. It stops further scroll-triggered fetches
     * until reloadData clears it.
     */
    public boolean noMoreData;
    public boolean loadingMore = false;
    /**
     * Paging cursor passed to the presenter, where -1 asks for the first page. showItems also
     * reads it to decide whether to add the no-data row.
     */
    public int lastCoinId = -1;
    public int pageSize = 20;
    /**
     * Placeholder row shown at the bottom while a request is pending. Both result handlers remove
     * it before touching the list.
     */
    public LoadMoreItem loadMoreItem = new LoadMoreItem();
    public NoDataCoinItem noDataItem = new NoDataCoinItem();
    /**
     * The one list handed to the adapter on every update. It mixes history entries with the
     * placeholder and no-data rows.
     */
    public List<ListItem> coinItems = new ArrayList<>();

    private void reloadData() {
        // Clearing the list and the cursor makes the refreshed first page replace the old rows
        // instead of being appended after them.
        coinItems.clear();
        lastCoinId = -1;
        noMoreData = false;
        fetchData();
    }

    public static AllCoinHistoryFragment newInstance() {
        Bundle args = new Bundle();
        AllCoinHistoryFragment fragment = new AllCoinHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this::reloadData);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transactionHistory;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycleview_no_swipetorefresh;
    }

    @Override
    public void fetchData() {
        loading = true;
        coinItems.add(loadMoreItem);
        if (recyclerView != null) {
            // The adapter update is posted rather than run directly, because fetchData is also
            // called from onScrolled. RecyclerView does not allow adapter changes inside a scroll
            // callback.
            recyclerView.post(() -> refreshList());
        }
        // Asks for the All payment filter, starting after lastCoinId. The page arrives later in
        // onHistoryLoaded.
        presenter.loadHistoryCoin(UserSettings.getUserId(), CommonEnum.PaymentFilter.All.getValue(), pageSize, lastCoinId);
    }

    @Override
    public void showItems() {
        try {
            coinItems.remove(loadMoreItem);
            // While the cursor is still -1 no full page has arrived yet, so the no-data row is
            // appended after the existing rows.
            if (lastCoinId == -1) {
                coinItems.add(noDataItem);
            }
            afterLoadedDataSuccess(coinItems);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AllHistoryCoinFragment loadDataHistorySuccess");
        }
    }


    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new HistoryCoinAdapter(getContext());
    }

    @Override
    public void onItemClick(ListItem item, int posision) {

    }

    @Override
    public IHistoryCoinPresenter createPresenter() {
        return new HistoryCoinPresenter(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            addLoadMoreListener(recyclerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 onActivityCreated");
        }
    }

    public void addLoadMoreListener(final RecyclerView recycleView) {
        try {
            // Does nothing for a null view or a layout manager that is not a LinearLayoutManager,
            // so no paging happens in those cases.
            if (recycleView != null && recycleView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
                recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);

                            int itemCount = layoutManager.getItemCount();
                            int sisibileitemCount = layoutManager.findLastVisibleItemPosition();
                            // Returns early while a request is pending, the list is empty, more
                            // than prefetchDistance rows remain below the last visible one, or all
                            // pages are loaded. For example, with 40 rows, last visible 29 gives
                            // 40 > 39 and returns; at 30 it fetches.
                            if (loading || itemCount <= 0 || itemCount > sisibileitemCount + prefetchDistance || noMoreData) {
                                return;
                            }

                            loadingMore = true;
                            fetchData();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "TransactionListGroupByDateAdapter.java");
                        }
                    }
                });
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2  addLoadMoreListenerForRecyclerView");
        }
    }

    @Override
    public void onHistoryLoaded(List<HistoryCoin> result) {
        try {
            coinItems.remove(loadMoreItem);
            loading = false;
            coinItems.addAll(result);
            // A short page marks the end of the data. A full page moves the cursor to its last
            // entry's coin id, so 20 results set lastCoinId to the 20th entry's id, while 7
            // results set noMoreData.
            if (result.size() < pageSize || result.size() == 0) {
                noMoreData = true;
            } else {
                lastCoinId = result.get(result.size() - 1).getTransactionCoinID();
            }
            afterLoadedDataSuccess(coinItems);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AllHistoryCoinFragment loadDataHistorySuccess");
        }
    }

    private void refreshList() {
        // Resubmits the current list so that the placeholder added by fetchData shows up.
        afterLoadedDataSuccess(coinItems);
    }
}
