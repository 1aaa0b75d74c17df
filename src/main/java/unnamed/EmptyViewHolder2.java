package unnamed;

import android.view.View;

/**
 * Holder for items that need no binding. Both bind methods do nothing.
 */
public class EmptyViewHolder2 extends BaseViewHolder<ListItem> {

    public EmptyViewHolder2(View view) {
        super(view);
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void bindData(ListItem item, int pos) {

    }
}
