/*
 * View holder that registers itself as its item view's click listener and passes each click's
 * adapter position to onGroupClick on the listener that was set.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ItemClickListener itemClickListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (this.itemClickListener != null) {
            this.itemClickListener.onGroupClick(getAdapterPosition());
        }
    }

    /**
     * Does nothing here; a subclass may override this and setExpandedState to show the state.
     */
    public void setSelectedState(boolean isSelected){

    }

    public void setExpandedState(boolean isExpanded){

    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
