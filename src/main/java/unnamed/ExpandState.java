/*
 * Maps flat list positions onto expandable groups. Each group takes one header row, plus its
 * children while its expanded flag is set. getPositionInfo walks the groups summing these row
 * counts to find the header or child a position falls on. getFlatPosition sums them to find where
 * a group's header row starts.
 */
package unnamed;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ExpandState {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expanded;

    public ExpandState(List<? extends ExpandableGroup> groups) {
        this.groups = groups;

        // One flag per group, all starting collapsed; the array is sized once, so it must be
        // rebuilt if groups changes length.
        expanded = new boolean[groups.size()];

        for (int i = 0; i < groups.size(); i++) {
            expanded[i] = false;
        }
    }

    public final int getGroupItemCount(int groupIndex) {
        int itemCount = 1;
        if (expanded[groupIndex]) {
            itemCount += groups.get(groupIndex).getItemCount();
        }
        return itemCount;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += getGroupItemCount(i);
        }

        return count;
    }

    public ExpandableGroup getGroup(ListPosition pa) {
        return groups.get(pa.groupPos);
    }


    /**
     * Example: group 0 is expanded with two children and group 1 is collapsed. Position 0 is group
     * 0's header and position 2 is its child index 1. Position 3 is group 1's header, and 4 or
     * more throws.
     */
    public ListPosition getPositionInfo(int position) {
        int total = 0;
        for (int i = 0; i < groups.size(); i++) {
            int itemCountForGroup = getGroupItemCount(i);

            // type 2 marks a group header, type 1 a child row
            if (position == total) {
                return ListPosition.obtain(2, i, -1, position);
            }

            if (position < total + itemCountForGroup) {
                return ListPosition.obtain(1, i, position - total - 1, position);
            }

            total += itemCountForGroup;
        }

        throw new RuntimeException("Unknown state");
    }

    /**
     * Only groupPos is read, so the result is the group's header row; in the example above, group
     * 1 gives 3.
     */
    public int getFlatPosition(ListPosition pa) {
        int offset = 0;

        for (int i = 0; i < pa.groupPos; i++) {
            offset += getGroupItemCount(i);
        }

        return offset;
    }



}
