/*
 * Holds one item of a group: a title, a text, an integer type and start and end times, all read
 * from the Builder when build() runs and fixed afterwards.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item.builder() returns; instances are made only by its Builder.
 */
final class GroupItemImpl extends FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item {
    private final String title;
    /**
     * Start and end are plain longs, and nothing here checks that the start comes before the end.
     */
    private final long endTime;
    private final int type;
    private final long startTime;
    private final String text;

    private GroupItemImpl(Builder builder) {
        this.title = builder.title;
        this.endTime = builder.endTime;
        this.type = builder.type;
        this.startTime = builder.startTime;
        this.text = builder.text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Setters return the same builder so calls chain. Fields left unset stay null for the strings
     * and 0 for the type and times. build() can be called repeatedly, and each call captures the
     * current values in a new GroupItemImpl.
     */
    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item.Builder {
        private String title;
        private long endTime;
        private int type;
        private long startTime;
        private String text;

        @Override
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        @Override
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        @Override
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item build() {
            // Each call gives a separate instance, so later setter calls on this builder leave
            // items already built unchanged.
            return new GroupItemImpl(this);
        }
    }
}
