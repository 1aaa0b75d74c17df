package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import v2.mvp.customview.WrapContentLinearLayoutManager;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Base for screens that show an expandable list: subclasses supply the adapter, presenter and
 * loadData; this class wires the RecyclerView, forwards row clicks and shows loaded groups.
 */
public abstract class BaseExpandableFragment<G extends MISAExpandableGroup, C extends ExpandableBaseChild, P> extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BaseExpandableAdapter<G, C> adapter;
    public P presenter;

    public abstract BaseExpandableAdapter<G, C> createAdapter();

    public abstract P createPresenter();

    public abstract void loadData();

    /**
     * A child row was clicked.
     */
    public void onChildSelected(C child, int position) {
    }

    /**
     * A child shown inside its group's row was clicked.
     */
    public void onChildSelected(G group, C child, int position) {
    }

    /**
     * A group row was clicked; it expands or collapses after this.
     */
    public void onGroupSelected(G group, int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            ((BasePresenter) presenter).setContext(getContext());
            // The presenter hears the model's results on the default EventBus, as the other bases do.
            if (((BasePresenter) presenter).isAvailable()) {
                EventBus.getDefault().register(presenter);
            }
        }
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setOnChildClickListener(new BaseExpandableAdapter.OnChildClickListener<G, C>() {
                @Override
                public void onChildClick(C child, int position) {
                    onChildSelected(child, position);
                }

                @Override
                public void onGroupChildClick(G group, C child, int position) {
                    onChildSelected(group, child, position);
                }
            });
            adapter.setOnGroupClickListener(this::onGroupSelected);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null && ((BasePresenter) presenter).isAvailable()) {
            EventBus.getDefault().unregister(presenter);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvData);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (recyclerView != null && adapter != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        reloadData();
    }

    /**
     * Loads again; the loading dialog shows only when the first argument is true.
     */
    public void reloadData(boolean... showLoading) {
        try {
            if (showLoading != null && showLoading.length > 0 && showLoading[0]) {
                showDialogLoading();
            }
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseExpandableFragment reloadData");
        }
    }

    /**
     * Pull-to-refresh: loads again without the loading dialog.
     */
    public void refreshData() {
        reloadData();
    }

    /**
     * Shows the loaded groups and ends the loading indicators.
     */
    public void bindData(List<G> groups) {
        try {
            adapter.setGroups(groups);
            hideDialogLoading();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseExpandableFragment bindData");
        }
    }
}
