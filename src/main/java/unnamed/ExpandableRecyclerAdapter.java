package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A custom {@link RecyclerView.Adapter} for displaying {@link ExpandableGroup} objects, as well
 * as the child items that belong to them.
 *
 * @param <GVH> A {@link ClickableViewHolder} for the group level items.
 * @param <CVH> A {@link BaseExpandableViewHolder} for the child level items.
 */
public abstract class ExpandableRecyclerAdapter<GVH extends ClickableViewHolder, CVH extends BaseExpandableViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupToggleListener, ItemClickListener {

    /**
     * The helper object that facilitates managing expand and collapse operations
     */
    public GroupExpandController expandHelper;

    /**
     * Converts the original List of Groups into a flat list of
     * items to be displayed in the RecyclerView.
     */
    public ExpandState expandState;

    /**
     * Flat position of the last clicked group, or -1. It is reset once that position has been bound.
     */
    public int expandedPosition = RecyclerView.NO_POSITION;
    /**
     * A listener that notifies every time a group is expanded or collapsed.
     */
    public GroupExpandCollapseCallback expandCollapseListener;

    /**
     * Listener to pass the group click interaction to the caller of the adapter.
     */
    public ItemClickListener itemListener;

    /**
     * Primary constructor. Sets up {@link #expandState}
     * and {@link #expandHelper}.
     *
     * @param itemList The list of Groups to be displayed.
     */
    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> itemList) {
        expandState = new ExpandState(itemList);
        expandHelper = new GroupExpandController(expandState, this);
    }

    /**
     * Creates the view holder for a group or a child item.
     *
     * @param viewGroup
     * @param viewType  2 for a group item, 1 for a child item.
     * @return The new view holder.
     * @throws IllegalArgumentException if the viewType is not valid
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types are hard coded: 2 is a group row and 1 is a child row, matching the type
        // returned by getItemViewType.
        switch (viewType) {
            case 2:
                GVH gvh = onCreateGroupViewHolder(viewGroup, viewType);
                // Only group rows get the click listener, so clicks on child rows never toggle
                // expansion.
                gvh.setItemClickListener(this);
                return gvh;
            case 1:
                return onCreateChildViewHolder(viewGroup, viewType);
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }

    /**
     * Called when a group has been expanded: refreshes the group item, inserts its child items
     * and notifies {@link #expandCollapseListener}.
     *
     * @param positionStart
     * @param itemCount
     */
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // positionStart is the first child's flat position, so the group row sits one position
        // above it.
        int groupPositionStart = positionStart - 1;

        // Update group expanded states
        notifyItemChanged(groupPositionStart);

        // Listeners are told about an expansion only when the group has at least one child.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);

            if (expandCollapseListener != null) {
                // Resolves the group from its own row; the collapse handler below resolves it from
                // positionStart instead.
                ListPosition listPos = expandState.getPositionInfo(groupPositionStart);
                int groupPos = listPos.groupPos;
                expandCollapseListener.onGroupExpanded(getGroups().get(groupPos));
            }
        }
    }

    /**
     * Called when a group has been collapsed: refreshes the group item, removes its child items
     * and notifies {@link #expandCollapseListener}.
     *
     * @param positionStart
     * @param itemCount
     */
    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        int groupPositionStart = positionStart - 1;

        // Update group expanded states
        notifyItemChanged(groupPositionStart);

        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);

            if (expandCollapseListener != null) {
                // This looks up positionStart, the first removed child, rather than the group row,
                // which differs from onGroupExpanded.
                ListPosition listPos = expandState.getPositionInfo(positionStart);
                int groupPos = listPos.groupPos;
                expandCollapseListener.onGroupCollapsed(getGroups().get(groupPos));
            }
        }
    }

    /**
     * Called by {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}
     * to display the data of a child item.
     *
     * @param holder        The ViewHolder whose contents should be updated to display the item
     *                      at the given position.
     * @param flatPosition  The flat position of the child item.
     * @param group         The expandable group that the child belongs to.
     * @param childIndex    The index of the item within the {@code group}'s list of items.
     */
    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    /**
     * Called by {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}
     * to display the data of a group item. Child items are bound by
     * {@link #onBindChildViewHolder(BaseExpandableViewHolder, int, ExpandableGroup, int)}.
     *
     * @param holder        The ViewHolder whose contents should be updated to display the item
     *                      at the given position.
     * @param flatPosition  The flat position of the group item.
     * @param group         The expandable group to bind data to.
     */
    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /**
     * Called when the RecyclerView needs a new
     * {@link BaseExpandableViewHolder} to represent a child
     * item.
     *
     * @param parent   The parent that this new view will be added to once it is bound to data.
     * @param viewType The view type of the new View.
     * @return A new instance of a class extending {@link BaseExpandableViewHolder}.
     */
    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Called when the RecyclerView needs a new
     * {@link ClickableViewHolder} to represent a group
     * item.
     *
     * @param parent   The parent that this new view will be added to once it is bound to data.
     * @param viewType The view type of the new View.
     * @return A new instance of a class extending {@link ClickableViewHolder}.
     */
    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * Get the {@link ExpandableGroup} objects tracked by this adapter.
     *
     * @return The list of Groups.
     */
    public List<? extends ExpandableGroup> getGroups() {
        return expandState.groups;
    }

    /**
     * Check whether or not a group is expanded.
     *
     * @param group The group to check.
     * @return True if the group is expanded.
     */
    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandHelper.isGroupExpanded(group);
    }

    /**
     * Get the total number of items in this adapter.
     *
     * @return The total number of items in this adapter, including group and child items.
     */
    @Override
    public int getItemCount() {
        return expandState.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 2 for a group row and 1 for a child row.
        return expandState.getPositionInfo(position).type;
    }





    @Override
    public boolean onGroupClick(int flatPos) {

        // The position is remembered before toggling so the rebind that follows can mark this
        // group as the one just clicked.
        expandedPosition = flatPos;
        if (itemListener != null) {
            itemListener.onGroupClick(flatPos);
        }
        // Returns the toggle result from the helper, which also triggers the expand or collapse
        // callbacks.
        return expandHelper.toggleGroup(flatPos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ListPosition listPosition = expandState.getPositionInfo(flatPosition);
        ExpandableGroup group = expandState.getGroup(listPosition);

        switch (listPosition.type) {
            // group item
            case 2:
                GVH gvh = (GVH) holder;
                onBindGroupViewHolder(gvh, flatPosition, group);

                if (isGroupExpanded(group)) {
                    // An expanded group shows the expanded state only on the row that was just
                    // clicked; the other groups are bound with false.
                    gvh.setExpandedState(expandedPosition == flatPosition ? true : false);
                } else {
                    gvh.setSelectedState(expandedPosition == flatPosition ? true : false);

                }
                // Cleared after one bind so later rebinds of this row no longer count as the
                // click.
                if (expandedPosition == flatPosition) {
                    expandedPosition = -1;
                }
                break;

            // child item
            case 1:
                // childPos is the child's index within its group.
                onBindChildViewHolder((CVH) (BaseExpandableViewHolder) holder, flatPosition, group, listPosition.childPos);
                break;
        }
    }


}
