/*
 * Holds a group's name, its item list and its index, taken once from the Builder's fields in the
 * private constructor and never changed afterwards.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.UiInfo.Group.builder() returns; instances are made only by its Builder.
 */
final class GroupImpl extends FileUtils.Session.Event2.EventApplication.UiInfo.Group {
    private final String name;
    private final List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items;
    private final int index;

    private GroupImpl(Builder builder) {
        this.name = builder.name;
        // The list reference is stored as given, so later changes made through the builder's list
        // show through here.
        this.items = builder.items;
        this.index = builder.index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> getItems() {
        return items;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Fields left unset keep Java defaults: null name and items, index 0. build() checks nothing,
     * and each call makes a new instance from the builder's current values.
     */
    static final class Builder extends FileUtils.Session.Event2.EventApplication.UiInfo.Group.Builder {
        private String name;
        private List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items;
        private int index;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setItems(List<FileUtils.Session.Event2.EventApplication.UiInfo.Group.Item> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.EventApplication.UiInfo.Group build() {
            return new GroupImpl(this);
        }
    }
}
