/*
 * Expands and collapses groups in an expandable list. It flips the group's flag in
 * ExpandState.expanded and tells the optional listener the flat position where the group's
 * children start and how many children there are.
 */
package unnamed;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

@SuppressWarnings( {"WeakerAccess", "unused"})
public class GroupExpandController {

    public ExpandState groups;
    public GroupToggleListener listener;

    public GroupExpandController(ExpandState groups, GroupToggleListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    public boolean toggleGroup(int flatPos) {
        ListPosition posInfo = groups.getPositionInfo(flatPos);
        boolean expanded = groups.expanded[posInfo.groupPos];
        if (expanded) {
            collapseGroup(posInfo);
        } else {
            expandGroup(posInfo);
        }
        // Returns the state before the toggle, so true means the group has just been collapsed.
        return expanded;
    }

    public final void collapseGroup(ListPosition posInfo) {
        groups.expanded[posInfo.groupPos] = false;
        // The children start one past the group header, so a header at flat position 4 with 3
        // items gives the listener (5, 3).
        if (listener != null) listener.onGroupCollapsed(groups.getFlatPosition(posInfo) + 1, groups.groups.get(posInfo.groupPos).getItemCount());
    }

    public final void expandGroup(ListPosition posInfo) {
        groups.expanded[posInfo.groupPos] = true;
        if (listener != null) listener.onGroupExpanded(groups.getFlatPosition(posInfo) + 1, groups.groups.get(posInfo.groupPos).getItemCount());
    }


    public boolean isGroupExpanded(ExpandableGroup group) {
        // indexOf returns -1 for a group that is not in the list, and the array access below then
        // throws.
        int groupIndex = groups.groups.indexOf(group);
        return groups.expanded[groupIndex];
    }

}
