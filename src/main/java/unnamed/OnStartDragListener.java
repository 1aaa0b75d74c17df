package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row when its drag handle is touched; the adapters call it with the row's
 * holder.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
