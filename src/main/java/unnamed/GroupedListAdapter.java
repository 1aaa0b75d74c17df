/*
 * Adapts a list of groups and a map of child lists to ExpandableListView. Counts and lookups find
 * a group's children by turning its position into a string key, and row views come from the two
 * abstract layout methods. Null inputs to the constructor or to setData become empty collections,
 * so counts are 0 instead of failing. setData replaces both collections together and then calls
 * notifyDataSetChanged so the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the ExpandableListView adapters that take a list of groups and their children keyed by
 * the group's position ("0", "1", ...); subclasses only lay out the rows.
 */
public abstract class GroupedListAdapter<G, C> extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    private final Context context;
    private List<G> groups;
    private HashMap<String, List<C>> children;

    public GroupedListAdapter(Context context, List<G> groups, HashMap<String, List<C>> children) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list or map becomes an empty one here, so getGroupCount and getChildrenCount
        // never have to handle null.
        this.groups = groups == null ? new ArrayList<>() : groups;
        this.children = children == null ? new HashMap<>() : children;
    }

    public abstract View getChildLayout(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract View getGroupLayout(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public Context getContext() {
        return context;
    }

    public List<G> getGroupList() {
        return groups;
    }

    public void setData(List<G> groups, HashMap<String, List<C>> children) {
        this.groups = groups == null ? new ArrayList<>() : groups;
        this.children = children == null ? new HashMap<>() : children;
        notifyDataSetChanged();
    }

    private List<C> getChildList(int groupPosition) {
        // The key is the decimal position string, so group 2 looks up "2". A group with no entry
        // in the map gets null, which callers treat as having no children.
        return children.get(String.valueOf(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> list = getChildList(groupPosition);
        // A missing child list counts as 0 children, so such a group expands to nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // There is no bounds check here: a position outside 0 to size-1 throws from the list.
        return groups.get(groupPosition);
    }

    /**
     * Null for a position past the end of the group, so rows can tell the last child.
     */
    @Override
    public C getChild(int groupPosition, int childPosition) {
        List<C> list = getChildList(groupPosition);
        if (list == null || childPosition < 0 || childPosition >= list.size()) {
            return null;
        }
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and shift when the data changes. That is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupLayout(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getChildLayout(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
