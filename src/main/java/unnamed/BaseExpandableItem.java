/*
 * Abstract Chart2 subclass carrying a ChartStyle item plus a group index and a child index, with
 * plain accessors; item has no setter, so it is assigned through the public field.
 */
package unnamed;

public abstract class BaseExpandableItem extends Chart2 {
    public ChartStyle item;

    public int groupIndex;
    public int childIndex;

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public ChartStyle getItem() {
        return item;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex= childIndex;
    }
}
