/*
 * Lets an expandable list use several view types for groups and for children. getItemViewType asks
 * the subclass for a type at each flat position. onCreateViewHolder then runs that type through
 * isGroup and isChild to build the matching holder. So the subclass's four abstract methods must
 * agree on which types belong to groups and which to children.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * An {@link ExpandableRecyclerAdapter} whose groups and children each have several view types.
 * Subclasses give the type of each row and tell group types from child types.
 */
public abstract class MultiTypeExpandableRecyclerAdapter<GVH extends ClickableViewHolder, CVH extends BaseExpandableViewHolder>
        extends ExpandableRecyclerAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // isGroup is checked first, so a type both methods accept is built as a group holder; a
        // type neither accepts throws IllegalArgumentException.
        if (isGroup(viewType)) {
            GVH gvh = onCreateGroupViewHolder(viewGroup, viewType);
            // Group holders report clicks to this adapter; child holders get no click listener
            // here.
            gvh.setItemClickListener(this);
            return gvh;
        } else if (isChild(viewType)) {
            return onCreateChildViewHolder(viewGroup, viewType);
        }
        throw new IllegalArgumentException("viewType is not valid");
    }

    @Override
    public int getItemViewType(int position) {
        ListPosition listPosition = expandState.getPositionInfo(position);
        ExpandableGroup group = expandState.getGroup(listPosition);
        // Position type 2 goes to getGroupViewType and type 1 to getChildViewType with the child
        // index. Any other type is returned unchanged, so isGroup or isChild must accept it or
        // view creation throws.
        switch (listPosition.type) {
            case 2:
                return getGroupViewType(position, group);
            case 1:
                return getChildViewType(position, group, listPosition.childPos);
            default:
                return listPosition.type;
        }
    }

    public abstract int getGroupViewType(int flatPosition, ExpandableGroup group);

    public abstract int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex);

    public abstract boolean isGroup(int viewType);

    public abstract boolean isChild(int viewType);
}
