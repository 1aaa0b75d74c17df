/*
 * Turns groups and their child rows into the flat rows of a RecyclerView, using the inherited
 * expandState to map each flat position to a ListPosition of group and child index. The row's
 * model supplies its view type, isGroupType and isChildType pick the kind of holder to create, and
 * onBindViewHolder sends each row to the group or child binding. Group holders report taps back to
 * this adapter, which tells the group listener before the base class handles the click. Child
 * holders get their click handler on every bind. setGroups replaces both this adapter's list and
 * the one expandState reads.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of {@link MISAExpandableGroup} rows and their {@link ExpandableBaseChild} rows.
 * Each row's view type is its model's own type (group view type, child item type); subclasses
 * say which types are groups and which children, and create the holders.
 */
public abstract class BaseExpandableAdapter<G extends MISAExpandableGroup, C extends ExpandableBaseChild>
        extends ExpandableRecyclerAdapter<BaseGroupViewHolder, AbstractItemViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * setGroups puts the same list in expandState, and group binding finds each group's index in
     * it with indexOf.
     */
    public List<G> groups;
    /**
     * Null until set; a child tap then does nothing.
     */
    public OnChildClickListener<G, C> onChildClickListener;
    /**
     * Null until set; a group tap then reaches only the base class.
     */
    public OnGroupClickListener<G> onGroupClickListener;

    /**
     * Starts with an empty list, so nothing shows until setGroups is called.
     */
    public BaseExpandableAdapter(Context context) {
        this(new ArrayList<G>(), context);
    }

    @SuppressWarnings("unchecked")
    public BaseExpandableAdapter(List<? extends MISAExpandableGroup> groups, Context context) {
        super(groups);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Unchecked cast: the elements are taken to be G, and a wrong type fails only where an
        // element is used as G.
        this.groups = (List<G>) groups;
    }

    /**
     * Replaces the groups; all start collapsed, except a single group when {@link #isSingleGroup()}
     * holds, which starts expanded.
     */
    @SuppressWarnings("unchecked")
    public void setGroups(List<? extends MISAExpandableGroup> list) {
        groups = (List<G>) list;
        expandState.groups = list;
        // One flag per new group, all false, so a replaced list starts fully collapsed.
        expandState.expanded = new boolean[list.size()];
        // An empty list with isSingleGroup true throws here, because index 0 is out of range.
        if (isSingleGroup()) {
            expandState.expanded[0] = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Subclasses return true when the list holds one group that should open at once.
     */
    public boolean isSingleGroup() {
        return false;
    }

    /**
     * Override together with isChildType to match the types the models return, or
     * onCreateViewHolder throws.
     */
    public boolean isGroupType(int viewType) {
        return viewType == MISAExpandableGroup.GroupTypeDefault;
    }

    public boolean isChildType(int viewType) {
        return viewType == ExpandableBaseChild.ChildTypeDefault;
    }

    @Override
    public int getItemViewType(int position) {
        ListPosition listPosition = expandState.getPositionInfo(position);
        MISAExpandableGroup group = (MISAExpandableGroup) expandState.getGroup(listPosition);
        if (listPosition.type == ListPosition.GROUP) {
            return group.getViewType();
        }
        // A child row takes its type from the item at childPos in its group, not from the group.
        return group.getItems().get(listPosition.childPos).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroupType(viewType)) {
            BaseGroupViewHolder holder = onCreateGroupViewHolder(parent, viewType);
            // The adapter is the holder's click listener, so a tap on a group row reaches
            // onGroupClick.
            holder.setItemClickListener(this);
            return holder;
        }
        if (isChildType(viewType)) {
            return onCreateChildViewHolder(parent, viewType);
        }
        // Reached when neither isGroupType nor isChildType claims the type.
        throw new IllegalArgumentException("viewType is not valid");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ListPosition listPosition = expandState.getPositionInfo(flatPosition);
        ExpandableGroup group = expandState.getGroup(listPosition);
        if (listPosition.type == ListPosition.GROUP) {
            BaseGroupViewHolder groupHolder = (BaseGroupViewHolder) holder;
            onBindGroupViewHolder(groupHolder, flatPosition, group);
            // Expanded groups get setExpandedState and collapsed ones get setSelectedState. Either
            // call passes true only for the row at expandedPosition.
            if (isGroupExpanded(group)) {
                groupHolder.setExpandedState(expandedPosition == flatPosition);
            } else {
                groupHolder.setSelectedState(expandedPosition == flatPosition);
            }
            if (expandedPosition == flatPosition) {
                // Cleared to -1 after one bind, so the mark reaches that row once and later binds
                // pass false.
                expandedPosition = -1;
            }
        } else {
            onBindChildViewHolder((AbstractItemViewHolder) holder, flatPosition, group, listPosition.childPos);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        try {
            // indexOf compares with equals, so of two equal groups the first one's index is
            // passed.
            holder.bindData(group, groups.indexOf(group));
        } catch (Exception e) {
            // Logged and not rethrown, so one failing row does not stop the list from drawing.
            CommonUtils.logException(e, "BaseExpandableAdapter onBindGroupViewHolder");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindChildViewHolder(AbstractItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        try {
            // childIndex is the child's index within its group, not the flat position.
            final C child = (C) group.getItems().get(childIndex);
            holder.bindData(child, childIndex);
            // The listener is read when the tap happens, so one set after binding still gets the
            // tap.
            holder.itemView.setOnClickListener(v -> {
                if (onChildClickListener != null) {
                    onChildClickListener.onChildClick(child, childIndex);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseExpandableAdapter onBindChildViewHolder");
        }
    }

    /**
     * Tells the group listener, if any, which group was clicked, then expands or collapses it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean onGroupClick(int flatPos) {
        // A negative position skips the listener but still goes to the base class.
        if (onGroupClickListener != null && flatPos >= 0) {
            ListPosition listPosition = expandState.getPositionInfo(flatPos);
            // The position passed is the group's index among the groups, not its flat row.
            onGroupClickListener.onGroupClick((G) expandState.getGroup(listPosition), listPosition.groupPos);
        }
        // Whatever the base class returns is passed on unchanged.
        return super.onGroupClick(flatPos);
    }

    public void setOnChildClickListener(OnChildClickListener<G, C> onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnGroupClickListener(OnGroupClickListener<G> onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public interface OnChildClickListener<G, C> {
        void onChildClick(C child, int position);

        void onGroupChildClick(G group, C child, int position);
    }

    public interface OnGroupClickListener<G> {
        void onGroupClick(G group, int position);
    }
}
