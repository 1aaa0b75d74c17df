/*
 * Plain mutable holder for one line of laid-out items: the items, the first item, a positions
 * array, start and end positions, sizes, counts and indices. The getters only return fields, with
 * getBaseIndex returning iScrollIndex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items and positions of one line of laid-out items.
 */
public class FlowLine {
    public final List<FlowItem> items = new ArrayList<>();
    public FlowItem firstItem;
    public int[] positions = null;
    public int iScrollIndex = 0;
    public int count = 0;

    public int startPosition;
    public int endPosition;
    public int gravityIndex = -1;


    public int getEndPosition() {
        return endPosition;
    }

    public int getCount() {
        return this.count;
    }

    public int getBaseIndex() {
        return this.iScrollIndex;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public boolean wrapped;
    public int mainSize;
    public int crossSize;
    public int itemCount;
    public int lineIndex;
}
