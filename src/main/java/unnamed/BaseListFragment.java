/*
 * Abstract base for fragments that show a list in a RecyclerView with an optional swipe-to-refresh
 * layout; subclasses supply the adapter, the presenter, the item click handling and fetchData.
 * onCreate builds the presenter and adapter, onCreateView finds the views and starts the refresh
 * spinner, and onActivityCreated attaches the adapter. onDelayedInit schedules the first load.
 * fetchData is expected to end in afterLoadedDataSuccess, which fills the adapter and clears the
 * isLoading guard shared with loadData.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import com.cyretro.finance.common.CommonUtils;
import v2.mvp.customview.WrapContentLinearLayoutManager;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public abstract class BaseListFragment<E, P> extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public BaseRecyclerAdapter<E> adapter;
    public P presenter;
    /**
     * Guards against overlapping loads. loadData sets it, and only afterLoadedDataSuccess or an
     * exception thrown by fetchData clears it, so a fetch that never reports success blocks every
     * later loadData call.
     */
    public boolean isLoading = false;
    private void onEmptyHook() {}

    @Override
    public void expandAppBar() {
        try {
            // Failures here are logged and swallowed so that scrolling to the top can never crash
            // the screen.
            super.expandAppBar();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseListFragment scrollViewToTop");
        }
    }



    public void afterLoadedDataSuccess(final List<E> items) {
        try {
            // Replaces the whole list and redraws every row; the spinner and the loading dialog
            // are dismissed only after the new items are in place.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            hideDialogLoading();
            isLoading = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseListFragment  afterLoadedDataSuccess");
        }
    }


    public List<E> getAdapterItems() {
        return adapter.getItems();
    }

    public void filterData(String text) {
        Filter filter = adapter.getFilter();

        // A null filter means the adapter does not support filtering, and the text is then
        // ignored.
        if (filter != null) {
            filter.filter(text);
        }
    }



    public boolean needsPaging() {
        return false;
    }
    /**
     * The varargs make the flag optional: loadData() loads without a dialog, while loadData(true)
     * shows one first. isLoading is set before fetchData so that a fetch which calls
     * afterLoadedDataSuccess synchronously still ends with the flag cleared.
     */
    public void loadData(boolean... showLoading) {
        try {
            if (isLoading) {
                return;
            }
            if (showLoading != null && showLoading.length > 0 && showLoading[0]) {
                showDialogLoading();
            }
            isLoading = true;
            fetchData();
        } catch (Exception ex) {
            isLoading = false;
            CommonUtils.logException(ex, "BaseListFragment loadData");
        }
    }

    public abstract void onItemClick(E itemClick, int pos);
    public abstract void fetchData();

    public abstract BaseRecyclerAdapter<E> createAdapter();

    public abstract P createPresenter();

    private void scheduleLoadData() {
        if (refreshLayout != null) {
            // Waits 300 ms on the refresh layout's handler before loading; without a refresh
            // layout the load starts at once.
            refreshLayout.postDelayed(this::reloadDataSafely, 300);
        } else {
            loadData();
        }
    }


    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        scheduleLoadData();
    }

    private void handleItemClick(Object itemClick, int pos) {
        try {
            // The adapter hands back an Object, and it is cast to E unchecked; a
            // ClassCastException or any exception from the subclass handler is logged.
            onItemClick((E) itemClick, pos);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseListFragment.java" + "  " + "onViewDetail");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created before any view exists, so onActivityCreated can attach the adapter.
        // The presenter is cast to BasePresenter, so P must be a BasePresenter type.
        presenter = createPresenter();
        adapter = createAdapter();
        if (presenter != null) {
            ((BasePresenter) presenter).setContext(getContext());
            // onDestroy checks the same condition before unregistering.
            if (((BasePresenter) presenter).isAvailable()) {
                EventBus.getDefault().register(presenter);
            }
        }
        NoOpLogger.logWarning("CurrentScreen", getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // recyclerView is found in onCreateView, which runs earlier; if the layout has no rvData
        // view, nothing is wired.
        if (recyclerView != null && adapter != null) {
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this::handleItemClick);
            if (needsPaging()) {
                onEmptyHook();
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Add to bind recycleView
        recyclerView = view.findViewById(R.id.rvData);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (refreshLayout != null) {
            // The spinner stays visible until afterLoadedDataSuccess stops it.
            refreshLayout.setRefreshing(true);
            CommonUtils.setRefreshColors(refreshLayout);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (presenter != null && ((BasePresenter) presenter).isAvailable()) {
            EventBus.getDefault().unregister(presenter);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshIfLoaded();
    }

    private void reloadDataSafely() {
        try {
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Transaction_List_Fragment.java");
        }
    }

}
