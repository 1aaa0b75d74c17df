/*
 * Describes a report filter: selected items, a count, a title, a time range with start and end
 * times, and a currency. Instances come from builder(), which returns a
 * FilterCriteriaImpl.Builder; callers chain the setters and then call build.
 */
package unnamed;

import java.util.List;

/**
 * Filter criteria
 */
public abstract class FilterCriteria {

    public abstract List<FilterItem> getItems();

    public abstract Integer getCount();

    public abstract String getTitle();

    public abstract TimeRange getTimeRange();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract ConfigInfo getCurrency();

    public static Builder builder() {
        return new FilterCriteriaImpl.Builder();
    }

    /**
     * Filter criteria builder
     */
    public abstract static class Builder {

        public abstract Builder setItems(List<FilterItem> items);

        public abstract Builder setCount(Integer count);

        public abstract Builder setTitle(String title);

        public abstract Builder setTimeRange(TimeRange timeRange);

        public abstract Builder setStartTime(long startTime);

        public abstract Builder setEndTime(long endTime);

        public abstract Builder setCurrency(ConfigInfo currency);

        /**
         * Takes a primitive int, which is boxed to Integer and handed to setCount, so the result
         * is the same as calling setCount.
         */
        public Builder setCountValue(int count) {
            return this.setCount(count);
        }

        public Builder setTitleValue(String title) {
            return this.setTitle(title);
        }

        public abstract FilterCriteria build();
    }
}
