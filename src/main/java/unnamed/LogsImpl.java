/*
 * A value holder for a list of Log2 entries. Builder.setEntries records the list, and build hands
 * the builder to the private constructor, which takes over that list.
 */
package unnamed;

import java.util.List;

/**
 * The value class that FileUtils.Session.Event2.Logs.builder() returns; instances are made only by its Builder.
 */
final class LogsImpl extends FileUtils.Session.Event2.Logs {
    private final List<FileUtils.Session.Event2.Log2> entries;

    private LogsImpl(Builder builder) {
        // The list is stored as given, not copied, so later changes to it show through getEntries.
        // It is null if setEntries was never called.
        this.entries = builder.entries;
    }

    @Override
    public List<FileUtils.Session.Event2.Log2> getEntries() {
        return entries;
    }

    static final class Builder extends FileUtils.Session.Event2.Logs.Builder {
        private List<FileUtils.Session.Event2.Log2> entries;

        @Override
        public Builder setEntries(List<FileUtils.Session.Event2.Log2> entries) {
            this.entries = entries;
            return this;
        }

        @Override
        public FileUtils.Session.Event2.Logs build() {
            return new LogsImpl(this);
        }
    }
}
