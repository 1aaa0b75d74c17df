package unnamed;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Student list that asks for more rows when scrolled to its end. A null entry in the list is the
 * loading row shown while more rows are fetched.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public final List<StudentItem> items;
    public OnLoadMoreListener onLoadMoreListener;
    public boolean loadMoreEnabled = true;
    public boolean loading;

    public LoadMoreAdapter(List<StudentItem> items, RecyclerView recyclerView) {
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager == null || !loadMoreEnabled || loading || onLoadMoreListener == null) {
                    return;
                }
                if (layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void notifyDataLoaded() {
        loading = false;
    }

    /**
     * The list is shared with the caller, who empties it; this resets the loading state and the
     * shown rows.
     */
    public void clear() {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_LOADING) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentItem item = items.get(position);
        if (item != null) {
            ((TextView) holder.itemView).setText(item.name + "\n" + item.email);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
