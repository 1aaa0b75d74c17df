/*
 * Base for list screens that show items in a RecyclerView through the adapter from createAdapter.
 * onCreate makes the presenter and adapter before the superclass builds the screen, so initViews
 * can attach the adapter, and then calls refresh. refresh sets the loading flag and calls
 * loadData. The subclass delivers results through showItems, which replaces the items, hides the
 * loading dialog and clears the flag so the next refresh can run.
 */
package v2.mvp.base.activity;

import android.os.Bundle;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.BaseRecyclerAdapter;

import v2.mvp.customview.WrapContentLinearLayoutManager;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseListActivity<E, P> extends BaseNormalActivity {

    public RecyclerView recyclerView;
    /**
     * True from refresh until showItems runs or loadData throws; while true, further refresh calls
     * do nothing.
     */
    public boolean loading = false;
    public P presenter;

    public BaseRecyclerAdapter<E> adapter;

    public BaseListActivity() {
    }

    public abstract void loadData();

    public List<E> getItems() {

        return this.adapter.getItems();
    }


    @Override
    public void initViews() {
        this.recyclerView = findViewById(2131298318);
        // The adapter is set up only if createAdapter has already run and the layout has the list
        // view.
        if (this.recyclerView != null && this.adapter != null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
            // The clicked index is passed as the mode argument of onViewDetail.
            this.adapter.setOnItemClickListener((o, index) -> onItemViewDetail(o, index));
        }
    }

    public abstract void onViewDetail(E item, int mode);

    public void showItems(List<E> items) {
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        hideDialogLoading();
        this.loading = false;
    }

    private void onItemViewDetail(Object o, int index) {
        try {
            onViewDetail((E) o, index);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseListFragment.java " + " onViewDetail");
        }
    }

    /**
     * Only the first argument counts; refresh() shows no dialog, and refresh(true) shows it before
     * loading.
     */
    public void refresh(boolean... showLoading) {
        try {
            if (this.loading) {
                return;
            }
            if (showLoading != null && showLoading.length > 0 && showLoading[0]) {
                showDialogLoading();
            }
            this.loading = true;
            loadData();
        } catch (Exception ex) {
            // Resets the flag so a failed load does not block later refreshes.
            this.loading = false;
            CommonUtils.logException(ex, "BaseListFragment loadData");
        }
    }

    public abstract P createPresenter();

    public abstract BaseRecyclerAdapter<E> createAdapter();

    /**
     * Does nothing when the adapter supplies no filter.
     */
    public void filter(String filter) {
        Filter filterAdapter = this.adapter.getFilter();
        if (filterAdapter != null) {
            filterAdapter.filter(filter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.presenter = createPresenter();

        if (this.presenter != null) {
            ((BasePresenter) this.presenter).setContext(this);
            if (((BasePresenter) this.presenter).isAvailable()) {
                EventBus.getDefault().register(this.presenter);
            }
        }
        // Must come before super.onCreate because BaseNormalActivity.onCreate calls initViews,
        // which needs the adapter.
        this.adapter = createAdapter();
        super.onCreate(savedInstanceState);

        // The first load runs after the views exist and without a loading dialog.
        refresh();
    }

    @Override
    public void onDestroy() {
        if (this.presenter != null && ((BasePresenter) this.presenter).isAvailable()) {
            EventBus.getDefault().unregister(this.presenter);
        }
        clearFocusView();
        super.onDestroy();
    }


}
