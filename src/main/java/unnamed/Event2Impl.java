/*
 * Immutable holder for one session event: a timestamp, a name, and application, execution, signal
 * and logs parts. The private constructor copies every field of a Builder, and toBuilder copies
 * them back into a fresh Builder. A changed copy is therefore made with toBuilder, a setter and
 * build, while the original stays as it was. Only references are held, so the nested parts
 * themselves are shared between an instance and its copies.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.builder() returns; instances are made only by its Builder.
 */
final class Event2Impl extends FileUtils.Session.Event2 {
    private final long timestamp;
    private final String name;
    private final FileUtils.Session.Event2.EventApplication application;
    private final FileUtils.Session.Event2.Execution execution;
    private final FileUtils.Session.Event2.Signal signal;
    private final FileUtils.Session.Event2.Logs logs;

    /**
     * Reads the builder's fields once, so later setter calls on the same builder do not reach this
     * instance.
     */
    private Event2Impl(Builder builder) {
        this.timestamp = builder.timestamp;
        this.name = builder.name;
        this.application = builder.application;
        this.execution = builder.execution;
        this.signal = builder.signal;
        this.logs = builder.logs;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public FileUtils.Session.Event2.EventApplication getApplication() {
        return application;
    }

    @Override
    public FileUtils.Session.Event2.Execution getExecution() {
        return execution;
    }

    @Override
    public FileUtils.Session.Event2.Signal getSignal() {
        return signal;
    }

    @Override
    public FileUtils.Session.Event2.Logs getLogs() {
        return logs;
    }

    @Override
    public Builder toBuilder() {
        // A new Builder each time, so edits to it never touch this instance or any other builder.
        Builder builder = new Builder();
        builder.timestamp = timestamp;
        builder.name = name;
        builder.application = application;
        builder.execution = execution;
        builder.signal = signal;
        builder.logs = logs;
        return builder;
    }

    /**
     * Fields left unset stay at Java defaults, timestamp 0 and the rest null, because build
     * performs no checks.
     */
    static final class Builder extends FileUtils.Session.Event2.Builder {
        private long timestamp;
        private String name;
        private FileUtils.Session.Event2.EventApplication application;
        private FileUtils.Session.Event2.Execution execution;
        private FileUtils.Session.Event2.Signal signal;
        private FileUtils.Session.Event2.Logs logs;

        @Override
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            // Each setter returns this builder so calls can chain, e.g. new
            // Builder().setTimestamp(t).setName(n).build().
            return this;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setApplication(FileUtils.Session.Event2.EventApplication application) {
            this.application = application;
            return this;
        }

        @Override
        public Builder setExecution(FileUtils.Session.Event2.Execution execution) {
            this.execution = execution;
            return this;
        }

        @Override
        public Builder setSignal(FileUtils.Session.Event2.Signal signal) {
            this.signal = signal;
            return this;
        }

        @Override
        public Builder setLogs(FileUtils.Session.Event2.Logs logs) {
            this.logs = logs;
            return this;
        }

        @Override
        public FileUtils.Session.Event2 build() {
            // Every call returns a distinct instance, so one builder can produce several events
            // that differ only in what was set between calls.
            return new Event2Impl(this);
        }
    }
}
