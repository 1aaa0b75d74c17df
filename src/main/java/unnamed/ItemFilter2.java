/*
 * Accepts a range item that starts above its lower limit and ends beyond its upper limit.
 */
package unnamed;

public class ItemFilter2 implements DataSource2 {
    @Override
    public boolean accept(RangeItem item) {
        return item.getStart() > item.getLowerLimit() && item.getStart() + item.getLength() > item.getUpperLimit();
    }
}
