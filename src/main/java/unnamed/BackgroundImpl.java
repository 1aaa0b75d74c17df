/*
 * Immutable value holding a process's pid, priority, running flag and name. The nested Builder
 * collects the four values through chained setters, and build() copies them into a new instance
 * whose getters return them unchanged.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Event2.EventApplication.Background.builder() returns; instances are made only by its Builder.
 */
final class BackgroundImpl extends FileUtils.Session.Event2.EventApplication.Background {
    private final int pid;
    private final int priority;
    private final boolean running;
    private final String processName;

    /**
     * Copies the builder's fields once, so setters called on the builder after build() don't
     * change this instance.
     */
    private BackgroundImpl(Builder builder) {
        this.pid = builder.pid;
        this.priority = builder.priority;
        this.running = builder.running;
        this.processName = builder.processName;
    }

    @Override
    public int getPid() {
        return pid;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    /**
     * Each setter returns the builder itself for chaining. Fields never set keep Java defaults: 0,
     * false and null.
     */
    static final class Builder extends FileUtils.Session.Event2.EventApplication.Background.Builder {
        private int pid;
        private int priority;
        private boolean running;
        private String processName;

        @Override
        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public Builder setRunning(boolean running) {
            this.running = running;
            return this;
        }

        @Override
        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several instances.
         */
        @Override
        public FileUtils.Session.Event2.EventApplication.Background build() {
            return new BackgroundImpl(this);
        }
    }
}
