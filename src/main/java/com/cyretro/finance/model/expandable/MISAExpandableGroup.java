/*
 * A titled group of ExpandableBaseChild items for the thoughtbot expandable RecyclerView library,
 * also exposed as a ListItem, with a string group id and an integer view type.
 */
package com.cyretro.finance.model.expandable;

import com.cyretro.finance.common.CommonEnum;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import unnamed.ListItem;

public class MISAExpandableGroup extends ExpandableGroup<ExpandableBaseChild> implements ListItem {
    private int viewType;

    private String groupId;

    public static int GroupTypeDefault = 2;

    public MISAExpandableGroup(String title, List<ExpandableBaseChild> items, String groupId) {
        super(title, items);
        this.groupId = groupId;

        this.viewType = GroupTypeDefault;
    }

    public MISAExpandableGroup(String title, List<ExpandableBaseChild> items) {
        super(title, items);

        // Without an explicit id the title doubles as the group id, so two groups with equal
        // titles get equal ids.
        this.groupId = title;

        this.viewType = GroupTypeDefault;
    }

    /**
     * Returns the category-parent value from CommonEnum whatever viewType holds; viewType is read
     * only through getViewType.
     */
    @Override
    public int getItemType() {
        return CommonEnum.CategoryListViewType.TYPE_CATEGORY_PARENT.getValue();
    }

    public String getGroupId() {
        return groupId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
