/*
 * Pages the user's incoming coin transactions into a RecyclerView. fetchData appends a loading
 * placeholder and asks the presenter for up to pageSize entries after lastCoinId. onHistoryLoaded
 * removes the placeholder, appends the results and either advances lastCoinId or sets isNoMoreData
 * when a page comes back short. Pull-to-refresh and the scroll listener both start a request
 * through loadData(). isLoading keeps the scroll listener from starting a second request while one
 * is pending.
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

public class HistoryCoinFragment extends BaseListFragment<ListItem, IHistoryCoinPresenter> implements IHistoryCoinView {
    /**
     * Number of rows from the end at which scrolling asks for the next page. For example, with 30
     * items a last visible position of 20 triggers a load, because 30 <= 20 + 10.
     */
    public int loadMoreThreshold = 10;
    public boolean isLoading;
    public boolean isLoadingMore = false;
    public boolean isNoMoreData;
    /**
     * Transaction id of the last row of the last full page, passed as the paging cursor; -1 means
     * start from the first page.
     */
    public int lastCoinId = -1;
    /**
     * A page with fewer rows than this marks the end of the data.
     */
    public int pageSize = 20;
    /**
     * The same placeholder instance is added in fetchData and removed when results arrive, so
     * remove() finds it.
     */
    public LoadMoreItem loadMoreItem = new LoadMoreItem();
    public NoDataCoinItem noDataItem = new NoDataCoinItem();
    public List<ListItem> items = new ArrayList<>();

    public static HistoryCoinFragment newInstance() {
        Bundle args = new Bundle();
        HistoryCoinFragment fragment = new HistoryCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_coin;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transactionHistory;
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new HistoryCoinAdapter(getContext());
    }

    @Override
    public IHistoryCoinPresenter createPresenter() {
        return new HistoryCoinPresenter(this);
    }

    /**
     * Resets the cursor and isNoMoreData so that paging starts over; otherwise a refresh after
     * reaching the end would leave scroll paging disabled.
     */
    private void reloadData() {
        items.clear();
        lastCoinId = -1;
        isNoMoreData = false;
        loadData();
    }

    @Override
    public void initViews(View view) {
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> reloadData());
    }

    @Override
    public void fetchData() {
        isLoading = true;
        items.add(loadMoreItem);
        if (recyclerView != null) {
            // Posted so that the adapter update runs after the current layout or scroll pass
            // rather than inside it.
            recyclerView.post(() -> refreshAdapter());
        }
        // Requests only incoming payments: pageSize rows after lastCoinId.
        presenter.loadHistoryCoin(UserSettings.getUserId(), CommonEnum.PaymentFilter.Incomming.getValue(), pageSize, lastCoinId);
    }

    @Override
    public void showItems() {
        try {
            items.remove(loadMoreItem);
            if (lastCoinId == -1) {
                items.add(noDataItem);
            }
            afterLoadedDataSuccess(items);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AllHistoryCoinFragment loadDataHistorySuccess");
        }
    }

    @Override
    public void onHistoryLoaded(List<HistoryCoin> list) {
        try {
            items.remove(loadMoreItem);
            isLoading = false;
            items.addAll(list);
            // A short page ends paging and leaves the cursor where it was. With pageSize 20, a
            // page of 20 rows moves lastCoinId to the 20th row's id, while a page of 7 rows (or 0)
            // sets isNoMoreData.
            if (list.size() < pageSize || list.size() == 0) {
                isNoMoreData = true;
            } else {
                lastCoinId = list.get(list.size() - 1).getTransactionCoinID();
            }
            afterLoadedDataSuccess(items);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AllHistoryCoinFragment loadDataHistorySuccess");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after the activity is created; the method does nothing if the RecyclerView or
            // its linear layout manager is absent.
            addLoadMoreListener(recyclerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 onActivityCreated");
        }
    }

    public void addLoadMoreListener(RecyclerView recyclerView) {
        try {
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);
                            // Despite the name, this is the total item count, including the
                            // placeholder row.
                            final int lastVisibleItem = linearLayoutManager.getItemCount();
                            final int currentItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            // Fires only when no request is pending and the end of the list is
                            // within loadMoreThreshold rows of the last visible position.
                            if (!isLoading && lastVisibleItem > 0 && lastVisibleItem <= currentItemPosition + loadMoreThreshold) {
                                if (!isNoMoreData) {
                                    HistoryCoinFragment.this.recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });

                                    isLoadingMore = true;
                                    // Requests the next page; the isNoMoreData check above stops
                                    // requests once a short page has arrived.
                                    loadData();
                                }
                            }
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
    public void onItemClick(ListItem o, int position) {

    }

    private void refreshAdapter() {
        afterLoadedDataSuccess(items);
    }
}
