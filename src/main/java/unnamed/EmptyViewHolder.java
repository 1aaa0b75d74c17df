/*
 * Row holder that finds no views and binds nothing, leaving the inflated item view as is.
 */
package unnamed;

import android.view.View;

public class EmptyViewHolder extends BaseViewHolder<ListItem> {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void bindData(ListItem item, int position) {

    }
}
