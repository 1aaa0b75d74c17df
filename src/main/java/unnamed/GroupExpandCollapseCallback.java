package unnamed;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * Told when a group with children has been expanded or collapsed.
 */
public interface GroupExpandCollapseCallback {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
