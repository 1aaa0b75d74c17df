/*
 * Bare RecyclerView view holder that only passes the item view to its superclass.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseExpandableViewHolder extends RecyclerView.ViewHolder {

    public BaseExpandableViewHolder(View itemView) {
        super(itemView);
    }
}
