package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's view holder: looks up its views once, when it is made, and shows an item on each bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        findViews(itemView);
    }

    public abstract void findViews(View itemView);

    public abstract void bindData(T item, int position);
}
