/*
 * Extends MISAExpandableGroup with one generic payload of type E, set and read apart from the
 * title and children; the title-only constructor starts with a new empty list.
 */
package com.cyretro.finance.model.expandable;

import java.util.ArrayList;
import java.util.List;

public class MISAGeneralExpandableGroup<E> extends MISAExpandableGroup {

    private E data;

    /**
     * The children may be given as a list of a child subclass, such as MISAGeneralExpandableChild.
     */
    @SuppressWarnings("unchecked")
    public MISAGeneralExpandableGroup(String title, List<? extends ExpandableBaseChild> items) {
        // The cast is unchecked and passes the same list object without copying it; the wildcard
        // bound ensures each element is an ExpandableBaseChild.
        super(title, (List<ExpandableBaseChild>) items);
    }

    public MISAGeneralExpandableGroup(String title, List<ExpandableBaseChild> items, String groupId) {
        super(title, items, groupId);
    }

    public MISAGeneralExpandableGroup(String title) {
        super(title, new ArrayList<>());
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
