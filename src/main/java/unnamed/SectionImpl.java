/*
 * Holds one section's label, kind, item list, enclosing section and depth in fields that are set
 * once and never change. The Builder collects values through chained setters, and each returns the
 * same builder. build() hands the builder to the private constructor, which copies whatever the
 * builder holds at that moment. A field whose setter was never called stays null, or 0 for depth.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.Section.builder() returns; instances are made only by its Builder.
 */
final class SectionImpl extends FileUtils.Session.Event2.EventApplication.UiInfo.Section {
    private final String label;
    private final String kind;
    private final List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items;
    /**
     * Links a section to the one that encloses it. Following getParent() walks up the chain until
     * a section whose parent was never set returns null.
     */
    private final FileUtils.Session.Event2.EventApplication.UiInfo.Section parent;
    private final int depth;

    /**
     * The list reference is assigned, not copied, so later changes to that list show through
     * getItems() of every section built with it.
     */
    private SectionImpl(Builder builder) {
        this.label = builder.label;
        this.kind = builder.kind;
        this.items = builder.items;
        this.parent = builder.parent;
        this.depth = builder.depth;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> getItems() {
        return items;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication.UiInfo.Section getParent() {
        return parent;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Section.Builder {
        private String label;
        private String kind;
        private List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items;
        private FileUtils.Session.Event2.EventApplication.UiInfo.Section parent;
        /**
         * Nothing checks depth against the parent chain; it is whatever the caller set, or 0.
         */
        private int depth;

        @Override
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public Builder setKind(String kind) {
            this.kind = kind;
            return this;
        }

        @Override
        public Builder setItems(List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder setParent(FileUtils.Session.Event2.EventApplication.UiInfo.Section parent) {
            this.parent = parent;
            return this;
        }

        @Override
        public Builder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can yield several sections: setDepth(1),
         * build(), setDepth(2), build() gives two sections with depths 1 and 2.
         */
        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo.Section build() {
            return new SectionImpl(this);
        }
    }
}
