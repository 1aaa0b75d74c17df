package unnamed;

public class LimitReachedChecker implements FilterContext {
    /**
     * Sticky flag: once it is true, isLimitReached stays true even if the item count later drops.
     */
    public boolean limitReached;

    @Override
    public boolean isLimitReached(final BaseLayoutHelper baseLayoutHelper) {
        // Once the limit has been reached it stays reached
        return this.limitReached = (this.limitReached || baseLayoutHelper.getItemCount() >= baseLayoutHelper.getItemLimit());
    }
}
