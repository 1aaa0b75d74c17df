/*
 * A dashboard list row that shows events as a horizontal strip. findViews looks up the nested
 * RecyclerView, and bindData, for ListEventDashboard items only, builds a new DashboardAdapter
 * from the listeners given to the constructor and fills it with a copy of the event list.
 * Exceptions from either step are logged through CommonUtils and not rethrown.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.ListEventDashboard;

import java.util.ArrayList;
import vn.com.cyretro.misafinancialbook.R;

public class EventTripViewHolder extends BaseViewHolder<ListItem> {
    public RecyclerView recyclerView;
    public DashboardItemListener listener;
    public FragmentActivity activity;
    public OnNewFeatureClickListener itemClickListener;
    public DashboardAdapter.DashboardListener selectionListener;

    public EventTripViewHolder(View itemView, DashboardItemListener listener, FragmentActivity activity
            , OnNewFeatureClickListener itemClickListener, DashboardAdapter.DashboardListener selectionListener) {
        super(itemView);
        this.listener = listener;
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public void findViews(View itemView) {
        try{
            recyclerView = itemView.findViewById(R.id.recyclerview);
        }catch (Exception ex) {
            CommonUtils.logException(ex, "EventTripViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Any other ListItem type is ignored, which leaves whatever adapter the recycled row
            // already had.
            if (item instanceof ListEventDashboard) {
                ListEventDashboard listEventDashboard = (ListEventDashboard) item;

                // A new adapter and layout manager are made on every bind, so the strip's scroll
                // position is not kept across rebinds.
                BaseRecyclerAdapter adapter = new DashboardAdapter(activity, listener, null
                        , itemClickListener, selectionListener);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                adapter.setItems(new ArrayList<>(listEventDashboard.getLisEvent()));
                recyclerView.setAdapter(adapter);
            }
        }catch (Exception ex) {
            CommonUtils.logException(ex, "EventTripViewHolder addView");
        }
    }
}
