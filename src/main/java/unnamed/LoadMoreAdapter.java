/*
 * Adapter for a list of StudentItem rows that also drives paging. The constructor attaches a
 * scroll listener to the given RecyclerView; when scrolling brings the last visible row within
 * VISIBLE_THRESHOLD rows of the end, it sets loading and posts onLoadMore. No further load is
 * requested until the caller runs notifyDataLoaded, or while load-more is disabled or no listener
 * is set. A null entry in the list is drawn with the progress layout. The list passed in is used
 * as given, not copied.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Lists students; a null entry is shown as a progress row. While load-more is enabled and no load
 * is running, scrolling near the end of the list calls the load-more listener; notifyDataLoaded
 * ends that load.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VISIBLE_THRESHOLD = 5;

    /**
     * The caller's own list; changes made to it from outside need a notify call before the rows
     * redraw.
     */
    public List<StudentItem> items;
    public OnLoadMoreListener onLoadMoreListener;
    public boolean loadMoreEnabled = true;
    /**
     * True from the moment a load is requested until notifyDataLoaded; while true, scrolling
     * requests nothing more.
     */
    public boolean loading;

    public LoadMoreAdapter(List<StudentItem> items, RecyclerView recyclerView) {
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass of it; any other manager
                // throws ClassCastException on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!loadMoreEnabled || loading || onLoadMoreListener == null || layoutManager == null) {
                    return;
                }
                // With 20 rows and row 15 the last visible, 15 + 5 >= 20 requests a load; with row
                // 14 last visible, 19 < 20 does not.
                if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= layoutManager.getItemCount()) {
                    loading = true;
                    // The listener changes the list, which a scroll callback must not do: it runs on the next frame.
                    recyclerView.post(() -> onLoadMoreListener.onLoadMore());
                }
            }
        });
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void notifyDataLoaded() {
        loading = false;
    }

    /**
     * Empties the shared list and redraws; the loading flag is left as it is.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get the progress row; onBindViewHolder skips them because their holder is
        // not a StudentViewHolder.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loadmore_progress, parent, false)) {
            };
        }
        return new StudentViewHolder(inflater.inflate(R.layout.item_loadmore_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StudentViewHolder) {
            StudentItem item = items.get(position);
            ((StudentViewHolder) holder).tvName.setText(item.name);
            ((StudentViewHolder) holder).tvEmail.setText(item.email);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvEmail;

        public StudentViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvStudentName);
            tvEmail = itemView.findViewById(R.id.tvStudentEmail);
        }
    }
}
