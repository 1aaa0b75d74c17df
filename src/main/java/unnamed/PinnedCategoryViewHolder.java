package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The pinned categories' row: a title and a grid of the pinned categories, as in the most-used row.
 */
public class PinnedCategoryViewHolder extends MostUsedCategoryViewHolder {

    public PinnedCategoryViewHolder(Context context, View view, CategoryTreeAdapter.OnCategorySelectedListener listener) {
        super(context, view, listener);
    }
}
