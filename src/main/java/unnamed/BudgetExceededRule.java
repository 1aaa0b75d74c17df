/*
 * Accepts a layout helper when start plus length goes past end and start is above the minimum.
 */
package unnamed;

public class BudgetExceededRule implements DataSource2 {
    @Override
    public boolean accept(BaseLayoutHelper baseLayoutHelper) {
        return baseLayoutHelper.getStart() + baseLayoutHelper.getLength() > baseLayoutHelper.getEnd()
                && baseLayoutHelper.getStart() > baseLayoutHelper.getMinimum();
    }
}
