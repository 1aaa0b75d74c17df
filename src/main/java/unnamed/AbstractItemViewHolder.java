/*
 * Base holder for expandable rows that sets up its views at construction and binds typed data on
 * demand.
 */
package unnamed;

import android.view.View;

public abstract class AbstractItemViewHolder<E> extends BaseExpandableViewHolder {
    public AbstractItemViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor chain, before any subclass field initializers
        // execute.
        initViews(itemView);
    }

    public abstract void initViews(View view);

    public abstract void bindData(E data, int position);
}
